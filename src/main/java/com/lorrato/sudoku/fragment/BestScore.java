package com.lorrato.sudoku.fragment;

/**
 * The best completed puzzle of a level: fewer cheats first, then the shorter time.
 */
class BestScore {

    long time;
    int cheats;
    String number;

    boolean isBetter(long time, int cheats) {
        return number == null || cheats < this.cheats || cheats == this.cheats && time < this.time;
    }

    void set(long time, int cheats, String number) {
        this.time = time;
        this.cheats = cheats;
        this.number = number;
    }

    boolean hasCheats() {
        return cheats > 0;
    }

}
