/*
 * Runs a record keeper on a phone. Access passes an activation check, then a password prompt, then
 * a menu that can add, list, search and delete records, or delete the whole record store named
 * "registry". Each record is two modified-UTF strings, an ID and then an information text. They
 * are written with DataOutputStream and read back in that order. Every screen shares the one
 * commandAction handler, which tells events apart by the Displayable and the command that fired.
 * Store work opens "registry" before an operation and closes it afterwards. The listing is the
 * exception: its store stays open until the view screen is left.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Acts as both the MIDlet and the listener for every screen, including the activation and security
 * forms taken from the license object.
 */
public class records extends MIDlet implements CommandListener {

    /**
     * There is one form per screen. commandAction compares the incoming Displayable with these by
     * reference, and most of them are rebuilt each time their screen is shown.
     */
    private Form passwordForm;
    private Form mainForm;
    private Form addForm;
    private Form viewForm;
    private Form deleteForm;
    private Form deleteDbForm;
    private Form supportForm;
    private Form searchForm;
    private Form searchResultForm;
    
    /**
     * Reassigned by each screen builder. A comparison with actionCommand therefore matches only
     * the command of the screen built most recently.
     */
    private Command actionCommand;
    private Command newCommand;
    
    /**
     * Exclusive choice whose selected index picks the menu branch in commandAction.
     */
    private ChoiceGroup options;
    
    /**
     * Also reassigned by each form builder, so reads in commandAction see the fields of the form
     * built last.
     */
    private TextField inputField;
    private TextField valueField;
    
    private Display display;
    
    /**
     * Set by openStore and released by closeStore. Before the first open it is null, and the catch
     * in closeStore absorbs a close made then.
     */
    private RecordStore recordStore;
    /**
     * Scratch streams that listRecords and searchRecords reuse to decode each record.
     */
    private ByteArrayInputStream recordStream;
    private DataInputStream dataStream;
    
    /**
     * Filled from the MIDlet-Vendor attribute on every password attempt.
     */
    private String vendor;
    /**
     * Reused for two checks, the vendor match at login and the platform match before menu actions.
     * Each completed comparison overwrites it.
     */
    private boolean authorized = false;
    /**
     * A new instance is created on every startApp. Its forms, alert and commands are compared by
     * reference in commandAction.
     */
    private static ActivationManager license = null;
    /**
     * Holds the stored platform string most recently read for a menu check.
     */
    private String platform;
    /**
     * Holds the ID of the record last read by the listing or search loops. It is reset to 0 after
     * each checked password attempt.
     */
    private int recordId;
    /**
     * Field number handed to the record filter. The listing sets it to 1; a search sets it to the
     * parsed input.
     */
    private int searchField;
    
    /**
     * Static and replaced by showPasswordForm, showMainMenu and initAddForm. The delete, search,
     * view, help and database screens attach whichever instance is current, so their Exit matches
     * the exitCommand branches.
     */
    private static Command exitCommand;

    /**
     * The Display is fetched once and used for every screen change.
     */
    public records() {
        display = Display.getDisplay(this);
    }

    @Override
    protected void startApp() {
        // When activation fails, the activation form gets this listener so that its OK and Exit
        // reach commandAction. The check is then made again, and an activated device goes straight
        // to the password screen.
        license = new ActivationManager(this);
        if (!license.checkActivation()) {
            license.buildActivationForm();
            license.activationForm.setCommandListener(this);
            display.setCurrent(license.activationForm);            
        }  
        if (license.checkActivation()) {
            showPasswordForm();
        }
        System.gc();
    }

    @Override
    public void pauseApp() {
    }

    @Override
    public void destroyApp(boolean unconditional) {
        // notifyDestroyed reports the MIDlet as finished whatever value unconditional holds.
        System.gc();
        notifyDestroyed();
    }

   /**
    * Builds a new password form on every call. Replacing actionCommand and exitCommand lets the
    * login and exit branches match this form's buttons, and the field masks up to 20 characters.
    */
   private void showPasswordForm() {        
        passwordForm = new Form(null);        
        actionCommand = new Command("Enter", Command.OK, 1);        
        exitCommand = new Command("Exit", Command.EXIT, 1);        
        inputField = new TextField("Password:",null,20,TextField.PASSWORD);        
        passwordForm.append(inputField);        
        passwordForm.addCommand(exitCommand);
        passwordForm.addCommand(actionCommand);        
        passwordForm.setCommandListener(this);
        display.setCurrent(passwordForm);
    } 
         
    /**
     * Rebuilds the menu and its commands on every return, so the menu's Enter becomes the current
     * actionCommand again. The six options are appended in the order that the index checks in
     * commandAction rely on.
     */
    private void showMainMenu() {
        mainForm = new Form("Infor. Records:");
        actionCommand = new Command("Enter", Command.OK, 1);
        exitCommand = new Command("Exit", Command.EXIT, 1);
        options = new ChoiceGroup("Options", Choice.EXCLUSIVE);  
        
        options.append("Add Record", null);
        options.append("View Records", null);
        options.append("Search Records", null);
        options.append("Delete Records", null);
        options.append("Delete Database", null);
        options.append("Assistance", null);

        mainForm.append(options);   
        mainForm.setTicker(new Ticker("Acme Soft, e-mail(fb/twitter) info@acmesoft.example"));
        
        mainForm.addCommand(exitCommand);
        mainForm.addCommand(actionCommand);
        mainForm.setCommandListener(this);
        display.setCurrent(mainForm);
    }    
    
    /**
     * Creates the add form with its Save, Quit and New commands. fillAddForm must follow, because
     * only it adds the fields, registers the listener and shows the form.
     */
    private void initAddForm() {
        addForm = new Form("Add Records:");
        actionCommand = new Command("Save", Command.OK, 1);
        exitCommand = new Command("Quit", Command.EXIT, 1);
        newCommand = new Command("New", Command.SCREEN, 1);
    }
    
    /**
     * The ID field holds up to 50 characters and the information field up to 500, both with no
     * input constraint.
     */
    private void fillAddForm() {
        Date d = new Date();
        addForm.setTicker(new Ticker("Acme Handheld"));
        inputField = new TextField("ID:", null, 50, 0);
        valueField = new TextField("Information:", null,500,0);
                
        addForm.append(inputField);        
        addForm.append(valueField);        
        
        addForm.addCommand(newCommand);
        addForm.addCommand(exitCommand);
        addForm.addCommand(actionCommand);
        addForm.setCommandListener(this);
        display.setCurrent(addForm);
    }
    
    /**
     * Reuses the current exitCommand instead of creating one. The numeric field accepts digits and
     * an optional minus sign, which is why the delete branch refuses values at or below zero.
     */
    private void showDeleteForm() {
        deleteForm = new Form("Erase  Records");
        inputField = new TextField("Enter Record ID",null,20, TextField.NUMERIC);  
        actionCommand = new Command("Delete", Command.OK, 1);
        
        newCommand = new Command("New", Command.SCREEN, 2);
        deleteForm.append(inputField);        
        deleteForm.addCommand(newCommand);
        deleteForm.addCommand(exitCommand);
        deleteForm.addCommand(actionCommand);        
        deleteForm.setCommandListener(this);
        display.setCurrent(deleteForm);
    }
    
    /**
     * The criteria field takes up to 25 characters of any text. The numeric field number starts at
     * "1", and only Search and the current Exit are attached.
     */
    private void showSearchForm() {
        searchForm = new Form("Record Search");
        actionCommand = new Command("Search", Command.OK, 1);
        inputField = new TextField("Criteria ", null, 25, 0); 
        valueField = new TextField("ID:1, Information:2","1", 10, TextField.NUMERIC);  
        
        searchForm.append(inputField);
        searchForm.append("Field Number");
        searchForm.append(valueField);
        
        searchForm.addCommand(actionCommand);
        searchForm.addCommand(exitCommand);
        searchForm.setCommandListener(this);
        display.setCurrent(searchForm);
    }

    /**
     * Dispatches every event by its pair of command and screen, both compared by reference. The
     * license screens are handled first, and each of their branches that acts ends with a return.
     */
    public void commandAction(Command action, Displayable screen) {
        
        // The activation and security forms belong to the license object, and their Exit ends the
        // MIDlet.
        if (screen == license.securityForm || screen == license.activationForm) {
            if (action == ActivationManager.exitCommand) {
                destroyApp(true);
            }

            // When the password is saved, the login form is shown behind the license alert.
            // Otherwise the security form is rebuilt and shown again behind that alert.
            if (action == ActivationManager.okCommand && screen == license.securityForm) {
                if (license.savePassword()) {                    
                    showPasswordForm();
                    display.setCurrent(license.alert, passwordForm);
                    return;

                } else if (!license.savePassword()) {
                    license.buildSecurityForm();
                    display.setCurrent(license.alert, license.securityForm);
                    license.securityForm.setCommandListener(this);
                }                
                return;
            }
            // A successful activation opens the security form on a first run, so a password can be
            // set, and the login form on later runs. A failed one shows the license alert over the
            // activation form.
            if (action == ActivationManager.okCommand && screen == license.activationForm) {
                if (license.activate()) {
                    if (license.isFirstRun()) {
                        license.buildSecurityForm();
                        display.setCurrent(license.alert, license.securityForm);
                        license.securityForm.setCommandListener(this);
                        return;
                        
                    } else if (!license.isFirstRun()) {
                            showPasswordForm();
                            return;
                            
                    }

                } else if (!license.activate()) {
                     display.setCurrent(license.alert, license.activationForm);
                }                
                return;
            }
        }
        
        if (screen != license.securityForm || screen != license.activationForm) {
            // Login requires the MIDlet-Vendor attribute to equal a fixed name and the typed text
            // to equal stored value 1, which is read through the license object.
            if (action == actionCommand && screen == passwordForm) {
                vendor = this.getAppProperty("MIDlet-Vendor");
                authorized = vendor.equals("Jane Doe");
          
                if (authorized) {
                    String storedPassword;
                    boolean preferredPassword;
                    String writtenPassword = inputField.getString();
                    
                    storedPassword = license.readStoredValue(1);

                    preferredPassword = storedPassword.equals(writtenPassword);

                    // A match opens the menu. A mismatch rebuilds the password form and shows an
                    // alert in front of it that stays until dismissed.
                    if (preferredPassword) {
                        showMainMenu();
                    }
                    if (!preferredPassword) {
                        showPasswordForm();
                        Alert alert = new Alert("", "Wrong password.", null, AlertType.INFO);
                        alert.setTimeout(Alert.FOREVER);
                        display.setCurrent(alert, passwordForm);
                    }  
                    recordId = 0;  
                }
                // A vendor mismatch keeps the user on the password form behind an access alert.
                if (!authorized) {                    
                    Alert alert = new Alert("App. Access", "Program access denied. Get original copy from the program Developer, Jane Doe +10005550100.",null, AlertType.INFO);
                    alert.setTimeout(Alert.FOREVER);
                    display.setCurrent(alert, passwordForm);
                }
            }            
            if (action == exitCommand && screen == passwordForm) {
                this.destroyApp(true);
                this.notifyDestroyed(); 
            }
            // New rebuilds the add form from scratch, so both fields start empty.
            if (action == newCommand && screen == addForm) {
                initAddForm();
                fillAddForm();
            }
            // New on the delete form likewise replaces it with a form whose ID field is empty.
            if (action == newCommand && screen == deleteForm) {
                showDeleteForm();
            }
            if (action == exitCommand && screen == mainForm) {
                System.gc();
                this.destroyApp(true);
                this.notifyDestroyed();
            }
            // Leaving from view closes the store that showing records opened. Save, search and
            // delete close it themselves, so the close on leaving the add form finds it closed.
            if (action == exitCommand && screen == addForm) {
                closeStore();
                showMainMenu();
            }
            if (action == exitCommand && screen == viewForm) {
                closeStore();
                showMainMenu();
            }
            if (action == exitCommand && screen == deleteForm) {
                showMainMenu();
            }
            if (action == exitCommand && screen == deleteDbForm) {
                showMainMenu();
            }
            if (action == exitCommand && screen == supportForm) {
                showMainMenu();
            }
            if (action == exitCommand && screen == searchForm) {
                showMainMenu();
            }
            // Exit from a result list opens a new search form instead of the menu.
            if (action == exitCommand && screen == searchResultForm) {
                showSearchForm();
            }
            if (action == actionCommand && screen == deleteForm) {
                String recordIdAsString = inputField.getString();
                // This local recordId hides the field of the same name; only this branch uses it. An
                // empty ID reads as 0, which is refused below.
                int recordId;
                try { recordId = Integer.valueOf(recordIdAsString); } catch (NumberFormatException e) { recordId = 0; }
                // The alert stays until dismissed, then the delete form returns.
                if (recordId <= 0) {                    
                    Alert alert = new Alert("", "Only Record ID > 0 allowed", null, AlertType.INFO);
                    alert.setTimeout(Alert.FOREVER);
                    display.setCurrent(alert, deleteForm);
                }
                if (recordId > 0) {                    
                    // The store is opened with create set, so if it is missing an empty one is
                    // made and the ID will not be found there. Any failure in deleteRecord skips
                    // the alert. Because RMS does not reuse IDs, a deleted ID never appears again
                    // in later listings.
                    openStore("registry");                
                    try {                     
                        recordStore.deleteRecord(recordId);
                        Alert alert = new Alert("", "Record ID " + recordId + " deleted" , null, AlertType.INFO);
                        alert.setTimeout(Alert.FOREVER);
                        display.setCurrent(alert, deleteForm);
                    } catch (Exception e) {
                        
                    }
                    // Closes the open made just above, keeping opens and closes paired.
                    closeStore();
                }
            }  
            // The menu and the add, search and database screens share actionCommand, and the
            // screen decides which branch runs.
            if (action == actionCommand) {
                if (screen == mainForm) {
                    // The index follows the append order in showMainMenu: 0 add, 1 view, 2 search,
                    // 3 delete a record, 4 delete the store, 5 help.
                    int index = options.getSelectedIndex();
                    // registration is bound to the platform string stored by the login manager
                    if (index == 0) {
                        platform = license.readStoredValue(2); 
                        // If the stored value is null, equals throws and the catch shows the
                        // register alert.
                        try {
                            authorized = platform.equals(System.getProperty("microedition.platform")); 
                        } catch(Exception e) {
                            showRegisterAlert();
                        }
                        
                        if (authorized) {
                            initAddForm();
                            fillAddForm();
                        } else {
                            showRegisterAlert();
                        }
                        
                    }                    

                    // The view form is shown empty and filled by listRecords. The store opened
                    // here stays open until Exit from that form.
                    if (index == 1) {
                        platform = license.readStoredValue(2); 
                        try {
                            authorized = platform.equals(System.getProperty("microedition.platform")); 
                        } catch(Exception e) {
                            showRegisterAlert();
                        }
                        if (authorized) {
                            viewForm = new Form("View  Records:");
                            viewForm.addCommand(exitCommand);        
                            viewForm.setCommandListener(this);
                            display.setCurrent(viewForm);
                            openStore("registry");                    
                            listRecords();
                        } else {
                            showRegisterAlert();
                        }
                    }
                    
                    if (index == 2) {
                        platform = license.readStoredValue(2); 
                        try {
                            authorized = platform.equals(System.getProperty("microedition.platform")); 
                        } catch(Exception e) {
                            showRegisterAlert();
                        }
                        if (authorized) {
                            showSearchForm();
                        } else{
                            showRegisterAlert();
                        }
                    }
                    
                    if (index == 3) {
                        platform = license.readStoredValue(2); 
                        try {
                            authorized = platform.equals(System.getProperty("microedition.platform")); 
                        } catch(Exception e) {
                            showRegisterAlert();
                        }
                        if (authorized) {
                            showDeleteForm();                        
                        } else {
                            showRegisterAlert();
                        }
                    }

                    // The database screen gets its own Delete command, which replaces
                    // actionCommand so that its button reaches the deleteDbForm branch below.
                    if (index == 4) {
                        platform = license.readStoredValue(2); 
                        try {
                            authorized = platform.equals(System.getProperty("microedition.platform")); 
                        } catch(Exception e) {
                            showRegisterAlert();
                        }
                        if (authorized) {
                            deleteDbForm = new Form("Delete Database");  
                            deleteDbForm.append("All records will be deleted for selected option. Press DELETE to delete database.");
                            actionCommand = new Command("Delete", Command.OK, 1);
                            deleteDbForm.addCommand(exitCommand); 
                            deleteDbForm.addCommand(actionCommand); 
                            deleteDbForm.setCommandListener(this);
                            display.setCurrent(deleteDbForm); 
                            
                        } else {
                            showRegisterAlert();
                        }
                    }
                    
                    // Help runs without the platform check, and the form is shown before its text
                    // is appended.
                    if(index == 5) {
                        supportForm = new Form("Support & Assistance");
                        inputField = new TextField("Contact the developer:", "Acme Soft", 30, 0);  
                        valueField = new TextField("via E-mail:", "contact@acmesoft.example",30,0);  

                        supportForm.append(inputField);
                        supportForm.append(valueField);
                        supportForm.addCommand(exitCommand);
                        supportForm.setCommandListener(this);
                        display.setCurrent(supportForm);
                        
                        supportForm.append("I.Records: Phone application for recording important records.  \n\n" +
                                    "Key; \n" +
                                    "SAVE is for saving records\n" +
                                    "VIEW to view records\n" +
                                    "SELECT + ENTER to select a choice\n" +
                                    "SEARCH for searching for records\n" +
                                    "QUIT for going backwards\n" +
                                    "EXIT to quit the program\n" +
                                    "DELETE to delete records or database\n" +
                                    "NEW for new entries.\n" +
                                    "One can view all records (press VIEW key) or by search criteria for specified records. \n" +
                                    "Use field number \n" +
                                    "1 for search by Name\n" +
                                    "2 for search by Contacts\n" +
                                    "3 for search by Information  and press SEARCH button.\n" +
                                    "Delays in display of records is due to limititations in memory capacity and processor speed of mobile phone.\n" +
                                    "Searching for records may help reduce this problem.  \n" +
                                    "To delete a record, check first the record number (displayed after '#' when viewing the records) and use it to delete the record (press DELETE key)."
                                );
                    }
                }
                // Saves the two fields as one new record. addRecord returns the new ID; RMS
                // numbers the first record of a new store 1, so saving "Ann" there shows "Record
                // Ann :#1 saved".
                if (screen == addForm) {
                    openStore("registry");                    
                    String playerName = inputField.getString();
                    String info = valueField.getString();
                    // This local variable hides the field of the same name, so a save leaves the
                    // field unchanged.
                    int recordId;   

                    try {
                        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                        // Closing the data stream flushes it before the bytes are copied out of
                        // the buffer.
                        DataOutputStream inputStream = new DataOutputStream(outputStream);
                        inputStream.writeUTF(playerName);
                        inputStream.writeUTF(info);
                        inputStream.close();
                        byte[] data = outputStream.toByteArray();
                        recordId = recordStore.addRecord(data, 0, data.length);
                        Alert alert = new Alert("", "Record " + playerName + " :#" + recordId + " saved", null, AlertType.INFO);
                        alert.setTimeout(Alert.FOREVER);
                        display.setCurrent(alert, addForm);
                    } catch (RecordStoreException e) {
                        
                    } catch (IOException e) {
                        
                    }
                    // Runs whether the save worked or not. If it failed, no alert is shown.
                    closeStore();
                }
                if (screen == deleteDbForm) {
                    // The same name is opened by every other branch, so deleting it removes every
                    // record at once.
                    String recordStoreName = "registry";
                    try {
                        // MIDP refuses to delete a record store this MIDlet still has open, so
                        // it is closed first. A missing store shows no alert.
                        closeStore();
                        RecordStore.deleteRecordStore(recordStoreName);
                        Alert alert = new Alert("", "Database deleted", null, AlertType.INFO);
                        alert.setTimeout(Alert.FOREVER);
                        display.setCurrent(alert, deleteDbForm);
                       
                    } catch (RecordStoreNotFoundException e) {

                    } catch (RecordStoreException e) {

                    }
                }   
                // The result form is shown first and filled by searchRecords from the open store,
                // which is then closed.
                if (screen == searchForm) {  
                    openStore("registry");
                    searchResultForm = new Form("Record Search Result");
                    searchResultForm.addCommand(exitCommand);        
                    searchResultForm.setCommandListener(this);
                    display.setCurrent(searchResultForm);
                    searchRecords();    
                    closeStore();
                }
            }            
        }        
    }
    
    /**
     * The alert stays until dismissed and then reveals mainForm, whatever screen was showing
     * before.
     */
    private void showRegisterAlert() {
        Alert alert = new Alert("","Please Register to use the program", null, AlertType.INFO);
        alert.setTimeout(Alert.FOREVER);
        display.setCurrent(alert, mainForm);
    }
    
    /**
     * Opens the named store, creating it if absent. A failure is absorbed and leaves recordStore
     * unchanged, so later calls act on the object it held before.
     */
    private void openStore(String storeName) {
        try {
            recordStore = RecordStore.openRecordStore(storeName, true);
        } catch (Exception e) {            
        }
    }
    
    /**
     * MIDP counts opens, so the store is only really closed once every open has its close. Any
     * exception is absorbed, including RecordStoreNotOpenException from closing a store that is
     * already closed.
     */
    private void closeStore() {
        try {            
            recordStore.closeRecordStore();
        } catch (Exception e) {           
        }        
    }

    /**
     * Shows an alert with the record count. It then appends every record that the filter passes
     * for empty criteria on field 1, in the order set by the comparator. Each line reads
     * "#id|ID:Information", so record 3 holding "Ann" and "notes" appears as "#3|Ann:notes".
     */
    private void listRecords() {
        Alert alert;     
        String searchString = "";
        searchField = 1;
        int searchedField = searchField; 
                
        try {
            // The alert is placed over viewForm, so the listing appears once it is dismissed.
            alert = new Alert("", "Total Records: " + recordStore.getNumRecords()+ " Date|Activity", null, AlertType.INFO);
            alert.setTimeout(Alert.FOREVER); 
            display.setCurrent(alert, viewForm);                
            int totalRecords = recordStore.getNumRecords();
            // An empty store skips the enumeration and leaves only the count alert.
            if(totalRecords > 0) {            
                RecordFieldFilter filter = new RecordFieldFilter(searchString,searchedField);
                CaseInsensitiveComparator comparator = new CaseInsensitiveComparator();;                   
                // With keepUpdated false, the enumeration reflects the store as it stood when it
                // was built.
                RecordEnumeration enumeration = recordStore.enumerateRecords(filter, comparator, false); 

                while (enumeration.hasNextElement()) {
                    // A record that fails to read or decode is skipped, and the loop moves on to
                    // the next one.
                    try {                    
                        recordId = enumeration.nextRecordId();
                        byte[] data = recordStore.getRecord(recordId);
                        recordStream = new ByteArrayInputStream(data);
                        dataStream = new DataInputStream(recordStream);

                        String playerName = dataStream.readUTF();
                        String info = dataStream.readUTF();                   
                        String listedRecord = playerName + ":" + info + "\n";               

                        viewForm.append("\n#" + recordId + "|" + listedRecord);
                        dataStream.close();
                    } catch (InvalidRecordIDException e) {
                        
                    } catch (RecordStoreException e) {

                    } catch (IOException e) {

                    }            
                }    
            }                   
        }catch(Exception e) {
            // Any other failure ends the listing with the records appended so far. The exception
            // is only printed to standard output.
            System.out.println(e);
        }
    }
    
    /**
     * Decodes and formats records the same way as listRecords. The criteria and field number come
     * from the search form, and results go to searchResultForm. The caller must open the store and
     * create searchResultForm first.
     */
    private void searchRecords() {

        String searchString = inputField.getString();  
        String searchFieldAsString = valueField.getString();        
        // The field number comes from a numeric field that defaults to "1". The label offers 1 for
        // ID and 2 for Information. An empty field reads as 0, which the filter takes as field 1.
        try { searchField = Integer.valueOf(searchFieldAsString); } catch (NumberFormatException e) { searchField = 0; }
        // Copies the parsed number into the local value that is handed to the filter.
        int searchedField = searchField;
        try {
            // An empty store, or any failure, leaves the result form with the records appended so
            // far.
            int totalRecords = recordStore.getNumRecords();
            if(totalRecords > 0) {            
                RecordFieldFilter filter = new RecordFieldFilter(searchString,searchedField);
                CaseInsensitiveComparator comparator = new CaseInsensitiveComparator();;                   
                RecordEnumeration enumeration = recordStore.enumerateRecords(filter, comparator, false); 

                // Records come out in comparator order. One that fails to decode is skipped.
                while (enumeration.hasNextElement()) {
                    try {                    
                        recordId = enumeration.nextRecordId();
                        byte[] data = recordStore.getRecord(recordId);
                        recordStream = new ByteArrayInputStream(data);
                        dataStream = new DataInputStream(recordStream);

                        String playerName = dataStream.readUTF();
                        String info = dataStream.readUTF();   
                        String listedRecord = playerName + ":" + info + "\n";               

                        searchResultForm.append("\n#" + recordId + "|" + listedRecord);
                        dataStream.close();
                    } catch (InvalidRecordIDException e) {
                        
                    } catch (RecordStoreException e) {

                    } catch (IOException e) {

                    }            
                }    
            }                   
        }catch(Exception e) {
            
        }
    }
}
