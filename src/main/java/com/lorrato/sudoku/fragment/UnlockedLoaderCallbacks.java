/*
 * Reads the level's unlocked count from the levels table and restarts the puzzle loader with it.
 * The cursor is registered on the levels URI, which the provider notifies on every update, so
 * completing a puzzle reloads the count and then the list.
 */
package com.lorrato.sudoku.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.lorrato.sudoku.App;
import com.lorrato.sudoku.data.PuzzleProvider;

/**
 * Loads how many puzzles of the level are unlocked, then (re)starts the list's puzzle loader.
 */
class UnlockedLoaderCallbacks implements LoaderCallbacks<Cursor> {

    private final PuzzleListFragment fragment;

    UnlockedLoaderCallbacks(PuzzleListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Selects the single row of the level named in the arguments.
        return new CursorLoader(App.getContext(), PuzzleProvider.LEVELS_URI, PuzzleListFragment.unlockedProjection,
                "level = ?", new String[] { args.getString("level") }, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // With no row for the level, the puzzle loader is never started.
        if (data.moveToFirst()) {
            // A copy, so the fragment's own arguments stay without the count.
            Bundle args = new Bundle(fragment.getArguments());
            args.putInt("unlocked", data.getInt(data.getColumnIndex("unlocked")));
            // Restarting replaces any earlier puzzle loader of id 11 with one using the new count.
            fragment.getLoaderManager().restartLoader(11, args, fragment.puzzleLoaderCallbacks);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

}
