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

/**
 * Finance manager MIDlet. Six record stores (income, expen, debtor, creditor, eincome, eexpen)
 * hold records of name, date and amount, and one listener drives every screen. On the type lists,
 * choice index i selects the i-th store in that order. The analysis criteria list is the
 * exception: its index 0 is All.
 */
public class Acnts extends MIDlet implements CommandListener
{    
    /**
     * The store opened most recently by openRS. Every read, add and delete acts on it. openRS
     * closes it before another store is opened, and each command ends with it closed.
     */
    private RecordStore store;    
    private RecordStore sp = null;
    
    private String vn;
    private String rn;
                                            
    private  Form f11; 
    private Form f0;
    private Form f1;
    private Form f01;
    private Form f02;
    private Form f2;   
    private Form f00;
    private Form f5;
    private Form f7;
    private Form f861;
    private Form sform;
    private Form sresultform;
    private Form aresultform;
    private Form aCritform;
        
    /**
     * Most screen builders recreate cmd0 and cmd1, and commandAction compares commands by
     * identity. So a press matches only the objects made for the screen built last. Screens that
     * add cmd1 without creating it reuse the one left by the previous screen.
     */
    private Command cmd0;
    private Command cmd00;
    private ChoiceGroup choiceGroup0;
    private TextField t0;
    private TextField t00;
    private TextField t000;
    private Display display;

    private ByteArrayInputStream byteInStream;
    private DataInputStream inputStream;

 private boolean access =false;
 
     private String dv0;
    private static ActivationManager am=null;
    /**
     * Record type picked on the Add Records screen, 1 to 6 in the store order. It stays 0 until a
     * type is picked, and while it is 0, Save and New do nothing.
     */
    private int c;
    /**
     * e is the field number passed to RecordFieldFilter. tf is shared: it holds the database number
     * that deleteRS reads, and it is also overwritten with each record ID while records are
     * enumerated.
     */
    private int e,tf; 
    private static Command cmd1;

    
public Acnts()
{
    display =  Display.getDisplay(this);
}

/**
 * While checkActivation is false, the activation form of am is shown and its commands come to
 * this listener. When it is true, the password screen f11 is shown.
 */
protected void startApp() 
{
    am = new ActivationManager(this);
    if(!am.checkActivation())
    {
    am.buildActivationForm();
    am.activationForm.setCommandListener(this);
    display.setCurrent(am.activationForm);
    }
    if (am.checkActivation())
    {
    f11();
    }
    System.gc();
}

private void f11()
{
    f11 = new Form(null);
    cmd0 = new Command("Enter", Command.OK, 1);
    cmd1 = new Command("Exit", Command.EXIT, 1);
    t0 = new TextField("Password:", null, 20, TextField.PASSWORD);
    f11.append(t0);
    f11.addCommand(cmd1);
    f11.addCommand(cmd0);
    f11.setCommandListener(this);
    display.setCurrent(f11);
}

    
private void f0()
{
        
    f0 = new Form("Finance Manager Program");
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
    f0.append(choiceGroup0);
    f0.setTicker(new Ticker("Seabird Software, e-mail(fb/twitter) info@seabird.example"));     
    f0.addCommand(cmd1);
    f0.addCommand(cmd0);
    f0.setCommandListener(this);
    display.setCurrent(f0);     
}
    
    
    
private void f02()
{    
    f02 = new Form("Add Records");
    cmd0 = new Command("Enter", Command.OK, 1);
    cmd1 = new Command("Quit", Command.EXIT, 1);
    choiceGroup0 = new ChoiceGroup("Options", Choice.EXCLUSIVE);
    choiceGroup0.append("Income", null);
    choiceGroup0.append("Expenses", null);
    choiceGroup0.append("Debtor", null);
    choiceGroup0.append("Creditor", null);
    choiceGroup0.append("E.Income", null);
    choiceGroup0.append("E.Expenses", null);
    f02.append(choiceGroup0);
    f02.addCommand(cmd1);
    f02.addCommand(cmd0);    
    f02.setCommandListener(this);
    display.setCurrent(f02);    
}
            
/**
 * Only creates the form and its commands. Nothing is shown until f2() adds the fields and makes
 * the form current.
 */
private void f1()
{    
    f1 = new Form("Add Record");
    cmd0 = new Command("Save", Command.OK, 1);
    cmd1 = new Command("Quit", Command.EXIT, 1);
    cmd00 = new Command("New", Command.SCREEN, 2);
}    
    
private void f2()
{
    t0 = new TextField("Name ", null, 100, 0);
    // The date field starts as the text 0/0/0.
    t00 = new TextField("Date ", 0+"/" +0+"/" +0, 50, 0);
    t000 = new TextField("Amount ", null, 50, TextField.NUMERIC);
    f1.append(t0);
    f1.append(t00);
    f1.append(t000);
    f1.addCommand(cmd00);
    f1.addCommand(cmd1);
    f1.addCommand(cmd0);    
    f1.setCommandListener(this);
    display.setCurrent(f1);        
}
        
        
private void f01()
{    
    f01 = new Form("View  Records");
    cmd0 = new Command("View", Command.OK, 1);
    cmd1 = new Command("Quit", Command.EXIT, 1);
    choiceGroup0 = new ChoiceGroup("Options", Choice.EXCLUSIVE);
    choiceGroup0.append("Income", null);
    choiceGroup0.append("Expenses", null);
    choiceGroup0.append("Debtor", null);

    
    choiceGroup0.append("Creditor", null);
    choiceGroup0.append("E.Income", null);
    choiceGroup0.append("E.Expenses", null);

    
    f01.append(choiceGroup0);
    f01.addCommand(cmd1);
    f01.addCommand(cmd0);
    
    f01.setCommandListener(this);
    display.setCurrent(f01);    
}
    
    
private void f01a()
{    
    f2 = new Form("View  Records");
    
    // cmd1 is the Quit made for the view list, and on this form it returns to that list.
    f2.addCommand(cmd1);
    f2.setCommandListener(this);
    display.setCurrent(f2);     
}
    
    

        
private void f5()
{        
        f5 = new Form("Erase  Records");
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
        f5.append(t0);
        f5.append(choiceGroup0);
        f5.addCommand(cmd00);
        // cmd1 comes from the main menu, and on this form it leads back to the main menu.
        f5.addCommand(cmd1);
        f5.addCommand(cmd0);    
        f5.setCommandListener(this);
        display.setCurrent(f5);    
}    
           
        
private void f00()
{    
    f00 = new Form("Delete Database");
    f00.append("All records will be deleted for selected option");  
    t0 = new TextField("or enter choice 1 - 6", null, 5, TextField.NUMERIC);
    cmd0 = new Command("Delete", Command.OK, 1);
    choiceGroup0 = new ChoiceGroup("Options", Choice.EXCLUSIVE);
    choiceGroup0.append("Income", null);
    choiceGroup0.append("Expenses", null);
    choiceGroup0.append("Debtor", null); 
    choiceGroup0.append("Creditor", null);
    choiceGroup0.append("E.Income", null);
    choiceGroup0.append("E.Expenses", null);
    f00.append(choiceGroup0);
    f00.append(t0);
    f00.addCommand(cmd1);
    f00.addCommand(cmd0);    
    f00.setCommandListener(this);
    display.setCurrent(f00);   
}    
    

private void f8()
{            
    f7 = new Form("Financial Analysis");
    cmd1 = new Command("Quit", Command.EXIT, 1);
    cmd0 = new Command("Analyse", Command.OK, 1);
    choiceGroup0 = new ChoiceGroup("Options", Choice.EXCLUSIVE);
    choiceGroup0.append("All Records", null);
    choiceGroup0.append("Specific Record", null);
    f7.append(choiceGroup0);
    f7.addCommand(cmd0);
    f7.addCommand(cmd1);
    f7.setCommandListener(this);
    display.setCurrent(f7);
  
}
    

private void f8as()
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

private void f8c()
{            
    aresultform = new Form("Financial Analysis");
    cmd1 = new Command("Quit", Command.EXIT, 1);
    aresultform.addCommand(cmd1);
    aresultform.setCommandListener(this);
    display.setCurrent(aresultform);
  
}



private void f861()
{            
    f861 = new Form("Support & Assistance");
    t0 = new TextField("Contact the developer:", "Seabird Software", 30, 0);
    t00 = new TextField("via E-mail:", "support@seabird.example", 30, 0);
    f861.append(t0);
    f861.append(t00);
    // cmd1 is not created here. It is the main menu's Exit command, and on this form it returns to
    // the main menu instead of exiting.
    f861.addCommand(cmd1);
    f861.setCommandListener(this);
    display.setCurrent(f861);
}

   private void f9()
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

   
private void f99()
{            
    sresultform = new Form("Record Search Result");
    // cmd1 is the command left by the search form, and on this form it returns to the search
    // screen.
    sresultform.addCommand(cmd1);
    sresultform.setCommandListener(this);
    display.setCurrent(sresultform);
  
}    
   
   /**
    * Runs for OK on the security form. A saved password goes to the password screen f11 behind
    * am.alert. On a mismatch the security form is rebuilt and shown behind am.alert.
    */
   private void h0()
   {
       if(am.savePassword())
       {
           f11();
           display.setCurrent(am.alert,f11);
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
    * security form behind am.alert, and otherwise to f11. A wrong one returns to the activation
    * form behind am.alert.
    */
   private void h1()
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
            f11();
            return;
           }
       }//end if
        
        else if(!am.activate())
        {
           display.setCurrent(am.alert,am.activationForm);
        }
   }


    

public void commandAction(Command command, Displayable d) 
{
            Alert alert;
            
           if(d == am.securityForm || d==am.activationForm)
        {
            // destroyApp calls notifyDestroyed itself, so this call alone ends the MIDlet.
            if(command == ActivationManager.exitCommand)
            {
                this.destroyApp(true);
            }
            
            if((command == ActivationManager.okCommand) && d==am.securityForm)
            {                
                h0();
                return;
            }
            
             if((command == ActivationManager.okCommand) && d==am.activationForm)
            {   
                h1();
                return;
            }
        }//end if   
  

           

         if(d == am.securityForm && d==am.activationForm)
        {
           return;
        }//end if     
        
        
        
        if((command == cmd0) && d==f11)//password form
        {
        
       // Entering the app requires the MIDlet-Vendor attribute of the descriptor to equal a fixed
       // string. If the attribute is absent, getAppProperty returns null and equals throws
       // NullPointerException.
       vn = getAppProperty("MIDlet-Vendor");
        
       access = vn.equals("Alex R. Sample");
        
        if(access)
        {
           
            rt();
        }
        
        
        if(!access)
        {
         alert= new Alert("App. Access","Program access denied. Get original copy from the program Developer, Alex R. Sample +10005550100.",null,AlertType.INFO);  
        alert.setTimeout(Alert.FOREVER);  
        display.setCurrent(alert,f11);
        }
        
        }
        

        
         if((command == cmd1) && d==f11)
        {
           
             this.destroyApp(true);
            this.notifyDestroyed();
        }
        
        if((command == cmd00) && d==f1)
        {
            // Builds a fresh, empty form for another record of the same type. this.c is unchanged,
            // so Save keeps using the same store.
            if(c==1)
            {
                //a fresh form for the next entry of the same type
                f1();
                f1.append("Income");
                f2();
            }
        
            if(c==2)
            {
                f1();
                f1.append("Expenses");
                f2();
            }
        
            if(c==3)
            {
                f1();
                f1.append("Debtor");
                f2();
            }
        
            if(c==4)
            {
                f1();
                f1.append("Creditor");
                f2();
            }
        
            
            if(c==5)
            {
                f1();
                f1.append("E.Income");
                f2();
            }
        
            
            if(c==6)
            {
                f1();
                f1.append("E.Expenses");
                f2();
            }
        
        }//end if
        
        
          if((command == cmd00) && d==f5)
        {
            f5();
        }
        
        if ((command == cmd1) && d==f0)
        {
            System.gc();
            this.destroyApp(true);
            this.notifyDestroyed();
        }
       
        
        if((command == cmd1) && d==null)
        {
            f0();
        }
        
        
        if((command == cmd1) && d==f02)
        {
            f0();
        }
        
        
        // Leaving the add form closes the store before returning to the type list. Each command
        // has already closed it at its end, so this close finds it closed.
        if((command == cmd1) && d==f1)
        {
            this.closeRS();
            this.f02();
        }
             
        
        if((command == cmd1) && d==f01)
        {
            this.closeRS();
            this.f0();
        }
     
        
        if((command == cmd1) && d==f2)//Results
        {
            f01();
        }
        
        
        if((command == cmd1) && d==f5)
        {
            this.f0();
        }
       
        
        if((command == cmd1) && d==f7)
        {
            this.f0();
        }
        
        
        if((command == cmd1) && d==f00)
        {
            this.f0();
        }
  
        
        if((command == cmd1) && d==f861)//Assistance
        {
            this.f0();
        }
       
        
        if((command == cmd1) && d==sform)//Search
        {
           f0();
        }
         
        
        if((command == cmd1) && d==sresultform)//SResults
        {
            f9();
        }
        
        
        if((command == cmd1) && d==aresultform)//Analysis
        {
            f8();
        }
        
        
         if((command == cmd1) && d==aCritform)//AnalysisCriteria
        {
            f8();
        }

        
        if(d==f5 && command == cmd0)//Delete Records
        {
            
            String sq;

            int c= choiceGroup0.getSelectedIndex();
        
            if(c==0)
            {
                Integer ii;
                sq= t0.getString();
                // An empty ID reads as 0. Zero and negatives are stopped below, since RMS record
                // IDs start at 1.
                ii=number(sq);
                int it=ii.intValue();
                
         if(it<=0)       
        {
            alert= new Alert("","Only Record ID > 0 allowed",null,AlertType.INFO);  
        alert.setTimeout(Alert.FOREVER);  
        display.setCurrent(alert,f5);
         }
                
         if(it>0)
         {
                
                openRS("income");
                dr(it);
         }
        }
            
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
        display.setCurrent(alert,f5);
         }
                
                 if(it>0)
                 {
                openRS("expen");
                dr(it);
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
        display.setCurrent(alert,f5);
         }
                
                if(it>0)
                 {
                openRS("debtor");
                dr(it);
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
        display.setCurrent(alert,f5);
         }
                
                 if(it>0)
                 {

                openRS("creditor");
                dr(it);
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
        display.setCurrent(alert,f5);
         }
                
                 if(it>0)
                 {
                openRS("eincome");
                dr(it);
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
        display.setCurrent(alert,f5);
         }
                
                 if(it>0)
                 {
                openRS("eexpen");
                dr(it);
                 }
        }
            
        }
         
        if(command == cmd0)
        {
       
            if(d==f0)//Main
            {
            // Add, View, Search, Analysis and Delete Database open when stored setting 2 equals
            // the device's microedition.platform property; otherwise h2 asks the user to register.
            // Delete Records and Assistance skip this check.
            int s = choiceGroup0.getSelectedIndex();
            
            if(s==0)
            {
                dv0 = am.readStoredValue(2);
                try
                {
                access = dv0.equals(System.getProperty("microedition.platform"));
                }
                catch (Exception e)
                {
                    h2();
                }
                if(access)
                {
                    f02();
                }
                else
                {
                        h2();
                }
            }
                    
            if(s==1)
            {
                dv0 = am.readStoredValue(2);
                try
                {
                access = dv0.equals(System.getProperty("microedition.platform"));
                }
                catch (Exception e)
                {
                    h2();
                }
                if(access)
                {
                    f01();
                }
                else
                {
                        h2();
                }
            } 
            
            
            
                   
            if(s==2)
            {
                dv0 = am.readStoredValue(2);
                try
                {
                access = dv0.equals(System.getProperty("microedition.platform"));
                }
                catch (Exception e)
                {
                    h2();
                }
                if(access)
                {
                    f9();
                }
                else
                {
                        h2();
                }
            }
            
            
            
            
            if(s==3)
            {
                f5();
            }    
        

            if(s==4)
            {
                dv0 = am.readStoredValue(2);
                try
                {
                access = dv0.equals(System.getProperty("microedition.platform"));
                }
                catch (Exception e)
                {
                    h2();
                }
                if(access)
                {
                    f8();
                }
                else
                {
                        h2();
                }
            }
            
            
            
            if(s==5)
            {
                dv0 = am.readStoredValue(2);
                try
                {
                access = dv0.equals(System.getProperty("microedition.platform"));
                }
                catch (Exception e)
                {
                    h2();
                }
                if(access)
                {
                    f00();
                }
                else
                {
                        h2();
                }
            }
            
            
            if(s==6)
            {
                 // f861() must build the form before the help text is appended to it.
                 f861();
                
                f861.append("Finance Manager: \nPhone application for managing personal finances.\nKey; \nSAVE is for saving records, \nVIEW to view records, \nSELECT  + ENTER to select a choice, \nSEARCH for searching for records,\nQUIT for going backwards,\nEXIT to quit the program,\nDELETE to delete records or database,\nNEW for new entries,\nANALYSE key to perform financial analysis.\nOne can view all records (press VIEW key) or by search criteria for specified records. \nUse field number \n1 for search by Name, \n2 for search by Date,\n3 for search by Amount  and press SEARCH button. \nDelays in display of records is due to limititations in memory capacity and processor speed of mobile phone. Searching for records may help reduce this problem.\nTo delete a record, check first the record number (displayed after '#' when viewing the records) and use it to delete the record (press DELETE key).");
                    
            }
            }
        
        
        if (d==f02)//Add Records
        {
        
            // The local c shadows the field, so the chosen type must be stored through this.c. The
            // stored value is the index plus 1.
            int c= choiceGroup0.getSelectedIndex();
        
            if(c==0)
            {
            // f1() must come first, because it creates the form that the label is appended to and
            // that f2() fills. The label ends up above the fields.
            f1();
            f1.append("Income");
            f2();
            this.c=1;
            }
        
            if(c==1)
            {
            f1();
            f1.append("Expenses");
            f2();
            this.c=2;
            }
            
            if(c==2)
            {
            f1();
            f1.append("Debtor");
            f2();
            this.c=3;
            }
        
            
            if(c==3)
            {
            f1();
            f1.append("Creditor");
            f2();
            this.c=4;
            }
        
            
            if(c==4)
            {
            f1();
            f1.append("E.Income");
            f2();
            this.c=5;
            }
        
            
            if(c==5)
            {
            f1();
            f1.append("E.Expenses");
            f2();
            this.c=6;
            }
        
            
            
        }

        
        // Saves into the store for this.c. The store names must match those used by View, Search,
        // Delete and Analysis, or the records are never found there.
        if (d==f1)//Save
        {
            
         if(c==1)
         {
        
            openRS("income");
            svv();
         }
            
        
         if(c==2)
        {
            openRS("expen");
            svv();
            
        }
            
        
         if(c==3)
        {
            openRS("debtor");
            svv();
        }
            
        
        if(c==4)
        {
            openRS("creditor");
            svv();
        }
        
            
        if(c==5)
        {
            openRS("eincome");
            svv();
        }
        
            
        if(c==6)
        {
            openRS("eexpen");
            svv();
        }
        
        }
        
        
          if (d==f01)//View
        {
            // f01a must come first: it creates f2, which the heading and dltr append to.
            int c= choiceGroup0.getSelectedIndex();
        
        
        if(c==0)
        {
            f01a();
            String f1= "\n Income:";
            f2.append(f1);
        
            openRS("income");
            dltr();
        
        }
        
        
        
        
        if(c==1)
        {
        
            f01a();
            String f1= "\n Expenses:";
            f2.append(f1);
            openRS("expen");
            dltr();
        
        }

        
        
        if(c==2)
        {
        
            f01a();
            String f1= "\n Debtor(s):";
            f2.append(f1);
            openRS("debtor");
            dltr();
        
        }
            
        
        if(c==3)
        {
        
            f01a();
            String f1= "\n Creditor(s):";
            f2.append(f1);
            openRS("creditor");
            dltr();
        
        }
            
         
        
        if(c==4)
        {
        
            f01a();
            String f1= "\n E.Income:";
            f2.append(f1);
            openRS("eincome");
            dltr();
        
        }
        
        if(c==5)
        {
        
            f01a();
            String f1= "\n E.Expenses:";
            f2.append(f1);
            openRS("eexpen");
            dltr();
        
        }
            
    
        }
        
        
        if(d==f00)//Delete Database
        {
            int c;
            
            // A typed number from 1 to 6 takes precedence over the list, and any other number
            // deletes nothing. An empty field falls back to the list selection.
            String k=t0.getString();
            int m = k.length();
            
            if(m!=0)
            {
                
             int ic=Integer.valueOf(k).intValue();
             
            
            if(ic==1)
            {
                // tf must be set before deleteRS, which picks its confirmation text from it.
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

        
        if(d==f7)//Analysis
        {
            
            int c= choiceGroup0.getSelectedIndex();
        
            if(c==0)
            {
                
                // f8c builds aresultform before f7 appends to it.
                f8c();
                rn="";
                this.e=3;
                f7();
             }
            
            if(c==1)
            {
                f8as();
            }
       
        }
        
        
        if(d==sform)//Search
        {
            int c= choiceGroup0.getSelectedIndex();

            if(c==0)
            {
                openRS("income");
                // The store is opened and sresultform built before svs reads and appends to them.
                f99();
                svs();
            }

            if(c==1)
            {
                openRS("expen");
                f99();
                svs();
            }

            if(c==2)
            {
                openRS("debtor");
                f99();
                svs();
            }

            if(c==3)
            {
                openRS("creditor");
                f99();
                svs();
            }

            if(c==4)
            {
                openRS("eincome");
                f99();
                svs();
            }

            if(c==5)
            {
                openRS("eexpen");
                f99();
                svs();
            }
        }
        
        
         if(d==aCritform)//AnalysisCriteria
        {
            
            // This list starts with All, so the store indices are one higher than on the other
            // screens: 1 is Income and 6 is E.Expenses.
            int c= choiceGroup0.getSelectedIndex();
        
            if(c==0)
            {
                
                rn=t0.getString();
                this.e=number(t00.getString()).intValue();
         
                f8c();
                f7();
             }
            
            if(c==1)
            {
                
               openRS("income");
               // t0 and t00 are read before t0 is reassigned to the result field below.
               rn =t0.getString();
                // A blank field number reads as 0, which the filter takes as field 1.
                this.e=number(t00.getString()).intValue();
                
                String lll1="Total Amount for "+rn;
                String lll = String.valueOf(f7s());
                f8c();
                t0 = new TextField(lll1, lll , 20, TextField.UNEDITABLE);
                 aresultform.append(t0);
                
            }
            
            if(c==2)
            {
                openRS("expen");
               rn =t0.getString();
                this.e=number(t00.getString()).intValue();
                
                String lll1="Total Amount for "+rn;
                String lll = String.valueOf(f7s());
                f8c();
                t0 = new TextField(lll1, lll , 20, TextField.UNEDITABLE);
                 aresultform.append(t0);
            
            }
            
            
            if(c==3)
            {
                openRS("debtor");
                
               rn =t0.getString();
                this.e=number(t00.getString()).intValue();
                
                String lll1="Total Amount for "+rn;
                String lll = String.valueOf(f7s());
                f8c();
                t0 = new TextField(lll1, lll , 20, TextField.UNEDITABLE);
                 aresultform.append(t0);
            
            }
            
            
            
            if(c==4)
            {
                openRS("creditor");
                
                rn =t0.getString();
                this.e=number(t00.getString()).intValue();
                
                String lll1="Total Amount for "+rn;
                String lll = String.valueOf(f7s());
                f8c();
                t0 = new TextField(lll1, lll , 20, TextField.UNEDITABLE);
                 aresultform.append(t0);
            
            }
            
            
            if(c==5)
            {
                openRS("eincome");
                
               rn =t0.getString();
                this.e=number(t00.getString()).intValue();
                
                String lll1="Total Amount for "+rn;
                String lll = String.valueOf(f7s());
                f8c();
                t0 = new TextField(lll1, lll , 20, TextField.UNEDITABLE);
                 aresultform.append(t0);
            
            }
            
            
            
            if(c==6)
            {
                openRS("eexpen");
                
               rn =t0.getString();
                this.e=number(t00.getString()).intValue();
                
                String lll1="Total Amount for "+rn;
                String lll = String.valueOf(f7s());
                f8c();
                t0 = new TextField(lll1, lll, 20, TextField.UNEDITABLE);
                 aresultform.append(t0);
            
            }
     
            
            
        }
    }
        
        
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
     * Compares the typed password with stored setting 1. On a mismatch, f11 is rebuilt, which
     * clears the field, and shown behind the alert. tf is reset to 0 either way.
     */
    private void rt()
    {
        String vtext= this.t0.getString();
        String pass = am.readStoredValue(1);
        boolean passOk = pass.equals(vtext);
        
        if(passOk)
        {
            f0();
        }//end if
        
        if(!passOk)
        {
            f11();
            Alert alert= new Alert("","Wrong password.",null,AlertType.INFO);  
            alert.setTimeout(Alert.FOREVER);  
            display.setCurrent(alert,f11); 
            
        }
        
        tf=0;
    }
    

    /**
     * The number typed in a numeric field. An empty field reads as 0.
     */
    private static Integer number(String text)
    {
        try
        {
            return Integer.valueOf(text);
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }


    /**
     * Shows a modal alert, then the main menu f0, which must already have been built.
     */
    private void h2()
    {
        Alert alert= new Alert("","Please Register to use the program",null,AlertType.INFO);  
        alert.setTimeout(Alert.FOREVER);  
        display.setCurrent(alert,f0);
    }
    
               
    /**
     * Closes the store opened before, then opens the named store, creating it if absent. On
     * failure, store keeps the previous store, now closed, so the next operation fails on it.
     */
    private void openRS(String rs)
    {
        closeRS();
        try 
        {
            store = RecordStore.openRecordStore(rs, true);
        }
        catch (Exception ex)
        {
            
        }
    }
    
    
    
    /**
     * Errors are ignored, including a store that was never opened.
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
        RecordStore.deleteRecordStore(rs);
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
        display.setCurrent(alert,f00);
        }
        
        catch(RecordStoreNotFoundException e)
        {
            
            
        }
        catch(RecordStoreException e) 
        {
            
            
        }
    }


    
    /**
     * Writes one record as three modified-UTF strings in the order name, date, amount. f7s, dltr
     * and svs read them back in the same order, so this order is the record format. The fields are
     * capped at 100, 50 and 50 characters, far below the 65535-byte limit of writeUTF. Failures
     * are ignored and no alert is shown.
     */
    private void svv() 
    {
       
        String rs= this.t0.getString();
        String l= this.t00.getString();
        String pvc = this.t000.getString();
          
        
        try
        {
           
         ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
          
          DataOutputStream os = new DataOutputStream(outputStream);
	  os.writeUTF(rs);
          os.writeUTF(l);
          os.writeUTF(pvc);
          os.close();
          
          byte[] b = outputStream.toByteArray();
          
          // The ID returned here is the number shown after '#' and typed on the Delete Records
          // screen.
          int nid = store.addRecord(b, 0, b.length);
          
          Alert alert= new Alert("","Record "+rs+ " :"+"#"+nid+" saved",null,AlertType.INFO);  
          alert.setTimeout(Alert.FOREVER);  
          display.setCurrent(alert,f1);
          
               
        }
        
        catch(RecordStoreException e)
        {   
        }
        
        catch (IOException e)
        {
        }
        
    }
    
    
     
    /**
     * Appends to aresultform, so f8c must have created it first. Each total comes from f7s on the
     * store just opened. Income 500 and expenses 200, for example, give "Income - Expenses:" 300.
     * The debtor and expected rows are differenced the same way.
     */
    private void f7()
    {
                    
        openRS("income");
        String f1= "Income:";
        
        long rdv;
        String cvt = String.valueOf(rdv = this.f7s());
        
        t0 = new TextField(f1, cvt , 20, TextField.UNEDITABLE);
        aresultform.append(t0);
        
        
        openRS("expen");
        String f2 ="Expenses:";
        long rdv1;
        String cvt1 = String.valueOf( rdv1 = this.f7s());    
        t0 = new TextField(f2, cvt1 , 20, TextField.UNEDITABLE );
            aresultform.append(t0);
                    
            rdv=rdv-rdv1;
            String f0 = "Income - Expenses:";
            cvt = String.valueOf(rdv);   
            t0 = new TextField(f0, cvt , 20, TextField.UNEDITABLE );
            aresultform.append(t0);
                    
        openRS("debtor");
        String f3 = "Debtors A.:";
        
        long rdv2;
        String cvt2 = String.valueOf( rdv2 = this.f7s());
        t0 = new TextField(f3, cvt2 , 20, TextField.UNEDITABLE );
        aresultform.append(t0);
                    
        openRS("creditor");
        String f4 = "Creditors A.:";
        
        long rdv3;
        String cvt3 = String.valueOf(rdv3 = this.f7s()); 
        t0 = new TextField(f4, cvt3 , 20, TextField.UNEDITABLE );
        aresultform.append(t0);
                    
        rdv2= rdv2-rdv3;
        String f5 = "(Debtors - Creditors)A.:";
        String cvt4 = String.valueOf(rdv2);
        t0 = new TextField(f5, cvt4 , 20, TextField.UNEDITABLE );
        aresultform.append(t0);
                
        openRS("eincome");
        String ef1="E. Income:";
        long rdv4;
        String cvt5 = String.valueOf(rdv4 = this.f7s());
        t0 = new TextField(ef1, cvt5 , 20, TextField.UNEDITABLE );
        aresultform.append(t0);
                    
        openRS("eexpen");
        String ef2="E. Expenses:";
        long rdv5;
        String cvt6 = String.valueOf(rdv5 = this.f7s());
        t0 = new TextField(ef2, cvt6 , 20, TextField.UNEDITABLE);
        aresultform.append(t0);
                    
        rdv4= rdv4-rdv5;
        String ef3 = "(E.Income - E.Expenses)";
        String cvt7 = String.valueOf(rdv4);
        t0 = new TextField(ef3, cvt7 , 20, TextField.UNEDITABLE);
        
        aresultform.append(t0);
        
    }
    
    
    /**
     * Sums the amount field of the records in the open store whose field e contains rn.
     */
    private long f7s()
    {
        
        // d holds the running total as a long, so sums beyond the int range still add up.
        long d=0,d2=0;
        RecordEnumeration enu2;
        
        
        try
        {
            // An empty store returns 0 without building an enumeration.
            if(store.getNumRecords()>0)
            {
        
                RecordFieldFilter vk = new RecordFieldFilter(rn,this.e);
                enu2 = store.enumerateRecords(vk, null, false);
                
                while (enu2.hasNextElement())
                {
                    try
                    {
                        tf=enu2.nextRecordId();
                        
                        byte[] rec = store.getRecord(tf);
        
                        byteInStream = new ByteArrayInputStream(rec);
                        inputStream = new DataInputStream(byteInStream);
            
                        // Name and date are read only to step past them to the amount.
                        inputStream.readUTF();
                        inputStream.readUTF();
                        String xcsv = inputStream.readUTF();
                                                   
                        // A third field that is not a whole number, such as an empty amount,
                        // throws NumberFormatException. That record adds nothing and the loop goes
                        // on with the next.
                        d2= Long.parseLong(xcsv);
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
            System.out.println(e);
        }
        
        return d ;
    }
    

    
    /**
     * Lists the open store into f2. Each line reads #id|name:date:amount, e.g. #3|Rent:0/0/0:500.
     * The id is the one the Delete Records screen asks for.
     */
    private void dltr()
    {
    
        String rne="";
        this.e=1;
        RecordEnumeration enu;
        
        try
        {
        // The total is getNumRecords for the whole store, not the number of lines listed after
        // filtering.
        Alert alert= new Alert("","Total Records: "+store.getNumRecords()+" Date|Activity",null,AlertType.INFO);  
        alert.setTimeout(Alert.FOREVER);  
        display.setCurrent(alert,f2);
        
        
            if(store.getNumRecords()>0)
            {
        
                RecordFieldFilter vk = new RecordFieldFilter(rne,this.e);
                CaseInsensitiveComparator sortByName = new CaseInsensitiveComparator();
                enu = store.enumerateRecords(vk, sortByName, false);
                
                while (enu.hasNextElement())
                {
                    try
                    {
                        tf=enu.nextRecordId();
                        byte[] rec = store.getRecord(tf);
        
                        byteInStream = new ByteArrayInputStream(rec);
                        inputStream = new DataInputStream(byteInStream);
            
                        String xcr = inputStream.readUTF()+":"+inputStream.readUTF()+":"+inputStream.readUTF();
                                                   
                        f2.append("\n"+"#"+tf+"|"+xcr);
               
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
 * Deletes record ID rn from the open store, so openRS must have selected the right store first.
 * Any failure, such as an ID not in the store, shows the registration alert and returns to the
 * main menu.
 */
private void dr(int rn)
{
    try
    {
        store.deleteRecord(rn);
        Alert alert= new Alert("","Record ID "+rn+" deleted",null,AlertType.INFO);  
        alert.setTimeout(Alert.FOREVER);  
        display.setCurrent(alert,f5);
                 
        }
       catch(Exception e)
        {
            h2();
        }   
}  
    
    /**
     * Lists the records matching the search criteria.
     */
    private void svs()
{
        
        // Reads the criteria from the search form's t0 and t00. f99 does not replace them, which
        // is why f99 may run first. An empty field number reads as 0, which the filter takes as
        // field 1.
        String Ns= this.t0.getString();
        String Ds= this.t00.getString();
        this.e= number(Ds).intValue(); 
        
        
        RecordEnumeration enu2;
        
        try
        {
            if(store.getNumRecords()>0)
            {
        
                RecordFieldFilter vk = new RecordFieldFilter(Ns,this.e);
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
            
                        String xcr = inputStream.readUTF()+":"+inputStream.readUTF()+":"+inputStream.readUTF()+"\n";
                                                   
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
        System.gc();
        this.notifyDestroyed();
    }
    
}//End class
