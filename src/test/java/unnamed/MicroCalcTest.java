/*
 * Drives the calculator MIDlet through the Emulator helper as a user would: canvas keys move the
 * cursor, FIRE edits the cursor cell in a TextBox, and the Menu command walks a tree of lists by
 * index. Each test starts the MIDlet first, so the helpers work only after that, and they read the
 * live controller by reflection on every call. Values are checked on the controller's sheet, and
 * save or open must wait for the loading canvas to go.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MicroCalcTest {

    private MIDlet midlet;

    private AppController controller() {
        // Read by reflection on each call instead of stored, so aResumeKeepsTheSheetOnScreen can
        // compare lookups from before and after a pause.
        return (AppController) Emulator.field(midlet, "controller");
    }

    /** The menu opens first; Cancel shows the sheet. */
    private void start() {
        midlet = Emulator.start("com.miroto.calc.MicroCalc");
        assertEquals("MicroCalc\nOpen\nSave\nEdit\nExit", Emulator.text(Emulator.current()));
        Emulator.press("Cancel");
        assertSame(controller(), Emulator.current());
    }

    private void move(int gameAction, int times) {
        // The game action is mapped to this canvas's key code each time; move(Canvas.UP, 3) from
        // A4 ends on A1.
        for (int i = 0; i < times; i++) Emulator.key(controller().getKeyCode(gameAction));
    }

    private void edit(String text) {
        Emulator.key(controller().getKeyCode(Canvas.FIRE));
        ((TextBox) Emulator.current()).setString(text);
        Emulator.press("OK");
    }

    /** Edits the cursor cell and the cells below it. */
    private void column(String... texts) {
        for (int i = 0; i < texts.length; i++) {
            // Moving only between entries leaves the cursor on the last cell edited, which the
            // later moves in each test count from.
            if (i > 0) move(Canvas.DOWN, 1);
            edit(texts[i]);
        }
    }

    /**
     * Each index picks an item in the list now shown and OK enters it: menu(2, 0) is Edit then
     * Insert row, menu(1) is Save.
     */
    private void menu(int... path) {
        Emulator.press("Menu");
        for (int i = 0; i < path.length; i++) {
            Emulator.choose(path[i]);
            Emulator.press("OK");
        }
    }

    private String value(int column, int row) {
        return controller().sheet.cellValue(column, row).toString();
    }

    /** The loading canvas is painted when shown, and then loads or saves. */
    private void waitForLoadingCanvas() throws InterruptedException {
        // At most 100 polls of 50 ms, about five seconds, then pending events settle before the
        // caller checks the screen.
        for (int i = 0; i < 100 && Emulator.current() instanceof LoadingCanvas; i++) Thread.sleep(50);
        Emulator.settle();
    }

    @Test
    public void menuWithSubmenusBackCancelAndConfirmation() {
        midlet = Emulator.start("com.miroto.calc.MicroCalc");
        Emulator.choose(2);
        Emulator.press("OK");
        assertEquals("Edit\nInsert row\nDelete row\nInsert column\nDelete column", Emulator.text(Emulator.current()));
        Emulator.press("Back");
        assertEquals("MicroCalc", Emulator.current().getTitle());
        // Exit (index 3) asks for confirmation; Back from it returns to the root menu, and Back
        // again to the sheet.
        Emulator.choose(3);
        Emulator.press("OK");
        assertEquals("Confirmation\nPlease confirm operation 'Exit'", Emulator.text(Emulator.current()));
        Emulator.press("Back");
        assertEquals("MicroCalc", Emulator.current().getTitle());
        Emulator.press("Back");
        assertSame(controller(), Emulator.current());
        menu(3);
        Emulator.press("OK");
        assertNull(MIDletBridge.getMIDletContext(midlet));
    }

    @Test
    public void aConfirmedActionThatContinuesShowsTheMenuAgain() {
        midlet = Emulator.start("com.miroto.calc.MicroCalc");
        final int[] actions = {0};
        // The listener adds the priority of each command it gets, so each confirmed Clear must add
        // 9 and nothing else.
        final TreeMenu menu = new TreeMenu(new String[] {"Root", "Clear"}, new short[] {0, 0x300 | 9}, new byte[] {-1, 0});
        Emulator.run(new Runnable() {
            public void run() {
                menu.start(midlet, new CommandListener() {
                    public void commandAction(Command c, Displayable d) { actions[0] += c.getPriority(); }
                });
            }
        });
        // The first OK picks Clear and the second confirms it; the second round passes only if the
        // menu came back after the first.
        for (int i = 1; i <= 2; i++) {
            Emulator.press("OK");
            Emulator.press("OK");
            assertEquals(9 * i, actions[0]);
            assertEquals("Root\nClear", Emulator.text(Emulator.current()));
        }
    }

    @Test
    public void aResumeKeepsTheSheetOnScreen() {
        start();
        edit("5");
        AppController sheetScreen = controller();
        Emulator.run(new Runnable() {
            public void run() {
                // startApp can throw a checked exception that Runnable.run cannot pass on, so any
                // exception is rethrown unchecked to fail the test.
                try {
                    MIDletBridge.getMIDletAccess().pauseApp();
                    MIDletBridge.getMIDletAccess().startApp();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        assertSame(sheetScreen, controller());
        assertSame(sheetScreen, Emulator.current());
        assertEquals("5", value(0, 0));
    }

    @Test
    public void editsCellsAndUpdatesTheCellsThatReferToThem() {
        start();
        // A3 and A4 both give 12 + 30 = 42; once A1 becomes 2 both follow to 32.
        column("12", "30", "=A1+A2", "=SUM(A1:A2)");
        assertEquals("42", value(0, 2));
        assertEquals("42", value(0, 3));
        move(Canvas.UP, 3);
        edit("2");
        assertEquals("32", value(0, 2));
        assertEquals("32", value(0, 3));
        // A broken formula raises an alert starting with Error, and the cell keeps its text 2.
        edit("=A1+");
        assertEquals("Error", Emulator.dismiss().substring(0, 5));
        assertEquals("2", controller().sheet.cellAt(0, 0).text);
        assertSame(controller(), Emulator.current());
        controller().paint(Image.createImage(176, 200).getGraphics());
    }

    @Test
    public void insertsAndDeletesRowsAndColumnsAtTheCursor() {
        start();
        column("12", "30", "=A1+A2");
        // From A3 up to A2, so Insert row pushes the A3 formula to A4, rewritten as =A1+A3 and
        // still 42.
        move(Canvas.UP, 1);
        menu(2, 0);
        assertSame(controller(), Emulator.current());
        assertEquals("=A1+A3", controller().sheet.cellAt(0, 3).text);
        assertEquals("42", value(0, 3));
        move(Canvas.RIGHT, 1);
        move(Canvas.UP, 1);
        edit("=A4*2");
        move(Canvas.LEFT, 1);
        move(Canvas.DOWN, 1);
        // Insert column at A2 moves the B1 formula to C1 as =B4*2, still 84; deleting that column
        // and row then restores the first references.
        menu(2, 2);
        assertEquals("=B4*2", controller().sheet.cellAt(2, 0).text);
        assertEquals("84", value(2, 0));
        menu(2, 3);
        menu(2, 1);
        assertEquals("=A1+A2", controller().sheet.cellAt(0, 2).text);
        assertEquals("=A3*2", controller().sheet.cellAt(1, 0).text);
        assertEquals("84", value(1, 0));
    }

    @Test
    public void deletingAReferredRowOrColumnUpdatesTheFormula() {
        start();
        column("10", "20", "30");
        move(Canvas.UP, 2);
        move(Canvas.RIGHT, 1);
        edit("=A1+A2");
        assertEquals("30", value(1, 0));
        move(Canvas.DOWN, 1);
        // Deleting row 2 drops the 20 and lifts the 30 into A2, so B1 keeps the text =A1+A2 but
        // gives 10 + 30 = 40.
        menu(2, 1);
        assertEquals("=A1+A2", controller().sheet.cellAt(1, 0).text);
        assertEquals("40", value(1, 0));
        edit("5");
        move(Canvas.RIGHT, 1);
        edit("7");
        move(Canvas.DOWN, 1);
        edit("=B2*2");
        assertEquals("10", value(2, 2));
        move(Canvas.LEFT, 1);
        // Deleting column B moves the C3 formula to B3; its text stays =B2*2 and reads the 7
        // lifted from C2, giving 14.
        menu(2, 3);
        assertEquals("=B2*2", controller().sheet.cellAt(1, 2).text);
        assertEquals("14", value(1, 2));
    }

    @Test
    public void savesAndOpensSheetsByName() throws Exception {
        start();
        column("7", "=A1*6");
        menu(1);
        waitForLoadingCanvas();
        assertSame(controller(), Emulator.current());

        edit("5");
        assertEquals("5", value(0, 1));
        // Open suggests the name untitled; opening it drops the unsaved 5 and brings back A2 as
        // =A1*6, which is 42.
        menu(0);
        assertEquals("untitled", ((TextBox) Emulator.current()).getString());
        Emulator.press("OK");
        waitForLoadingCanvas();
        assertSame(controller(), Emulator.current());
        assertEquals("42", value(0, 1));
        assertEquals("=A1*6", controller().sheet.cellAt(0, 1).text);

        // A name never saved makes loading fail with an alert, leaving the sheetScreen field's
        // screen current.
        menu(0);
        ((TextBox) Emulator.current()).setString("never saved");
        Emulator.press("OK");
        waitForLoadingCanvas();
        assertTrue(Emulator.dismiss().startsWith("Cannot load the sheet"));
        assertSame(controller().sheetScreen, Emulator.current());
    }
}
