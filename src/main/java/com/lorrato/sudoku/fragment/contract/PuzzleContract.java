package com.lorrato.sudoku.fragment.contract;

/**
 * What PuzzleFragment asks of its activity.
 */
public interface PuzzleContract {

    void showTime(String time);

    void setPuzzleTitle(String title);

    void invalidateOptionsMenu();

}
