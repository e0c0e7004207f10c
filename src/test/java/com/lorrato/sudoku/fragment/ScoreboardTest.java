/*
 * Checks the scoreboard screen against rows written straight into the provider, and the rule
 * BestScore uses to rank results.
 */
package com.lorrato.sudoku.fragment;

import static com.lorrato.sudoku.Screens.await;
import static com.lorrato.sudoku.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.lorrato.sudoku.IntentFactory;
import com.lorrato.sudoku.R;
import com.lorrato.sudoku.Screens;
import com.lorrato.sudoku.activity.ScoreboardActivity;

@RunWith(RobolectricTestRunner.class)
public class ScoreboardTest {

    /**
     * Marks a puzzle completed with a time and cheat count by updating its columns directly,
     * without GameSaver.
     */
    private static void complete(Activity activity, long id, long time, int cheats) {
        ContentValues values = new ContentValues();
        values.put("time", time);
        values.put("cheats", cheats);
        values.put("completed", true);
        activity.getContentResolver().update(IntentFactory.puzzle(id).getData(), values, null, null);
    }

    @Test
    public void showsEachLevelsCompletedBestAndAverage() {
        Activity activity = Screens.open(ScoreboardActivity.class, null).get();
        View easy = activity.findViewById(R.id.scorecard_easy);
        View hard = activity.findViewById(R.id.scorecard_hard);
        // Before anything is completed, both the easy and hard cards show their empty view.
        await(() -> easy.findViewById(R.id.scorecard_empty).isShown() && hard.findViewById(R.id.scorecard_empty)
                .isShown());
        assertEquals("Hard", text(hard, R.id.level));

        // Puzzles 1 and 2 are easy. For best, 60 s with 1 cheat beats 30 s with 2 cheats, and the
        // average is (60 + 30) / 2 = 45 s, shown as 0:45.
        complete(activity, 1, 60000, 1);
        complete(activity, 2, 30000, 2);
        await(() -> easy.findViewById(R.id.scorecard_data).isShown());
        assertEquals("2", text(easy, R.id.completed_field));
        assertEquals("1:00 (#1 - 1 cheat)", text(easy, R.id.best_field));
        assertEquals("0:45", text(easy, R.id.average_field));
        assertFalse(easy.findViewById(R.id.scorecard_empty).isShown());
        assertTrue(hard.findViewById(R.id.scorecard_empty).isShown());
    }

    @Test
    public void fewerCheatsWinThenTheShorterTime() {
        // An empty BestScore accepts any result. After 90000 ms with 3 cheats, fewer cheats win at
        // any time, more cheats lose, equal cheats need a shorter time, and an exact tie is not
        // better.
        BestScore best = new BestScore();
        assertTrue(best.isBetter(90000, 3));
        best.set(90000, 3, "1");
        assertTrue(best.isBetter(95000, 2));
        assertFalse(best.isBetter(10000, 4));
        assertTrue(best.isBetter(80000, 3));
        assertFalse(best.isBetter(90000, 3));
    }

}
