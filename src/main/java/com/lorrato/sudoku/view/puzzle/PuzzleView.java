/*
 * Draws a 9×9 Sudoku board as a square Android view. onMeasure forces a square size, and
 * onSizeChanged splits it into whole-pixel cells with the leftover pixels as padding before
 * rebuilding the digit paint through updateLayout. onDraw then paints the background, borders,
 * digits and grid lines in that order. setPuzzle stores the puzzle and requests a redraw. The grid
 * and border methods share one linePaint and set its stroke width before drawing.
 */
package com.lorrato.sudoku.view.puzzle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lorrato.sudoku.R;
import com.lorrato.sudoku.model.Puzzle;

/**
 * A square Sudoku board that draws the grid lines and the puzzle's digits.
 */
public abstract class PuzzleView extends View {

    /**
     * Null until setPuzzle is called, and drawDigits draws nothing while it is null.
     */
    protected Puzzle puzzle;

    /**
     * Whole-pixel cell sizes set in onSizeChanged; the paddings are half the leftover pixels, and
     * the text offsets place a digit's baseline relative to a cell's top-left corner.
     */
    protected float cellWidth;
    protected float cellHeight;
    protected float paddingX;
    protected float paddingY;
    protected float textOffsetX;
    protected float textOffsetY;

    protected Paint backgroundPaint;
    protected Paint linePaint;
    protected Paint digitPaint;

    public PuzzleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    /**
     * Set the puzzle to display, then refresh the view.
     */
    public void setPuzzle(Puzzle puzzle) {
        this.puzzle = puzzle;
        invalidate();
    }

    /**
     * Initialize paints for drawing the board.
     */
    protected void initPaints() {
        backgroundPaint = new Paint();
        backgroundPaint.setColor(getResources().getColor(R.color.board_background));

        linePaint = new Paint();
        linePaint.setColor(getResources().getColor(R.color.board_lines));
    }

    /**
     * Update the digit paint and text offsets when the view size is set.
     */
    protected void updateLayout() {
        // Rebuilt here because the text size scales with cellHeight, so this must run after the
        // cell sizes are set.
        digitPaint = createDigitPaint();

        Paint.FontMetrics fm = digitPaint.getFontMetrics();
        textOffsetX = cellWidth / 2;
        // Ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // until the glyphs sit vertically centred in the cell.
        textOffsetY = cellHeight / 2 - (fm.descent + fm.ascent) / 2;
    }

    /**
     * Keep the view square by using the measure spec with the smaller size. An unspecified side, as
     * in a scrolling parent, takes the other side's spec.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean widthFree = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        boolean heightFree = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED;
        // With width AT_MOST 1080 and height AT_MOST 1920, the width spec is smaller and is passed
        // for both sides. If height is UNSPECIFIED the width spec is used, and if only width is
        // UNSPECIFIED the height spec is used.
        int dimension = heightFree || !widthFree
                && MeasureSpec.getSize(widthMeasureSpec) < MeasureSpec.getSize(heightMeasureSpec)
                ? widthMeasureSpec : heightMeasureSpec;
        super.onMeasure(dimension, dimension);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Integer division keeps cells whole pixels: for w = 1004, cellWidth is 111, and the 5
        // leftover pixels give paddingX = 2, which roughly centres the grid.
        cellHeight = h / 9;
        cellWidth = w / 9;
        paddingX = (w % 9) / 2;
        paddingY = (h % 9) / 2;

        updateLayout();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Later layers cover earlier ones, so the thick box lines are drawn last, over the thin
        // lines they overlap.
        canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint);

        drawHorizontalBorders(canvas);
        drawVerticalBorders(canvas);
        drawDigits(canvas);
        drawThinGrid(canvas);
        drawThickGrid(canvas);
    }

    private void drawThinGrid(Canvas canvas) {
        // linePaint is shared, so each drawing method sets its own stroke width before it draws.
        linePaint.setStrokeWidth(1);

        // Lines between numbers
        for (int i = 0; i <= 9; i++) {
            canvas.drawLine(0, paddingY + i * cellHeight,
                    getWidth(), paddingY + i * cellHeight, linePaint);
            canvas.drawLine(paddingX + i * cellWidth, 0,
                    paddingX + i * cellWidth, getHeight(), linePaint);
        }
    }

    private void drawThickGrid(Canvas canvas) {
        linePaint.setStrokeWidth(2);

        // Lines between boxes
        for (int i = 0; i <= 9; i++) {
            if (i % 3 == 0) {
                canvas.drawLine(0, paddingY + i * cellHeight,
                        getWidth(), paddingY + i * cellHeight, linePaint);
                canvas.drawLine(paddingX + i * cellWidth, 0,
                        paddingX + i * cellWidth, getHeight(), linePaint);
            }
        }
    }

    private void drawVerticalBorders(Canvas canvas) {
        // A stroke is centred on its line, so a width of twice the padding makes the half inside
        // the view cover the padding strip at each edge.
        linePaint.setStrokeWidth(2 * paddingX);
        canvas.drawLine(0, 0, 0, getHeight(), linePaint);
        canvas.drawLine(getWidth(), 0, getWidth(), getHeight(), linePaint);
    }

    private void drawHorizontalBorders(Canvas canvas) {
        linePaint.setStrokeWidth(2 * paddingY);
        canvas.drawLine(0, 0, getWidth(), 0, linePaint);
        canvas.drawLine(0, getHeight(), getWidth(), getHeight(), linePaint);
    }

    /**
     * Draw the non-zero digits of the puzzle, if one is set.
     */
    protected void drawDigits(Canvas canvas) {
        if (puzzle != null) {
            for (int row = 0; row < 9; row++) {
                for (int col = 0; col < 9; col++) {
                    // Zero marks an empty cell and is skipped.
                    if (puzzle.getValue(row, col) != 0) {
                        canvas.drawText("" + puzzle.getValue(row, col), paddingX + col
                                * cellWidth + textOffsetX, paddingY + row
                                * cellHeight + textOffsetY, digitPaint);
                    }
                }
            }
        }
    }

    /** Create a Paint object to use for drawing digits. */
    private Paint createDigitPaint() {
        // Centred alignment and a text size of 0.7 of the cell height work with the offsets
        // computed in updateLayout.
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(getResources().getColor(R.color.digits_given));
        p.setStyle(Paint.Style.FILL);
        p.setTextSize(cellHeight * 0.7f);
        p.setTextAlign(Paint.Align.CENTER);
        return p;
    }

}
