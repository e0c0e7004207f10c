package com.lorrato.sudoku.data.helper;

import android.database.Cursor;

import com.lorrato.sudoku.model.Game;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;

/**
 * Reads the one puzzle row of a cursor.
 */
public class GameCursorReader {

    private final Cursor cursor;

    public GameCursorReader(Cursor cursor) {
        this.cursor = cursor;
        cursor.moveToFirst();
    }

    /**
     * The stored game, or a new one when the puzzle has not been played.
     */
    public Game getGame() {
        byte[] blob = cursor.getBlob(cursor.getColumnIndex("game"));
        if (blob == null) {
            return new Game(getString("givens"), getString("solution"));
        }
        try {
            return (Game) new ObjectInputStream(new ByteArrayInputStream(blob)).readObject();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The level's name and the puzzle's number, e.g. "Easy #2".
     */
    public String getTitle() {
        String level = getString("level");
        return Character.toUpperCase(level.charAt(0)) + level.substring(1) + " #" + getString("number");
    }

    public long getTime() {
        return cursor.getLong(cursor.getColumnIndex("time"));
    }

    public boolean isCompleted() {
        return cursor.getInt(cursor.getColumnIndex("completed")) == 1;
    }

    public boolean isBookmarked() {
        return cursor.getInt(cursor.getColumnIndex("bookmarked")) == 1;
    }

    private String getString(String column) {
        return cursor.getString(cursor.getColumnIndex(column));
    }

}
