/*
 * Keeps a list fragment's scroll position across recreation and adapter changes. onScroll tracks
 * the first visible row, onSaveInstanceState stores it under list_position, onActivityCreated
 * reads it back, and onResume and setListAdapter reapply it with setSelection.
 */
package com.lorrato.sudoku.fragment.base;

import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListAdapter;

import com.actionbarsherlock.app.SherlockListFragment;

/**
 * Handles saving and restoring list position
 */
public abstract class BaseListFragment extends SherlockListFragment implements OnScrollListener {

    /**
     * The value starts at 0, so a fragment with no saved state opens at the top of the list.
     */
    private int listPosition;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The listener is registered here so that listPosition follows the user's scrolling from
        // the start.
        getListView().setOnScrollListener(this);

        if (savedInstanceState != null) {
            listPosition = savedInstanceState.getInt("list_position");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // For example, a restored value of 12 puts row 12 at the top once the fragment becomes
        // visible again.
        getListView().setSelection(listPosition);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // The position is read from the live list, or from the field once the view is destroyed.
        bundle.putInt("list_position", getView() != null ? getListView().getFirstVisiblePosition()
                : listPosition);
    }

    @Override
    public void setListAdapter(ListAdapter adapter) {
        super.setListAdapter(adapter);
        // A new adapter would otherwise show the list from the top, so the tracked row is selected
        // again after data is reloaded.
        getListView().setSelection(listPosition);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        listPosition = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // no-op
    }

}
