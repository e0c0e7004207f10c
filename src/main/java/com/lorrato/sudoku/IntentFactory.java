package com.lorrato.sudoku;

import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;

import com.lorrato.sudoku.activity.PuzzleActivity;
import com.lorrato.sudoku.data.PuzzleProvider;

public class IntentFactory {

    /**
     * Opens the puzzle with the given _id.
     */
    public static Intent puzzle(long id) {
        return new Intent(App.getContext(), PuzzleActivity.class).setData(ContentUris.withAppendedId(
                PuzzleProvider.PUZZLES_URI, id));
    }

    /**
     * Shows this app's page in the store.
     */
    public static Intent playStore() {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + App.getContext().getPackageName()));
    }

}
