/*
 * Lists the puzzles of one difficulty level, passed under the "level" argument by newInstance.
 * Once the activity exists, it starts loader 10 with those arguments through the unlock callbacks.
 * Tapping a row opens the puzzle screen for that row's id.
 */
package com.lorrato.sudoku.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.view.View;
import android.widget.ListView;

import com.lorrato.sudoku.IntentFactory;
import com.lorrato.sudoku.fragment.base.BaseListFragment;

public class PuzzleListFragment extends BaseListFragment {

    static final String[] unlockedProjection = { "_id", "unlocked" };
    static final String[] puzzleProjection = { "_id", "level", "number", "givens", "bookmarked", "progress", "time",
            "game" };

    LoaderCallbacks<Cursor> unlockLoaderCallbacks = new UnlockedLoaderCallbacks(this);
    LoaderCallbacks<Cursor> puzzleLoaderCallbacks = new PuzzlesLoaderCallbacks(this);

    public static PuzzleListFragment newInstance(String level) {
        PuzzleListFragment fragment = new PuzzleListFragment();
        Bundle args = new Bundle();
        args.putSerializable("level", level);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getListView().setFastScrollEnabled(true);
        // Passes the fragment's arguments, so the callbacks can read the level that newInstance
        // stored.
        getLoaderManager().initLoader(10, getArguments(), unlockLoaderCallbacks);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // The list row id is the puzzle's _id, which IntentFactory turns into the puzzle screen's
        // intent.
        startActivity(IntentFactory.puzzle(id));
    }

}
