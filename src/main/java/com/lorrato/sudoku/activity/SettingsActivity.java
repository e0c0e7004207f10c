package com.lorrato.sudoku.activity;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.lorrato.sudoku.R;

/**
 * The timer, conflict highlighting and cheats settings that UserState reads.
 */
public class SettingsActivity extends PreferenceActivity {

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }

}
