/*
 * Keeps personal finance records on the phone in six RMS stores (income, expen, debtor, creditor,
 * eincome, eexpen), each record holding a name, a date and an amount written as three writeUTF
 * strings. Startup goes through ActivationManager, then a password form, then a seven-item main
 * menu. commandAction finds the screen that raised a command by comparing the Displayable and the
 * Command with the form and command fields. Each screen of this class is rebuilt by its show
 * method, which replaces the shared widgets t0, t00, t000, choiceGroup0, cmd0 and cmd1 that the
 * handler then reads. Store work follows one order: openRS selects a store, then saveRecord,
 * listRecords, searchRecords, sumAmounts or deleteRecord acts on it, and commandAction closes it
 * at its end.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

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

public class Acnts extends MIDlet implements CommandListener
{    
    /**
     * The store opened most recently by openRS. Every read, add and delete acts on it. openRS
     * closes it before another store is opened, and each command ends with it closed.
     */
    private RecordStore store;    
    private RecordStore sp = null;
    
    /**
     * Holds the MIDlet-Vendor application property, read each time OK is pressed on the password
     * form.
     */
    private String vn;
    /**
     * Text handed to RecordFieldFilter by sumAmounts. The All Records analysis sets it to the
     * empty string, and the criteria form sets it from its Criteria field.
     */
    private String criteria;
                                            
    /**
     * Each form reference is replaced by its show method whenever that screen is rebuilt.
     * commandAction matches a screen by comparing the Displayable with these references, so a
     * branch only fires for the instance built most recently.
     */
    private  Form passwordForm; 
    private Form mainForm;
    private Form addForm;
    private Form viewTypeForm;
    private Form addTypeForm;
    private Form viewForm;   
    private Form deleteDbForm;
    private Form deleteForm;
    private Form analysisForm;
    private Form supportForm;
    private Form sform;
    private Form sresultform;
    private Form aresultform;
    private Form aCritform;
        
    /**
     * The OK-type command of the latest form that created one. Most show methods replace it, and
     * commandAction matches it by identity, so a form's OK only matches while cmd0 still refers to
     * the object that form was given.
     */
    private Command cmd0;
    /**
     * The "New" command, shared by the add form and the delete-records form.
     */
    private Command cmd00;
    /**
     * Rebuilt by every form that offers options. The handler reads getSelectedIndex from whichever
     * group was created last, and the index order differs between forms: the analysis criteria
     * form has "All" at 0, which shifts its stores by one.
     */
    private ChoiceGroup choiceGroup0;
    /**
     * Shared text fields. The form being handled created them, so the handler reads that form's
     * input. analyseAll and the criteria branches reuse t0 to hold result rows, so input must be
     * read from t0 before such a reuse.
     */
    private TextField t0;
    private TextField t00;
    private TextField t000;
    private Display display;

    /**
     * Reused for every record read by sumAmounts, listRecords and searchRecords. Each record gets
     * a new stream pair over its own bytes.
     */
    private ByteArrayInputStream byteInStream;
    private DataInputStream inputStream;

 /**
  * Shared gate flag. The password step sets it from the vendor check, and main-menu items set it
  * from the platform comparison.
  */
 private boolean access =false;
 
     /**
      * Stored setting 2 from am, compared with the device platform before the guarded menu items
      * open.
      */
     private String dv0;
    /**
     * Replaced on each startApp call. commandAction uses its forms, its alert and its static
     * commands.
     */
    private static ActivationManager am=null;
    /**
     * The record type of the add form now shown, 1 to 6 in the order income, expen, debtor,
     * creditor, eincome, eexpen. It is set when a type is chosen and read by the New and Save
     * branches. Several blocks in commandAction declare a local c that shadows it, which is why
     * the add-type block writes this.c.
     */
    private int c;
    /**
     * searchField is the field number passed to RecordFieldFilter. tf is shared: it holds the
     * database number that deleteRS reads, and it is also overwritten with each record ID while
     * records are enumerated.
     */
    private int searchField,tf; 
    /**
     * The Exit or Quit command of the latest form that created one. showViewForm, showDeleteForm,
     * showDeleteDbForm, showSearchForm, showAnalysisCriteriaForm, showSupportForm and
     * showSearchResultForm do not create one; they attach whatever object cmd1 holds at that
     * moment.
     */
    private static Command cmd1;

    
public Acnts()
{
    // The Display is fetched once, and every screen change goes through it.
    display =  Display.getDisplay(this);
}

/**
 * While checkActivation is false, the activation form of am is shown and its commands come to
 * this listener. When it is true, the password form is shown.
 */
protected void startApp() 
{
    // A new manager is built on every call, so a resume after pause also rebuilds it.
    am = new ActivationManager(this);
    if(!am.checkActivation())
    {
    am.buildActivationForm();
    am.activationForm.setCommandListener(this);
    display.setCurrent(am.activationForm);
    }
    if (am.checkActivation())
    {
    showPasswordForm();
    }
    // Asks for a garbage collection after the first screen is set, a hint the VM may ignore.
    System.gc();
}

/**
 * Builds a fresh form, so the password field starts empty each time. New Enter and Exit commands
 * replace cmd0 and cmd1, and only these new objects match in commandAction.
 */
private void showPasswordForm()
{
    passwordForm = new Form(null);
    cmd0 = new Command("Enter", Command.OK, 1);
    cmd1 = new Command("Exit", Command.EXIT, 1);
    // At most 20 characters. The PASSWORD constraint masks what is typed.
    t0 = new TextField("Password:", null, 20, TextField.PASSWORD);
    passwordForm.append(t0);
    passwordForm.addCommand(cmd1);
    passwordForm.addCommand(cmd0);
    passwordForm.setCommandListener(this);
    display.setCurrent(passwordForm);
}

    
/**
 * The option indices 0 to 6 are read as s in commandAction: Add, View, Search, Delete Records,
 * Analysis, Delete Database, Assistance. Appending in another order changes which screen each item
 * opens.
 */
private void showMainMenu()
{
        
    mainForm = new Form("Finance Manager Program");
    cmd0 = new Command("Enter", Command.OK, 1);
    cmd1 = new Command("Exit", Command.EXIT, 1);
    choiceGroup0 = new ChoiceGroup("Options", Choice.EXCLUSIVE);
    choiceGroup0.append("Add Record", null);
    choiceGroup0.append("View Records", null);
    choiceGroup0.append("Search Records", null);
    choiceGroup0.append("Delete Records", null);
    choiceGroup0.append("Financial Analysis", null);
    choiceGroup0.append("Delete Database", null);
    choiceGroup0.append("Assistance", null);
    mainForm.append(choiceGroup0);
    // Scrolling text across the top of the menu screen.
    mainForm.setTicker(new Ticker("Seabird Software, e-mail(fb/twitter) info@seabird.example"));     
    mainForm.addCommand(cmd1);
    mainForm.addCommand(cmd0);
    mainForm.setCommandListener(this);
    display.setCurrent(mainForm);     
}
    
    
    
/**
 * Index i of this group becomes c = i + 1 in commandAction, which picks the store on Save: 0
 * income, 1 expen, 2 debtor, 3 creditor, 4 eincome, 5 eexpen.
 */
private void showAddTypeForm()
{    
    addTypeForm = new Form("Add Records");
    cmd0 = new Command("Enter", Command.OK, 1);
    cmd1 = new Command("Quit", Command.EXIT, 1);
    choiceGroup0 = new ChoiceGroup("Options", Choice.EXCLUSIVE);
    choiceGroup0.append("Income", null);
    choiceGroup0.append("Expenses", null);
    choiceGroup0.append("Debtor", null);
    choiceGroup0.append("Creditor", null);
    choiceGroup0.append("E.Income", null);
    choiceGroup0.append("E.Expenses", null);
    addTypeForm.append(choiceGroup0);
    addTypeForm.addCommand(cmd1);
    addTypeForm.addCommand(cmd0);    
    addTypeForm.setCommandListener(this);
    display.setCurrent(addTypeForm);    
}
            
/**
 * Only creates the form and its commands. Nothing is shown until fillAddForm() adds the
 * fields and makes the form current.
 */
private void createAddForm()
{    
    addForm = new Form("Add Record");
    cmd0 = new Command("Save", Command.OK, 1);
    cmd1 = new Command("Quit", Command.EXIT, 1);
    cmd00 = new Command("New", Command.SCREEN, 2);
}    
    
/**
 * Needs createAddForm first, because it appends to addForm and attaches the commands made there.
 * t0, t00 and t000 are the fields that saveRecord reads.
 */
private void fillAddForm()
{
    t0 = new TextField("Name ", null, 100, 0);
    // The date starts as the text "0/0/0", built by joining the int 0 with slashes. It is plain
    // text and is stored as typed.
    t00 = new TextField("Date ", 0+"/" +0+"/" +0, 50, 0);
    // NUMERIC keeps the amount to an integer string, which Long.parseLong in sumAmounts can read.
    // An empty field is still allowed.
    t000 = new TextField("Amount ", null, 50, TextField.NUMERIC);
    addForm.append(t0);
    addForm.append(t00);
    addForm.append(t000);
    addForm.addCommand(cmd00);
    addForm.addCommand(cmd1);
    addForm.addCommand(cmd0);    
    addForm.setCommandListener(this);
    display.setCurrent(addForm);        
}
        
        
/**
 * Index order matches the View branch in commandAction: 0 income through 5 eexpen.
 */
private void showViewTypeForm()
{    
    viewTypeForm = new Form("View  Records");
    cmd0 = new Command("View", Command.OK, 1);
    cmd1 = new Command("Quit", Command.EXIT, 1);
    choiceGroup0 = new ChoiceGroup("Options", Choice.EXCLUSIVE);
    choiceGroup0.append("Income", null);
    choiceGroup0.append("Expenses", null);
    choiceGroup0.append("Debtor", null);

    
    choiceGroup0.append("Creditor", null);
    choiceGroup0.append("E.Income", null);
    choiceGroup0.append("E.Expenses", null);

    
    viewTypeForm.append(choiceGroup0);
    viewTypeForm.addCommand(cmd1);
    viewTypeForm.addCommand(cmd0);
    
    viewTypeForm.setCommandListener(this);
    display.setCurrent(viewTypeForm);    
}
    
    
/**
 * Only cmd1 is attached. It is the Quit object that showViewTypeForm created just before, and that
 * is the object the viewForm Quit branch compares with.
 */
private void showViewForm()
{    
    viewForm = new Form("View  Records");
    
    viewForm.addCommand(cmd1);
    viewForm.setCommandListener(this);
    display.setCurrent(viewForm);     
}
    
    

        
/**
 * Also rebuilt by the New command, which empties the ID field. The ID is the number shown after
 * '#' in view and search results, and the choice index 0 to 5 selects the store to delete it from.
 */
private void showDeleteForm()
{        
        deleteForm = new Form("Erase  Records");
        t0 = new TextField("Enter Record ID", null, 20, TextField.NUMERIC);
        cmd0 = new Command("Delete", Command.OK, 1);
        cmd00 = new Command("New", Command.SCREEN, 2);
        choiceGroup0 = new ChoiceGroup("Options", Choice.EXCLUSIVE);
        choiceGroup0.append("Income", null);
        choiceGroup0.append("Expenses", null);
        choiceGroup0.append("Debtor", null); 
        choiceGroup0.append("Creditor", null);
        choiceGroup0.append("E.Income", null);
        choiceGroup0.append("E.Expenses", null);
        deleteForm.append(t0);
        deleteForm.append(choiceGroup0);
        deleteForm.addCommand(cmd00);
        deleteForm.addCommand(cmd1);
        deleteForm.addCommand(cmd0);    
        deleteForm.setCommandListener(this);
        display.setCurrent(deleteForm);    
}    
           
        
/**
 * A non-empty text field takes precedence: typing 4 deletes creditor whatever is selected. Only an
 * empty field falls back to the selected option.
 */
private void showDeleteDbForm()
{    
    deleteDbForm = new Form("Delete Database");
    deleteDbForm.append("All records will be deleted for selected option");  
    t0 = new TextField("or enter choice 1 - 6", null, 5, TextField.NUMERIC);
    cmd0 = new Command("Delete", Command.OK, 1);
    choiceGroup0 = new ChoiceGroup("Options", Choice.EXCLUSIVE);
    choiceGroup0.append("Income", null);
    choiceGroup0.append("Expenses", null);
    choiceGroup0.append("Debtor", null); 
    choiceGroup0.append("Creditor", null);
    choiceGroup0.append("E.Income", null);
    choiceGroup0.append("E.Expenses", null);
    deleteDbForm.append(choiceGroup0);
    deleteDbForm.append(t0);
    deleteDbForm.addCommand(cmd1);
    deleteDbForm.addCommand(cmd0);    
    deleteDbForm.setCommandListener(this);
    display.setCurrent(deleteDbForm);   
}    
    

/**
 * Index 0 runs analyseAll straight away. Index 1 opens the criteria form.
 */
private void showAnalysisForm()
{            
    analysisForm = new Form("Financial Analysis");
    cmd1 = new Command("Quit", Command.EXIT, 1);
    cmd0 = new Command("Analyse", Command.OK, 1);
    choiceGroup0 = new ChoiceGroup("Options", Choice.EXCLUSIVE);
    choiceGroup0.append("All Records", null);
    choiceGroup0.append("Specific Record", null);
    analysisForm.append(choiceGroup0);
    analysisForm.addCommand(cmd0);
    analysisForm.addCommand(cmd1);
    analysisForm.setCommandListener(this);
    display.setCurrent(analysisForm);
  
}
    

/**
 * Index 0 "All" runs analyseAll with the typed criteria. Indices 1 to 6 select one store each, in
 * the order income, expen, debtor, creditor, eincome, eexpen. t00 defaults to "1", the name field.
 */
private void showAnalysisCriteriaForm()
{            
    aCritform = new Form("Financial Analysis");
    cmd0 = new Command("Calculate", Command.OK, 1);
    t0 = new TextField("Criteria ", null, 25, 0);
    t00 = new TextField("Name:1,Date:2,Amount:3", "1", 10, TextField.NUMERIC);
    choiceGroup0 = new ChoiceGroup("Options", Choice.EXCLUSIVE);
    choiceGroup0.append("All", null);
    choiceGroup0.append("Income", null);
    choiceGroup0.append("Expenses", null);
    choiceGroup0.append("Debtor", null);
    choiceGroup0.append("Creditor", null);
    choiceGroup0.append("E.Income", null);
    choiceGroup0.append("E.Expenses", null);
    aCritform.append(t0);
    aCritform.append("Field Number");
    aCritform.append(t00);
    aCritform.append(choiceGroup0);
    aCritform.addCommand(cmd0);
    
    aCritform.addCommand(cmd1);
    aCritform.setCommandListener(this);
    display.setCurrent(aCritform);
  
}

/**
 * Creates the result form empty. The caller appends the rows after this returns.
 */
private void showAnalysisResultForm()
{            
    aresultform = new Form("Financial Analysis");
    cmd1 = new Command("Quit", Command.EXIT, 1);
    aresultform.addCommand(cmd1);
    aresultform.setCommandListener(this);
    display.setCurrent(aresultform);
  
}



/**
 * Both fields are prefilled contact details, and the Assistance branch appends the help text after
 * them.
 */
private void showSupportForm()
{            
    supportForm = new Form("Support & Assistance");
    t0 = new TextField("Contact the developer:", "Seabird Software", 30, 0);
    t00 = new TextField("via E-mail:", "support@seabird.example", 30, 0);
    supportForm.append(t0);
    supportForm.append(t00);
    supportForm.addCommand(cmd1);
    supportForm.setCommandListener(this);
    display.setCurrent(supportForm);
}

   /**
    * Same fields as the criteria form, but with no "All" entry, so index 0 is income.
    * searchRecords later reads t0 and t00 of this form.
    */
   private void showSearchForm()
{            
    sform = new Form("Record Search");
    cmd0 = new Command("Search", Command.OK, 1);
    t0 = new TextField("Criteria ", null, 25, 0);
    t00 = new TextField("Name:1,Date:2,Amount:3", "1", 10, TextField.NUMERIC);
    choiceGroup0 = new ChoiceGroup("Options", Choice.EXCLUSIVE);
    choiceGroup0.append("Income", null);
    choiceGroup0.append("Expenses", null);
    choiceGroup0.append("Debtor", null);
    choiceGroup0.append("Creditor", null);
    choiceGroup0.append("E.Income", null);
    choiceGroup0.append("E.Expenses", null);
    sform.append(t0);
    sform.append("Field Number");
    sform.append(t00);
    sform.append(choiceGroup0);
    sform.addCommand(cmd0);
    sform.addCommand(cmd1);
    sform.setCommandListener(this);
    display.setCurrent(sform);
  
}

   
/**
 * Built empty. searchRecords appends one line per matching record.
 */
private void showSearchResultForm()
{            
    sresultform = new Form("Record Search Result");
    sresultform.addCommand(cmd1);
    sresultform.setCommandListener(this);
    display.setCurrent(sresultform);
  
}    
   
   /**
    * Runs for OK on the security form. A saved password goes to the password form behind
    * am.alert. On a mismatch the security form is rebuilt and shown behind am.alert.
    */
   private void handleSecurityForm()
   {
       if(am.savePassword())
       {
           showPasswordForm();
           display.setCurrent(am.alert,passwordForm);
           return;
       }
       
        if(!am.savePassword())
        {
           
            am.buildSecurityForm();
            display.setCurrent(am.alert,am.securityForm);
            am.securityForm.setCommandListener(this);   
        }
   }
   
   
   /**
    * Runs for OK on the activation form of am. A right serial leads, on the first run, to the
    * security form behind am.alert, and otherwise to passwordForm. A wrong one returns to the
    * activation form behind am.alert.
    */
   private void handleActivationForm()
   {
       if(am.activate())
       {
           if(am.isFirstRun())
           {
            am.buildSecurityForm();
            display.setCurrent(am.alert,am.securityForm);
            am.securityForm.setCommandListener(this);   
            return;
           }
           
           if(!am.isFirstRun())
           {
            showPasswordForm();
            return;
           }
       }//end if
        
        else if(!am.activate())
        {
           display.setCurrent(am.alert,am.activationForm);
        }
   }


    

/**
 * The checks are separate if statements run in sequence. Most show methods replace cmd0 and cmd1,
 * so once a branch opens a new screen, later identity tests against those fields see the new
 * objects and not the command that was pressed. After all branches, the store is closed.
 */
public void commandAction(Command command, Displayable d) 
{
            Alert alert;
            
           // The activation and security forms carry ActivationManager's static commands, not cmd0
           // or cmd1, so they are handled here first.
           if(d == am.securityForm || d==am.activationForm)
        {
            if(command == ActivationManager.exitCommand)
            {
                // destroyApp calls notifyDestroyed itself, which moves the MIDlet to the Destroyed
                // state.
                this.destroyApp(true);
            }
            
            if((command == ActivationManager.okCommand) && d==am.securityForm)
            {                
                handleSecurityForm();
                return;
            }
            
             if((command == ActivationManager.okCommand) && d==am.activationForm)
            {   
                handleActivationForm();
                return;
            }
        }//end if   
  

           

         if(d == am.securityForm && d==am.activationForm)
        {
           return;
        }//end if     
        
        
        
        // Enter on the password form goes to checkPassword only when the MIDlet-Vendor property
        // equals one fixed name. Any other value shows the access alert.
        if((command == cmd0) && d==passwordForm)//password form
        {
        
       vn = getAppProperty("MIDlet-Vendor");
        
       access = vn.equals("Alex R. Sample");
        
        if(access)
        {
           
            checkPassword();
        }
        
        
        if(!access)
        {
         alert= new Alert("App. Access","Program access denied. Get original copy from the program Developer, Alex R. Sample +10005550100.",null,AlertType.INFO);  
        // Alert.FOREVER keeps the alert until the user dismisses it, and then the password form
        // returns.
        alert.setTimeout(Alert.FOREVER);  
        display.setCurrent(alert,passwordForm);
        }
        
        }
        

        
         // Exit from the password form ends the MIDlet.
         if((command == cmd1) && d==passwordForm)
        {
           
             this.destroyApp(true);
            this.notifyDestroyed();
        }
        
        // New on the add form rebuilds it for the same type, held in the field c, which clears the
        // three fields for the next entry.
        if((command == cmd00) && d==addForm)
        {
            if(c==1)
            {
                //a fresh form for the next entry of the same type
                createAddForm();
                addForm.append("Income");
                fillAddForm();
            }
        
            if(c==2)
            {
                createAddForm();
                addForm.append("Expenses");
                fillAddForm();
            }
        
            if(c==3)
            {
                createAddForm();
                addForm.append("Debtor");
                fillAddForm();
            }
        
            if(c==4)
            {
                createAddForm();
                addForm.append("Creditor");
                fillAddForm();
            }
        
            
            if(c==5)
            {
                createAddForm();
                addForm.append("E.Income");
                fillAddForm();
            }
        
            
            if(c==6)
            {
                createAddForm();
                addForm.append("E.Expenses");
                fillAddForm();
            }
        
        }//end if
        
        
          // Rebuilding the delete form clears the typed ID.
          if((command == cmd00) && d==deleteForm)
        {
            showDeleteForm();
        }
        
        // Exit from the main menu ends the MIDlet.
        if ((command == cmd1) && d==mainForm)
        {
            System.gc();
            this.destroyApp(true);
            this.notifyDestroyed();
        }
       
        
        if((command == cmd1) && d==null)
        {
            showMainMenu();
        }
        
        
        // Each Quit below returns to the parent screen. The add type list goes to the menu, result
        // screens go back to their own query form, and the analysis criteria form goes back to the
        // analysis choice.
        if((command == cmd1) && d==addTypeForm)
        {
            showMainMenu();
        }
        
        
        // Leaving the add form closes the store before returning to the type list. Each command
        // has already closed it at its end, so this close finds it closed.
        if((command == cmd1) && d==addForm)
        {
            this.closeRS();
            this.showAddTypeForm();
        }
             
        
        // Closes the store before the menu is rebuilt; an already closed store throws, and closeRS
        // ignores it.
        if((command == cmd1) && d==viewTypeForm)
        {
            this.closeRS();
            this.showMainMenu();
        }
     
        
        // The view results go back to the type list, so another store can be viewed.
        if((command == cmd1) && d==viewForm)//Results
        {
            showViewTypeForm();
        }
        
        
        if((command == cmd1) && d==deleteForm)
        {
            this.showMainMenu();
        }
       
        
        if((command == cmd1) && d==analysisForm)
        {
            this.showMainMenu();
        }
        
        
        if((command == cmd1) && d==deleteDbForm)
        {
            this.showMainMenu();
        }
  
        
        if((command == cmd1) && d==supportForm)//Assistance
        {
            this.showMainMenu();
        }
       
        
        if((command == cmd1) && d==sform)//Search
        {
           showMainMenu();
        }
         
        
        // Search results go back to a fresh, empty search form.
        if((command == cmd1) && d==sresultform)//SResults
        {
            showSearchForm();
        }
        
        
        if((command == cmd1) && d==aresultform)//Analysis
        {
            showAnalysisForm();
        }
        
        
         if((command == cmd1) && d==aCritform)//AnalysisCriteria
        {
            showAnalysisForm();
        }

        
        // The ID is read from t0 and the store from choiceGroup0, both belonging to the delete
        // form that is current.
        if(d==deleteForm && command == cmd0)//Delete Records
        {
            
            String sq;

            // A local c that shadows the field c. Indices 0 to 5 map to income, expen, debtor,
            // creditor, eincome, eexpen.
            int c= choiceGroup0.getSelectedIndex();
        
            if(c==0)
            {
                Integer ii;
                sq= t0.getString();
                // An empty ID reads as 0. Zero and negatives are stopped below, since RMS record
                // IDs start at 1.
                ii=number(sq);
                // For example "7" gives 7, and an empty field gives 0, which the check below
                // rejects.
                int it=ii.intValue();
                
         if(it<=0)       
        {
            alert= new Alert("","Only Record ID > 0 allowed",null,AlertType.INFO);  
        alert.setTimeout(Alert.FOREVER);  
        display.setCurrent(alert,deleteForm);
         }
                
         // openRS must run before deleteRecord, which acts on whatever store is open.
         if(it>0)
         {
                
                openRS("income");
                deleteRecord(it);
         }
        }
            
            // Same steps as the income branch for store expen. The branches below differ only in
            // the store name: debtor, creditor, eincome, eexpen.
            if(c==1)
            {
                
                 Integer ii;
                 sq= t0.getString();
                 ii=number(sq);
                 int it=ii.intValue();
                 
                 if(it<=0)       
        {
            alert= new Alert("","Only Record ID > 0 allowed",null,AlertType.INFO);  
        alert.setTimeout(Alert.FOREVER);  
        display.setCurrent(alert,deleteForm);
         }
                
                 if(it>0)
                 {
                openRS("expen");
                deleteRecord(it);
                 }
        }       
            
            
            if(c==2)
            {
                Integer ii;
                 sq= t0.getString();
                 ii=number(sq);
                 int it=ii.intValue();
                 
                if(it<=0)       
        {
            alert= new Alert("","Only Record ID > 0 allowed",null,AlertType.INFO);  
        alert.setTimeout(Alert.FOREVER);  
        display.setCurrent(alert,deleteForm);
         }
                
                if(it>0)
                 {
                openRS("debtor");
                deleteRecord(it);
                 }
        }
            
            if(c==3)
            {
                
                 Integer ii;
                 sq= t0.getString();
                 ii=number(sq);
                 int it=ii.intValue();
                 
                 if(it<=0)       
        {
            alert= new Alert("","Only Record ID > 0 allowed",null,AlertType.INFO);  
        alert.setTimeout(Alert.FOREVER);  
        display.setCurrent(alert,deleteForm);
         }
                
                 if(it>0)
                 {

                openRS("creditor");
                deleteRecord(it);
                 }
                
        }
            
            
            if(c==4)
            {
                
                 Integer ii;
                 sq= t0.getString();
                 ii=number(sq);
                 int it=ii.intValue();
                 
                 if(it<=0)       
        {
            alert= new Alert("","Only Record ID > 0 allowed",null,AlertType.INFO);  
        alert.setTimeout(Alert.FOREVER);  
        display.setCurrent(alert,deleteForm);
         }
                
                 if(it>0)
                 {
                openRS("eincome");
                deleteRecord(it);
                 }
        }
            
            
             if(c==5)
            {
                 
                Integer ii;
                sq= t0.getString();
                ii=number(sq);
                int it=ii.intValue();
                
                 if(it<=0)       
        {
            alert= new Alert("","Only Record ID > 0 allowed",null,AlertType.INFO);  
        alert.setTimeout(Alert.FOREVER);  
        display.setCurrent(alert,deleteForm);
         }
                
                 if(it>0)
                 {
                openRS("eexpen");
                deleteRecord(it);
                 }
        }
            
        }
         
        // Matches the OK-type command of the screen built most recently. The inner tests on d then
        // pick the screen.
        if(command == cmd0)
        {
       
            // The menu index s selects the next screen in the order set by showMainMenu.
            if(d==mainForm)//Main
            {
            // Add, View, Search, Analysis and Delete Database open when stored setting 2 equals
            // the device's microedition.platform property; otherwise the user is asked to register.
            // Delete Records and Assistance skip this check.
            int s = choiceGroup0.getSelectedIndex();
            
            if(s==0)
            {
                // Stored setting 2 is compared with the microedition.platform system property, the
                // platform name that CLDC devices report.
                dv0 = am.readStoredValue(2);
                try
                {
                access = dv0.equals(System.getProperty("microedition.platform"));
                }
                catch (Exception e)
                {
                    // Shows the alert when the comparison throws, for example on a null stored
                    // value.
                    showRegisterAlert();
                }
                // Add opens only when the comparison succeeded. Otherwise the registration alert
                // appears over the main menu.
                if(access)
                {
                    showAddTypeForm();
                }
                else
                {
                        showRegisterAlert();
                }
            }
                    
            // View Records, gated by the same platform comparison.
            if(s==1)
            {
                dv0 = am.readStoredValue(2);
                try
                {
                access = dv0.equals(System.getProperty("microedition.platform"));
                }
                catch (Exception e)
                {
                    showRegisterAlert();
                }
                if(access)
                {
                    showViewTypeForm();
                }
                else
                {
                        showRegisterAlert();
                }
            } 
            
            
            
                   
            // Search Records, gated by the same platform comparison.
            if(s==2)
            {
                dv0 = am.readStoredValue(2);
                try
                {
                access = dv0.equals(System.getProperty("microedition.platform"));
                }
                catch (Exception e)
                {
                    showRegisterAlert();
                }
                if(access)
                {
                    showSearchForm();
                }
                else
                {
                        showRegisterAlert();
                }
            }
            
            
            
            
            // Delete Records opens without the platform comparison.
            if(s==3)
            {
                showDeleteForm();
            }    
        

            // Financial Analysis, gated by the same platform comparison.
            if(s==4)
            {
                dv0 = am.readStoredValue(2);
                try
                {
                access = dv0.equals(System.getProperty("microedition.platform"));
                }
                catch (Exception e)
                {
                    showRegisterAlert();
                }
                if(access)
                {
                    showAnalysisForm();
                }
                else
                {
                        showRegisterAlert();
                }
            }
            
            
            
            // Delete Database, gated by the same platform comparison.
            if(s==5)
            {
                dv0 = am.readStoredValue(2);
                try
                {
                access = dv0.equals(System.getProperty("microedition.platform"));
                }
                catch (Exception e)
                {
                    showRegisterAlert();
                }
                if(access)
                {
                    showDeleteDbForm();
                }
                else
                {
                        showRegisterAlert();
                }
            }
            
            
            if(s==6)
            {
                 // showSupportForm() must build the form before the help text is appended to it.
                 showSupportForm();
                
                // The help text is appended below the two contact fields.
                supportForm.append("Finance Manager: \nPhone application for managing personal finances.\nKey; \nSAVE is for saving records, \nVIEW to view records, \nSELECT  + ENTER to select a choice, \nSEARCH for searching for records,\nQUIT for going backwards,\nEXIT to quit the program,\nDELETE to delete records or database,\nNEW for new entries,\nANALYSE key to perform financial analysis.\nOne can view all records (press VIEW key) or by search criteria for specified records. \nUse field number \n1 for search by Name, \n2 for search by Date,\n3 for search by Amount  and press SEARCH button. \nDelays in display of records is due to limititations in memory capacity and processor speed of mobile phone. Searching for records may help reduce this problem.\nTo delete a record, check first the record number (displayed after '#' when viewing the records) and use it to delete the record (press DELETE key).");
                    
            }
            }
        
        
        // Selecting index i opens an add form labelled with the type and stores i + 1 in the field
        // c. For example Debtor, index 2, sets c to 3, and Save later opens "debtor".
        if (d==addTypeForm)//Add Records
        {
        
            int c= choiceGroup0.getSelectedIndex();
        
            if(c==0)
            {
            // createAddForm() must come first, because it creates the form that the label is
            // appended to and that fillAddForm() fills. The label ends up above the fields.
            createAddForm();
            addForm.append("Income");
            fillAddForm();
            this.c=1;
            }
        
            if(c==1)
            {
            createAddForm();
            addForm.append("Expenses");
            fillAddForm();
            this.c=2;
            }
            
            if(c==2)
            {
            createAddForm();
            addForm.append("Debtor");
            fillAddForm();
            this.c=3;
            }
        
            
            if(c==3)
            {
            createAddForm();
            addForm.append("Creditor");
            fillAddForm();
            this.c=4;
            }
        
            
            if(c==4)
            {
            createAddForm();
            addForm.append("E.Income");
            fillAddForm();
            this.c=5;
            }
        
            
            if(c==5)
            {
            createAddForm();
            addForm.append("E.Expenses");
            fillAddForm();
            this.c=6;
            }
        
            
            
        }

        
        // Save writes to the store picked by c, which the add-type branch or New set. Each branch
        // opens that store and then calls saveRecord.
        if (d==addForm)//Save
        {
            
         // c 1 saves to income. The following branches map 2 to expen, 3 to debtor, 4 to creditor,
         // 5 to eincome and 6 to eexpen.
         if(c==1)
         {
        
            openRS("income");
            saveRecord();
         }
            
        
         if(c==2)
        {
            openRS("expen");
            saveRecord();
            
        }
            
        
         if(c==3)
        {
            openRS("debtor");
            saveRecord();
        }
            
        
        if(c==4)
        {
            openRS("creditor");
            saveRecord();
        }
        
            
        if(c==5)
        {
            openRS("eincome");
            saveRecord();
        }
        
            
        if(c==6)
        {
            openRS("eexpen");
            saveRecord();
        }
        
        }
        
        
          // The local c is the selected index of the view type list. Each branch shows viewForm,
          // appends a heading and then lists the store.
          if (d==viewTypeForm)//View
        {
            // showViewForm comes first: it creates viewForm, which the heading and records go to.
            int c= choiceGroup0.getSelectedIndex();
        
        
        if(c==0)
        {
            showViewForm();
            String f1= "\n Income:";
            viewForm.append(f1);
        
            // listRecords needs both the open store and viewForm, so it comes after these two
            // steps.
            openRS("income");
            listRecords();
        
        }
        
        
        
        
        if(c==1)
        {
        
            showViewForm();
            String f1= "\n Expenses:";
            viewForm.append(f1);
            openRS("expen");
            listRecords();
        
        }

        
        
        if(c==2)
        {
        
            showViewForm();
            String f1= "\n Debtor(s):";
            viewForm.append(f1);
            openRS("debtor");
            listRecords();
        
        }
            
        
        if(c==3)
        {
        
            showViewForm();
            String f1= "\n Creditor(s):";
            viewForm.append(f1);
            openRS("creditor");
            listRecords();
        
        }
            
         
        
        if(c==4)
        {
        
            showViewForm();
            String f1= "\n E.Income:";
            viewForm.append(f1);
            openRS("eincome");
            listRecords();
        
        }
        
        if(c==5)
        {
        
            showViewForm();
            String f1= "\n E.Expenses:";
            viewForm.append(f1);
            openRS("eexpen");
            listRecords();
        
        }
            
    
        }
        
        
        // The database number comes from the typed text when there is any, and otherwise from the
        // selected option.
        if(d==deleteDbForm)//Delete Database
        {
            int c;
            
            String k=t0.getString();
            int m = k.length();
            
            // A typed number 1 to 6 picks the store directly. Any other number matches no branch,
            // so nothing is deleted and no alert appears.
            if(m!=0)
            {
                
             // The field is NUMERIC, so the text is an integer string. Integer.valueOf reads it,
             // for example "3" as 3.
             int ic=Integer.valueOf(k).intValue();
             
            
            if(ic==1)
            {
                // tf is set before deleteRS, because deleteRS chooses its message from tf.
                tf=1;
                deleteRS("income");
            }
            
          if(ic==2)
            {
                tf=2;
                deleteRS("expen");
            }  
            
          if(ic==3)
            {
                tf=3;
                deleteRS("debtor");
            }  
            
          if(ic==4)
            {
                tf=4;
                deleteRS("creditor");
            }  
        
          
            
          if(ic==5)
            {
                tf=5;
                deleteRS("eincome");
            }  
      
          if(ic==6)
            {
                tf=6;
                deleteRS("eexpen");
            }  
            
          
            }
            
            // With an empty field, index i maps to tf = i + 1 and the matching store.
            if(m==0)
            {
                c= choiceGroup0.getSelectedIndex();
            
            if(c==0)
            {
                tf=1;
                deleteRS("income");
            }
            
          if(c==1)
            {
                tf=2;
                deleteRS("expen");
            }  
            
          if(c==2)
            {
                tf=3;
                deleteRS("debtor");
            }  
            
          if(c==3)
            {
                tf=4;
                deleteRS("creditor");
            }  
        
          
            
          if(c==4)
            {
                tf=5;
                deleteRS("eincome");
            }  
      
          if(c==5)
            {
                tf=6;
                deleteRS("eexpen");
            }  
            
            }//end if m==0
        }   

        
        // The local c is 0 for All Records and 1 for Specific Record.
        if(d==analysisForm)//Analysis
        {
            
            int c= choiceGroup0.getSelectedIndex();
        
            // All Records passes an empty criteria and field 3 to the filter that sumAmounts
            // builds for each store.
            if(c==0)
            {
                
                // showAnalysisResultForm builds aresultform before analyseAll appends to it.
                showAnalysisResultForm();
                criteria="";
                // searchField stays 3 after this, until the next branch sets it.
                this.searchField=3;
                analyseAll();
             }
            
            if(c==1)
            {
                showAnalysisCriteriaForm();
            }
       
        }
        
        
        // The local c maps 0 to 5 onto the six stores. Each branch opens the store, builds the
        // result form and then searches.
        if(d==sform)//Search
        {
            int c= choiceGroup0.getSelectedIndex();

            if(c==0)
            {
                openRS("income");
                // The store is opened and sresultform built before searchRecords uses them.
                showSearchResultForm();
                searchRecords();
            }

            // Index 1 is expen. The branches below continue with debtor, creditor, eincome and
            // eexpen.
            if(c==1)
            {
                openRS("expen");
                showSearchResultForm();
                searchRecords();
            }

            if(c==2)
            {
                openRS("debtor");
                showSearchResultForm();
                searchRecords();
            }

            if(c==3)
            {
                openRS("creditor");
                showSearchResultForm();
                searchRecords();
            }

            if(c==4)
            {
                openRS("eincome");
                showSearchResultForm();
                searchRecords();
            }

            if(c==5)
            {
                openRS("eexpen");
                showSearchResultForm();
                searchRecords();
            }
        }
        
        
         // Reads the criteria and the field number before any result row replaces t0.
         if(d==aCritform)//AnalysisCriteria
        {
            
            int c= choiceGroup0.getSelectedIndex();
        
            if(c==0)
            {
                
                // criteria and searchField are read by sumAmounts, which analyseAll calls for each
                // store.
                criteria=t0.getString();
                // A field number of "2" filters on the date, for example. An empty field gives 0.
                this.searchField=number(t00.getString()).intValue();
         
                showAnalysisResultForm();
                analyseAll();
             }
            
            // Index 1 is income, because index 0 is "All". The store is opened before sumAmounts
            // reads it.
            if(c==1)
            {
                
               openRS("income");
               criteria =t0.getString();
                // A blank field number reads as 0, which the filter takes as field 1.
                this.searchField=number(t00.getString()).intValue();
                
                // The label carries the typed criteria, for example "Total Amount for Rent".
                String lll1="Total Amount for "+criteria;
                // The sum is taken before showAnalysisResultForm, and t0 is read above before it
                // is reused below.
                String lll = String.valueOf(sumAmounts());
                showAnalysisResultForm();
                // An uneditable field of at most 20 characters shows the total on the result form.
                t0 = new TextField(lll1, lll , 20, TextField.UNEDITABLE);
                 aresultform.append(t0);
                
            }
            
            // Index 2 is expen. The branches below continue with debtor, creditor, eincome and
            // eexpen, each with the same steps.
            if(c==2)
            {
                openRS("expen");
               criteria =t0.getString();
                this.searchField=number(t00.getString()).intValue();
                
                String lll1="Total Amount for "+criteria;
                String lll = String.valueOf(sumAmounts());
                showAnalysisResultForm();
                t0 = new TextField(lll1, lll , 20, TextField.UNEDITABLE);
                 aresultform.append(t0);
            
            }
            
            
            if(c==3)
            {
                openRS("debtor");
                
               criteria =t0.getString();
                this.searchField=number(t00.getString()).intValue();
                
                String lll1="Total Amount for "+criteria;
                String lll = String.valueOf(sumAmounts());
                showAnalysisResultForm();
                t0 = new TextField(lll1, lll , 20, TextField.UNEDITABLE);
                 aresultform.append(t0);
            
            }
            
            
            
            if(c==4)
            {
                openRS("creditor");
                
                criteria =t0.getString();
                this.searchField=number(t00.getString()).intValue();
                
                String lll1="Total Amount for "+criteria;
                String lll = String.valueOf(sumAmounts());
                showAnalysisResultForm();
                t0 = new TextField(lll1, lll , 20, TextField.UNEDITABLE);
                 aresultform.append(t0);
            
            }
            
            
            if(c==5)
            {
                openRS("eincome");
                
               criteria =t0.getString();
                this.searchField=number(t00.getString()).intValue();
                
                String lll1="Total Amount for "+criteria;
                String lll = String.valueOf(sumAmounts());
                showAnalysisResultForm();
                t0 = new TextField(lll1, lll , 20, TextField.UNEDITABLE);
                 aresultform.append(t0);
            
            }
            
            
            
            if(c==6)
            {
                openRS("eexpen");
                
               criteria =t0.getString();
                this.searchField=number(t00.getString()).intValue();
                
                String lll1="Total Amount for "+criteria;
                String lll = String.valueOf(sumAmounts());
                showAnalysisResultForm();
                t0 = new TextField(lll1, lll, 20, TextField.UNEDITABLE);
                 aresultform.append(t0);
            
            }
     
            
            
        }
    }
        
        
        // store is null until the first openRS, and the NullPointerException that gives here is
        // caught the same way.
        try
        {
          // each command ends with the store closed; a store already closed throws, which is ignored
          store.closeRecordStore();  
        }
        
        catch (Exception ex)
        {    
            
        }
         
    }
    
    
    
    
    /**
     * Compares the typed password with stored setting 1. On a mismatch, the form is rebuilt, which
     * clears the field, and shown behind the alert. tf is reset to 0 either way.
     */
    private void checkPassword()
    {
        // Reads the password form's t0, which is still current because nothing has rebuilt it yet.
        String vtext= this.t0.getString();
        // Stored setting 1 is the saved password. An exact, case-sensitive match opens the main
        // menu.
        String pass = am.readStoredValue(1);
        boolean passOk = pass.equals(vtext);
        
        if(passOk)
        {
            showMainMenu();
        }//end if
        
        if(!passOk)
        {
            showPasswordForm();
            Alert alert= new Alert("","Wrong password.",null,AlertType.INFO);  
            alert.setTimeout(Alert.FOREVER);  
            display.setCurrent(alert,passwordForm); 
            
        }
        
        // tf is cleared here; the database delete sets it again before calling deleteRS.
        tf=0;
    }
    

    /**
     * The number typed in a numeric field. An empty field reads as 0.
     */
    private static Integer number(String text)
    {
        try
        {
            // Parses an optional minus sign and decimal digits, so "12" gives 12.
            return Integer.valueOf(text);
        }
        catch (NumberFormatException e)
        {
            // Any text that is not an integer, such as "" or "-", gives 0.
            return 0;
        }
    }


    /**
     * Shows a modal alert, then the main menu mainForm, which must already have been built.
     */
    private void showRegisterAlert()
    {
        Alert alert= new Alert("","Please Register to use the program",null,AlertType.INFO);  
        alert.setTimeout(Alert.FOREVER);  
        // The alert stays until dismissed, and then the main menu is shown.
        display.setCurrent(alert,mainForm);
    }
    
               
    /**
     * Closes the store opened before, then opens the named store, creating it if absent. On
     * failure, store keeps the previous store, now closed, so the next operation fails on it.
     */
    private void openRS(String rs)
    {
        // At most one store is held open here, because the previous one is closed before the next
        // is opened.
        closeRS();
        try 
        {
            // The true argument creates the store when it is absent, so viewing a type that was
            // never saved creates an empty store.
            store = RecordStore.openRecordStore(rs, true);
        }
        catch (Exception ex)
        {
            
        }
    }
    
    
    
    /**
     * Errors are ignored, including a null store and a store that is already closed, so this can
     * be called whether or not a store is open.
     */
    private void closeRS()
    {
        try
        {
        store.closeRecordStore();
        }
        catch(Exception e)
        {
              
        }
    }

    
    
    /**
     * Removes the whole store named rs. The message text comes from tf, set by the caller just
     * before. Each command ends with its store closed, so none is open here. If the store does not
     * exist, the exception is swallowed and no alert appears.
     */
    private void deleteRS(String rs)
    {
        try
        {
        // RMS refuses to delete a store while it is open, which is why every store is closed
        // before this runs.
        RecordStore.deleteRecordStore(rs);
        // np stays null for a tf outside 1 to 6. Each caller in this class sets tf to 1 to 6
        // first.
        String np=null;
        
        
        if(this.tf==1)
            np="Income database deleted";
        if(this.tf==2)
            np="Expenses database deleted";
        if(this.tf==3)
            np="Debtor database deleted";
        if(this.tf==4)
            np="Creditor database deleted";
        if(this.tf==5)
            np="Expected Income database deleted";
        if(this.tf==6)
            np="Expected Expenses database deleted";
        
        Alert alert= new Alert("",np,null,AlertType.INFO);  
        alert.setTimeout(Alert.FOREVER);  
        // The alert stays until dismissed, then the delete database form returns.
        display.setCurrent(alert,deleteDbForm);
        }
        
        catch(RecordStoreNotFoundException e)
        {
            
            
        }
        catch(RecordStoreException e) 
        {
            
            
        }
    }


    
    /**
     * Writes one record as three modified-UTF strings in the order name, date, amount. The reads
     * of sumAmounts, listRecords and searchRecords follow it, so this order is the record
     * format. The fields are
     * capped at 100, 50 and 50 characters, far below the 65535-byte limit of writeUTF. Failures
     * are ignored and no alert is shown.
     */
    private void saveRecord() 
    {
       
        // The three fields belong to the add form that is current when Save is pressed.
        String rs= this.t0.getString();
        String l= this.t00.getString();
        String pvc = this.t000.getString();
          
        
        try
        {
           
         ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
          
          DataOutputStream os = new DataOutputStream(outputStream);
	  // writeUTF writes a two-byte length followed by the text. readUTF undoes exactly this, which
	  // is what lets the readers split the record back into three fields.
	  os.writeUTF(rs);
          os.writeUTF(l);
          os.writeUTF(pvc);
          // Closing flushes the data stream into outputStream before the bytes are taken.
          os.close();
          
          byte[] b = outputStream.toByteArray();
          
          // RMS gives back the new record's ID. IDs are given in increasing order from 1, and this
          // is the number users type to delete the record.
          int nid = store.addRecord(b, 0, b.length);
          
          Alert alert= new Alert("","Record "+rs+ " :"+"#"+nid+" saved",null,AlertType.INFO);  
          alert.setTimeout(Alert.FOREVER);  
          // The saved alert returns to the same add form, so its fields still hold the last entry
          // until New is pressed.
          display.setCurrent(alert,addForm);
          
               
        }
        
        catch(RecordStoreException e)
        {   
        }
        
        catch (IOException e)
        {
        }
        
    }
    
    
     
    /**
     * Appends to aresultform, which showAnalysisResultForm must have created. Each total comes
     * from sumAmounts on the store just opened. Income 500 and expenses 200, for example, give
     * "Income - Expenses:" 300. The debtor and expected rows are differenced the same way.
     */
    private void analyseAll()
    {
                    
        // Each openRS closes the store opened before it. sumAmounts therefore always reads the
        // store opened just before it.
        openRS("income");
        String f1= "Income:";
        
        long rdv;
        // The sum is kept as a long in rdv for the difference below, as well as shown as text.
        String cvt = String.valueOf(rdv = this.sumAmounts());
        
        t0 = new TextField(f1, cvt , 20, TextField.UNEDITABLE);
        aresultform.append(t0);
        
        
        openRS("expen");
        String f2 ="Expenses:";
        long rdv1;
        String cvt1 = String.valueOf( rdv1 = this.sumAmounts());    
        t0 = new TextField(f2, cvt1 , 20, TextField.UNEDITABLE );
            aresultform.append(t0);
                    
            // Income minus expenses. For example 500 - 200 gives 300, and more expenses give a
            // negative figure.
            rdv=rdv-rdv1;
            String f0 = "Income - Expenses:";
            cvt = String.valueOf(rdv);   
            t0 = new TextField(f0, cvt , 20, TextField.UNEDITABLE );
            aresultform.append(t0);
                    
        openRS("debtor");
        String f3 = "Debtors A.:";
        
        long rdv2;
        String cvt2 = String.valueOf( rdv2 = this.sumAmounts());
        t0 = new TextField(f3, cvt2 , 20, TextField.UNEDITABLE );
        aresultform.append(t0);
                    
        openRS("creditor");
        String f4 = "Creditors A.:";
        
        long rdv3;
        String cvt3 = String.valueOf(rdv3 = this.sumAmounts()); 
        t0 = new TextField(f4, cvt3 , 20, TextField.UNEDITABLE );
        aresultform.append(t0);
                    
        // Debtors minus creditors, found the same way.
        rdv2= rdv2-rdv3;
        String f5 = "(Debtors - Creditors)A.:";
        String cvt4 = String.valueOf(rdv2);
        t0 = new TextField(f5, cvt4 , 20, TextField.UNEDITABLE );
        aresultform.append(t0);
                
        openRS("eincome");
        String ef1="E. Income:";
        long rdv4;
        String cvt5 = String.valueOf(rdv4 = this.sumAmounts());
        t0 = new TextField(ef1, cvt5 , 20, TextField.UNEDITABLE );
        aresultform.append(t0);
                    
        openRS("eexpen");
        String ef2="E. Expenses:";
        long rdv5;
        String cvt6 = String.valueOf(rdv5 = this.sumAmounts());
        t0 = new TextField(ef2, cvt6 , 20, TextField.UNEDITABLE);
        aresultform.append(t0);
                    
        // Expected income minus expected expenses. For example 100 - 250 gives -150.
        rdv4= rdv4-rdv5;
        String ef3 = "(E.Income - E.Expenses)";
        String cvt7 = String.valueOf(rdv4);
        t0 = new TextField(ef3, cvt7 , 20, TextField.UNEDITABLE);
        
        aresultform.append(t0);
        
    }
    
    
    /**
     * Sums the amounts of the records in the open store whose field searchField holds criteria.
     */
    private long sumAmounts()
    {
        
        // d is the running total. d2 holds the amount of the current record.
        long d=0,d2=0;
        RecordEnumeration enu2;
        
        
        try
        {
            // An empty store skips the enumeration, and the total stays 0.
            if(store.getNumRecords()>0)
            {
        
                // The filter decides which records match, from criteria and the field number.
                RecordFieldFilter vk = new RecordFieldFilter(criteria,this.searchField);
                // With a null comparator the order is unspecified, which does not matter for a
                // sum. keepUpdated false means the enumeration does not follow later changes to
                // the store.
                enu2 = store.enumerateRecords(vk, null, false);
                
                while (enu2.hasNextElement())
                {
                    try
                    {
                        // tf is overwritten with each record ID here, so it no longer holds a
                        // database number.
                        tf=enu2.nextRecordId();
                        
                        byte[] rec = store.getRecord(tf);
        
                        byteInStream = new ByteArrayInputStream(rec);
                        inputStream = new DataInputStream(byteInStream);
            
                        // The name and the date are read and thrown away, which moves the stream
                        // to the third field, the amount.
                        inputStream.readUTF();
                        inputStream.readUTF();
                        String xcsv = inputStream.readUTF();
                                                   
                        // A third field that is not a whole number, such as an empty amount,
                        // throws NumberFormatException. That record adds nothing and the loop goes
                        // on with the next.
                        d2= Long.parseLong(xcsv);
                        // Amounts add as longs. For example "500" and "-120" give 380.
                        d=d+d2;
                        inputStream.close();
                    } 
                    catch (NumberFormatException e)
                    {
                        System.out.println(e);
                    }
                    catch (InvalidRecordIDException e)
                    {
                        System.out.println(e);
                    }
                
                    catch (RecordStoreException e) 
                    {
                        System.out.println(e);
                    }
                
                    catch (IOException e) 
                    {
                        System.out.println(e);
                    }
                }
            }//end inner if
        }//end outer try
        
        catch(Exception e)
        {
            // Store-level failures end up here, such as a store that is closed because openRS
            // failed. The total gathered so far is returned.
            System.out.println(e);
        }
        
        return d ;
    }
    

    
    /**
     * Lists the open store into viewForm. Each line reads #id|name:date:amount, e.g.
     * #3|Rent:0/0/0:500. The id is the one the Delete Records screen asks for.
     */
    private void listRecords()
    {
    
        // An empty criteria on field 1 is handed to the filter for the listing.
        String rne="";
        this.searchField=1;
        RecordEnumeration enu;
        
        try
        {
        // The alert shows the record count and is shown over viewForm before the rows are
        // appended. The rows are there once it is dismissed.
        Alert alert= new Alert("","Total Records: "+store.getNumRecords()+" Date|Activity",null,AlertType.INFO);  
        alert.setTimeout(Alert.FOREVER);  
        display.setCurrent(alert,viewForm);
        
        
            if(store.getNumRecords()>0)
            {
        
                RecordFieldFilter vk = new RecordFieldFilter(rne,this.searchField);
                // The comparator sets the order of the listed records.
                CaseInsensitiveComparator sortByName = new CaseInsensitiveComparator();
                enu = store.enumerateRecords(vk, sortByName, false);
                
                while (enu.hasNextElement())
                {
                    try
                    {
                        // tf takes each record ID, which is printed after '#' for use on the
                        // Delete Records screen.
                        tf=enu.nextRecordId();
                        byte[] rec = store.getRecord(tf);
        
                        byteInStream = new ByteArrayInputStream(rec);
                        inputStream = new DataInputStream(byteInStream);
            
                        // Java evaluates the operands from left to right, so the three readUTF
                        // calls take name, date and amount in the order saveRecord wrote them.
                        String xcr = inputStream.readUTF()+":"+inputStream.readUTF()+":"+inputStream.readUTF();
                                                   
                        // A record that fails to read is skipped by the empty catches below, so it
                        // simply does not appear in the list.
                        viewForm.append("\n"+"#"+tf+"|"+xcr);
               
                        inputStream.close();
                    } 
                    catch (InvalidRecordIDException e)
                    {
                    }
                
                    catch (RecordStoreException e)
                    {
                    }
                
                    catch (IOException e) 
                    {
                    }
                }
            }//end inner if
        }//end outer try
        
        catch(Exception e)
        {
            System.out.println(e);
        }
        
  }

    
/**
 * Deletes record recordId from the open store, which openRS must have selected first.
 * Any failure, such as an ID not in the store, shows the registration alert and returns to the
 * main menu.
 */
private void deleteRecord(int recordId)
{
    try
    {
        // An ID that is not in this store throws, and the catch below handles it.
        store.deleteRecord(recordId);
        Alert alert= new Alert("","Record ID "+recordId+" deleted",null,AlertType.INFO);  
        alert.setTimeout(Alert.FOREVER);  
        // On success the delete form returns, keeping the typed ID and the selected type.
        display.setCurrent(alert,deleteForm);
                 
        }
       catch(Exception e)
        {
            showRegisterAlert();
        }   
}  
    
    /**
     * Lists the records matching the search criteria.
     */
    private void searchRecords()
{
        
        // Reads the criteria from the search form's t0 and t00. showSearchResultForm does not
        // replace them, which is why it may run first. An empty field number reads as 0, which the
        // filter takes as field 1.
        String Ns= this.t0.getString();
        // The field number chooses which field the filter compares: 1 name, 2 date, 3 amount, as
        // the form label says.
        String Ds= this.t00.getString();
        this.searchField= number(Ds).intValue(); 
        
        
        RecordEnumeration enu2;
        
        try
        {
            if(store.getNumRecords()>0)
            {
        
                // Ns is the typed criteria, matched by the filter against field searchField.
                RecordFieldFilter vk = new RecordFieldFilter(Ns,this.searchField);
                CaseInsensitiveComparator sortByName = new CaseInsensitiveComparator();
                enu2 = store.enumerateRecords(vk, sortByName, false);
                
                while (enu2.hasNextElement())
                {
                    try
                    {
                        tf=enu2.nextRecordId();
                       byte[] rec = store.getRecord(tf);
        
                        byteInStream = new ByteArrayInputStream(rec);
                        inputStream = new DataInputStream(byteInStream);
            
                        // Each line ends with a newline as well as starting with one, which leaves
                        // a blank gap between results.
                        String xcr = inputStream.readUTF()+":"+inputStream.readUTF()+":"+inputStream.readUTF()+"\n";
                                                   
                         // Results use the same #id|name:date:amount layout as listRecords.
                         sresultform.append("\n"+"#"+tf+"|"+xcr);
                         inputStream.close();
                    } 
                    catch (InvalidRecordIDException e)
                    {
                    }
                
                    catch (RecordStoreException e) 
                    {
                    }
                
                    catch (IOException e) 
                    {
                    }
                }
            }//end inner if
        }//end outer try
        
        catch(Exception e)
        {
            System.out.println(e);
        }
        
       
}

    
     /** Called to signal the MIDlet to enter the Paused state. */
    public void pauseApp() {
    }
    
    /** Called to signal the MIDlet to enter the Destroyed state. */
    public void destroyApp(boolean unconditional) {
        // A collection hint before the MIDlet ends.
        System.gc();
        // notifyDestroyed tells the platform that the MIDlet has entered the Destroyed state, and
        // the platform does not call destroyApp after that.
        this.notifyDestroyed();
    }
    
}//End class
