/*
 * Shows the list of a single level, named by the "level" extra, which is both capitalized for the
 * title and handed to PuzzleListFragment.
 */
package com.lorrato.sudoku.activity;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.lorrato.sudoku.fragment.PuzzleListFragment;

/**
 * The puzzles of the level given by the "level" extra.
 */
public class PuzzleListActivity extends SherlockFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String level = getIntent().getStringExtra("level");
        // The extra must be set and non-empty; "easy" becomes the title "Easy".
        setTitle(Character.toUpperCase(level.charAt(0)) + level.substring(1));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, PuzzleListFragment.newInstance(level)).commit();
        }
    }

}
