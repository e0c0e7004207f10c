/*
 * Reads settings and banner flags from the default shared preferences, the same store the settings
 * screen writes. Each getter supplies its default when the key is absent: timer and conflict
 * highlighting on, cheats off, no banner seen or dismissed. The setters write at once through
 * commit.
 */
package com.lorrato.sudoku.user;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lorrato.sudoku.App;

/**
 * The user's settings and banner flags, in the default preferences that the settings screen writes.
 */
public class UserState {

    /**
     * Read on construction, so App's context must already be set.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.getContext());

    public boolean isTimerEnabled() {
        return prefs.getBoolean("timer", true);
    }

    public boolean isHighlightConflictsEnabled() {
        return prefs.getBoolean("highlight_conflicts", true);
    }

    public boolean isCheatsEnabled() {
        return prefs.getBoolean("cheats", false);
    }

    public boolean isRateBannerSeen() {
        return prefs.getBoolean("rate_banner_seen", false);
    }

    public void setRateBannerSeen(boolean seen) {
        // commit writes synchronously, so the flag is stored before MainActivity checks it on the
        // next launch.
        prefs.edit().putBoolean("rate_banner_seen", seen).commit();
    }

    public boolean isPlusOneDismissed() {
        return prefs.getBoolean("plus_one_dismissed", false);
    }

    public void setPlusOneDismissed(boolean dismissed) {
        prefs.edit().putBoolean("plus_one_dismissed", dismissed).commit();
    }

    public boolean isStoreDismissed() {
        return prefs.getBoolean("store_dismissed", false);
    }

    public void setStoreDismissed(boolean dismissed) {
        prefs.edit().putBoolean("store_dismissed", dismissed).commit();
    }

}
