/*
 * Hosts the PuzzleFragment for the puzzle in the intent's data and carries out its PuzzleContract
 * requests. The fragment sends the clock text here for the action bar subtitle and the puzzle's
 * name for the title.
 */
package com.lorrato.sudoku.activity;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.lorrato.sudoku.fragment.PuzzleFragment;
import com.lorrato.sudoku.fragment.contract.PuzzleContract;

/**
 * Plays the puzzle given by the intent's data; its title and clock show in the action bar.
 */
public class PuzzleActivity extends SherlockFragmentActivity implements PuzzleContract {

    /**
     * ConfirmRestartDialog finds the puzzle fragment by this tag, so the two must match.
     */
    public static final String PUZZLE_TAG = "puzzle";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment, so it is added only once.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PuzzleFragment(), PUZZLE_TAG)
                    .commit();
        }
    }

    @Override
    public void showTime(String time) {
        getSupportActionBar().setSubtitle(time);
    }

    @Override
    public void setPuzzleTitle(String title) {
        setTitle(title);
    }

}
