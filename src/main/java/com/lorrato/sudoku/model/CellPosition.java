package com.lorrato.sudoku.model;

/**
 * A cell of the board. A position outside 0..8 means "no cell".
 */
public class CellPosition {

    public final int row;
    public final int column;

    public CellPosition(int row, int column) {
        this.row = row;
        this.column = column;
    }

    public boolean isValid() {
        return row >= 0 && row < 9 && column >= 0 && column < 9;
    }

}
