/*
 * Unit-tests the Sheet model alone: cells are set from text, evaluated, and checked through
 * cellValue and cellAt. Formulas use A1-style references with column letters and rows counted from
 * 1, and each test checks that changing, inserting, deleting, moving, resizing, saving or loading
 * keeps references and dependent values consistent.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.junit.Test;

public class SheetTest {

    /**
     * 8 columns and 10 rows; the position tests below imply a default column width of 40 and a row
     * height of 12.
     */
    private final Sheet sheet = new Sheet(8, 10, 12, 40);

    /**
     * Each test reads values only after setCell and evaluateCell have both run for a cell.
     */
    private void set(int column, int row, String text) throws SheetException {
        sheet.setCell(column, row, text);
        sheet.evaluateCell(column, row, true);
    }

    private String value(int column, int row) {
        return sheet.cellValue(column, row).toString();
    }

    @Test
    public void numbersTextAndFormulasWithDependents() throws SheetException {
        set(0, 0, "12");
        set(0, 1, "30");
        set(0, 2, "=A1+A2");
        set(0, 3, "=SUM(A1:A2)");
        set(1, 0, "=-(A1-2)*3/2+A4/(1+1)");
        set(1, 1, "hello");
        set(1, 2, "=b2");
        set(1, 3, "-2.5");
        assertEquals("42", value(0, 2));
        assertEquals("42", value(0, 3));
        // B1 is -(12 - 2) * 3 / 2 + 42 / 2 = -15 + 21 = 6; with A1 = 2 it becomes 0 + 32 / 2 = 16.
        assertEquals("6", value(1, 0));
        assertEquals("hello", value(1, 2));
        assertEquals("-2.5", value(1, 3));
        assertTrue(sheet.hasContent(1, 1));
        assertFalse(sheet.hasContent(5, 5));
        set(0, 0, "2");
        assertEquals("32", value(0, 2));
        assertEquals("32", value(0, 3));
        assertEquals("16", value(1, 0));
        assertEquals("=A1+A2", sheet.cellAt(0, 2).text);
    }

    @Test
    public void badFormulasThrowAndKeepTheOldCell() throws SheetException {
        set(0, 0, "5");
        set(1, 0, "text");
        // Each is rejected by setCell with a non-empty message, for example =A0 with row 0, =1/0,
        // or =A1*B1 where B1 holds text, and A1 must keep its text and value 5.
        String[] bad = {"=A1+", "=(A1", "=SUM(A1", "=A0", "=1/0", "=A1:A2", "=A1*B1", "=A1 A1", "=%"};
        for (int i = 0; i < bad.length; i++) {
            try {
                sheet.setCell(0, 0, bad[i]);
                fail(bad[i]);
            } catch (SheetException e) {
                assertTrue(bad[i], e.getMessage().length() > 0);
            }
            assertEquals("5", value(0, 0));
            assertEquals("5", sheet.cellAt(0, 0).text);
        }
    }

    @Test
    public void circularReferencesEndInNullCell() throws SheetException {
        set(0, 0, "=A1+1");
        // A cell reaching itself, directly or through B2, gets the shared NULL_CELL value.
        assertSame(Cell.NULL_CELL, sheet.cellValue(0, 0));
        set(1, 0, "1");
        set(1, 1, "=B1");
        set(1, 0, "=B2+1");
        assertSame(Cell.NULL_CELL, sheet.cellValue(1, 0));
    }

    @Test
    public void insertingAndDeletingRowsAndColumnsMovesFormulas() throws SheetException {
        set(0, 0, "12");
        set(0, 1, "30");
        set(0, 2, "=A1+A2");
        set(1, 2, "=SUM(A1:A2)*2");
        // Inserting a row at row 1 moves the formulas down and shifts their references to A3; with
        // A2 then 8 the sum is (12 + 8 + 30) * 2 = 100.
        sheet.insertCells(0, 1, 0, 1, true);
        assertEquals(11, sheet.rows);
        assertEquals("=A1+A3", sheet.cellAt(0, 3).text);
        assertEquals("=SUM(A1:A3)*2", sheet.cellAt(1, 3).text);
        assertEquals("42", value(0, 3));
        set(0, 1, "8");
        assertEquals("100", value(1, 3));

        sheet.insertCells(0, 0, 1, 0, true);
        assertEquals("=B1+B3", sheet.cellAt(1, 3).text);
        assertEquals("=SUM(B1:B3)*2", sheet.cellAt(2, 3).text);
        assertFalse(sheet.hasContent(0, 0));

        // Negative counts delete: removing row 1 drops the 8, giving (12 + 30) * 2 = 84.
        sheet.insertCells(0, 1, 0, -1, false);
        assertEquals("=B1+B2", sheet.cellAt(1, 2).text);
        assertEquals("=SUM(B1:B2)*2", sheet.cellAt(2, 2).text);
        assertEquals("84", value(2, 2));
        sheet.insertCells(0, 0, -1, 0, false);
        assertEquals("=A1+A2", sheet.cellAt(0, 2).text);
        assertEquals("42", value(0, 2));
        assertEquals(9, sheet.columns);

        set(8, 0, "7");
        sheet.columnWidths[8] = 25;
        // Deleting column 1 moves the value 7 and the width 25 of the last column one place left.
        sheet.insertCells(1, 0, -1, 0, true);
        assertEquals(8, sheet.columns);
        assertEquals("7", value(7, 0));
        assertEquals(25, sheet.columnWidths[7]);
    }

    @Test
    public void movingAndShiftingCellsShiftsTheirReferences() throws SheetException {
        set(0, 0, "1");
        set(0, 1, "2");
        set(1, 0, "=A1*10");
        set(4, 1, "=B2+1");
        // Moving B1 down one row also shifts its own reference from A1 to A2, while E2 now reads
        // the moved cell: 2 * 10 + 1 = 21.
        sheet.moveCell(1, 0, 0, 1);
        assertFalse(sheet.hasContent(1, 0));
        assertEquals("=A2*10", sheet.cellAt(1, 1).text);
        assertEquals("20", value(1, 1));
        assertEquals("21", value(4, 1));
        set(0, 1, "3");
        assertEquals("30", value(1, 1));
        // Shifting column B by 2 puts its formula in D2 as =C2*10; C2 is empty and reads as 0.
        sheet.shiftColumn(1, 2);
        assertFalse(sheet.hasContent(1, 1));
        assertEquals("=C2*10", sheet.cellAt(3, 1).text);
        assertEquals("0", value(3, 1));
    }

    @Test
    public void resizeAndPositions() throws SheetException {
        set(7, 9, "1");
        sheet.columnWidths[1] = 30;
        // columnX sums the widths left of a column: 40 + 30 = 70; rowY(3) is 3 * 12 = 36.
        assertEquals(70, sheet.columnX(2));
        assertEquals(36, sheet.rowY(3));
        sheet.resize(12, 14);
        assertEquals(40 + 30 + 40 * 9, sheet.columnX(11));
        assertEquals(12 * 13, sheet.rowY(13));
        assertTrue(sheet.hasContent(7, 9));
        // Shrinking below a filled cell drops it.
        sheet.resize(5, 5);
        assertFalse(sheet.hasContent(7, 9));
        assertEquals(5, sheet.columns);
    }

    @Test
    public void saveAndLoadGiveTheSameSheet() throws Exception {
        set(0, 0, "12");
        set(0, 1, "text");
        set(0, 2, "=A1*2");
        set(1, 1, "=B1+1");
        set(1, 0, "=B2");
        sheet.columnWidths[2] = 55;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        sheet.save(out);
        Sheet loaded = new Sheet(2, 2, 1, 1);
        // The loaded sheet takes the title passed in and the saved size and widths, not its own 2
        // by 2 setup; B1 and B2 refer to each other and load as NULL_CELL.
        loaded.load("saved", new ByteArrayInputStream(out.toByteArray()));
        assertEquals("saved", loaded.title);
        assertEquals(8, loaded.columns);
        assertEquals(55, loaded.columnWidths[2]);
        assertEquals("12", loaded.cellValue(0, 0).toString());
        assertEquals("text", loaded.cellValue(0, 1).toString());
        assertEquals("24", loaded.cellValue(0, 2).toString());
        assertEquals("=A1*2", loaded.cellAt(0, 2).text);
        assertSame(Cell.NULL_CELL, loaded.cellValue(1, 0));
        // Dependents are rebuilt on load: A1 = 5 turns A3 into 10.
        loaded.setCell(0, 0, "5");
        loaded.evaluateCell(0, 0, true);
        assertEquals("10", loaded.cellValue(0, 2).toString());

        byte[] old = out.toByteArray();
        // Overwriting the first two bytes with 0x0703 must make load throw an IOException saying
        // too old.
        old[0] = 0x07;
        old[1] = 0x03; // 1795
        try {
            loaded.load("old", new ByteArrayInputStream(old));
            fail();
        } catch (IOException e) {
            assertTrue(e.getMessage().contains("too old"));
        }
    }
}
