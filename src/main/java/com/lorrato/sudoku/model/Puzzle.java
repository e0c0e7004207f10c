package com.lorrato.sudoku.model;

import java.io.Serializable;

/**
 * The 9x9 values of a board, 0 for an empty cell.
 */
public class Puzzle implements Serializable {

    protected final int[][] values = new int[9][9];

    public int getValue(int row, int column) {
        return values[row][column];
    }

}
