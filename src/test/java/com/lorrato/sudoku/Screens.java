package com.lorrato.sudoku;

import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLooper;

/**
 * What the tests do as a user does: open a screen, wait for its loaders, tap and pick menu items.
 */
public class Screens {

    public static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup();
    }

    /**
     * The support loaders load on a background thread: idles the main looper until done holds.
     */
    public static void await(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * The options menu as the activity creates it now.
     */
    public static Menu menu(Activity activity) {
        Menu menu = new RoboMenu(activity);
        activity.onCreatePanelMenu(0, menu);
        activity.onPreparePanel(0, null, menu);
        return menu;
    }

    public static void select(Activity activity, int id) {
        activity.onMenuItemSelected(0, menu(activity).findItem(id));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Touches the middle of a cell of the 300 x 300 board.
     */
    public static void tap(Activity activity, int row, int column) {
        activity.findViewById(R.id.puzzle_board).dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, column * 33 + 16, row * 33 + 16, 0));
    }

    /**
     * What the board draws in a cell: "cursor " or "conflict " for a highlight, then its digits.
     */
    public static String cell(Activity activity, int row, int column) {
        Canvas canvas = new Canvas();
        activity.findViewById(R.id.puzzle_board).draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        String cell = "";
        for (int i = 0; i < drawn.getRectPaintHistoryCount(); i++) {
            ShadowCanvas.RectPaintHistoryEvent rect = drawn.getDrawnRect(i);
            if ((int) rect.left / 33 == column && (int) rect.top / 33 == row && rect.right - rect.left < 40) {
                cell += rect.paint.getColor() == activity.getResources().getColor(R.color.cursor) ? "cursor "
                        : "conflict ";
            }
        }
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            ShadowCanvas.TextHistoryEvent text = drawn.getDrawnTextEvent(i);
            if ((int) text.x / 33 == column && (int) text.y / 33 == row) {
                cell += text.text;
            }
        }
        return cell;
    }

    public static void setting(String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit().putBoolean(key, value).commit();
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

}
