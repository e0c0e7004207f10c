/*
 * Shows a banner that links to a store, and keeps the Activity it was attached to so that a tap on
 * the store button can start the store intent after logging the click. Both the store button and
 * the dismiss button then record the dismissal in UserState and remove the fragment tagged
 * fragment_store_banner.
 */
package com.lorrato.sudoku.fragment.banner;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.lorrato.sudoku.Analytics;
import com.lorrato.sudoku.IntentFactory;
import com.lorrato.sudoku.R;
import com.lorrato.sudoku.fragment.base.BaseFragment;
import com.lorrato.sudoku.user.UserState;
import com.lorrato.sudoku.util.Toaster;

/**
 * Banner to open app store
 */
public class StoreBannerFragment extends BaseFragment implements OnClickListener {

    /**
     * The field is set in onAttach and read in onClick to start the store intent.
     */
    private Activity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.banner_store, container, false);
        v.findViewById(R.id.banner_dismiss).setOnClickListener(this);
        v.findViewById(R.id.banner_store).setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.banner_store) {
            Analytics.trackStore();
            try {
                activity.startActivity(IntentFactory.playStore());
            } catch (ActivityNotFoundException e) {
                Toaster.show(R.string.toast_missing_play);
            }
        }
        // This is reached for both buttons, so opening the store also hides the banner.
        dismissBanner();
    }

    /**
     * Record dismiss in prefs and remove banner from layout
     */
    private void dismissBanner() {
        new UserState().setStoreDismissed(true);

        FragmentManager manager = getFragmentManager();
        // The fragment must have been added with the tag fragment_store_banner, or the lookup
        // finds nothing to remove.
        manager.beginTransaction()
                .remove(manager.findFragmentByTag("fragment_store_banner"))
                .commit();
    }

}
