package com.lorrato.sudoku.data;

import android.net.Uri;

/**
 * What the scoreboard reads: the puzzles, with their completed flag, time and cheats.
 */
public class ScoreboardContract {

    public static final Uri CONTENT_URI = PuzzleProvider.PUZZLES_URI;

}
