/*
 * Drives the calculator canvas with key codes under the emulator and checks the text it displays
 * after each step. Function keys are reached by pressing UP n times to move to key page n, then
 * the key. Display text and other state are read reflectively from the canvas fields.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class CalculatorTest {

    private static final int STAR = 42, HASH = 35, FIRST = -10, UP = -1, DOWN = -2, HELP = -3, ENTER = -4;

    private MIDlet midlet;
    private CalculatorCanvas canvas;

    /** Behind the activation check: the calculator screen itself. */
    private void open() {
        midlet = Emulator.start("unnamed.myCalculator");
        canvas = (CalculatorCanvas) Emulator.field(midlet, "calcScreen");
        Emulator.run(new Runnable() { public void run() { Display.getDisplay(midlet).setCurrent(canvas); } });
        assertSame(canvas, Emulator.current());
    }

    /** Types the keys: digits, '.' as '*', and each other key code as given. */
    private void keys(Object... keys) {
        for (int i = 0; i < keys.length; i++) {
            if (keys[i] instanceof String) {
                String digits = (String) keys[i];
                // Each char widens to its own code as the key code, so "1.5" sends '1', STAR, '5'.
                for (int j = 0; j < digits.length(); j++) Emulator.key(digits.charAt(j) == '.' ? STAR : digits.charAt(j));
            } else {
                // Any argument that is not a String must be an Integer key code, or the cast
                // fails; arrays built by page() are spread by passing them as the whole varargs
                // array.
                Emulator.key((Integer) keys[i]);
            }
        }
    }

    /** Goes to key page n from page 0. */
    private static Object[] page(int n, Object key) {
        Object[] ups = new Object[n + 1];
        for (int i = 0; i < n; i++) ups[i] = UP;
        ups[n] = key;
        return ups;
    }

    private void pageKey(int page, Object key) {
        keys(page(page, key));
    }

    private String shown() {
        return (String) Emulator.field(canvas, "displayText");
    }

    private void assertShown(double expected) {
        // The tolerance is a billionth of the expected size, so an expected 0 must parse to
        // exactly 0; the shown text is the failure message.
        assertEquals(shown(), expected, Double.parseDouble(shown().replace('e', 'E')), Math.abs(expected) * 1e-9);
    }

    @Test
    public void activationRefusesAWrongSerialAndSavesThePassword() {
        midlet = Emulator.activateAndSetUpPassword("unnamed.myCalculator", "menus", "1234");
        assertSame(Emulator.field(midlet, "calcScreen"), Emulator.current());
    }

    @Test
    public void exitOnTheActivationFormEndsTheMIDlet() {
        midlet = Emulator.start("unnamed.myCalculator");
        assertEquals("Activation", Emulator.current().getTitle());
        Emulator.press("Exit");
        assertEquals(null, MIDletBridge.getMIDletContext(midlet));
    }

    @Test
    public void entersNumbersAndOperatesWithPrecedence() {
        open();
        // 14 is 2 + 3 × 4: FIRST adds and page-1 key 4 multiplies, and the product is taken before
        // the sum.
        keys("2", FIRST, "3");
        pageKey(1, "4");
        keys("4", ENTER);
        assertShown(14);
        keys("9");
        pageKey(1, FIRST);
        keys("4", ENTER);
        assertShown(5);
        keys("1.5", HASH);
        assertEquals("-1.5", shown());
        Emulator.press("Clear");
        // Clear removes only the last character of an entry, here the 5.
        assertEquals("-1.", shown());
        pageKey(1, "0");
        keys("3");
        // Page-1 key 0 starts an exponent after the typed mantissa; -1.e3 is -1000, which page-1
        // key 1 and 2 turn into -500.
        assertEquals("-1.e3", shown());
        pageKey(1, "1");
        keys("2", ENTER);
        assertShown(-500);
        keys("200", FIRST, "10");
        // 220 is 200 plus 10 percent of 200, shown without ENTER.
        pageKey(1, STAR);
        assertShown(220);
        Emulator.press("Clear");
        assertEquals("0.", shown());
        keys("1");
        pageKey(1, "1");
        keys("0", ENTER);
        // Dividing 1 by 0 shows the error text, and the next digit and ENTER start over from 7.
        assertEquals(".ERR.", shown());
        keys("7", ENTER);
        assertShown(7);
    }

    @Test
    public void chainedOperatorsKeepPrecedence() {
        open();
        // Each row is evaluated with precedence, e.g. 20 − 3 × 4 = 8 and 1 + 2 × 5 × 3 = 31.
        Object[][] cases = {
            {"3", page(1, "4"), "4", page(1, "4"), "5", 60.0},
            {"36", page(1, "1"), "3", page(1, "1"), "4", 3.0},
            {"20", page(1, FIRST), "3", page(1, "4"), "4", 8.0},
            {"1", FIRST, "2", page(1, "4"), "5", page(1, "4"), "3", 31.0},
            {"6", page(1, "4"), "7", page(1, FIRST), "5", 37.0},
        };
        for (int i = 0; i < cases.length; i++) {
            // The last element of each row is the expected value and is skipped here; single keys
            // are wrapped, arrays spread.
            for (int j = 0; j < cases[i].length - 1; j++) {
                if (cases[i][j] instanceof Object[]) keys((Object[]) cases[i][j]);
                else keys(cases[i][j]);
            }
            keys(ENTER);
            assertShown((Double) cases[i][cases[i].length - 1]);
        }
    }

    @Test
    public void scientificKeyPages() {
        open();
        // Each row is an entry, one function key with its page, and the expected display, with no
        // ENTER; angles are in degrees here, so 30 with page-2 key 7 shows 0.5.
        Object[][] cases = {
            {"3", page(1, "2"), 9.0}, {"16", page(1, "3"), 4.0}, {"4", page(1, "7"), 0.25},
            {"5", page(1, HASH), 120.0}, {"100", page(2, "1"), 2.0}, {"2", page(2, "2"), 100.0},
            {"1", page(2, "5"), Math.E}, {"1", page(2, "4"), 0.0}, {"0", page(2, "6"), Math.PI},
            {"0", page(2, "3"), Math.E}, {"30", page(2, "7"), 0.5}, {"60", page(2, "8"), 0.5},
            {"45", page(2, "9"), 1.0}, {"1", page(2, STAR), 90.0}, {"1", page(2, "0"), 0.0},
            {"1", page(2, HASH), 45.0}, {"2.75", page(3, "0"), 2.0}, {"2.75", page(3, HASH), 0.75},
        };
        for (int i = 0; i < cases.length; i++) {
            keys(cases[i][0]);
            keys((Object[]) cases[i][1]);
            assertShown((Double) cases[i][2]);
        }
        keys("2");
        // These page-1 keys take a second operand before ENTER: 2 and 10 with key 5 give 1024.
        pageKey(1, "5");
        keys("10", ENTER);
        assertShown(1024);
        keys("27");
        pageKey(1, "6");
        keys("3", ENTER);
        assertShown(3);
        keys("5");
        pageKey(1, "8");
        keys("2", ENTER);
        assertShown(20);
        keys("5");
        pageKey(1, "9");
        keys("2", ENTER);
        assertShown(10);

        // Page-2 FIRST changes the angle unit: afterward 1 with page-2 STAR shows π/2, so results
        // are in radians.
        pageKey(2, FIRST);
        keys("1");
        pageKey(2, "0");
        assertShown(0);
        keys("0");
        pageKey(2, "9");
        keys("1");
        pageKey(2, STAR);
        assertShown(Math.PI / 2);
        pageKey(2, FIRST);
        keys("100");
        pageKey(2, "8");
        assertShown(0);
    }

    @Test
    public void convertsBasesWithHexDigitsAndBitOperators() {
        open();
        keys("255");
        pageKey(4, "5");
        assertEquals("FF.", shown());
        // In hexadecimal, the keys between two STAR presses change the display from FF. to AF.;
        // page-4 key 0 with another such sequence leaves AF.
        keys(STAR, "1", "6", STAR);
        assertEquals("AF.", shown());
        pageKey(4, "0");
        keys(STAR, "6", STAR, ENTER);
        assertEquals("AF.", shown());
        keys("12");
        pageKey(4, STAR);
        keys("10", ENTER);
        assertEquals("10.", shown());
        pageKey(4, "7");
        assertEquals("10000.", shown());
        keys("13");
        assertEquals("1.", shown());
        pageKey(4, HASH);
        keys("11", ENTER);
        assertEquals("10.", shown());
        pageKey(4, "6");
        // Page-4 key 6 shows the binary 10 as 2., and 79 then leaves 7., the 9 being refused in
        // that base, as the 3 of 13 was in binary.
        assertEquals("2.", shown());
        keys("79");
        assertEquals("7.", shown());
        pageKey(4, "4");
        assertShown(7);
    }

    @Test
    public void memoryKeys() {
        open();
        keys("7");
        pageKey(4, "3");
        keys("5");
        pageKey(4, FIRST);
        keys("1");
        pageKey(4, "1");
        // The recalled 12 is 7 from page-4 key 3 plus 5 from page-4 FIRST; the 1 typed just before
        // is replaced.
        assertShown(12);
        pageKey(4, "2");
        pageKey(4, "1");
        assertShown(0);
    }

    @Test
    public void dateTimeAndFinancialKeys() {
        open();
        keys("20261217");
        // Page-3 key 2 turns a YYYYMMDD date into a day count whose remainder by 7 indexes
        // dayNames; page-3 key 3 turns it back.
        pageKey(3, "2");
        double days = Double.parseDouble(shown());
        assertEquals("-THU-", ((String[]) Emulator.field(CalculatorCanvas.class, "dayNames"))[(int) days % 7]);
        pageKey(3, "3");
        assertShown(20261217);
        keys("20000229");
        pageKey(3, "2");
        assertShown(days - 9788);
        pageKey(3, "3");
        assertShown(20000229);
        keys("1.5");
        pageKey(3, "6");
        // Page-3 key 6 writes decimal hours as hours and minutes with four decimals: 1.5 hours is
        // 1 hour 30 minutes.
        assertEquals("1.3000", shown());
        keys("2.25");
        pageKey(3, "6");
        assertEquals("2.1500", shown());
        keys("5.1");
        pageKey(3, "6");
        assertEquals("5.0600", shown());

        keys("10");
        pageKey(3, "4");
        keys("0.12");
        pageKey(3, "1");
        keys("100");
        pageKey(3, STAR);
        keys("0");
        pageKey(3, "7");
        // Ten years at an annual 0.12 give the 120 months and 0.01 monthly rate here; expected
        // values are negated and rounded to three decimals.
        double rate = 0.01, months = 120, growth = Math.pow(1 + rate, months) - 1;
        assertShown(-Math.round(100 / rate * growth / (growth + 1) * 1000) / 1000.0);
        keys("5000");
        pageKey(3, "7");
        keys("0");
        pageKey(3, STAR);
        assertShown(-Math.round((5000 / growth + 5000) * rate * 1000) / 1000.0);
        keys("0");
        pageKey(3, "4");
        assertShown(10);
    }

    @Test
    public void degTurnsHoursMinutesSecondsIntoHours() {
        open();
        keys("2.3");
        pageKey(3, "5");
        // Page-3 key 5 reads H.MMSS: 1.3036 is 1 + 30/60 + 36/3600 = 1.51 hours.
        assertShown(2.5);
        keys("1.3036");
        pageKey(3, "5");
        assertShown(1.51);
    }

    @Test
    public void helpPagesAboutAndExit() {
        open();
        keys(HELP);
        // HELP opens help page 1, DOWN and UP step forward and back, and Clear closes help.
        assertEquals(1, Emulator.field(canvas, "helpPage"));
        keys(DOWN, DOWN);
        assertEquals(3, Emulator.field(canvas, "helpPage"));
        keys(UP);
        assertEquals(2, Emulator.field(canvas, "helpPage"));
        Emulator.press("Clear");
        assertEquals(0, Emulator.field(canvas, "helpPage"));
        pageKey(3, HELP);
        assertEquals(4, Emulator.field(canvas, "helpPage"));
        Emulator.press("ENTER");
        assertEquals(0, Emulator.field(canvas, "helpPage"));
        Emulator.press("Clear");
        assertEquals(0, Emulator.field(canvas, "mainMode"));
        Emulator.press("About");
        assertEquals(1, Emulator.field(canvas, "helpPage"));
        Emulator.press("Exit");
        assertEquals(null, MIDletBridge.getMIDletContext(midlet));
    }
}
