/*
 * Shows a string resource as a short toast using the application context.
 */
package com.lorrato.sudoku.util;

import android.widget.Toast;

import com.lorrato.sudoku.App;

public class Toaster {

    public static void show(int resId) {
        Toast.makeText(App.getContext(), resId, Toast.LENGTH_SHORT).show();
    }

}
