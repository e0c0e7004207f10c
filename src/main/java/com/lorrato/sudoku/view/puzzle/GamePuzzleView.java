/*
 * Lets a game be played on the puzzle board. Drawing and touches do nothing until setGame is
 * called. updateLayout copies the entry and note paints from the base digit paint. drawDigits then
 * paints the highlights, digits and notes cell by cell. A touch down moves the cursor and reports
 * the cell to the listener.
 */
package com.lorrato.sudoku.view.puzzle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lorrato.sudoku.R;
import com.lorrato.sudoku.model.CellPosition;
import com.lorrato.sudoku.model.Game;

/**
 * A board that is played: it draws the player's digits, notes, the cursor and conflicts, and a
 * touch selects the cell under it.
 */
public class GamePuzzleView extends PuzzleView {

    private Game game;
    private boolean highlightConflicts;
    private CellSelectedListener listener;
    /**
     * -1 in both fields means no cell is selected, as after reset.
     */
    private int cursorRow = -1;
    private int cursorColumn = -1;

    private final Paint cursorPaint = new Paint();
    private final Paint conflictPaint = new Paint();
    private Paint entryPaint;
    private Paint notePaint;

    public GamePuzzleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cursorPaint.setColor(getResources().getColor(R.color.cursor));
        conflictPaint.setColor(getResources().getColor(R.color.conflict));
    }

    public void setGame(Game game) {
        this.game = game;
        setPuzzle(game);
    }

    public void setHighlightConflicts(boolean highlightConflicts) {
        this.highlightConflicts = highlightConflicts;
    }

    public void setOnCellSelectedListener(CellSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * invalidate redraws the cursor at once, while a change to setHighlightConflicts only shows on
     * the next redraw.
     */
    public void setCursor(int row, int column) {
        cursorRow = row;
        cursorColumn = column;
        invalidate();
    }

    public CellPosition getCursorPosition() {
        return new CellPosition(cursorRow, cursorColumn);
    }

    /**
     * Clears the cursor.
     */
    public void reset() {
        setCursor(-1, -1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while disabled or with no game leaves the touch to other views.
        if (!isEnabled() || game == null) {
            return false;
        }
        // Maps the touch point to a cell: with paddingY 0 and cellHeight 33, y 82 gives 2.48,
        // which truncates to row 2.
        CellPosition position = new CellPosition((int) ((event.getY() - paddingY) / cellHeight),
                (int) ((event.getX() - paddingX) / cellWidth));
        // Only the down action selects a cell; the rest of the gesture is still consumed by
        // returning true.
        if (event.getAction() == MotionEvent.ACTION_DOWN && position.isValid()) {
            setCursor(position.row, position.column);
            listener.onCellSelected(position);
        }
        return true;
    }

    @Override
    protected void updateLayout() {
        // The base layout runs first because the copies below start from its digitPaint and
        // cellHeight.
        super.updateLayout();
        entryPaint = new Paint(digitPaint);
        entryPaint.setColor(getResources().getColor(R.color.digits_entered));
        notePaint = new Paint(digitPaint);
        notePaint.setColor(getResources().getColor(R.color.notes));
        notePaint.setTextSize(cellHeight / 3.5f);
    }

    @Override
    protected void drawDigits(Canvas canvas) {
        if (game == null) {
            return;
        }
        for (int row = 0; row < 9; row++) {
            for (int column = 0; column < 9; column++) {
                float left = paddingX + column * cellWidth, top = paddingY + row * cellHeight;
                // The cursor wins over the conflict highlight, so a selected cell that is in
                // conflict shows only the cursor colour.
                if (row == cursorRow && column == cursorColumn) {
                    canvas.drawRect(left, top, left + cellWidth, top + cellHeight, cursorPaint);
                } else if (highlightConflicts && game.isConflict(row, column)) {
                    canvas.drawRect(left, top, left + cellWidth, top + cellHeight, conflictPaint);
                }
                int value = game.getValue(row, column);
                // 0 marks an empty cell, which shows its notes instead. Givens keep the base digit
                // paint.
                if (value != 0) {
                    canvas.drawText("" + value, left + textOffsetX, top + textOffsetY,
                            game.isGiven(row, column) ? digitPaint : entryPaint);
                } else {
                    for (int note = 1; note <= 9; note++) {
                        if (game.hasNote(row, column, note)) {
                            // Notes sit on a 3 x 3 grid. For note 5, (5 - 1) % 3 = 1 gives x =
                            // left + cellWidth * 3 / 6, the middle, and (5 - 1) / 3 = 1 gives y =
                            // top + cellHeight * 2 / 3.5.
                            canvas.drawText("" + note, left + cellWidth * (2 * ((note - 1) % 3) + 1) / 6,
                                    top + cellHeight * ((note - 1) / 3 + 1) / 3.5f, notePaint);
                        }
                    }
                }
            }
        }
    }

}
