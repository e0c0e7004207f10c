package com.lorrato.sudoku;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for the helpers that have none of their own.
 */
public class App extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    public static Context getContext() {
        return context;
    }

}
