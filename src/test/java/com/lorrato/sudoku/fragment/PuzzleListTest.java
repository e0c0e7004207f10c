/*
 * Opens the easy puzzle list and checks that it grows as puzzles are completed through the
 * provider. It also checks that each row shows its time, that a click opens the chosen puzzle, and
 * that the scroll position survives recreation. A second test saves state while the fragment's
 * view is detached.
 */
package com.lorrato.sudoku.fragment;

import static com.lorrato.sudoku.Screens.await;
import static com.lorrato.sudoku.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import com.lorrato.sudoku.IntentFactory;
import com.lorrato.sudoku.R;
import com.lorrato.sudoku.Screens;
import com.lorrato.sudoku.activity.PuzzleListActivity;
import com.lorrato.sudoku.data.helper.GameSaver;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h120dp")
public class PuzzleListTest {

    @Test
    public void listsTheUnlockedPuzzlesAndOpensOne() {
        ActivityController<PuzzleListActivity> controller = Screens.open(PuzzleListActivity.class,
                new Intent().putExtra("level", "easy"));
        PuzzleListActivity activity = controller.get();
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        // Only puzzle 1 is unlocked at first, so the list holds one row.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("Easy", activity.getTitle());

        new GameSaver(activity.getContentResolver(), IntentFactory.puzzle(1).getData()).setTime(61000)
                .setCompleted(true).save();
        // The list is never reloaded by the test; it updates after the provider write and shows
        // puzzle 2 once puzzle 1 is complete.
        await(() -> list.getAdapter().getCount() == 2);
        new GameSaver(activity.getContentResolver(), IntentFactory.puzzle(2).getData()).setCompleted(true).save();
        await(() -> list.getAdapter().getCount() == 3);
        // 61000 ms is 61 s, shown as 61 / 60 = 1 minute and 61 % 60 = 01 seconds.
        assertEquals("1:01", text(list.getAdapter().getView(0, null, list), R.id.time));
        shadowOf(list).performItemClick(1);
        assertEquals(IntentFactory.puzzle(2).getData(), shadowOf(activity).getNextStartedActivity().getData());

        // Row 1 is scrolled to the top and the activity is recreated; once the new list reloads,
        // its first visible row is still 1.
        list.setSelection(1);
        ShadowLooper.idleMainLooper();
        ListView recreated = (ListView) controller.recreate().get().findViewById(android.R.id.list);
        await(() -> recreated.getAdapter() != null && recreated.getAdapter().getCount() == 3);
        ShadowLooper.idleMainLooper();
        assertEquals(1, recreated.getFirstVisiblePosition());
    }

    @Test
    public void aListWithItsViewGoneStillSavesItsState() {
        ActivityController<PuzzleListActivity> controller = Screens.open(PuzzleListActivity.class,
                new Intent().putExtra("level", "easy"));
        FragmentManager fragments = controller.get().getSupportFragmentManager();
        // Detaching keeps the fragment but drops its view. Saving state afterwards must not throw,
        // and that is the whole check.
        fragments.beginTransaction().detach(fragments.findFragmentById(android.R.id.content)).commit();
        fragments.executePendingTransactions();
        controller.saveInstanceState(new Bundle());
    }

}
