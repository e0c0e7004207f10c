/*
 * Serves the puzzles and levels tables over content URIs, supporting query and update only. A
 * puzzles/# URI narrows the caller's selection to that _id. Every update, whatever its URI, then
 * recomputes each level's unlocked count from its completed puzzles and notifies the puzzle,
 * puzzles and levels URIs, so list and level loaders reload. The nested Database helper creates
 * both tables and fills them from a raw resource on first open.
 */
package com.lorrato.sudoku.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.lorrato.sudoku.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The puzzles and the levels' unlocked counts. Completing puzzle n of a level unlocks n + 1.
 */
public class PuzzleProvider extends ContentProvider {

    public static final String AUTHORITY = "com.lorrato.sudoku";
    public static final Uri PUZZLES_URI = Uri.parse("content://" + AUTHORITY + "/puzzles");
    public static final Uri LEVELS_URI = Uri.parse("content://" + AUTHORITY + "/levels");

    /**
     * The URI codes that table, where and whereArgs switch on; any other URI matches NO_MATCH and
     * is refused by table.
     */
    private static final int PUZZLES = 1, PUZZLE = 2, LEVELS = 3;
    private static final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        matcher.addURI(AUTHORITY, "puzzles", PUZZLES);
        // The "#" part matches only a number, which whereArgs reads back as the _id.
        matcher.addURI(AUTHORITY, "puzzles/#", PUZZLE);
        matcher.addURI(AUTHORITY, "levels", LEVELS);
    }

    /**
     * Created in onCreate; SQLiteOpenHelper opens, and on first use creates, the file only when a
     * readable or writable database is asked for.
     */
    private Database database;

    @Override
    public boolean onCreate() {
        database = new Database(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The table comes from the URI, so an unknown URI throws before any query runs.
        Cursor cursor = database.getReadableDatabase().query(table(uri), projection, where(uri, selection),
                whereArgs(uri, selectionArgs), null, null, sortOrder);
        // Registers the cursor on the URI it was read from, so the notifyChange calls in update
        // can make loaders reload.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = database.getWritableDatabase();
        // The returned count covers this statement only, not the unlock recount that follows.
        int count = db.update(table(uri), values, where(uri, selection), whereArgs(uri, selectionArgs));
        // For each level, unlocked becomes one more than the highest completed puzzle number, e.g.
        // puzzles 1 to 3 completed gives 4, and none completed gives 1 through IFNULL. The outer
        // MAX means the count never drops, even when a puzzle's completed flag is later cleared.
        db.execSQL("UPDATE levels SET unlocked = MAX(unlocked, 1 + (SELECT IFNULL(MAX(number), 0) FROM puzzles"
                + " WHERE puzzles.level = levels.level AND completed = 1))");
        // Only a single-puzzle URI is notified itself; the two broad URIs are notified after every
        // update.
        if (matcher.match(uri) == PUZZLE) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        getContext().getContentResolver().notifyChange(PUZZLES_URI, null);
        getContext().getContentResolver().notifyChange(LEVELS_URI, null);
        return count;
    }

    /**
     * A single puzzle's URI adds its _id to the selection.
     */
    private static String where(Uri uri, String selection) {
        // concatenateWhere wraps both parts, e.g. "level = ?" on puzzles/5 becomes "(level = ?)
        // AND (_id = ?)".
        return matcher.match(uri) == PUZZLE ? DatabaseUtils.concatenateWhere(selection, "_id = ?") : selection;
    }

    private static String[] whereArgs(Uri uri, String[] selectionArgs) {
        // The _id goes after the caller's arguments to match the order of the placeholders, e.g.
        // ["easy"] becomes ["easy", "5"].
        return matcher.match(uri) == PUZZLE ? DatabaseUtils.appendSelectionArgs(selectionArgs,
                new String[] { String.valueOf(ContentUris.parseId(uri)) }) : selectionArgs;
    }

    /**
     * Both puzzle URIs map to the same table; the _id narrowing happens in where and whereArgs.
     */
    private String table(Uri uri) {
        switch (matcher.match(uri)) {
        case PUZZLES:
        case PUZZLE:
            return "puzzles";
        case LEVELS:
            return "levels";
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Creates the tables and loads the puzzles of res/raw/puzzles: one a line, "level givens solution".
     */
    static class Database extends SQLiteOpenHelper {

        private final Context context;

        /**
         * Version 1 of "puzzles.db"; onCreate runs only when that file does not yet exist.
         */
        Database(Context context) {
            super(context, "puzzles.db", null, 1);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The progress, time, bookmark, completed and cheat columns start at 0 and game starts
            // as null, which GameCursorReader reads as "not yet played".
            db.execSQL("CREATE TABLE puzzles (_id INTEGER PRIMARY KEY, level TEXT, number INTEGER, givens TEXT,"
                    + " solution TEXT, game BLOB, progress INTEGER DEFAULT 0, time INTEGER DEFAULT 0,"
                    + " bookmarked INTEGER DEFAULT 0, completed INTEGER DEFAULT 0, cheats INTEGER DEFAULT 0)");
            // Each level starts with one unlocked puzzle until the recount in update raises it.
            db.execSQL("CREATE TABLE levels (_id INTEGER PRIMARY KEY, level TEXT, unlocked INTEGER DEFAULT 1)");
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(context.getResources()
                        .openRawResource(R.raw.puzzles)));
                String line;
                // The empty start level makes the first line always open a new level.
                String level = "";
                int number = 0;
                while ((line = reader.readLine()) != null) {
                    // Each line must have three space-separated fields: level, givens, solution.
                    String[] fields = line.split(" ");
                    // A level's lines must be consecutive: a change of name inserts a new levels
                    // row and numbers its puzzles again from 1.
                    if (!fields[0].equals(level)) {
                        level = fields[0];
                        number = 0;
                        db.execSQL("INSERT INTO levels (level) VALUES (?)", new Object[] { level });
                    }
                    // The pre-increment gives the first puzzle of each level the number 1.
                    db.execSQL("INSERT INTO puzzles (level, number, givens, solution) VALUES (?, ?, ?, ?)",
                            new Object[] { level, ++number, fields[1], fields[2] });
                }
                reader.close();
            } catch (IOException e) {
                // A read failure is rethrown unchecked, since onCreate cannot throw IOException.
                throw new RuntimeException(e);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

    }

}
