/*
 * Shows a white screen reading "Loading..." or "Saving...", and from paint schedules its own run
 * on the display's event thread, so the sheet work starts only after the message is drawn. A null
 * sheetName means save app.sheet; any other value means load that sheet into it. On success
 * nextScreen is shown; on failure an error alert appears and returns to errorReturnScreen.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public final class LoadingCanvas extends Canvas implements Runnable 
{
    private Displayable   errorReturnScreen;
    private Displayable   nextScreen;
    private String        sheetName;
    private AppController app;
    private boolean       started;

    public LoadingCanvas(AppController app, String sheetName, Displayable nextScreen, Displayable errorReturnScreen) 
    {
        this.sheetName = sheetName;
        this.nextScreen = nextScreen;
        this.errorReturnScreen = errorReturnScreen;
        this.app = app;
        started = false;
    }

    protected final void paint(Graphics g) 
    {
        g.setColor(0xffffff);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(0);
        g.drawString(sheetName != null ? "Loading..." : "Saving...", getWidth() / 2, getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
        // Every repaint queues run again, and the started flag makes sure the save or load happens
        // only once.
        app.display.callSerially(this);
    }

    public final void run() 
    {
        if (started) 
        {
            return;
        }
        started = true;
        try 
        {
            if (sheetName == null) 
            {
                AppController.saveSheet(app.sheet);
                app.display.setCurrent(nextScreen);
            } else 
            {
                AppController.loadSheet(app.sheet, sheetName);
                app.repaintRegion(0, 0, 1, 4);
                app.display.setCurrent(nextScreen);
            }
        } catch (Exception e) 
        {
            // The title names the failed operation, using the same null test on sheetName as
            // paint.
            Alert alert = new Alert("Cannot " + (sheetName == null ? "save" : "load") + " the sheet, error: ", e.getMessage(), null, AlertType.ERROR);
            alert.setTimeout(Alert.FOREVER);
            app.display.setCurrent(alert, errorReturnScreen);
        }
        return ;
    }

}
