/*
 * Callback the game board calls with the cell that a touch selected.
 */
package com.lorrato.sudoku.view.puzzle;

import com.lorrato.sudoku.model.CellPosition;

public interface CellSelectedListener {

    void onCellSelected(CellPosition position);

}
