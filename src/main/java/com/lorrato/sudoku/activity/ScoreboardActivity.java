/*
 * Hosts the ScoreboardFragment as the whole content view.
 */
package com.lorrato.sudoku.activity;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.lorrato.sudoku.fragment.ScoreboardFragment;

public class ScoreboardActivity extends SherlockFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added only on first creation; afterwards it is restored.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ScoreboardFragment())
                    .commit();
        }
    }

}
