/*
 * Drives the launcher and settings screens under Robolectric. It checks where each button leads,
 * that a settings switch reaches UserState, and the order in which the launcher's banners appear.
 * Preferences written in one launch are read by the next launch within the same test, so a banner
 * that is done stays gone when the launcher opens again.
 */
package com.lorrato.sudoku.activity;

import static com.lorrato.sudoku.Screens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.google.android.gms.common.ConnectionResult;
import com.lorrato.sudoku.R;
import com.lorrato.sudoku.Screens;
import com.lorrato.sudoku.fragment.banner.PlusOneBannerFragment;
import com.lorrato.sudoku.user.UserState;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static MainActivity launch() {
        MainActivity activity = Screens.open(MainActivity.class, null).get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Each call takes the next started intent off the shadow's queue. An explicit intent gives its
     * short class name and level extra, as ".activity.PuzzleListActivity easy"; any other intent
     * gives its data URI.
     */
    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent.getComponent() != null ? intent.getComponent().getShortClassName() + " "
                + intent.getStringExtra("level") : intent.getDataString();
    }

    @Test
    public void launcherShowsTheLevelsAndOpensEachScreen() {
        MainActivity activity = launch();
        // The buttons are found as siblings of the banner: children 0 to 3 are the levels, 4 is
        // the scoreboard and 5 is the settings.
        ViewGroup buttons = (ViewGroup) activity.findViewById(R.id.banner).getParent();
        String[] opens = { "easy", "medium", "hard", "extreme" };
        int[] names = { R.string.level_easy, R.string.level_medium, R.string.level_hard, R.string.level_extreme };
        for (int i = 0; i < 4; i++) {
            assertEquals(activity.getString(names[i]), ((Button) buttons.getChildAt(i)).getText());
            buttons.getChildAt(i).performClick();
            assertEquals(".activity.PuzzleListActivity " + opens[i], next(activity));
        }
        buttons.getChildAt(4).performClick();
        assertEquals(".activity.ScoreboardActivity null", next(activity));
        buttons.getChildAt(5).performClick();
        assertEquals(".activity.SettingsActivity null", next(activity));
    }

    @Test
    public void aSettingSwitchedOnTheSettingsScreenIsWhatUserStateReads() {
        ListView settings = Screens.open(SettingsActivity.class, null).get().getListView();
        // Cheats start off and the timer on. Clicking row 2 switches cheats and row 0 switches the
        // timer, and a fresh UserState each time shows that the stored value changed.
        assertFalse(new UserState().isCheatsEnabled());
        settings.performItemClick(settings.getAdapter().getView(2, null, settings), 2, 2);
        assertTrue(new UserState().isCheatsEnabled());
        assertTrue(new UserState().isTimerEnabled());
        settings.performItemClick(settings.getAdapter().getView(0, null, settings), 0, 0);
        assertFalse(new UserState().isTimerEnabled());
    }

    @Test
    public void bannersShowInTurnUntilEachIsDone() {
        MainActivity activity = launch();
        click(activity, R.id.banner_rate);
        assertEquals("market://details?id=com.lorrato.sudoku", next(activity));
        // With activity checking on, starting an intent that nothing handles fails, so this second
        // tap takes the missing-store toast path.
        shadowOf(activity.getApplication()).checkActivities(true);
        click(activity, R.id.banner_rate);
        assertEquals(activity.getString(R.string.toast_missing_play), ShadowToast.getTextOfLatestToast());
        shadowOf(activity.getApplication()).checkActivities(false);
        click(activity, R.id.banner_dismiss);
        assertNull(activity.findViewById(R.id.banner_rate));

        activity = launch();
        // With the rate banner dismissed, this launch shows the +1 banner; its button starts an
        // activity for result with request code 101.
        click(activity, R.id.plus_one_button);
        IntentForResult plusOne = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(101, plusOne.requestCode);
        // After RESULT_OK, the next launch shows the store banner instead.
        shadowOf(activity).receiveResult(plusOne.intent, Activity.RESULT_OK, null);

        activity = launch();
        click(activity, R.id.banner_store);
        assertEquals("market://details?id=com.lorrato.sudoku", next(activity));
        assertNull(activity.findViewById(R.id.banner_store));
        // Clearing only store_dismissed brings the store banner back, while the rate and +1
        // banners stay done.
        Screens.setting("store_dismissed", false);
        activity = launch();
        shadowOf(activity.getApplication()).checkActivities(true);
        // Clears the earlier toast so the assertion sees only the toast from this tap.
        ShadowToast.reset();
        click(activity, R.id.banner_store);
        assertEquals(activity.getString(R.string.toast_missing_play), ShadowToast.getTextOfLatestToast());
        assertNull(activity.findViewById(R.id.banner_store));

        // With all three banners done, the banner container is empty.
        assertEquals(0, ((ViewGroup) launch().findViewById(R.id.banner)).getChildCount());
    }

    @Test
    public void aFailedPlusOneConnectionWithNoResolutionDismissesTheBanner() {
        // Marking the rate banner as seen makes the +1 banner the one this launch adds.
        Screens.setting("rate_banner_seen", true);
        // A failure with no resolution must remove the fragment and record the +1 banner as
        // dismissed.
        FragmentManager fragments = launch().getSupportFragmentManager();
        ((PlusOneBannerFragment) fragments.findFragmentByTag("fragment_plus_one")).onConnectionFailed(
                new ConnectionResult(null));
        ShadowLooper.idleMainLooper();
        assertNull(fragments.findFragmentByTag("fragment_plus_one"));
        assertTrue(new UserState().isPlusOneDismissed());
    }

}
