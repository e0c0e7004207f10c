/*
 * Exercises the puzzle provider through the ContentResolver. GameSaver writes a game row,
 * GameCursorReader reads it back, and the levels URI reports how many puzzles of a level are
 * unlocked.
 */
package com.lorrato.sudoku.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.lorrato.sudoku.App;
import com.lorrato.sudoku.IntentFactory;
import com.lorrato.sudoku.data.helper.GameCursorReader;
import com.lorrato.sudoku.data.helper.GameSaver;
import com.lorrato.sudoku.model.Game;

@RunWith(RobolectricTestRunner.class)
public class PuzzleProviderTest {

    private final ContentResolver resolver = App.getContext().getContentResolver();

    private GameCursorReader read(long id) {
        return new GameCursorReader(resolver.query(IntentFactory.puzzle(id).getData(), null, null, null, null));
    }

    /**
     * Shared with the puzzle screen tests. It reads the unlocked column of the single row for a
     * level and expects that row to exist.
     */
    public static int unlocked(String level) {
        Cursor cursor = App.getContext().getContentResolver().query(PuzzleProvider.LEVELS_URI,
                new String[] { "unlocked" }, "level = ?", new String[] { level }, null);
        cursor.moveToFirst();
        return cursor.getInt(0);
    }

    @Test
    public void aSavedGameReadsBack() {
        Uri uri = IntentFactory.puzzle(2).getData();
        Game game = read(2).getGame();
        // Makes one entered value, one note and one reveal, so all three kinds of change must
        // survive the save; the reveal comes back as the single cheat.
        game.setValue(0, 0, 3);
        game.toggleNote(0, 2, 7);
        game.revealCell(0, 4);
        // The time of 61000 ms and the bookmark are saved together with the game in one write.
        new GameSaver(resolver, uri).setGame(game).setTime(61000).setBookmarked(true).save();

        GameCursorReader reader = read(2);
        Game saved = reader.getGame();
        assertEquals("Easy #2", reader.getTitle());
        assertEquals(3, saved.getValue(0, 0));
        assertTrue(saved.hasNote(0, 2, 7));
        assertEquals(1, saved.getCheatCount());
        assertEquals(61000, reader.getTime());
        assertTrue(reader.isBookmarked());
        assertFalse(reader.isCompleted());

        // Only what is set is saved: the bookmark stays.
        new GameSaver(resolver, uri).setCompleted(true).save();
        assertTrue(read(2).isBookmarked());
        assertTrue(read(2).isCompleted());
    }

    @Test
    public void completingPuzzleNUnlocksNPlusOneAndNeverLess() {
        // Medium starts with 1 unlocked. Completing puzzle 5 raises it to 3, and completing puzzle
        // 4 afterwards leaves it at 3 rather than lowering it, while easy stays at 1.
        assertEquals(1, unlocked("medium"));
        new GameSaver(resolver, IntentFactory.puzzle(5).getData()).setCompleted(true).save();
        assertEquals(3, unlocked("medium"));
        new GameSaver(resolver, IntentFactory.puzzle(4).getData()).setCompleted(true).save();
        assertEquals(3, unlocked("medium"));
        assertEquals(1, unlocked("easy"));
    }

}
