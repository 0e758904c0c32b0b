/*
 * Runs a calculator MIDlet whose calculator screen sits behind an activation step handled by an
 * ActivationManager. The constructor builds the CalculatorCanvas with its commands and ticker, and
 * startApp creates the manager and shows either its activation form or the calculator. One
 * commandAction serves both the manager's forms and the canvas: activation and security-form
 * commands are handled first, then calculator commands. The manager lives in a static field that
 * commandAction reads, so startApp must run before any command arrives.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Ticker;
import javax.microedition.midlet.MIDlet;

public class myCalculator extends MIDlet implements CommandListener {
    private Display display;
    private CalculatorCanvas calcScreen;
    private Command enterCommand;
    private Command clearCommand;
    private Command aboutCommand;
    private Command exitCommand;
    /**
     * Stays null until startApp, and is replaced each time startApp runs.
     */
    private static ActivationManager menus = null;


    public myCalculator() {
        enterCommand = new Command("ENTER", Command.OK, 1);
        clearCommand = new Command("Clear", Command.BACK, 1);
        aboutCommand = new Command("About", Command.ITEM, 2);
        exitCommand = new Command("Exit", Command.ITEM, 5);

        display = Display.getDisplay(this);
        calcScreen = new CalculatorCanvas();
        // Images are loaded here, before the canvas is first shown by startApp.
        calcScreen.loadImages();
        calcScreen.addCommand(enterCommand);
        calcScreen.addCommand(clearCommand);
        calcScreen.setCommandListener(this);
// About and Exit
        calcScreen.addCommand(aboutCommand);
        calcScreen.addCommand(exitCommand);
        calcScreen.setTicker(new Ticker("Acme Soft, e-mail(fb/twitter) support@calc.example"));
    }

    public void startApp() {
        menus = new ActivationManager(this);

        // When the check fails, the activation form is shown with this MIDlet as its listener; the
        // second check puts the calculator on screen only if checkActivation then reports true.
        if (!menus.checkActivation()) {
            menus.buildActivationForm();
            menus.activationForm.setCommandListener(this);
            display.setCurrent(menus.activationForm);
        }
         if (menus.checkActivation()) {
            display.setCurrent(calcScreen);
        }
        System.gc();
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        // Clearing the current screen comes before stopping the canvas thread; both exit paths in
        // commandAction call this before notifyDestroyed.
        display.setCurrent(null);
        calcScreen.stopThread();
    }

    public void commandAction(Command c, Displayable d) {
        if (d == menus.securityForm || d == menus.activationForm) {
            if (c == menus.exitCommand) {
                destroyApp(true);
                notifyDestroyed();
            }
            // OK on the security form: if the password is saved, the calculator is shown with the
            // manager's alert over it; otherwise the security form is rebuilt and shown after the
            // alert.
            if (c == menus.okCommand && d == menus.securityForm) {
                if (menus.savePassword()) {
                    display.setCurrent(calcScreen);
                    display.setCurrent(menus.alert, display.getCurrent());
                    return;
                } else if (!menus.savePassword()) {
                    menus.buildSecurityForm();
                    display.setCurrent(menus.alert, menus.securityForm);
                    menus.securityForm.setCommandListener(this);
                    return;
                }

            } else if (c == menus.okCommand && d == menus.activationForm) {
                if (menus.activate()) {
                    // After a successful activation, the first run goes on to the security form so
                    // a password can be set, and later runs go straight to the calculator.
                    if (menus.isFirstRun()) {
                        menus.buildSecurityForm();
                        display.setCurrent(menus.alert, menus.securityForm);
                        menus.securityForm.setCommandListener(this);
                        return;
                    } else if (!menus.isFirstRun()) {
                        display.setCurrent(calcScreen);
                        return;
                    }

                } else if (!menus.activate()) {
                    display.setCurrent(menus.alert, menus.activationForm);
                    return;
                }

            }
        }

        if (d != menus.securityForm || d != menus.activationForm) {
            if (c == exitCommand) {
                destroyApp(true);
                notifyDestroyed();

            } else if (c == enterCommand) {
                // Canvas commands each act on calcScreen and return at once.
                calcScreen.evaluate(1);
                return;
            } else if (c == clearCommand) {
                calcScreen.backspace();
                return;
            } else if (c == aboutCommand) {
                calcScreen.drawHelp(0);
                return;


            }
        }
    }
}
