/*
 * Shows a banner that asks the user to rate the app. It has dismiss and rate buttons and records
 * the banner as seen as soon as it is attached, and again on any click. Rating opens the store
 * listing, and dismissing removes the banner fragment by its tag.
 */
package com.lorrato.sudoku.fragment;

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

public class RateBannerFragment extends BaseFragment implements
        OnClickListener {

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Marked as seen on attach, so the banner counts as shown even when the user never taps
        // it.
        new UserState().setRateBannerSeen(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.banner_rate, container, false);
        view.findViewById(R.id.banner_dismiss).setOnClickListener(this);
        view.findViewById(R.id.banner_rate).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        new UserState().setRateBannerSeen(true);
        switch (view.getId()) {
        case R.id.banner_dismiss:
            dismissBanner();
            break;
        case R.id.banner_rate:
            rateApp();
            break;
        }
    }

    private void rateApp() {
        Analytics.trackRate();
        try {
            // ActivityNotFoundException is thrown when no installed app handles the store intent;
            // the user then gets a toast and analytics records it.
            startActivity(IntentFactory.playStore());
        } catch (ActivityNotFoundException e) {
            Toaster.show(R.string.toast_missing_play);
            Analytics.trackMissingPlay();
        }
    }

    private void dismissBanner() {
        FragmentManager fm = getFragmentManager();
        // Looks the fragment up by the tag "fragment_rate", so the banner has to be added under
        // that tag for this removal to find it.
        fm.beginTransaction().remove(fm.findFragmentByTag("fragment_rate")).commit();
    }

}
