/*
 * Shows the time and cheat count of a finished puzzle. They are passed through the arguments
 * bundle in newInstance, so they survive when the dialog is recreated.
 */
package com.lorrato.sudoku.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.lorrato.sudoku.R;
import com.lorrato.sudoku.util.DurationFormatter;

/**
 * Shows the time and cheat count of a completed puzzle.
 */
public class PuzzleCompleteDialog extends DialogFragment {

    /**
     * Use this factory rather than the constructor, since onCreateDialog reads both values from
     * the arguments.
     */
    public static PuzzleCompleteDialog newInstance(long time, int cheats) {
        PuzzleCompleteDialog dialog = new PuzzleCompleteDialog();
        Bundle args = new Bundle();
        args.putLong("time", time);
        args.putInt("cheats", cheats);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The time is formatted by DurationFormatter, the same as in the puzzle list.
        String time = DurationFormatter.format(getArguments().getLong("time"));
        // complete_message takes the time text and then the cheat count as its two format
        // arguments.
        return new AlertDialog.Builder(getActivity()).setTitle(R.string.complete_title)
                .setMessage(getString(R.string.complete_message, time, getArguments().getInt("cheats")))
                .setPositiveButton(android.R.string.ok, null).create();
    }

}
