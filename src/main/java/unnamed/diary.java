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
 * MIDlet that keeps diary entries in the record store "diary". Each record holds two writeUTF
 * strings, the date text first and the activity second. Screens are rebuilt each time they are
 * shown, and commandAction tells commands apart by object identity with the current okCommand,
 * exitCommand and newCommand fields.
 */
public class diary extends MIDlet implements CommandListener {

    // the record store used 
    private RecordStore recordStore;
    private RecordStore recordStore1 = null;
    // Some fields to help making the user interface
    private String vendor;
    private Form passwordForm, mainMenu, addRecordForm, viewForm, deleteForm, deleteDatabaseForm, supportForm, searchForm, searchResultForm;
    // some other member variables
    private Command okCommand, newCommand;
    // the optionsGroup used for selecting the options from a ChoiceGroup
    private ChoiceGroup optionsGroup;
    // the textboxes
    private TextField mainField, detailField;
    private Display display;
    // the input stream and input stream reader
    private ByteArrayInputStream recordInput;
    private DataInputStream recordReader;
    /**
     * Holds the result of whichever check ran last, either the vendor check at login or the
     * platform check for a menu option.
     */
    private boolean accessGranted = false;
    // date String
    private String dateText = "dd/mon/yyyy";
    // platform name
    private String platformName;
    // integer holders for current date values
    private int day, month, year;
    // reference to the login manager
    private static ActivationManager registration = null;
    // variable to hold ID of current record being retrieved by the listRecords() method
    private int currentRecordId;
    private int fieldNumber;
    /**
     * Static and reassigned by several screens. A form only matches the back handlers if it was
     * built with the exitCommand object current at the time it is pressed.
     */
    private static Command exitCommand;

    // The constructor
    public diary() {
        // One Display belongs to each MIDlet, so it can be fetched once here and reused for every
        // screen.
        this.display = Display.getDisplay(this);
    }
    /**
     * The MIDlet lifecycle methods
     */
    protected void startApp() {
        // Initialize the registration
        registration = new ActivationManager(this);
        // For the first time
        if (registration.checkActivation() == false) {
            // Instantiate a new Form to activate the application
            registration.buildActivationForm();
            // listen for the commands of the activation form
            registration.activationForm.setCommandListener(this);
            // and show the activation form
            this.display.setCurrent(registration.activationForm);
        }
        // If the application is already set as activated
        if (registration.checkActivation() == true) {
            // show the password screen
            showPasswordScreen();
        }
        // do some cleaning
        System.gc();
    }

    /**
     * Shows the password screen 
     */
    private void showPasswordScreen() {
        // create and allocate memory for objects
        passwordForm = new Form(null);
        // create the buttons for the password screen
        okCommand = new Command("Enter", Command.OK, 1);
        // okCommand and exitCommand are replaced with new objects here. commandAction compares by
        // identity, so this form must be built after they are assigned.
        exitCommand = new Command("Exit", Command.EXIT, 1);
        // create the input field allow some additional input constraints
        mainField = new TextField("Password:", null, 20, (TextField.ANY) | (TextField.PASSWORD));
        // append the field to the form
        passwordForm.append(mainField);
        // add the "exit" and "ok" commands to the form
        passwordForm.addCommand(exitCommand);
        passwordForm.addCommand(okCommand);
        // Add the command listener to the form, so we can process key presses
        passwordForm.setCommandListener(this);
        display.setCurrent(passwordForm);
    }

    /**
     * Shows the main menu
     */
    private void showMainMenu() {
        mainMenu = new Form("Diary Program");
        // The main menu gets fresh command objects, so the OK press matches only the main menu
        // branch and not handlers bound to older forms.
        okCommand = new Command("Enter", Command.OK, 1);
        exitCommand = new Command("Exit", Command.EXIT, 1);

        // create the ChoiceGroup for selecting the options
        optionsGroup = new ChoiceGroup("Options", ChoiceGroup.EXCLUSIVE);
        // append some options to the ChoiceGroup
        optionsGroup.append("Add Record", null);
        optionsGroup.append("View Records", null);
        optionsGroup.append("Search Records", null);
        // append the options ..
        optionsGroup.append("Delete Records", null);
        // append the options ..
        optionsGroup.append("Delete Database", null);
        optionsGroup.append("Assistance", null);
        // append the ChoiceGroup to the Form
        mainMenu.append(optionsGroup);
        Ticker tck = new Ticker("Acme Soft, e-mail(fb/twitter) acmesoft@mail.example");
        mainMenu.setTicker(tck);
        // add the "exit" and "ok" buttons
        mainMenu.addCommand(exitCommand);
        mainMenu.addCommand(okCommand);
        mainMenu.setCommandListener(this);

        // display the Form
        display.setCurrent(mainMenu);
    }
    


    /* Input fields initialization */
    private void initEntryFields() {
        // instantiate the input fields
        loadCurrentDate();
        // This date text must be built the same way as at login and on the search form. The login
        // check for today's plans compares against it, and neither day nor month is zero-padded.
        dateText = String.valueOf(day) + "/" + String.valueOf(month) + "/" + String.valueOf(year);
        mainField = new TextField("Date:", dateText, 20, TextField.ANY);
        // new input field
        detailField = new TextField("Activity: ", null, 1000, TextField.ANY);
    }

    /*Create a form for adding records*/
    private void createAddRecordForm() {
        // create a new add form for entering new records
        addRecordForm = new Form("Add Record");
        // create the buttons for the add form
        okCommand = new Command("Save", Command.OK, 1);
        // The add form's back command is labelled "Quit" but is still stored in exitCommand, so
        // the generic back handlers apply to it.
        exitCommand = new Command("Quit", Command.EXIT, 1);
        newCommand = new Command("New", Command.SCREEN, 1);
    }

    /*Show a form for adding records*/
    private void showAddRecord() {
        // append the input fields
        initEntryFields();
        // Appends to whatever addRecordForm currently is. createAddRecordForm must run first, or
        // the fields are added a second time to the old form.
        addRecordForm.append(mainField);
        addRecordForm.append(detailField);
        // append the buttons commands
        addRecordForm.addCommand(newCommand);
        addRecordForm.addCommand(exitCommand);
        addRecordForm.addCommand(okCommand);
        // and listener 
        addRecordForm.setCommandListener(this);
        display.setCurrent(addRecordForm);
    }

    //Form for deleting certain records
    private void showDeleteRecordForm() {
        // create the input field allow some additional input constraints
        deleteForm = new Form("Erase  Records");
        // NUMERIC fields still accept a minus sign, which is why the handler rejects IDs of 0 or
        // less.
        mainField = new TextField("Enter Record ID", null, 20, TextField.NUMERIC);
        // carry on
        okCommand = new Command("Delete", Command.OK, 1);
        // new command
        newCommand = new Command("New", Command.SCREEN, 2);
        // append the field to the form
        deleteForm.append(mainField);
        // append the buttons commands
        deleteForm.addCommand(newCommand);
        // Reuses the exitCommand left by the screen built before, normally the main menu's "Exit",
        // so the delete form's back handler matches it.
        deleteForm.addCommand(exitCommand);
        deleteForm.addCommand(okCommand);
        // and listener 
        deleteForm.setCommandListener(this);
        display.setCurrent(deleteForm);
    }

    //Search form

    private void showSearchForm() {
        loadCurrentDate();
        // Defaults the search criteria to today's date in the same unpadded format used when
        // saving.
        dateText = String.valueOf(day) + "/" + String.valueOf(month) + "/" + String.valueOf(year);
        searchForm = new Form("Record Search");
        // create the button for the search form
        okCommand = new Command("Search", Command.OK, 1);
        // create the input field allow some additional input constraints
        mainField = new TextField("Criteria ", dateText, 25, TextField.ANY);
        // create the input field allow some additional input constraints
        detailField = new TextField("Date:1, Activity:2", "1", 10, TextField.NUMERIC);
        // append the field to the form
        searchForm.append(mainField);
        // append the field to the form
        searchForm.append("Field Number");
        searchForm.append(detailField);
        // add the "ok" button 
        searchForm.addCommand(okCommand);
        // add the "exit" button
        searchForm.addCommand(exitCommand);
        // and listener 
        searchForm.setCommandListener(this);
        display.setCurrent(searchForm);
    }

    //Display and commands
    public void commandAction(Command command, Displayable displayable) {
        // pass the activation if it is specified
        if (displayable == registration.securityForm || displayable == registration.activationForm) {
            // if the quit command was hit ...
            if (command == ActivationManager.exitCommand) {
                // destroy the application
                destroyApp(true);
            }
            // if the login command was hit
            if (command == ActivationManager.okCommand
                    && displayable == registration.securityForm) {
                diary m = this;
                if (registration.savePassword() == true) {
                    m.showPasswordScreen();
                    // The alert comes from ActivationManager; the password form is shown once it is
                    // dismissed.
                    m.display.setCurrent(registration.alert, m.passwordForm);
                    return;
                } else if (registration.savePassword() == false) {
                    registration.buildSecurityForm();
                    m.display.setCurrent(registration.alert, registration.securityForm);
                    registration.securityForm.setCommandListener(m);
                }
                return;
            }



            // if the activate command was hit
            if (command == ActivationManager.okCommand
                    && displayable == registration.activationForm) {
                diary m = this;
                // check whether the activation succeeded
                if (registration.activate() == true) {
                    // if the password is valid then we set the commandlistener to this
                    if (registration.isFirstRun() == true) {
                        registration.buildSecurityForm();
                        m.display.setCurrent(registration.alert, registration.securityForm);
                        registration.securityForm.setCommandListener(m);
                        return;
                    } else if (registration.isFirstRun() == false) {
                        // else show the password screen
                        m.showPasswordScreen();
                        return;
                    }
                } else if (registration.activate() == false) {
                    // if the activation failed, then display the activation form again
                    m.display.setCurrent(registration.alert, registration.activationForm);
                }
                return;
            }
        }
        // handle the commands of the application's own screens
        if (displayable != registration.securityForm || displayable != registration.activationForm) {

            //Main menu
            // if the ok command was hit and the password Form is active
            if (command == okCommand && displayable == passwordForm) {
                // The vendor attribute from the application descriptor or manifest decides access.
                // Any other value leads to the access-denied alert instead of the password check.
                vendor = this.getAppProperty("MIDlet-Vendor");
                // verify the Developer as security measure to proceed
                accessGranted = vendor.equals("Jane Q. Sample");
                if (accessGranted == true) {
                    diary m = this;
                    String ps = mainField.getString();
                    // Stored value 1 is the password the entered text must equal exactly; the
                    // comparison is case-sensitive.
                    String pword = registration.readStoredValue(1);
                    // if the password matches the stored password
                    if (pword.equals(ps) == true) {
                        // show the main menu
                        m.showMainMenu();
                        // check if today's plans exist
                        int z = 0;
                        m.loadCurrentDate();
                        // Built exactly like the default date in initEntryFields, so entries saved
                        // with an unchanged date field count as today's plans.
                        String today = String.valueOf(m.day) + "/" + String.valueOf(m.month) + "/" + String.valueOf(m.year);
                        // openStore creates the store if it is missing, so the first login leaves
                        // an empty store behind. It is closed right away and later screens open it
                        // themselves.
                        m.openStore("diary");
                        boolean t = m.hasMatchingRecords(today, 1);
                        m.closeStore();
                        if (t == false) {
                            z = 0;
                        } else if (t == true){
                            z = 1;
                        }
                        if (z == 1) {
                            m.loadCurrentDate();
                            today = String.valueOf(m.day) + "/" + String.valueOf(m.month) + "/" + String.valueOf(m.year);
                            // Shown over the main menu, which only appears after the alert is
                            // dismissed because of the FOREVER timeout.
                            Alert alert = new Alert("Today's Plans", "Active today's plans: search records by Today's Date: " + today, null, AlertType.ALARM);
                            alert.setTimeout(Alert.FOREVER);
                            m.display.setCurrent(alert, m.mainMenu);
                        }
                        if (z == 0) {
                            m.display.setCurrent(m.mainMenu);
                        }
                    }
                    // if the password does not match
                    if (pword.equals(ps) == false) {
                        // then show the password screen again with an alert
                        m.showPasswordScreen();
                        Alert alert = new Alert("", "Wrong password.", null, AlertType.INFO);
                        alert.setTimeout(Alert.FOREVER);
                        m.display.setCurrent(alert, m.passwordForm);
                    }
                    // always reset values of counters
                    m.currentRecordId = 0;
                }
                // if not granted
                if (accessGranted == false) {
                    Alert alert = new Alert("App. Access",
                            "Program access denied. Get original copy from the program Developer, Jane Q. Sample +000000000000.", null, AlertType.INFO);
                    alert.setTimeout(Alert.FOREVER);
                    display.setCurrent(alert, passwordForm);
                }
            }

            // if the exit command was hit and the password form is showing
            if (command == exitCommand && displayable == passwordForm) {
                // destroy the application
                destroyApp(true);
                notifyDestroyed();
            }
            // If the 'New  Command  was hit and the 'New Form' is active
            if (command == newCommand && displayable == addRecordForm) {
                // Rebuilding the form before showing it gives empty fields and a fresh date. New
                // Save, Quit and New commands replace the previous ones.
                createAddRecordForm();
                showAddRecord();
            }
            // If the 'New  Command  was hit and the 'deleteForm  is active
            if (command == newCommand && displayable == deleteForm) {
                // Rebuilding clears the ID field and creates a new "Delete" okCommand.
                showDeleteRecordForm();
            }
            // if the exit command was hit and the main menu is currently showing
            if (command == exitCommand && displayable == mainMenu) {
                System.gc();
                destroyApp(true);
                notifyDestroyed();
            }

            // if the back command was hit without a screen
            if (command == exitCommand && displayable == null) {
                showMainMenu();
            }
            // if the back command was hit without a screen
            if (command == exitCommand && displayable == null) {
                showMainMenu();
            }

            // if the back command was hit and the add record form is showing
            if (command == exitCommand && displayable == addRecordForm) {
                // Each save opens the store and the end of its command closes it, so this close finds
                // it closed.
                closeStore();
                showMainMenu();
            }
            // if the back command was hit and the View Form is active
            if (command == exitCommand && displayable == viewForm) {
                showMainMenu();
            }
            //If the back command was hit and the delete form is active
            if (command == exitCommand && displayable == deleteForm) {
                showMainMenu();
            }
            // if the back command was hit and the delete Database Form is active
            if (command == exitCommand && displayable == deleteDatabaseForm) {
                showMainMenu();
            }
            // if the back command was hit and the Assistance form is active
            if (command == exitCommand && displayable == supportForm) {
                showMainMenu();
            }
            // if the back command was hit and the searchForm is active
            if (command == exitCommand && displayable == searchForm) {
                showMainMenu();
            }
            // if the back command was hit and the searchResultForm is active
            if (command == exitCommand && displayable == searchResultForm) {
                // Back from results returns to a rebuilt search form, so the criteria reset to
                // today's date.
                showSearchForm();
            }
            // if the ok command was hit and the delete  form is active
            if (command == okCommand && displayable == deleteForm) {
                String ri = mainField.getString();
                // The entered text is the RMS record ID shown after '#' in the view and search
                // lists. RMS IDs start at 1. An empty ID reads as 0, which is refused below.
                Integer recId;
                try { recId = Integer.valueOf(ri); } catch (NumberFormatException e) { recId = 0; }
                if (recId <= 0) {
                    Alert alert = new Alert("", "Only Record ID > 0 allowed", null, AlertType.INFO);
                    alert.setTimeout(Alert.FOREVER);
                    display.setCurrent(alert, deleteForm);
                }
                if (recId > 0) {
                    openStore("diary");
                    int id = recId;
                    diary m = this;
                    try {

                        // Any failure here, including an ID that is not in the store, shows the
                        // register alert instead of a confirmation.
                        m.recordStore.deleteRecord(id);
                        Alert alert = new Alert("", "Record ID " + id + " deleted", null, AlertType.INFO);
                        alert.setTimeout(Alert.FOREVER);
                        m.display.setCurrent(alert, m.deleteForm);
                    } catch (Exception ex) {
                        m.showRegisterAlert();
                    }
                }
            }

            // if the 'ok' command was hit and the main menu is active ...
            if (command == okCommand && displayable == mainMenu) {
                // get the selected option
                int selectedIndex = optionsGroup.getSelectedIndex();
                // if the first option was selected
                if (selectedIndex == 0) {
                    // Stored value 2 must equal the microedition.platform property for options 0,
                    // 1, 2 and 4 to open.
                    platformName = registration.readStoredValue(2);
                    try {
                        // verify platform access
                        accessGranted = platformName.equals(System.getProperty("microedition.platform"));

                    } catch (Exception ex) {
                        showRegisterAlert();
                    }
                    if (accessGranted == true) {
                        // show the add record form
                        initEntryFields();
                        createAddRecordForm();
                        showAddRecord();
                    } else {
                        showRegisterAlert();
                    }
                }
                // if the second option was selected
                if (selectedIndex == 1) {
                    platformName = registration.readStoredValue(2);
                    try {
                        // verify platform access
                        accessGranted = platformName.equals(System.getProperty("microedition.platform"));
                    } catch (Exception ex) {
                        showRegisterAlert();
                    }
                    if (accessGranted == true) {
                        diary m = this;
                        // The view form is shown first, then records are appended to it as the
                        // enumeration runs.
                        m.viewForm = new Form("View  Records");
                        m.viewForm.addCommand(exitCommand);
                        m.viewForm.setCommandListener(m);
                        m.display.setCurrent(m.viewForm);
                        // open the record store and list the records
                        m.openStore("diary");
                        m.listRecords();
                    } else {
                        showRegisterAlert();
                    }
                }
                // if the third option was selected
                if (selectedIndex == 2) {
                    platformName = registration.readStoredValue(2);
                    try {
                        // verify platform access
                        accessGranted = platformName.equals(System.getProperty("microedition.platform"));
                    } catch (Exception ex) {
                        showRegisterAlert();
                    }
                    if (accessGranted == true) {
                        // show the search form
                        showSearchForm();
                    } else {
                        showRegisterAlert();
                    }
                }
                // if the fourth option was selected
                if (selectedIndex == 3) {
                        // construct and provide interface for deleting records
                        showDeleteRecordForm();
                }

                // if the fifth option was selected
                if (selectedIndex == 4) {
                    platformName = registration.readStoredValue(2);
                    try {
                        // verify platform access
                        accessGranted = platformName.equals(System.getProperty("microedition.platform"));
                    } catch (Exception ex) {
                        showRegisterAlert();
                    }
                    if (accessGranted == true) {
                        diary m = this;
                        m.deleteDatabaseForm = new Form("Delete Database");
                        m.deleteDatabaseForm.append("All records will be deleted for selected option");
                        // Replacing okCommand here makes the Delete press on this form match the
                        // okCommand branch below and not the main menu branch.
                        m.okCommand = new Command("Delete", Command.OK, 1);
                        m.optionsGroup = new ChoiceGroup("Options", ChoiceGroup.EXCLUSIVE);
                        m.optionsGroup.append("Diary's Database", null);
                        // Only one option exists; preselecting it makes getSelectedIndex return 0
                        // for the delete check.
                        m.optionsGroup.setSelectedIndex(0, true);
                        m.deleteDatabaseForm.append(m.optionsGroup);
                        m.deleteDatabaseForm.addCommand(exitCommand);
                        m.deleteDatabaseForm.addCommand(m.okCommand);
                        m.deleteDatabaseForm.setCommandListener(m);
                        m.display.setCurrent(m.deleteDatabaseForm);
                    } else {
                        showRegisterAlert();
                    }
                }
                // if the sixth option was selected
                if (selectedIndex == 5) {
                    diary m = this;
                    m.supportForm = new Form("Support & Assistance");
                    // Both fields are editable text fields used as labels. Their contents are not
                    // read back anywhere.
                    m.mainField = new TextField("Contact the developer:", "Acme Soft", 30, TextField.ANY);
                    m.detailField = new TextField("via E-mail:", "acmesoft.inc@mail.example", 30, TextField.ANY);
                    m.supportForm.append(m.mainField);
                    m.supportForm.append(m.detailField);
                    m.supportForm.addCommand(exitCommand);
                    m.supportForm.setCommandListener(m);
                    m.display.setCurrent(m.supportForm);
                    supportForm.append(
                            "Diary: \n"
                            + "Phone application for recording daily / future plans(/events). "
                            + "\nKey; \n"
                            + "SAVE is for saving records,\n"
                            + "VIEW to view records,\n"
                            + "SELECT + ENTER to select a choice,\n"
                            + "SEARCH for searching for records,\n"
                            + "QUIT for going backwards,\n"
                            + "EXIT to quit the program,\n"
                            + "DELETE to delete records or database,\n"
                            + "NEW for new entries. \n"
                            + "One can view all records (press VIEW key) "
                            + "or by search criteria for specified records. "
                            + "\n Use field number \n1 for search by Name,\n"
                            + "2 for search by Date,\n3 for search by Amount and press SEARCH button. "
                            + "\nDelays in display of records is due to limititations in memory capacity and processor speed of mobile phone. "
                            + "Searching for records may help reduce this problem. \n"
                            + "To delete a record, check first the record number (displayed after '#' when viewing the records) "
                            + "and use it to delete the record (press DELETE key).");
                }
            }

            // check if the command was the ok command
            if (command == okCommand) {
                // and check that the current form is the add form
                if (displayable == addRecordForm) {
                    // Open the recordStore
                    openStore("diary");
                    // and save the record
                    saveRecord();
                }

                // if we want to delete all our record store we call the deleteRecordStore()
                // static method from the RecordStore
                if (displayable == deleteDatabaseForm) {
                    // retrieve the index of the option selected from the option group
                    int selectedIndex = optionsGroup.getSelectedIndex();
                    // check the selection index
                    if (selectedIndex == 0) {
                        currentRecordId = 1;
                        String rs = "diary";
                        diary m = this;
                        // more exception handling 
                        try {
                            // The store is closed first: MIDP refuses to delete a store this
                            // MIDlet still has open. For a missing store or a failed delete, no
                            // alert is shown.
                            closeStore();
                            RecordStore.deleteRecordStore(rs);
                            Alert alert = new Alert("", "Database deleted", null, AlertType.INFO);
                            alert.setTimeout(Alert.FOREVER);
                            m.display.setCurrent(alert, m.deleteDatabaseForm);

                        } catch (RecordStoreNotFoundException rsnfe) {
                        } catch (RecordStoreException rse) {
                        }
                    }
                }
                // if the user decides to search for records
                if (displayable == searchForm) {

                    String crit = mainField.getString();
                    String field = detailField.getString();
                    // The field is NUMERIC with default "1"; the parsed value picks the record
                    // field to match. An empty field reads as 0, which the filter takes as field 1.
                    Integer fn;
                    try { fn = Integer.valueOf(field); } catch (NumberFormatException e) { fn = 0; }
                    fieldNumber = fn.intValue();
                    // open the record store to read records from
                    openStore("diary");
                    // Create a new form to show the search results
                    diary m = this;
                    searchResultForm = new Form("Record Search Result:");
                    m.searchResultForm.addCommand(exitCommand);
                    m.searchResultForm.setCommandListener(m);
                    m.display.setCurrent(m.searchResultForm);
                    int numberFound = 0;
                    // searchRecords appends matches to searchResultForm, so the form must exist
                    // before this call.
                    numberFound += searchRecords(crit, fieldNumber);
                    // close the store
                    closeStore();
                    // The count alert appears after the results are appended, and the result form
                    // shows once it is dismissed.
                    Alert alert = new Alert("", "Records found: " + numberFound + " Date|Activity", null, AlertType.INFO);
                    alert.setTimeout(Alert.FOREVER);
                    display.setCurrent(alert, searchResultForm);
                }
            }


            /* each command ends with the store closed; a store already closed ends in the ignored exception */
            RecordStore storeToClose = recordStore;
            try {
                storeToClose.closeRecordStore();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Calendar.MONTH is zero-based, so one is added to get the month number. The values use the
     * device's default time zone.
     */
    private void loadCurrentDate() {
        Date d = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);
    }

    //Search record store for records matching the date field
    private boolean hasMatchingRecords(String filter, int fieldNumber) {
        boolean hasItem = false;
        try {
            // Always matches on field 1, the date string, whatever fieldNumber is passed in.
            RecordFieldFilter ft = new RecordFieldFilter(filter, 1);
            // Only whether any record matches is used, so no comparator is given.
            RecordEnumeration renum = recordStore.enumerateRecords(ft, null, false);
            hasItem = renum.hasNextElement();
        } catch (Exception e) {
            System.out.println(e);
        }
        return hasItem;
    }

    /**
     * Always returns to mainMenu, whichever screen raised the alert.
     */
    private void showRegisterAlert() {
        Alert alert = new Alert("", "Please Register to use the program", null, AlertType.INFO);
        alert.setTimeout(Alert.FOREVER);
        this.display.setCurrent(alert, mainMenu);
    }

    // open the recordstore for reading
    private void openStore(String filename) {
        try {
            // Passing true creates the store on first use. If opening fails, recordStore keeps its
            // previous value.
            this.recordStore = RecordStore.openRecordStore(filename, true);
        } catch (Exception ex) {
        }
    }

    // close the recordstore for reading
    private void closeStore() {
        // RMS keeps a store open until it is closed as many times as it was opened, so one close
        // does not undo several openStore calls.
        try {
            this.recordStore.closeRecordStore();
        } catch (Exception ex) {
        }
    }

    //
    //SAVE RECORD
    //
    private void saveRecord() {
        // get the name and details from the textboxes
        String name = mainField.getString();
        String details = detailField.getString();
        // now we start first by saving the data into the record store
        // using standard java.io streams for writing
        try {
            // create a output byteArray for storing standard java.io stream results 
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // Record layout is a writeUTF of the date then a writeUTF of the activity. listRecords
            // and searchRecords read them in that same order.
            DataOutputStream dataOutput = new DataOutputStream(output);
            // first write the UTF data first
            dataOutput.writeUTF(name);
            dataOutput.writeUTF(details);
            // close the stream
            dataOutput.close();
            // get the output written to the byte array
            byte[] data = output.toByteArray();
            // save it to the record store and return the ID associated with it
            int id = recordStore.addRecord(data, 0, data.length);
 
            // report the saved record
            Alert alert = new Alert("", "Record "+name+" :#" + id + " saved", null, AlertType.INFO);
            alert.setTimeout(Alert.FOREVER);
            display.setCurrent(alert, addRecordForm);

        } catch (RecordStoreException rse) {
        } catch (IOException ioe) {
        }
    }

    //
    // Records list method
    //
    private void listRecords() {
        // an empty search term on the first field
        String searchTerm = "";
        // Also overwrites the fieldNumber field that the search form uses.
        fieldNumber = 1;

        try {
            // show the number of records
            Alert alert = new Alert("", "Total Records: " + recordStore.getNumRecords()+" Date|Activity", null, AlertType.INFO);
            alert.setTimeout(Alert.FOREVER);
            display.setCurrent(alert, viewForm);
            
            // With no records, only the count alert is shown and nothing is enumerated.
            if (recordStore.getNumRecords() > 0) {

                RecordFieldFilter ft = new RecordFieldFilter(searchTerm, fieldNumber);
                // instantiate the CaseInsensitiveComparator
                CaseInsensitiveComparator rsort = new CaseInsensitiveComparator();
                // create the enumerator using the filter, the sorter and no incremental updating
                RecordEnumeration recordEnum = recordStore.enumerateRecords(ft, rsort, false);
                // check first if the enumerator has some elements in it
                while (recordEnum.hasNextElement()) {
                    // A record that fails to read is skipped, and the loop goes on with the next
                    // ID.
                    try {
                        // proceed as usual, getting the next record id from the enumeration
                        currentRecordId = recordEnum.nextRecordId();
                        byte[] data = recordStore.getRecord(currentRecordId);
                        // create the stream reader to read the data from the RMS
                        recordInput = new ByteArrayInputStream(data);
                        recordReader = new DataInputStream(recordInput);
                        // read the record data
                        String name = recordReader.readUTF();
                        String details = recordReader.readUTF();
                        // append the record to the record list form
                        String contactData =name+":"+details;
                        // Each line has the form "#id|date:activity"; the id is the RMS record ID.
                        viewForm.append("\n#" + currentRecordId + "|" + contactData);
                        // close stream reader
                        recordReader.close();
                    } catch (InvalidRecordIDException e) {
                    } // invalid record exceptions
                    catch (RecordStoreException rse) {
                    } // record store exceptions
                    catch (IOException ioe) {
                    } // standard IOExceptions
                }
            }
        } catch (Exception ex) {
            System.out.println(ex);
        }
    }

    //
    //Records search
    //
    private int searchRecords(String searchTerm, int fieldNumber) {
        int recordCount = 0;
        try {
            // An empty store returns 0 without building a filter or enumeration.
            if (recordStore.getNumRecords() > 0) {
                RecordFieldFilter ft = new RecordFieldFilter(searchTerm, fieldNumber);
                // instantiate the CaseInsensitiveComparator
                CaseInsensitiveComparator rsort = new CaseInsensitiveComparator();
                // We use the same enumeration as in viewing a record list
                RecordEnumeration recordEnum = recordStore.enumerateRecords(ft, rsort, false);
                // check first if the enumerator has some elements in it
                while (recordEnum.hasNextElement()) {
                    try {
                        // proceed as usual, getting the next record id from the enumeration
                        currentRecordId = recordEnum.nextRecordId();
                        byte[] data = recordStore.getRecord(currentRecordId);
                        // create the stream reader to read the data from the RMS
                        recordInput = new ByteArrayInputStream(data);
                        recordReader = new DataInputStream(recordInput);
                        // read the record data
                        String name = recordReader.readUTF();
                        String details = recordReader.readUTF();
                        // append the record to the record list form
                        String contactData = name+":"+details;
                        searchResultForm.append("\n#" + currentRecordId + "|" + contactData);
                        // Counts only records that were read and appended, so the total shown
                        // matches the visible lines.
                        recordCount++;
                        // close stream reader
                        recordReader.close();
                    } // invalid record exceptions
                    catch (InvalidRecordIDException e) {
                    } // record store exceptions
                    catch (RecordStoreException rse) {
                    } // standard IOExceptions
                    catch (IOException ioe) {
                    }
                }
            }
        } catch (Exception ex) {
            System.out.println(ex);
        }
        return recordCount;
    }
    
    public void pauseApp() {
    }

    /**
     * Both values of unconditional end the MIDlet; notifyDestroyed is called here as well as by
     * some callers.
     */
    public void destroyApp(boolean unconditional) {
        // clean up
        System.gc();
        notifyDestroyed();
    }
}
