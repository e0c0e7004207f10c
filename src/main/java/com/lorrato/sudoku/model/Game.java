package com.lorrato.sudoku.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * A puzzle being played: the givens never change, the player's values and notes do, and each
 * change is kept so that it can be undone. Notes are bits 1 to 9 of a cell's note mask.
 */
public class Game extends Puzzle {

    private final int[][] givens = new int[9][9];
    private final int[][] solution = new int[9][9];
    private final int[][] notes = new int[9][9];
    /** Each move is { row, column, value, notes } as they were before the change. */
    private final List<int[]> moves = new ArrayList<int[]>();
    private int cheatCount;

    /**
     * Both strings hold the 81 digits row by row, 0 for an empty cell.
     */
    public Game(String givens, String solution) {
        for (int i = 0; i < 81; i++) {
            this.givens[i / 9][i % 9] = givens.charAt(i) - '0';
            this.solution[i / 9][i % 9] = solution.charAt(i) - '0';
        }
        reset();
    }

    public boolean isGiven(int row, int column) {
        return givens[row][column] != 0;
    }

    public void setValue(int row, int column, int value) {
        if (!isGiven(row, column) && values[row][column] != value) {
            remember(row, column);
            values[row][column] = value;
        }
    }

    public boolean hasValue(int row, int column) {
        return values[row][column] != 0;
    }

    public void toggleNote(int row, int column, int number) {
        if (!isGiven(row, column)) {
            remember(row, column);
            notes[row][column] ^= 1 << number;
        }
    }

    public boolean hasNote(int row, int column, int number) {
        return (notes[row][column] & 1 << number) != 0;
    }

    public void clearNotes(int row, int column) {
        if (hasNotes(row, column)) {
            remember(row, column);
            notes[row][column] = 0;
        }
    }

    public boolean hasNotes(int row, int column) {
        return notes[row][column] != 0;
    }

    /**
     * Whether the player has entered any value or note.
     */
    public boolean hasEntries() {
        for (int row = 0; row < 9; row++) {
            for (int column = 0; column < 9; column++) {
                if (hasNotes(row, column) || hasValue(row, column) && !isGiven(row, column)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Whether the value repeats in the cell's row, column or box.
     */
    public boolean isConflict(int row, int column) {
        int value = values[row][column];
        for (int i = 0; i < 9; i++) {
            int boxRow = row / 3 * 3 + i / 3, boxColumn = column / 3 * 3 + i % 3;
            if (value != 0 && (i != column && values[row][i] == value || i != row && values[i][column] == value
                    || (boxRow != row || boxColumn != column) && values[boxRow][boxColumn] == value)) {
                return true;
            }
        }
        return false;
    }

    private void remember(int row, int column) {
        moves.add(new int[] { row, column, values[row][column], notes[row][column] });
    }

    public boolean hasMoveHistory() {
        return !moves.isEmpty();
    }

    /**
     * Restores the cell that the last move changed, and returns it.
     */
    public CellPosition undo() {
        int[] move = moves.remove(moves.size() - 1);
        values[move[0]][move[1]] = move[2];
        notes[move[0]][move[1]] = move[3];
        return new CellPosition(move[0], move[1]);
    }

    public boolean isComplete() {
        for (int row = 0; row < 9; row++) {
            for (int column = 0; column < 9; column++) {
                if (values[row][column] != solution[row][column]) {
                    return false;
                }
            }
        }
        return true;
    }

    public boolean canReveal(int row, int column) {
        return !isGiven(row, column) && values[row][column] != solution[row][column];
    }

    public boolean canCheat() {
        return !isComplete();
    }

    public void revealCell(int row, int column) {
        if (canReveal(row, column)) {
            setValue(row, column, solution[row][column]);
            cheatCount++;
        }
    }

    /**
     * Reveals a random cell that is not yet right. Returns an invalid position when there is none.
     */
    public CellPosition revealRandomCell() {
        List<CellPosition> cells = new ArrayList<CellPosition>();
        for (int row = 0; row < 9; row++) {
            for (int column = 0; column < 9; column++) {
                if (canReveal(row, column)) {
                    cells.add(new CellPosition(row, column));
                }
            }
        }
        if (cells.isEmpty()) {
            return new CellPosition(-1, -1);
        }
        CellPosition cell = cells.get(new Random().nextInt(cells.size()));
        revealCell(cell.row, cell.column);
        return cell;
    }

    public int getCheatCount() {
        return cheatCount;
    }

    /**
     * Back to the givens alone: no entries, notes, moves or cheats.
     */
    public void reset() {
        for (int row = 0; row < 9; row++) {
            values[row] = givens[row].clone();
            notes[row] = new int[9];
        }
        moves.clear();
        cheatCount = 0;
    }

}
