/*
 * Plays puzzle 1 on the puzzle screen through the Screens helpers. It checks what the board draws,
 * the toasts and dialogs shown, and what is saved. The tests treat puzzle 1 as the GIVENS and
 * SOLUTION grid of GameTest, which lets enter look up the right digit for any cell.
 */
package com.lorrato.sudoku.fragment;

import static com.lorrato.sudoku.Screens.await;
import static com.lorrato.sudoku.Screens.cell;
import static com.lorrato.sudoku.Screens.click;
import static com.lorrato.sudoku.Screens.menu;
import static com.lorrato.sudoku.Screens.select;
import static com.lorrato.sudoku.Screens.setting;
import static com.lorrato.sudoku.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static com.lorrato.sudoku.model.GameTest.GIVENS;
import static com.lorrato.sudoku.model.GameTest.SOLUTION;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.lorrato.sudoku.App;
import com.lorrato.sudoku.IntentFactory;
import com.lorrato.sudoku.R;
import com.lorrato.sudoku.Screens;
import com.lorrato.sudoku.activity.PuzzleActivity;
import com.lorrato.sudoku.data.PuzzleProviderTest;
import com.lorrato.sudoku.util.Ids;
import com.lorrato.sudoku.view.puzzle.GamePuzzleView;

@RunWith(RobolectricTestRunner.class)
public class PuzzleFragmentTest {

    /**
     * Waits until the title starts with "Easy #", which the tests take as the sign that the puzzle
     * has loaded.
     */
    static ActivityController<PuzzleActivity> open(long id) {
        ActivityController<PuzzleActivity> controller = Screens.open(PuzzleActivity.class, IntentFactory.puzzle(id));
        await(() -> controller.get().getTitle().toString().startsWith("Easy #"));
        return controller;
    }

    /**
     * The keypad index is the solution digit minus one: cell (0, 0) holds '4' in SOLUTION, so
     * keypad_4 is clicked.
     */
    static void enter(PuzzleActivity activity, int row, int column) {
        tap(activity, row, column);
        click(activity, Ids.KEYPAD[SOLUTION.charAt(row * 9 + column) - '1']);
    }

    @Test
    public void digitsNotesAndClear() {
        PuzzleActivity activity = open(1).get();
        assertEquals("0:00", activity.getSupportActionBar().getSubtitle());
        // With no cell selected, a digit only brings up the no-cursor toast.
        click(activity, R.id.keypad_4);
        assertEquals(activity.getString(R.string.toast_no_cursor), ShadowToast.getTextOfLatestToast());
        tap(activity, 0, 0);
        click(activity, R.id.keypad_4);
        assertEquals("cursor 4", cell(activity, 0, 0));
        // Pressing the digit a cell already holds clears the cell.
        click(activity, R.id.keypad_4);
        assertEquals("cursor ", cell(activity, 0, 0));
        // In note mode digits add notes, drawn as "12" after 1 and 2; the clear button then
        // removes the notes as well.
        click(activity, R.id.note_toggle);
        click(activity, R.id.keypad_1);
        click(activity, R.id.keypad_2);
        assertEquals("cursor 12", cell(activity, 0, 0));
        click(activity, R.id.clear_cell);
        assertEquals("cursor ", cell(activity, 0, 0));
        // The given 5 at (0, 2) is drawn with no highlight.
        assertEquals("5", cell(activity, 0, 2));
    }

    @Test
    public void conflictsShowUnlessTurnedOff() {
        PuzzleActivity activity = open(1).get();
        // A 9 at (0, 0) clashes with the given 9 at the end of row 0, so that given is drawn with
        // the conflict highlight.
        tap(activity, 0, 0);
        click(activity, R.id.keypad_9);
        assertEquals("conflict 9", cell(activity, 0, 8));
        // The reopened screen picks up the setting, so the same given is now drawn without the
        // highlight.
        setting("highlight_conflicts", false);
        activity = open(1).get();
        assertEquals("9", cell(activity, 0, 8));
    }

    @Test
    public void undoBookmarkAndRestart() {
        PuzzleActivity activity = open(1).get();
        tap(activity, 0, 0);
        click(activity, R.id.keypad_4);
        select(activity, R.id.action_undo);
        assertEquals("cursor ", cell(activity, 0, 0));
        // With the history empty, a second undo only shows a toast.
        select(activity, R.id.action_undo);
        assertEquals(activity.getString(R.string.toast_no_move_history), ShadowToast.getTextOfLatestToast());

        select(activity, R.id.action_bookmark);
        assertEquals(activity.getString(R.string.action_remove_bookmark),
                menu(activity).findItem(R.id.action_bookmark).getTitle());
        // The cursor is still on (0, 0), so this entry gives the restart something to clear.
        click(activity, R.id.keypad_4);
        select(activity, R.id.action_restart);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("", cell(activity, 0, 0));
        // The bookmark is dropped with the restart, once the puzzle reloads.
        await(() -> menu(activity).findItem(R.id.action_bookmark).getTitle().equals(
                activity.getString(R.string.action_bookmark)));
    }

    @Test
    public void cheatsRevealTheSolutionAndCount() {
        // Cheats are on and the timer is off: the action bar has no subtitle and the cheat menu
        // items work.
        setting("cheats", true);
        setting("timer", false);
        ActivityController<PuzzleActivity> controller = open(1);
        PuzzleActivity activity = controller.get();
        assertNull(activity.getSupportActionBar().getSubtitle());
        tap(activity, 0, 0);
        select(activity, R.id.action_cheat_cell);
        assertEquals("cursor 4", cell(activity, 0, 0));
        select(activity, R.id.action_cheat_random_cell);
        // Pausing saves the game, so the provider row then holds both reveals as 2 cheats.
        controller.pause();
        Cursor puzzle = activity.getContentResolver().query(IntentFactory.puzzle(1).getData(), null, null, null,
                null);
        puzzle.moveToFirst();
        assertEquals(2, puzzle.getInt(puzzle.getColumnIndex("cheats")));
        assertEquals(4, puzzle.getInt(puzzle.getColumnIndex("progress")));
    }

    @Test
    public void progressComesBackAndTheLastRightDigitCompletes() {
        ActivityController<PuzzleActivity> controller = open(1);
        // Indices 0 to 78 run through cell (8, 6), so every empty cell except (8, 7) is filled;
        // index 80 is a given 2.
        for (int i = 0; i < 79; i++) {
            if (GIVENS.charAt(i) == '0') {
                enter(controller.get(), i / 9, i % 9);
            }
        }
        // Destroying and reopening the screen shows that the entries were saved: (8, 6) draws its
        // solution digit 9.
        controller.pause().stop().destroy();
        PuzzleActivity activity = open(1).get();
        assertEquals("9", cell(activity, 8, 6));
        // The last right digit completes the game. The dialog reports 0:00 and 0 cheats, the
        // keypad is disabled, a tap no longer draws the cursor, and easy has 2 unlocked puzzles.
        enter(activity, 8, 7);
        assertEquals(activity.getString(R.string.complete_message, "0:00", 0),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertFalse(activity.findViewById(R.id.keypad_1).isEnabled());
        tap(activity, 0, 0);
        assertEquals("4", cell(activity, 0, 0));
        assertEquals(2, PuzzleProviderTest.unlocked("easy"));
    }

    @Test
    public void theBoardIsSquareInTheSpaceItIsGiven() {
        // With an exact width of 300, the board measures 300 high both under an AT_MOST 500 limit
        // and with no limit.
        View board = new GamePuzzleView(App.getContext(), null);
        int width = MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY);
        board.measure(width, MeasureSpec.makeMeasureSpec(500, MeasureSpec.AT_MOST));
        assertEquals(300, board.getMeasuredHeight());
        board.measure(width, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        assertEquals(300, board.getMeasuredHeight());
    }

}
