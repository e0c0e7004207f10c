/*
 * Loads one level's puzzles, up to its unlocked number, into PuzzleListFragment's list and binds
 * each row's text. UnlockedLoaderCallbacks starts this loader with the level and unlocked count in
 * its arguments. Each finished load builds a new adapter, and setViewValue formats every mapped
 * column itself.
 */
package com.lorrato.sudoku.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.TextView;

import com.lorrato.sudoku.App;
import com.lorrato.sudoku.R;
import com.lorrato.sudoku.data.PuzzleProvider;
import com.lorrato.sudoku.util.DurationFormatter;

/**
 * Loads the level's puzzles up to the unlocked number and shows them in the list.
 */
class PuzzlesLoaderCallbacks implements LoaderCallbacks<Cursor>, SimpleCursorAdapter.ViewBinder {

    private final PuzzleListFragment fragment;

    PuzzlesLoaderCallbacks(PuzzleListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Unlocked 4 shows puzzles #1 to #4 in number order; the projection must also hold _id,
        // which the cursor adapter needs.
        return new CursorLoader(App.getContext(), PuzzleProvider.PUZZLES_URI, PuzzleListFragment.puzzleProjection,
                "level = ? AND number <= ?", new String[] { args.getString("level"),
                        String.valueOf(args.getInt("unlocked")) }, "number");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The four columns map in order to the four views that setViewValue switches on.
        SimpleCursorAdapter adapter = new SimpleCursorAdapter(fragment.getActivity(), R.layout.puzzle_list_item,
                data, new String[] { "number", "progress", "time", "bookmarked" }, new int[] { R.id.number,
                        R.id.progress, R.id.time, R.id.bookmarked }, 0);
        // With this binder set, the adapter's default text binding is bypassed for every mapped
        // view, since setViewValue always returns true.
        adapter.setViewBinder(this);
        fragment.setListAdapter(adapter);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public boolean setViewValue(View view, Cursor cursor, int column) {
        TextView text = (TextView) view;
        switch (view.getId()) {
        case R.id.number:
            // E.g. number 3 shows "#3".
            text.setText("#" + cursor.getInt(column));
            return true;
        case R.id.progress:
            // The progress string formats the stored percent, 0 to 100.
            text.setText(App.getContext().getString(R.string.progress, cursor.getInt(column)));
            return true;
        case R.id.time:
            text.setText(DurationFormatter.format(cursor.getLong(column)));
            return true;
        default:
            // The default branch is the bookmarked view: 1 shows the bookmark text, anything else
            // clears it so a reused row shows nothing.
            text.setText(cursor.getInt(column) == 1 ? App.getContext().getString(R.string.bookmarked) : "");
            return true;
        }
    }

}
