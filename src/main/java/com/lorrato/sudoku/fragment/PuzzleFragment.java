/*
 * Runs one Sudoku game screen. It loads the game row named by the launching intent's URI through a
 * CursorLoader and draws it in the board view. Keypad presses and menu actions are sent to the
 * Game model, and the state is written back through GameSaver on pause, completion and restart.
 * Play time is the stored elapsedTime plus the time since startTime, which each resume resets. The
 * clock label is refreshed once a second by a self-reposting Runnable. The canCheatCell flag,
 * updated after every cell change or selection, gates the reveal-cell menu item.
 */
package com.lorrato.sudoku.fragment;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ToggleButton;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.lorrato.sudoku.Analytics;
import com.lorrato.sudoku.App;
import com.lorrato.sudoku.R;
import com.lorrato.sudoku.data.helper.GameCursorReader;
import com.lorrato.sudoku.data.helper.GameSaver;
import com.lorrato.sudoku.dialog.ConfirmRestartDialog;
import com.lorrato.sudoku.dialog.PuzzleCompleteDialog;
import com.lorrato.sudoku.dialog.listener.PuzzleFragmentCallbacks;
import com.lorrato.sudoku.fragment.base.ContractFragment;
import com.lorrato.sudoku.fragment.contract.PuzzleContract;
import com.lorrato.sudoku.model.CellPosition;
import com.lorrato.sudoku.model.Game;
import com.lorrato.sudoku.user.UserState;
import com.lorrato.sudoku.util.DurationFormatter;
import com.lorrato.sudoku.util.Ids;
import com.lorrato.sudoku.util.Logger;
import com.lorrato.sudoku.util.Toaster;
import com.lorrato.sudoku.view.puzzle.CellSelectedListener;
import com.lorrato.sudoku.view.puzzle.GamePuzzleView;

public class PuzzleFragment extends ContractFragment implements LoaderCallbacks<Cursor>, OnClickListener,
        PuzzleFragmentCallbacks, CellSelectedListener {

    /**
     * Loaded once and then kept, so the fragment's retained instance carries the player's progress
     * across configuration changes.
     */
    private Game game;
    private GamePuzzleView puzzleView;
    private ToggleButton noteToggle;
    private Button clearCellButton;

    private Uri puzzleUri;
    /**
     * Toggled from the menu; the new value is only persisted on the next save.
     */
    private boolean bookmarked = false;
    private boolean completed = false;
    private boolean canCheatCell = false;
    Handler handler = new Handler();
    /**
     * Wall-clock millis at the last resume or restart, so getElapsedTime adds only the time since
     * then.
     */
    private long startTime = 0;
    /**
     * Play time already accumulated before startTime, in millis, taken from the loaded row or
     * zeroed on restart.
     */
    private long elapsedTime = 0;
    private UserState userSettings;

    /**
     * Timer task updates the clock on every loop
     */
    Runnable timerTask = new Runnable() {
        // Reposts itself after 1000 ms, so it keeps ticking until removeCallbacks removes the
        // pending post.
        @Override
        public void run() {
            ((PuzzleContract) getContract()).showTime(DurationFormatter.format(getElapsedTime()));
            handler.postDelayed(this, 1000);
        }
    };

    public PuzzleFragment() {
        // Retaining the instance keeps the game field alive when the activity is recreated.
        setRetainInstance(true);
        setHasOptionsMenu(true);
        userSettings = new UserState();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Read on every attach because a retained fragment is reattached to each new activity
        // instance.
        puzzleUri = activity.getIntent().getData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_puzzle, container, false);

        puzzleView = (GamePuzzleView) view.findViewById(R.id.puzzle_board);
        // The highlight setting is read once per view creation, so a changed preference shows only
        // when the view is next built.
        puzzleView.setHighlightConflicts(userSettings.isHighlightConflictsEnabled());
        puzzleView.setOnCellSelectedListener(this);

        noteToggle = (ToggleButton) view.findViewById(R.id.note_toggle);
        clearCellButton = (Button) view.findViewById(R.id.clear_cell);
        setKeypadListeners(view);

        return view;
    }

    private void setKeypadListeners(View view) {
        for (int id : Ids.KEYPAD) {
            view.findViewById(id).setOnClickListener(this);
        }
    }

    private void setKeypadEnabled(boolean enabled) {
        for (int id : Ids.KEYPAD) {
            getView().findViewById(id).setEnabled(enabled);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loader id 0 is the only loader here; initLoader reuses an existing loader and its last
        // cursor after recreation.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(App.getContext(), puzzleUri, null, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        Logger.log("Game loaded");

        GameCursorReader reader = new GameCursorReader(data);

        // Cache the game so it persists across screen config changes
        if (game == null) {
            game = reader.getGame();
        }
        puzzleView.setGame(game);

        // Restore puzzle state
        ((PuzzleContract) getContract()).setPuzzleTitle(reader.getTitle());
        elapsedTime = reader.getTime();
        completed = reader.isCompleted();
        bookmarked = reader.isBookmarked();
        ((PuzzleContract) getContract()).invalidateOptionsMenu();

        // A finished puzzle shows its stored final time with no ticking and a disabled board;
        // otherwise only the buttons are refreshed.
        if (completed) {
            stopTimer();
            ((PuzzleContract) getContract()).showTime(DurationFormatter.format(elapsedTime));
            setBoardEnabled(false);
        } else {
            updateButtons();
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        loader.reset();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeTimer();
    }

    @Override
    public void onPause() {
        // The clock is stopped and the game saved on every pause; the game may still be null if
        // the loader has not delivered yet.
        super.onPause();
        stopTimer();
        if (game != null) {
            saveGame();
        }
        // Session length is measured from startTime, so a restart during the session shortens the
        // reported value.
        Analytics.trackSessionTime(System.currentTimeMillis() - startTime);
    }

    private void saveGame() {
        GameSaver saver = new GameSaver(contentResolver, puzzleUri);
        saver.setGame(game).setBookmarked(bookmarked);
        // A completed game keeps its stored final time, because the running elapsed value keeps
        // growing after completion.
        if (!completed) {
            saver.setTime(getElapsedTime());
        }
        saver.save();
    }

    private void saveFinishedGame() {
        // Always writes the time, clears the bookmark and writes the completed flag; restart also
        // uses it, with completed false and time near zero.
        new GameSaver(contentResolver, puzzleUri).setGame(game).setTime(getElapsedTime()).setBookmarked(false)
                .setCompleted(completed).save();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (userSettings.isCheatsEnabled()) {
            inflater.inflate(R.menu.fragment_puzzle_cheat, menu);
            // The cheat-cell item is only enabled while canCheatCell is set. onCellSelected,
            // setCellValue, clearCell and the reveal methods update that flag.
            menu.findItem(R.id.action_cheat_cell).setEnabled(!completed && canCheatCell);
            menu.findItem(R.id.action_cheat_random_cell).setEnabled(!completed);
        } else {
            inflater.inflate(R.menu.fragment_puzzle, menu);
        }
        menu.findItem(R.id.action_bookmark).setTitle(
                bookmarked ? getString(R.string.action_remove_bookmark) : getString(R.string.action_bookmark));
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.action_undo:
            undo();
            return true;
        case R.id.action_bookmark:
            bookmarked = !bookmarked;
            ((PuzzleContract) getContract()).invalidateOptionsMenu();
            Analytics.trackBookmark(bookmarked);
            return true;
        case R.id.action_restart:
            // The confirmation dialog is only shown when the player has entered something; an
            // untouched board restarts at once.
            if (game.hasEntries()) {
                showRestartDialog();
            } else {
                restart();
            }
            return true;
        case R.id.action_cheat_cell:
            cheatCell();
            Analytics.trackCheatCell();
            return true;
        case R.id.action_cheat_random_cell:
            cheatRandomCell();
            Analytics.trackCheatRandomCell();
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    private void undo() {
        if (completed) {
            Toaster.show(R.string.toast_puzzle_completed);
        } else {
            // Undo is refused on a finished puzzle or when the model has no history, with a toast
            // in each case.
            if (game.hasMoveHistory()) {
                restoreLastMove();
            } else {
                Toaster.show(R.string.toast_no_move_history);
            }
        }
    }

    private void restoreLastMove() {
        // The model returns the cell it changed; the cursor is moved there and onCellSelected
        // recomputes the cheat flag and buttons for it.
        CellPosition lastPosition = game.undo();
        puzzleView.setCursor(lastPosition.row, lastPosition.column);
        onCellSelected(lastPosition);
        refreshBoard();
        Analytics.trackUndo();
    }

    @Override
    public void onClick(View keypadButton) {
        switch (keypadButton.getId()) {
        case R.id.keypad_1:
            enterDigit(1);
            break;
        case R.id.keypad_2:
            enterDigit(2);
            break;
        case R.id.keypad_3:
            enterDigit(3);
            break;
        case R.id.keypad_4:
            enterDigit(4);
            break;
        case R.id.keypad_5:
            enterDigit(5);
            break;
        case R.id.keypad_6:
            enterDigit(6);
            break;
        case R.id.keypad_7:
            enterDigit(7);
            break;
        case R.id.keypad_8:
            enterDigit(8);
            break;
        case R.id.keypad_9:
            enterDigit(9);
            break;
        case R.id.clear_cell:
            // Clearing is followed by refreshBoard here, because clearCell itself does not redraw.
            clearCell(puzzleView.getCursorPosition());
            refreshBoard();
            break;
        }
    }

    private void enterDigit(int number) {
        CellPosition position = puzzleView.getCursorPosition();
        if (position.isValid()) {
            // Notes are only used when the toggle is both enabled and checked; updateButtons
            // disables it on filled cells, so a digit there always goes to setCellValue.
            if (noteToggle.isEnabled() && noteToggle.isChecked()) {
                game.toggleNote(position.row, position.column, number);
            } else {
                setCellValue(position, number);
            }
            refreshBoard();
        } else {
            Toaster.show(R.string.toast_no_cursor);
        }
    }

    private void setCellValue(CellPosition pos, int value) {
        // Typing the value a cell already holds acts as an eraser: with 5 in the cell, pressing 5
        // stores 0 and makes the cell revealable again.
        if (game.getValue(pos.row, pos.column) == value) {
            // Entering the current value again clears the cell
            game.setValue(pos.row, pos.column, 0);
            canCheatCell = true;
        } else {
            game.setValue(pos.row, pos.column, value);
            canCheatCell = false;
        }
    }

    private void clearCell(CellPosition position) {
        if (position.isValid()) {
            // Both the value and the notes are removed, leaving an empty cell that may be
            // revealed.
            game.setValue(position.row, position.column, 0);
            game.clearNotes(position.row, position.column);
            canCheatCell = true;
        } else {
            Toaster.show(R.string.toast_no_cursor);
        }
    }

    private void refreshBoard() {
        // Skipped until the loader has delivered a game; any change that completes the board
        // triggers the completion flow from here.
        if (game != null) {
            puzzleView.invalidate();
            updateButtons();
            if (game.isComplete()) {
                onPuzzleComplete();
            }
        }
    }

    @Override
    public void onCellSelected(CellPosition position) {
        // Called by the board view on selection and after undo; the model decides whether the
        // selected cell may be revealed.
        canCheatCell = game.canReveal(position.row, position.column);
        updateButtons();
    }

    private void updateButtons() {
        ((PuzzleContract) getContract()).invalidateOptionsMenu();
        CellPosition position = puzzleView.getCursorPosition();
        // Notes are only allowed on empty cells, and clearing only when the cell has a value or
        // notes to remove.
        noteToggle.setEnabled(position.isValid() && !game.hasValue(position.row, position.column));
        clearCellButton.setEnabled(position.isValid()
                && (game.hasValue(position.row, position.column) || game.hasNotes(position.row, position.column)));
    }

    private void cheatCell() {
        // Nothing happens when the model refuses cheats or no cell is selected; only a successful
        // reveal disables the item and redraws.
        if (game.canCheat()) {
            CellPosition position = puzzleView.getCursorPosition();
            if (position.isValid()) {
                game.revealCell(position.row, position.column);
                canCheatCell = false;
                refreshBoard();
            }
        }
    }

    private void cheatRandomCell() {
        CellPosition randomPosition = game.revealRandomCell();
        // The cursor moves to the revealed cell, and the board is redrawn, only when the returned
        // position is valid.
        if (randomPosition.isValid()) {
            puzzleView.setCursor(randomPosition.row, randomPosition.column);
            canCheatCell = false;
            refreshBoard();
        }
    }

    private void onPuzzleComplete() {
        // completed must be set before saveFinishedGame so the stored row is marked complete, and
        // bookmarked is cleared to match what is saved.
        completed = true;
        bookmarked = false;
        showCompleteDialog();
        // Removing the callback stops the label, but getElapsedTime still grows, so the dialog and
        // the analytics read times a few millis apart.
        handler.removeCallbacks(timerTask);
        saveFinishedGame();
        ((PuzzleContract) getContract()).invalidateOptionsMenu();
        setBoardEnabled(false);
        Analytics.trackComplete(getElapsedTime(), puzzleUri.getLastPathSegment());
    }

    private void showCompleteDialog() {
        PuzzleCompleteDialog.newInstance(getElapsedTime(), game.getCheatCount()).show(
                getFragmentManager(), "puzzle_complete");
    }

    @Override
    public void restart() {
        Analytics.trackRestart();
        if (completed) {
            completed = false;
            setBoardEnabled(true);
        }
        game.reset(); // Reset the model
        resetBoard(); // Reset the view
        elapsedTime = 0;
        startTime = System.currentTimeMillis();
        saveFinishedGame();
        ((PuzzleContract) getContract()).invalidateOptionsMenu();
        resumeTimer();
    }

    private void setBoardEnabled(boolean enabled) {
        setKeypadEnabled(enabled);
        puzzleView.setEnabled(enabled);
    }

    private void showRestartDialog() {
        new ConfirmRestartDialog().show(getFragmentManager(), "confirm_restart");
    }

    private void resetBoard() {
        puzzleView.reset();
        puzzleView.invalidate();
    }

    /**
     * startTime is reset even when the clock is hidden or the puzzle is done, so elapsed time
     * counts from this resume in every case.
     */
    private synchronized void resumeTimer() {
        startTime = System.currentTimeMillis();
        if (userSettings.isTimerEnabled() && !completed) {
            scheduleTimer();
        }
    }

    private void scheduleTimer() {
        // Removing any pending post first keeps a single tick loop running, so repeated resumes do
        // not speed the clock up.
        handler.removeCallbacks(timerTask);
        handler.post(timerTask);
    }

    private void stopTimer() {
        handler.removeCallbacks(timerTask);
    }

    final long getElapsedTime() {
        // Example: 60000 ms stored and a resume 5000 ms ago gives 65000 ms.
        return System.currentTimeMillis() - startTime + elapsedTime;
    }

}
