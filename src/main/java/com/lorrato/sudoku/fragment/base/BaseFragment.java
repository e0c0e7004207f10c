package com.lorrato.sudoku.fragment.base;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;

import com.actionbarsherlock.app.SherlockFragment;

/**
 * Keeps the context and content resolver of the activity it is attached to.
 */
public abstract class BaseFragment extends SherlockFragment {

    protected Context context;
    protected ContentResolver contentResolver;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
        contentResolver = activity.getContentResolver();
    }

}
