/*
 * Sends debug messages to the Android log under the tag "Sudoku".
 */
package com.lorrato.sudoku.util;

import android.util.Log;

public class Logger {

    public static void log(String message) {
        Log.d("Sudoku", message);
    }

}
