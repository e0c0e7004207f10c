/*
 * Unit tests for Game on one fixed grid. They check that givens stay fixed, the order of undo,
 * conflict finding, reveals and reset.
 */
package com.lorrato.sudoku.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GameTest {

    /**
     * Both strings hold 81 digits row by row, with cell (row, column) at index row * 9 + column; a
     * 0 in GIVENS marks an empty cell.
     */
    public static final String GIVENS =
            "005060009070400500000050814104000000602890400039024058041982000928500103067341002";
    public static final String SOLUTION =
            "415268379873419526296753814184635297652897431739124658341982765928576143567341982";

    private final Game game = new Game(GIVENS, SOLUTION);

    @Test
    public void givensNeverChange() {
        game.setValue(0, 2, 7);
        game.toggleNote(0, 2, 1);
        assertEquals(5, game.getValue(0, 2));
        assertFalse(game.hasNotes(0, 2));
        assertFalse(game.hasEntries());
        assertFalse(game.hasMoveHistory());
    }

    @Test
    public void undoRestoresTheLastChange() {
        // Undo goes back one change at a time, so undoing the value entered after the note brings
        // note 3 back.
        game.toggleNote(0, 0, 3);
        game.setValue(0, 0, 4);
        game.setValue(8, 0, 1);
        assertEquals(8, game.undo().row);
        assertEquals(0, game.getValue(8, 0));
        CellPosition cell = game.undo();
        assertEquals(0, cell.row);
        assertEquals(0, cell.column);
        assertEquals(0, game.getValue(0, 0));
        assertTrue(game.hasNote(0, 0, 3));
        game.undo();
        assertFalse(game.hasEntries());
        assertFalse(game.hasMoveHistory());
    }

    @Test
    public void conflictsInRowColumnAndBox() {
        // Each wrong digit at (0, 0) clashes in a different way. 9 clashes with the given at (0,
        // 8) in its row, 1 with the given at (3, 0) in its column, and 7 with the given at (1, 1)
        // in its box. 4, the solution, clashes with nothing.
        game.setValue(0, 0, 9);
        assertTrue(game.isConflict(0, 0));
        assertTrue(game.isConflict(0, 8));
        game.setValue(0, 0, 1);
        assertTrue(game.isConflict(0, 0));
        game.setValue(0, 0, 7);
        assertTrue(game.isConflict(0, 0));
        game.setValue(0, 0, 4);
        assertFalse(game.isConflict(0, 0));
        assertFalse(game.isConflict(0, 1));
    }

    @Test
    public void revealsFillTheSolutionAndCountAsCheats() {
        game.setValue(0, 0, 3);
        assertTrue(game.canReveal(0, 0));
        assertFalse(game.canReveal(0, 2));
        game.revealCell(0, 0);
        assertEquals(4, game.getValue(0, 0));
        assertFalse(game.canReveal(0, 0));
        // A second reveal of a cell that is already right is not counted. The loop then reveals
        // random cells until none are left, each matching SOLUTION and adding one cheat, and an
        // invalid position comes back once nothing remains.
        game.revealCell(0, 0);
        assertEquals(1, game.getCheatCount());
        int cheats = 1;
        while (game.canCheat()) {
            CellPosition cell = game.revealRandomCell();
            assertEquals(SOLUTION.charAt(cell.row * 9 + cell.column) - '0', game.getValue(cell.row, cell.column));
            cheats++;
        }
        assertTrue(game.isComplete());
        assertEquals(cheats, game.getCheatCount());
        assertFalse(game.revealRandomCell().isValid());
    }

    @Test
    public void resetClearsWhatThePlayerDid() {
        game.setValue(0, 0, 4);
        game.toggleNote(0, 1, 2);
        game.revealCell(8, 8);
        game.reset();
        assertFalse(game.hasEntries());
        assertFalse(game.hasMoveHistory());
        assertEquals(0, game.getCheatCount());
        assertEquals(5, game.getValue(0, 2));
    }

}
