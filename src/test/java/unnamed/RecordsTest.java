/*
 * Drives the records MIDlet through the Emulator helper: every test but the activation one logs in
 * past the password, then picks main-menu options by index (0 add, 1 list, 2 search, 3 delete, 4
 * delete database, 5 help) and checks alert texts and screen contents. One test also checks that
 * the store named registry is closed again after save, search and delete.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.midlet.MIDlet;

import org.junit.Test;

public class RecordsTest {

    private MIDlet midlet;

    /** Behind the activation and vendor checks: a saved password, then the main menu. */
    private void login() {
        midlet = Emulator.startWithPassword("unnamed.records", "license");
        Emulator.call(midlet, "showMainMenu");
        assertEquals("Infor. Records:", Emulator.current().getTitle());
    }


    @Test
    public void activationPasswordSetUpAndLogin() {
        midlet = Emulator.activateAndSetUpPassword("unnamed.records", "license", "secret");
        Emulator.type("Password:", "secret");
        Emulator.press("Enter");
        assertTrue(Emulator.dismiss().startsWith("App. Access\nProgram access denied."));
        // Reads slot 2 of the static license field's store, expected to hold this platform's
        // microedition.platform value after activation.
        assertEquals(System.getProperty("microedition.platform"), ((ActivationManager) Emulator.field(records.class, "license")).readStoredValue(2));
    }

    @Test
    public void addsViewsSearchesAndDeletes() {
        login();
        Emulator.option(0);
        Emulator.type("ID:", "passport");
        Emulator.type("Information:", "X123");
        Emulator.press("Save");
        assertEquals("\nRecord passport :#1 saved", Emulator.dismiss());
        Emulator.press("New");
        Emulator.type("ID:", "bank");
        Emulator.type("Information:", "IBAN 42");
        Emulator.press("Save");
        assertEquals("\nRecord bank :#2 saved", Emulator.dismiss());
        Emulator.press("Quit");

        Emulator.option(1);
        assertEquals("\nTotal Records: 2 Date|Activity", Emulator.dismiss());
        String listed = Emulator.text(Emulator.current());
        // Newer records are listed first, so #2 must appear before #1.
        assertTrue(listed, listed.indexOf("\n#2|bank:IBAN 42") < listed.indexOf("\n#1|passport:X123"));
        Emulator.press("Exit");

        Emulator.option(2);
        Emulator.type("Criteria", "bank");
        Emulator.press("Search");
        assertEquals("Record Search Result\n\n#2|bank:IBAN 42\n", Emulator.text(Emulator.current()));
        Emulator.press("Exit");
        // The criteria X1 matches the passport record's information, not its ID, so only #1 is
        // found; the ID:1 field is set to 2 for this search.
        Emulator.type("Criteria", "X1");
        Emulator.type("ID:1", "2");
        Emulator.press("Search");
        assertEquals("Record Search Result\n\n#1|passport:X123\n", Emulator.text(Emulator.current()));
        Emulator.press("Exit");
        Emulator.press("Exit");

        Emulator.option(3);
        // Deleting through option 3 leaves one record, so the list then shows a total of 1.
        Emulator.deleteRecord("0", 1);
        Emulator.press("Exit");
        Emulator.option(1);
        assertEquals("\nTotal Records: 1 Date|Activity", Emulator.dismiss());
    }

    @Test
    public void deletesTheDatabaseLeftOpenByARecordDelete() {
        login();
        Emulator.option(0);
        Emulator.type("ID:", "passport");
        Emulator.press("Save");
        Emulator.dismiss();
        Emulator.press("New");
        Emulator.type("ID:", "bank");
        Emulator.press("Save");
        Emulator.dismiss();
        Emulator.press("Quit");
        // Two records are saved so that one remains in the store when the helper deletes a record
        // and then the database.
        Emulator.deleteRecordThenDatabase();
    }

    @Test
    public void eachCommandLeavesTheStoreClosedAndEmptyNumbersReadAsZero() {
        login();
        Emulator.option(0);
        Emulator.type("ID:", "bank");
        Emulator.press("Save");
        Emulator.dismiss();
        assertFalse(Emulator.isOpen("registry"));
        Emulator.press("Quit");
        Emulator.option(2);
        Emulator.type("Criteria", "bank");
        // An empty ID:1 field is accepted and the search still lists #1, whose information was
        // left empty.
        Emulator.type("ID:1", "");
        Emulator.press("Search");
        assertEquals("Record Search Result\n\n#1|bank:\n", Emulator.text(Emulator.current()));
        assertFalse(Emulator.isOpen("registry"));
        Emulator.press("Exit");
        Emulator.press("Exit");
        Emulator.option(3);
        Emulator.deleteRecord("", 1);
        assertFalse(Emulator.isOpen("registry"));
    }

    @Test
    public void deletesDatabaseAndShowsAssistance() {
        login();
        Emulator.option(4);
        // With no records yet, Delete stays on the Delete Database screen; after one empty record
        // is saved it reports the database deleted.
        Emulator.press("Delete");
        assertEquals("Delete Database", Emulator.current().getTitle());
        Emulator.press("Exit");
        Emulator.option(0);
        Emulator.press("Save");
        Emulator.dismiss();
        Emulator.press("Quit");
        Emulator.option(4);
        Emulator.press("Delete");
        assertEquals("\nDatabase deleted", Emulator.dismiss());
        Emulator.press("Exit");
        Emulator.option(5);
        // The help text must begin with the support title and contact line and include the app
        // description; Exit returns to the main menu.
        String help = Emulator.text(Emulator.current());
        assertTrue(help, help.startsWith("Support & Assistance\nContact the developer:Acme Soft"));
        assertTrue(help, help.contains("I.Records: Phone application for recording important records."));
        Emulator.press("Exit");
        assertEquals("Infor. Records:", Emulator.current().getTitle());
    }
}
