package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.midlet.MIDlet;

import org.junit.Test;

public class RecordsTest {

    private MIDlet midlet;

    private ActivationManager manager() {
        return (ActivationManager) Emulator.field(records.class, "license");
    }

    /** Behind the activation and vendor checks: a saved password, then the main menu. */
    private void login() {
        midlet = Emulator.start("unnamed.records");
        Emulator.savePassword(midlet, manager(), "pw");
        assertEquals("\nPassword Saved", Emulator.dismiss());
        Emulator.call(midlet, "showMainMenu");
        assertEquals("Infor. Records:", Emulator.current().getTitle());
    }

    private void menu(int option) {
        Emulator.choose(option);
        Emulator.press("Enter");
    }

    @Test
    public void activationPasswordSetUpAndLogin() {
        midlet = Emulator.start("unnamed.records");
        assertEquals("Activation", Emulator.current().getTitle());
        Emulator.type("Serial Number", "1");
        Emulator.press("OK");
        assertTrue(Emulator.dismiss().contains("Activation failed"));
        assertEquals("Activation", Emulator.current().getTitle());

        Emulator.securityForm(midlet, manager());
        Emulator.type("ENTER Password:", "secret");
        Emulator.type("Re-ENTER Password:", "secrets");
        Emulator.press("OK");
        assertEquals("\nPasswords don't match. try again", Emulator.dismiss());
        assertEquals("Security", Emulator.current().getTitle());
        Emulator.type("ENTER Password:", "secret");
        Emulator.type("Re-ENTER Password:", "secret");
        Emulator.press("OK");
        assertEquals("\nPassword Saved", Emulator.dismiss());
        Emulator.type("Password:", "secret");
        Emulator.press("Enter");
        assertTrue(Emulator.dismiss().startsWith("App. Access\nProgram access denied."));
        // Behind the vendor check, the typed password is compared with stored value 1.
        assertEquals("secret", manager().readStoredValue(1));
        assertEquals(System.getProperty("microedition.platform"), manager().readStoredValue(2));
    }

    @Test
    public void addsViewsSearchesAndDeletes() {
        login();
        menu(0);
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

        menu(1);
        assertEquals("\nTotal Records: 2 Date|Activity", Emulator.dismiss());
        String listed = Emulator.text(Emulator.current());
        assertTrue(listed, listed.contains("\n#1|passport:X123") && listed.contains("\n#2|bank:IBAN 42"));
        Emulator.press("Exit");

        menu(2);
        Emulator.type("Criteria", "bank");
        Emulator.press("Search");
        assertEquals("Record Search Result\n\n#2|bank:IBAN 42\n", Emulator.text(Emulator.current()));
        Emulator.press("Exit");
        Emulator.type("Criteria", "X1");
        Emulator.type("ID:1", "2");
        Emulator.press("Search");
        assertEquals("Record Search Result\n\n#1|passport:X123\n", Emulator.text(Emulator.current()));
        Emulator.press("Exit");
        Emulator.press("Exit");

        menu(3);
        Emulator.type("Enter Record ID", "0");
        Emulator.press("Delete");
        assertEquals("\nOnly Record ID > 0 allowed", Emulator.dismiss());
        Emulator.type("Enter Record ID", "1");
        Emulator.press("Delete");
        assertEquals("\nRecord ID 1 deleted", Emulator.dismiss());
        Emulator.press("Exit");
        menu(1);
        assertEquals("\nTotal Records: 1 Date|Activity", Emulator.dismiss());
    }

    @Test
    public void deletesDatabaseAndShowsAssistance() {
        login();
        menu(4);
        Emulator.press("Delete");
        assertEquals("Delete Database", Emulator.current().getTitle());
        Emulator.press("Exit");
        menu(0);
        Emulator.press("Save");
        Emulator.dismiss();
        Emulator.press("Quit");
        menu(4);
        Emulator.press("Delete");
        assertEquals("\nDatabase deleted", Emulator.dismiss());
        Emulator.press("Exit");
        menu(5);
        String help = Emulator.text(Emulator.current());
        assertTrue(help, help.startsWith("Support & Assistance\nContact the developer:Acme Soft"));
        assertTrue(help, help.contains("I.Records: Phone application for recording important records."));
        Emulator.press("Exit");
        assertEquals("Infor. Records:", Emulator.current().getTitle());
    }
}
