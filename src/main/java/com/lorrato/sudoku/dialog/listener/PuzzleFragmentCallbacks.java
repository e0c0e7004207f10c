package com.lorrato.sudoku.dialog.listener;

/**
 * What the puzzle's dialogs ask of the puzzle fragment.
 */
public interface PuzzleFragmentCallbacks {

    void restart();

}
