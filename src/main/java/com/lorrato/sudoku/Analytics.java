/*
 * Turns each player event into one line through Logger, with no state kept between calls. Each
 * method is static and only formats its arguments into the message, so callers may call them from
 * anywhere in any order.
 */
package com.lorrato.sudoku;

import com.lorrato.sudoku.util.Logger;

/**
 * Tracks the player's events, one log line each.
 */
public class Analytics {

    public static void trackSessionTime(long time) {
        Logger.log("Session time: " + time);
    }

    public static void trackBookmark(boolean bookmarked) {
        Logger.log("Bookmark: " + bookmarked);
    }

    public static void trackCheatCell() {
        Logger.log("Cheat cell");
    }

    public static void trackCheatRandomCell() {
        Logger.log("Cheat random cell");
    }

    public static void trackUndo() {
        Logger.log("Undo");
    }

    /**
     * The message names the puzzle before the time, e.g. "Complete: puzzle 7 in 95000" for puzzle
     * "7" and time 95000.
     */
    public static void trackComplete(long time, String puzzle) {
        Logger.log("Complete: puzzle " + puzzle + " in " + time);
    }

    public static void trackRestart() {
        Logger.log("Restart");
    }

    public static void trackRate() {
        Logger.log("Rate");
    }

    public static void trackMissingPlay() {
        Logger.log("Missing Play Store");
    }

    public static void trackStore() {
        Logger.log("Store");
    }

}
