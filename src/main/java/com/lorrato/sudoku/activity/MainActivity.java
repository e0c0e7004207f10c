/*
 * Serves as the start screen, which opens the level list, scoreboard or settings and shows at most
 * one banner fragment. The banner is chosen from UserState flags in a fixed order, and only when
 * the activity is first created. Activity results are handed to the +1 banner fragment, found by
 * its tag, because the +1 client and button start their activities from this activity.
 */
package com.lorrato.sudoku.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.lorrato.sudoku.R;
import com.lorrato.sudoku.fragment.RateBannerFragment;
import com.lorrato.sudoku.fragment.banner.PlusOneBannerFragment;
import com.lorrato.sudoku.fragment.banner.StoreBannerFragment;
import com.lorrato.sudoku.user.UserState;

/**
 * The launcher: the levels, the scoreboard, the settings and a banner.
 */
public class MainActivity extends SherlockFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // On recreation the fragment manager restores the banner it already holds, so adding one
        // again would stack a second banner.
        if (savedInstanceState == null) {
            showBanner();
        }
    }

    /**
     * Shows the first banner that is not yet seen or dismissed.
     */
    private void showBanner() {
        // Each check reads the flag fresh from the default preferences, so a banner that was
        // marked seen or dismissed is skipped on the next launch.
        UserState user = new UserState();
        // The rate banner comes first until seen, then +1 until dismissed, then the store banner;
        // once all three are done, no banner is added.
        if (!user.isRateBannerSeen()) {
            addBanner(new RateBannerFragment(), "fragment_rate");
        } else if (!user.isPlusOneDismissed()) {
            addBanner(new PlusOneBannerFragment(), "fragment_plus_one");
        } else if (!user.isStoreDismissed()) {
            addBanner(new StoreBannerFragment(), "fragment_store_banner");
        }
    }

    private void addBanner(Fragment banner, String tag) {
        // The tag is what onActivityResult uses to find the +1 banner again.
        getSupportFragmentManager().beginTransaction().add(R.id.banner, banner, tag).commit();
    }

    /**
     * The +1 client and button start their activities from here, so their results go on to it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results only reach the +1 banner; when another banner or none is shown, they stop here.
        Fragment plusOne = getSupportFragmentManager().findFragmentByTag("fragment_plus_one");
        if (plusOne != null) {
            plusOne.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void openLevel(View button) {
        // The button's tag is the level name, e.g. "easy", which PuzzleListActivity turns into its
        // title and query.
        startActivity(new Intent(this, PuzzleListActivity.class).putExtra("level", (String) button.getTag()));
    }

    public void openScoreboard(View button) {
        startActivity(new Intent(this, ScoreboardActivity.class));
    }

    public void openSettings(View button) {
        startActivity(new Intent(this, SettingsActivity.class));
    }

}
