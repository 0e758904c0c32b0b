/*
 * Exercises the diary MIDlet through its licence screens, main menu and record forms, checking
 * alert texts and the screen that follows. Past the licence check, tests call showMainMenu
 * reflectively, then pick menu entries by index: 0 adds, 1 lists, 2 searches, 3 deletes a record,
 * 4 deletes the database and 5 shows assistance. Alerts are dismissed and forms left so the next
 * step starts on the main menu.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import javax.microedition.midlet.MIDlet;

import org.junit.Test;

public class DiaryTest {

    private MIDlet midlet;

    /**
     * Builds the date unpadded as day/month/year, adding 1 because Calendar months count from 0;
     * it matches the date the add form fills in.
     */
    private static String today() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.DAY_OF_MONTH) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR);
    }

    /** Behind the activation and vendor checks: a saved password, then the main menu. */
    private void login() {
        midlet = Emulator.startWithPassword("unnamed.diary", "registration");
        Emulator.call(midlet, "showMainMenu");
        assertEquals("Diary Program", Emulator.current().getTitle());
    }


    /**
     * With a null date the form's filled-in date, today, is kept; Quit after the dismissed alert
     * returns to the main menu.
     */
    private void add(String date, String activity) {
        Emulator.option(0);
        if (date != null) Emulator.type("Date:", date);
        Emulator.type("Activity:", activity);
        Emulator.press("Save");
        Emulator.dismiss();
        Emulator.press("Quit");
    }

    @Test
    public void activationPasswordSetUpAndLogin() {
        midlet = Emulator.activateAndSetUpPassword("unnamed.diary", "registration", "pw");
        Emulator.type("Password:", "pw");
        Emulator.press("Enter");
        // The alert after the password is entered starts with the access-denied text, and the test
        // goes on by calling showMainMenu directly.
        assertTrue(Emulator.dismiss().startsWith("App. Access\nProgram access denied."));

        Emulator.call(midlet, "showMainMenu");
        Emulator.call(midlet, "openStore", "diary");
        // The store is opened before and closed after the query, which finds no record for today
        // until add() saves one.
        assertFalse((Boolean) Emulator.call(midlet, "hasMatchingRecords", today(), 1));
        Emulator.call(midlet, "closeStore");
        add(null, "Dentist");
        Emulator.call(midlet, "openStore", "diary");
        assertTrue((Boolean) Emulator.call(midlet, "hasMatchingRecords", today(), 1));
    }

    @Test
    public void addsViewsSearchesAndDeletes() {
        login();
        Emulator.option(0);
        assertEquals(today(), ((javax.microedition.lcdui.TextField) ((javax.microedition.lcdui.Form) Emulator.current()).get(0)).getString());
        Emulator.type("Activity:", "Dentist");
        Emulator.press("Save");
        // Record IDs are handed out from 1 in save order.
        assertEquals("\nRecord " + today() + " :#1 saved", Emulator.dismiss());
        Emulator.press("New");
        Emulator.type("Date:", "1/1/2020");
        Emulator.type("Activity:", "Party");
        Emulator.press("Save");
        assertEquals("\nRecord 1/1/2020 :#2 saved", Emulator.dismiss());
        Emulator.press("Quit");

        Emulator.option(1);
        // Viewing first shows the total in an alert, then a screen listing each record as
        // #id|date:activity.
        assertEquals("\nTotal Records: 2 Date|Activity", Emulator.dismiss());
        String listed = Emulator.text(Emulator.current());
        assertTrue(listed, listed.contains("\n#1|" + today() + ":Dentist") && listed.contains("\n#2|1/1/2020:Party"));
        Emulator.press("Exit");

        Emulator.option(2);
        Emulator.type("Criteria", "1/1/2020");
        Emulator.press("Search");
        assertEquals("\nRecords found: 1 Date|Activity", Emulator.dismiss());
        assertEquals("Record Search Result:\n\n#2|1/1/2020:Party", Emulator.text(Emulator.current()));
        Emulator.press("Exit");
        Emulator.type("Criteria", "Dent");
        // The second search on the same form changes the criteria and the field whose label starts
        // with Date:1, and finds only the Dentist record.
        Emulator.type("Date:1", "2");
        Emulator.press("Search");
        assertEquals("Record Search Result:\n\n#1|" + today() + ":Dentist", Emulator.text(Emulator.current()));
        Emulator.press("Exit");
        Emulator.press("Exit");

        Emulator.option(3);
        // -1 is refused before record 2 is deleted, leaving one record.
        Emulator.deleteRecord("-1", 2);
        Emulator.press("Exit");
        Emulator.option(1);
        assertEquals("\nTotal Records: 1 Date|Activity", Emulator.dismiss());
    }

    @Test
    public void deletesTheDatabaseLeftOpenByARecordDelete() {
        login();
        add("2/2/2022", "Trip");
        add("3/3/2023", "Party");
        Emulator.deleteRecordThenDatabase();
    }

    @Test
    public void eachCommandLeavesTheStoreClosedAndAnEmptyIdIsRefused() {
        login();
        Emulator.option(0);
        Emulator.type("Activity:", "Trip");
        Emulator.press("Save");
        Emulator.dismiss();
        // After a save, after a view, and after a refused then accepted delete, the diary store is
        // found closed.
        assertFalse(Emulator.isOpen("diary"));
        Emulator.press("Quit");
        Emulator.option(1);
        Emulator.dismiss();
        assertFalse(Emulator.isOpen("diary"));
        Emulator.press("Exit");
        Emulator.option(3);
        // An empty ID gets the same refusal as one of 0 or less.
        Emulator.deleteRecord("", 1);
        assertFalse(Emulator.isOpen("diary"));
    }

    @Test
    public void deletesDatabaseAndShowsAssistance() {
        login();
        add("2/2/2022", "Trip");
        Emulator.option(4);
        Emulator.press("Delete");
        assertEquals("\nDatabase deleted", Emulator.dismiss());
        Emulator.press("Exit");
        Emulator.option(5);
        String help = Emulator.text(Emulator.current());
        assertTrue(help, help.startsWith("Support & Assistance\nContact the developer:Acme Soft"));
        assertTrue(help, help.contains("Phone application for recording daily / future plans"));
        Emulator.press("Exit");
        assertEquals("Diary Program", Emulator.current().getTitle());
    }
}
