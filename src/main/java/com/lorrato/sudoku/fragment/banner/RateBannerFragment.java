/*
 * Shows a banner with a rate button and a dismiss button, and both are handled by one click
 * listener. Tapping rate logs the click and tries to open the Play Store, and if no activity can
 * handle the intent it shows a toast and logs the failure. Either tap then records the dismissal
 * and removes the fragment tagged fragment_rate, so the banner goes away even when the store could
 * not be opened.
 */
package com.lorrato.sudoku.fragment.banner;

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
 * Banner to rate game in the Play Store
 */
public class RateBannerFragment extends BaseFragment implements OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.banner_rate, container, false);
        v.findViewById(R.id.banner_dismiss).setOnClickListener(this);
        v.findViewById(R.id.banner_rate).setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.banner_rate) {
            rateApp();
        }
        // This runs after the branch for every click, so the rate button dismisses the banner as
        // well as the dismiss button.
        dismissBanner();
    }

    /**
     * Attempt to launch app in the Play Store app
     */
    private void rateApp() {
        Analytics.trackRate();
        try {
            startActivity(IntentFactory.playStore());
        } catch (ActivityNotFoundException e) {
            Toaster.show(R.string.toast_missing_play);
            Analytics.trackMissingPlay();
        }
    }

    /**
     * Record dismiss in prefs and remove banner from layout
     */
    private void dismissBanner() {
        new UserState().setRateBannerSeen(true);

        // The lookup depends on the fragment having been added with the tag fragment_rate.
        FragmentManager manager = getFragmentManager();
        manager.beginTransaction()
                .remove(manager.findFragmentByTag("fragment_rate"))
                .commit();
    }

}
