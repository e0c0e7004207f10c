package com.lorrato.sudoku.util;

import com.lorrato.sudoku.R;

public class Ids {

    /**
     * The digit buttons 1 to 9, then the clear button.
     */
    public static final int[] KEYPAD = { R.id.keypad_1, R.id.keypad_2, R.id.keypad_3, R.id.keypad_4, R.id.keypad_5,
            R.id.keypad_6, R.id.keypad_7, R.id.keypad_8, R.id.keypad_9, R.id.clear_cell };

}
