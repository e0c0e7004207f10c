/*
 * Shows a banner with a +1 button backed by a PlusClient that is built when the fragment attaches,
 * then connected and bound to the button on each resume, and disconnected on pause. A failed
 * connection that has a resolution starts the resolution activity, whose result comes back through
 * onActivityResult, where RESULT_OK reconnects. A failure with no resolution, or a tap
 * on the dismiss view, records the dismissal in UserState and removes the fragment tagged
 * fragment_plus_one.
 */
package com.lorrato.sudoku.fragment.banner;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender.SendIntentException;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient.ConnectionCallbacks;
import com.google.android.gms.common.GooglePlayServicesClient.OnConnectionFailedListener;
import com.google.android.gms.plus.PlusClient;
import com.google.android.gms.plus.PlusOneButton;
import com.lorrato.sudoku.R;
import com.lorrato.sudoku.fragment.base.BaseFragment;
import com.lorrato.sudoku.user.UserState;

/**
 * Contains a Google Plus One button and handles connection errors.
 */
public class PlusOneBannerFragment extends BaseFragment implements OnClickListener,
        ConnectionCallbacks, OnConnectionFailedListener {

    private PlusClient plusClient;
    private PlusOneButton plusOneButton;

    private static final String PLUS_ONE_URL = "https://play.google.com/store/apps/details?id="
            + "com.example.sudoku";
    /**
     * The two request codes must differ because onActivityResult tells the resolution flow apart
     * from the button's flow only by this value.
     */
    private static final int PLUS_ONE_REQUEST_CODE = 100;
    private static final int PLUS_ONE_DISMISS_REQUEST_CODE = 101;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The client is created at attach time so that it already exists when onResume connects it
        // and hands it to the button.
        plusClient = new PlusClient.Builder(activity, this, this)
                .clearScopes()
                .build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.banner_plus_one, container, false);
        plusOneButton = (PlusOneButton) v.findViewById(R.id.plus_one_button);
        v.findViewById(R.id.banner_dismiss).setOnClickListener(this);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        plusClient.connect();
        // The button is re-initialised on every resume with the dismiss request code, so any
        // result it produces is routed to onActivityResult under that code.
        plusOneButton.initialize(plusClient, PLUS_ONE_URL, PLUS_ONE_DISMISS_REQUEST_CODE);
    }

    @Override
    public void onPause() {
        super.onPause();
        plusClient.disconnect();
    }

    @Override
    public void onConnected() {
        // no-op
    }

    @Override
    public void onDisconnected() {
        // no-op
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        if (result.hasResolution()) {
            try {
                result.startResolutionForResult(getActivity(), PLUS_ONE_REQUEST_CODE);
            } catch (SendIntentException e) {
                // If the resolution intent cannot be sent, the code simply tries to connect again,
                // and any further failure arrives back in this method.
                plusClient.connect();
            }
        } else {
            removeBanner();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only the resolution request with RESULT_OK reconnects, so the same request code with
        // RESULT_CANCELED does nothing.
        if (requestCode == PLUS_ONE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            plusClient.connect();
        } else if (requestCode == PLUS_ONE_DISMISS_REQUEST_CODE) {
            // Any result for the dismiss code marks the banner dismissed whatever its result code
            // is, but the fragment is not removed here.
            new UserState().setPlusOneDismissed(true);
        }
    }

    @Override
    public void onClick(View v) {
        removeBanner();
    }

    /**
     * Record dismiss in prefs and remove banner from layout
     */
    private void removeBanner() {
        // The preference is written before the transaction, so the dismissal is stored even if the
        // removal below throws.
        new UserState().setPlusOneDismissed(true);

        try {
            FragmentManager manager = getFragmentManager();
            manager.beginTransaction()
                    .remove(manager.findFragmentByTag("fragment_plus_one"))
                    .commit();
        } catch (NullPointerException e) {
        }
    }

}
