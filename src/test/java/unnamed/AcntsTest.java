/*
 * Drives the finance MIDlet through Emulator, pressing commands by label, typing into fields by
 * label and choosing list entries by index, then checks titles, alert texts and screen texts.
 * Every test but the first reaches the main menu through login. From there, option 0 adds records,
 * 1 views, 2 searches, 3 deletes records, 4 analyses, 5 deletes a database and 6 shows help. The
 * six record types go by index 0 to 5 in the order addsRecordsOfEachType lists them, and add files
 * one record and comes back to the main menu.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;

public class AcntsTest {

    /**
     * Set by login or by the activation in the first test, and needed for Emulator.call.
     */
    private MIDlet midlet;

    /** Behind the activation and vendor checks: a saved password, then the main menu. */
    private void login() {
        midlet = Emulator.startWithPassword("unnamed.Acnts", "am");
        ((TextField) ((Form) Emulator.current()).get(0)).setString("pw");
        // Calls checkPassword directly; the main menu's title shows that the saved password was
        // accepted.
        Emulator.call(midlet, "checkPassword");
        assertEquals("Finance Manager Program", Emulator.current().getTitle());
    }


    /**
     * type is the record type's list index, and amount may be "" for a record without one; the
     * call must start at the main menu.
     */
    private void add(int type, String name, String date, String amount) {
        Emulator.option(0);
        Emulator.choose(type);
        Emulator.press("Enter");
        Emulator.type("Name", name);
        Emulator.type("Date", date);
        Emulator.type("Amount", amount);
        Emulator.press("Save");
        Emulator.dismiss();
        // The first Quit leaves the form for the "Add Records" list, and the second leaves that
        // list for the main menu.
        Emulator.press("Quit");
        Emulator.press("Quit");
    }

    @Test
    public void activationPasswordSetUpAndPasswordScreen() {
        midlet = Emulator.activateAndSetUpPassword("unnamed.Acnts", "am", "pw");
        Emulator.type("Password:", "pw");
        // Enter with the right password still brings the denial alert; only the checkPassword
        // calls below get past this screen.
        Emulator.press("Enter");
        assertTrue(Emulator.dismiss().startsWith("App. Access\nProgram access denied."));
        Emulator.type("Password:", "wrong");
        Emulator.call(midlet, "checkPassword");
        assertEquals("\nWrong password.", Emulator.dismiss());
        Emulator.type("Password:", "pw");
        Emulator.call(midlet, "checkPassword");
        assertEquals("Finance Manager Program", Emulator.current().getTitle());
    }

    @Test
    public void addsRecordsOfEachType() {
        login();
        String[] types = {"Income", "Expenses", "Debtor", "Creditor", "E.Income", "E.Expenses"};
        for (int type = 0; type < types.length; type++) {
            Emulator.option(0);
            Emulator.choose(type);
            Emulator.press("Enter");
            // The form's text starts with the chosen type's name, which ties each index to a type.
            assertTrue(Emulator.text(Emulator.current()).startsWith("Add Record\n" + types[type]));
            Emulator.type("Name", "Rent");
            Emulator.type("Amount", "500");
            Emulator.press("Save");
            assertEquals("\nRecord Rent :#1 saved", Emulator.dismiss());
            Emulator.press("New");
            Emulator.type("Name", "Food");
            Emulator.press("Save");
            // Food is saved with no amount and still takes the next number; numbering starts again
            // at #1 for each type.
            assertEquals("\nRecord Food :#2 saved", Emulator.dismiss());
            Emulator.press("Quit");
            assertEquals("Add Records", Emulator.current().getTitle());
            Emulator.press("Quit");
        }
        Emulator.option(1);
        // Only the last type, index 5, is viewed, and both of its records count.
        Emulator.choose(5);
        Emulator.press("View");
        assertEquals("\nTotal Records: 2 Date|Activity", Emulator.dismiss());
    }

    @Test
    public void viewsAndSearchesByEachField() {
        login();
        add(1, "Rent", "1/2/2026", "500");
        add(1, "food", "3/2/2026", "120");
        Emulator.option(1);
        Emulator.choose(1);
        Emulator.press("View");
        Emulator.dismiss();
        String listed = Emulator.text(Emulator.current());
        assertTrue(listed, listed.startsWith("View  Records\n\n Expenses:\n"));
        assertTrue(listed, listed.contains("\n#2|food:3/2/2026:120") && listed.contains("\n#1|Rent:1/2/2026:500"));
        Emulator.press("Quit");
        Emulator.press("Quit");

        // Each row holds the field choice typed into "Name:1" (1 name, 2 date, 3 amount), the
        // criteria, and the start of the one expected hit.
        String[][] searches = {{"1", "Rent", "#1|Rent"}, {"2", "3/2", "#2|food"}, {"3", "500", "#1|Rent"}};
        for (int i = 0; i < searches.length; i++) {
            Emulator.option(2);
            Emulator.type("Criteria", searches[i][1]);
            Emulator.type("Name:1", searches[i][0]);
            Emulator.choose(1);
            Emulator.press("Search");
            String found = Emulator.text(Emulator.current());
            assertTrue(found, found.startsWith("Record Search Result\n\n" + searches[i][2]));
            // Splitting on '#' gives two pieces only when the result holds one '#', so exactly one
            // record matched.
            assertEquals(found, 2, found.split("#").length);
            Emulator.press("Exit");
            assertEquals("Record Search", Emulator.current().getTitle());
            Emulator.press("Exit");
        }
    }

    @Test
    public void deletesRecordsAndDatabases() {
        login();
        add(2, "Bob", "1/1/2026", "50");
        add(2, "Ann", "1/1/2026", "70");
        Emulator.option(3);
        Emulator.choose(2);
        Emulator.deleteRecord("0", 1);
        Emulator.press("Exit");

        Emulator.option(1);
        Emulator.choose(2);
        Emulator.press("View");
        assertEquals("\nTotal Records: 1 Date|Activity", Emulator.dismiss());
        Emulator.press("Quit");
        Emulator.press("Quit");

        Emulator.option(5);
        // The typed choice counts from 1, so "3" names Debtor, which choose picks as index 2.
        Emulator.type("or enter choice", "3");
        Emulator.press("Delete");
        assertEquals("\nDebtor database deleted", Emulator.dismiss());
        Emulator.press("Exit");
        add(0, "Pay", "1/1/2026", "10");
        Emulator.option(5);
        Emulator.choose(0);
        Emulator.press("Delete");
        assertEquals("\nIncome database deleted", Emulator.dismiss());
    }

    @Test
    public void deletesADatabaseLeftOpenByAnAnalysis() {
        login();
        add(2, "Bob", "1/1/2026", "50");
        add(2, "Ann", "1/1/2026", "70");
        // An analysis of all stores runs before the debtor store is deleted; the deletion must
        // still succeed and leave no debtor records.
        Emulator.option(4);
        Emulator.choose(0);
        Emulator.press("Analyse");
        Emulator.press("Quit");
        Emulator.press("Quit");
        Emulator.option(5);
        Emulator.choose(2);
        Emulator.press("Delete");
        assertEquals("\nDebtor database deleted", Emulator.dismiss());
        Emulator.press("Exit");
        Emulator.option(1);
        Emulator.choose(2);
        Emulator.press("View");
        assertEquals("\nTotal Records: 0 Date|Activity", Emulator.dismiss());
    }

    @Test
    public void eachCommandLeavesItsStoresClosed() {
        login();
        Emulator.option(0);
        Emulator.choose(1);
        Emulator.press("Enter");
        Emulator.type("Name", "Rent");
        Emulator.press("Save");
        Emulator.dismiss();
        // Checked right after saving, before leaving the form.
        assertFalse(Emulator.isOpen("expen"));
        Emulator.press("Quit");
        Emulator.press("Quit");
        Emulator.option(1);
        Emulator.choose(1);
        Emulator.press("View");
        Emulator.dismiss();
        assertFalse(Emulator.isOpen("expen"));
        Emulator.press("Quit");
        Emulator.press("Quit");
        Emulator.option(2);
        Emulator.choose(1);
        Emulator.press("Search");
        assertFalse(Emulator.isOpen("expen"));
        Emulator.press("Exit");
        Emulator.press("Exit");
        Emulator.option(4);
        Emulator.choose(0);
        Emulator.press("Analyse");
        String[] stores = {"income", "expen", "debtor", "creditor", "eincome", "eexpen"};
        // Analysing all types must leave every store closed; the stores are listed here in the
        // order of the types.
        for (int i = 0; i < stores.length; i++) assertFalse(stores[i], Emulator.isOpen(stores[i]));
    }

    @Test
    public void aRecordWithNoAmountLeavesTheOthersInTheTotal() {
        login();
        add(0, "Salary", "1/1/2026", "100");
        // The blank amount adds nothing, so 100 plus 200 gives 300.
        add(0, "Gift", "1/1/2026", "");
        add(0, "Bonus", "1/1/2026", "200");
        Emulator.option(4);
        Emulator.choose(0);
        Emulator.press("Analyse");
        assertTrue(Emulator.text(Emulator.current()).startsWith("Financial Analysis\nIncome:300\n"));
    }

    @Test
    public void analysesAllAndOneStoreByCriteria() {
        login();
        add(0, "Salary", "1/1/2026", "900");
        add(0, "Rent", "1/1/2026", "400");
        add(1, "Rent", "1/1/2026", "300");
        add(1, "Food", "2/1/2026", "100");
        add(2, "Bob", "1/1/2026", "80");
        add(3, "Ann", "1/1/2026", "30");
        add(4, "Bonus", "1/1/2026", "60");
        add(5, "Trip", "1/1/2026", "20");
        Emulator.option(4);
        Emulator.choose(0);
        Emulator.press("Analyse");
        // Income 900 + 400 = 1300 and expenses 300 + 100 = 400; debtors 80 less creditors 30 is
        // 50, and extra income 60 less extra expenses 20 is 40.
        assertEquals("Financial Analysis\nIncome:1300\nExpenses:400\nIncome - Expenses:900\nDebtors A.:80"
            + "\nCreditors A.:30\n(Debtors - Creditors)A.:50\nE. Income:60\nE. Expenses:20\n(E.Income - E.Expenses)40",
            Emulator.text(Emulator.current()));
        Emulator.press("Quit");

        Emulator.choose(1);
        Emulator.press("Analyse");
        Emulator.type("Criteria", "Rent");
        Emulator.choose(2);
        Emulator.press("Calculate");
        // 300 is the expenses Rent, not the income Rent of 400, so the choice limited the sum to
        // one type.
        assertEquals("Financial Analysis\nTotal Amount for Rent300", Emulator.text(Emulator.current()));
        Emulator.press("Quit");

        Emulator.choose(1);
        Emulator.press("Analyse");
        Emulator.type("Criteria", "1/1");
        // Field 2 is the date, as in the search test.
        Emulator.type("Name:1", "2");
        Emulator.choose(0);
        Emulator.press("Calculate");
        String all = Emulator.text(Emulator.current());
        // Food's date does not contain the criteria, so expenses fall from 400 to 300 and the
        // difference rises to 1000.
        assertTrue(all, all.startsWith("Financial Analysis\nIncome:1300\nExpenses:300\nIncome - Expenses:1000"));
    }

    @Test
    public void showsAssistance() {
        login();
        // Option 6 opens the help text, and Exit goes back to the main menu.
        Emulator.option(6);
        String help = Emulator.text(Emulator.current());
        assertTrue(help, help.startsWith("Support & Assistance\nContact the developer:Seabird Software"));
        assertTrue(help, help.contains("ANALYSE key to perform financial analysis."));
        Emulator.press("Exit");
        assertEquals("Finance Manager Program", Emulator.current().getTitle());
    }
}
