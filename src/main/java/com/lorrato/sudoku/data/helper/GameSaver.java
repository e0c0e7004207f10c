/*
 * Gathers the changed columns of one puzzle row in a ContentValues and writes them with a single
 * resolver update on save. The setters return this, so calls chain, and only the columns that were
 * set are sent. The update goes through PuzzleProvider, which also recounts unlocked puzzles and
 * notifies the lists.
 */
package com.lorrato.sudoku.data.helper;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import com.lorrato.sudoku.model.Game;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

/**
 * Saves the columns that were set, and only those, to one puzzle.
 */
public class GameSaver {

    private final ContentResolver contentResolver;
    private final Uri uri;
    /**
     * Values are never cleared, so a second save sends every column set so far again.
     */
    private final ContentValues values = new ContentValues();

    public GameSaver(ContentResolver contentResolver, Uri uri) {
        this.contentResolver = contentResolver;
        this.uri = uri;
    }

    /**
     * Also stores the progress, the percent of the empty cells filled, and the cheat count.
     */
    public GameSaver setGame(Game game) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            // The bytes are the Java serialization of the game, which GameCursorReader reads back
            // with ObjectInputStream.
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(game);
            out.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // Given cells are skipped, so progress counts only the cells the player has to fill.
        int empty = 0, filled = 0;
        for (int row = 0; row < 9; row++) {
            for (int column = 0; column < 9; column++) {
                if (!game.isGiven(row, column)) {
                    empty++;
                    filled += game.hasValue(row, column) ? 1 : 0;
                }
            }
        }
        values.put("game", bytes.toByteArray());
        // Integer division rounds down: 20 of 50 empty cells filled gives 40, and 1 of 3 gives 33.
        values.put("progress", filled * 100 / empty);
        values.put("cheats", game.getCheatCount());
        return this;
    }

    public GameSaver setBookmarked(boolean bookmarked) {
        values.put("bookmarked", bookmarked);
        return this;
    }

    public GameSaver setTime(long time) {
        values.put("time", time);
        return this;
    }

    public GameSaver setCompleted(boolean completed) {
        // The provider's unlock recount matches completed = 1, and a true flag is stored as 1.
        values.put("completed", completed);
        return this;
    }

    public void save() {
        // A null selection means the URI alone picks the row, as the provider adds its _id.
        contentResolver.update(uri, values, null, null);
    }

}
