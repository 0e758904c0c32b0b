/*
 * Builds two MIDP forms and keeps activation and password data in RMS record stores.
 * buildActivationForm or buildSecurityForm must run before activate or savePassword, since both
 * read inputField, which each builder replaces; savePassword also reads confirmField, which only
 * buildSecurityForm creates. activate checks the typed code against one derived from the current
 * year and month, and on a match writes year, month, code and platform string as one record in the
 * "dolphins_bb" store. checkActivation reads that record back and recomputes the code from the
 * stored year and month. Password data lives in a separate store named "RDB" plus the platform
 * property: savePassword writes it, and isFirstRun and readStoredValue read it. Every method
 * reuses the shared store field, and alert is left for the caller to show.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class ActivationManager {
    private static final String	RDB			                         = "RDB";
    private static final String	RDB_PROJECT_DIR                      = "dolphins_bb";
    public static Command	exitCommand	= new Command("Exit", Command.ITEM, 6);
    public static Command	okCommand	= new Command("OK", Command.OK, 1);
    public Form			activationForm, securityForm;
    private RecordStore		store;
    private boolean			passwordVerified	                     = false;
    private TextField		inputField, confirmField;
    public Alert 			alert;
    /**
     * The Display returned here is not stored, and the constructor keeps no reference to the
     * MIDlet.
     */
    public ActivationManager(MIDlet midlet) 
    {
        Display.getDisplay(midlet);
    }
    public final void buildSecurityForm() 
    {
        // **************************************************** //
        // !!!!!!!!!!!!!!!!!! SECURITY FORM !!!!!!!!!!!!!!!!!!!!//
        // **************************************************** //
        securityForm = new Form("Security");
        // Both fields are masked and limited to 20 characters; savePassword saves only when their
        // contents are equal.
        inputField = new TextField("ENTER Password:", null, 20, TextField.PASSWORD);
        confirmField = new TextField("Re-ENTER Password:", null, 20, TextField.PASSWORD);
        securityForm.append(inputField);
        securityForm.append(confirmField);
        securityForm.addCommand(exitCommand);
        securityForm.addCommand(okCommand);
    }
    public final void buildActivationForm() 
    {
        // **************************************************** //
        // !!!!!!!!!!!!!!!!! ACTIVATION FORM !!!!!!!!!!!!!!!!!!!//
        // **************************************************** //
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        final int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH);
        activationForm = new Form("Activation");
        // The NUMERIC constraint limits entry to digits, which suits the decimal string that
        // activate compares against. Reassigning inputField here means a later activate reads this
        // field and not the security form's.
        inputField = new TextField("Serial Number", null, 20, TextField.NUMERIC);
        activationForm.append(inputField);
        activationForm.append("Please send \n2$ for support \nvia www.paypal.com to \nowner@example.com \n& get activation code");
        activationForm.addCommand(okCommand);
        activationForm.addCommand(exitCommand);
        activationForm.setTicker( (new Ticker("Please send 2$ for support via www.paypal.com to owner@example.com & get activation code")));
    }
    public final boolean checkActivation() 
    {
        // These defaults remain if the store is missing or unreadable; codeInStore then stays
        // null, the equals call below throws, and that exception is swallowed, so the method
        // returns whatever passwordVerified already held (false on a new instance).
        int yearInStore = 0;
        int monthInStore = 0;
        String codeInStore = null;
        String classCodeInStore = null;
        String classCodeNow = System.getProperty("microedition.platform");
        // Get activation values stored in RMS
        try 
        {
            store = RecordStore.openRecordStore(RDB_PROJECT_DIR, false);
            // An empty store counts as not activated.
            if (store.getNumRecords() <= 0) 
            {
                return false;
            }
            // Only the first record the enumeration yields is read; with no comparator, RMS does
            // not define the order.
            RecordEnumeration recordEnumeration = store.enumerateRecords(null, null, false);
            DataInputStream dataInputStream = new DataInputStream( new ByteArrayInputStream(recordEnumeration.nextRecord()));
            // Fields are read in the order activate writes them: year, month, code and platform,
            // each as a UTF string.
            yearInStore = Integer.parseInt(dataInputStream.readUTF());
            monthInStore = Integer.parseInt(dataInputStream.readUTF());
            codeInStore = dataInputStream.readUTF();
            classCodeInStore = dataInputStream.readUTF();
            dataInputStream.close();
            store.closeRecordStore();
        } catch (Exception e) {}
        // Check the stored code against the stored date and the stored platform
        try 
        {
            // For stored year Y and month M the expected code is the decimal string of Y + 1093022
            // - M; for M = 1 that is Y + 1093021. The platform comparison ties the activation to
            // the device's current platform string.
            if (codeInStore.equals(String.valueOf(yearInStore + 401023 + 691999 - monthInStore))
                && classCodeInStore.equals(classCodeNow)) 
            {
                passwordVerified = true;
            } else {
                passwordVerified = false;
            }
        } catch (Exception e) {}
        return passwordVerified;
    }

    public final boolean activate() 
    {
        Date date = new Date();
        boolean success = false;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int yearNow = calendar.get(Calendar.YEAR);
        // The stored month is this 1-based value, so checkActivation recomputes the code with the
        // same number.
        int monthNow = calendar.get(Calendar.MONTH) + 1; // Calendar months start at 0
        // A code matches only during its calendar month. From one month to the next the expected
        // value drops by 1, and from December to January it rises by 12 (year +1, month -11).
        if (inputField.getString().equals( (String.valueOf(yearNow + 401023 + 691999 - monthNow))) ) {
            try 
            {
                // Passing true creates the store if it is absent; each successful activation
                // appends another record.
                store = RecordStore.openRecordStore(RDB_PROJECT_DIR, true);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(baos);
                dos.writeUTF(String.valueOf(yearNow));
                dos.writeUTF(String.valueOf(monthNow));
                dos.writeUTF(inputField.getString());
                dos.writeUTF(System.getProperty("microedition.platform"));
                // If anything here throws, success stays false and alert keeps its previous value.
                store.addRecord(baos.toByteArray(), 0, baos.size());
                store.closeRecordStore();
                alert = new Alert("", "Activation Successfull! Finish registration before closing the application.\nSample Software Co.,\nE-mail(or Facebook)\nvendor@example.com", null, AlertType.INFO);
                alert.setTimeout(Alert.FOREVER);
                success = true;
            } catch (Exception e) {}
        } else {
            alert = new Alert("Activation", "Activation failed!!!\nPlease send \n2$ for support \nvia www.paypal.com to \nowner@example.com \n& get activation code", null, AlertType.INFO);
            alert.setTimeout(Alert.FOREVER);
            success = false;
        }
        return success;
    }

    /**
     * Returns true when the platform's password store is missing (opening without create throws),
     * empty or unreadable. Otherwise it reads the first record and returns false.
     */
    public final boolean isFirstRun() 
    {
        try 
        {
            String PLATFORM = System.getProperty("microedition.platform");
            store = RecordStore.openRecordStore(RDB + PLATFORM, false);
            if (store.getNumRecords() > 0) 
            {
                RecordEnumeration recordEnumeration = store.enumerateRecords(null, null, false);
                DataInputStream dataInputStream = new DataInputStream( new ByteArrayInputStream(recordEnumeration.nextRecord()));
                // The two reads follow savePassword's layout, password then platform. Their values
                // are discarded, so a record too short to hold both strings makes the method
                // report a first run.
                String dummy = dataInputStream.readUTF();
                dummy = dataInputStream.readUTF();
                dataInputStream.close();
                store.closeRecordStore();
            } else {
                store.closeRecordStore();
                return true;
            }
            return false;
        } catch (Exception e) {
            return true;
        }
    }
    /**
     * A valueRequired of 2 returns the second string (the platform); any other value returns the
     * first (the password). Returns null on any RMS or I/O failure.
     */
    public final String readStoredValue(int valueRequired) 
    {
        String valueStored = null;
        try 
        {
            String PLATFORM = System.getProperty("microedition.platform");
            // Create is true, so on a first call this leaves an empty store behind; getRecord(1)
            // then throws InvalidRecordIDException, and isFirstRun still sees the store as empty.
            store = RecordStore.openRecordStore(RDB + PLATFORM, true, RecordStore.AUTHMODE_PRIVATE, false);
            // AUTHMODE_PRIVATE with writable false keeps other MIDlet suites from writing to this
            // store.
            store.setMode(RecordStore.AUTHMODE_PRIVATE, false);
            //Record 1: The first slot to write
            byte[] temp = store.getRecord(1);
            // Record ID 1 is the first record added to the store, so records appended by later
            // saves are not read here.
            ByteArrayInputStream bais = new ByteArrayInputStream(temp);
            DataInputStream dataInputStream = new DataInputStream(bais);
            valueStored = dataInputStream.readUTF();
            if (valueRequired == 2) {
                valueStored = dataInputStream.readUTF();
            }
            dataInputStream.close();
            store.closeRecordStore();
        } catch (InvalidRecordIDException e) {
            // no password saved yet: the store opened above is closed again
            try { store.closeRecordStore(); } catch (RecordStoreException x) {}
        } catch (RecordStoreException e) {} catch (IOException e) {}
        return valueStored;
    }
    public final boolean savePassword() 
    {
        boolean success = false;
        // The entries must match exactly, and two empty entries also count as a match.
        if (inputField.getString().equals(confirmField.getString())) 
        {
            try 
            {
                String PLATFORM = System.getProperty("microedition.platform");
                store = RecordStore.openRecordStore(
                RDB + PLATFORM, true, RecordStore.AUTHMODE_PRIVATE, false);
                store.setMode(RecordStore.AUTHMODE_PRIVATE, false);
                // Store the password followed by the platform
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(baos);
                dos.writeUTF(confirmField.getString());
                dos.writeUTF(System.getProperty("microedition.platform"));
                // Each save appends a new record instead of replacing the old one.
                store.addRecord(baos.toByteArray(), 0, baos.size());
                store.closeRecordStore();
                alert = new Alert("", "Password Saved", null, AlertType.INFO);
                alert.setTimeout(Alert.FOREVER);
                success = true;
            } catch (Exception e) {}
        } else {
            // You have not entered the same Password!
            alert = new Alert("", "Passwords don't match. try again", null, AlertType.INFO);
            alert.setTimeout(Alert.FOREVER);
            success = false;
        }
        return success;
    }
}
