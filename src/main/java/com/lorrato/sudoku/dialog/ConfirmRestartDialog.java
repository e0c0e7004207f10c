/*
 * Asks for confirmation before a restart and, on yes, calls restart on the puzzle fragment, which
 * it finds by PuzzleActivity's tag. The fragment under that tag must implement
 * PuzzleFragmentCallbacks.
 */
package com.lorrato.sudoku.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.lorrato.sudoku.R;
import com.lorrato.sudoku.activity.PuzzleActivity;
import com.lorrato.sudoku.dialog.listener.PuzzleFragmentCallbacks;

/**
 * Asks before a puzzle with entries is restarted.
 */
public class ConfirmRestartDialog extends DialogFragment implements DialogInterface.OnClickListener {

    /**
     * Only the yes button has a listener; no just closes the dialog.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity()).setMessage(R.string.restart_message)
                .setPositiveButton(android.R.string.yes, this).setNegativeButton(android.R.string.no, null).create();
    }

    /**
     * Looked up by tag each time instead of kept, so the call reaches the current fragment after
     * recreation.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((PuzzleFragmentCallbacks) getFragmentManager().findFragmentByTag(PuzzleActivity.PUZZLE_TAG)).restart();
    }

}
