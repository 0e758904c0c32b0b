package unnamed;

import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: starts a MIDlet of the suite in-process under MicroEmulator's Headless launcher and
 * drives its current screen the way a user does, with each event run on the emulator's event
 * thread.
 */
final class Emulator {

    private Emulator() {}

    static MIDlet start(String midletClass) {
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
            "--propertiesjad", "suite.jad", midletClass});
        MIDlet midlet = MIDletBridge.getCurrentMIDlet();
        if (!midlet.getClass().getName().equals(midletClass)) throw new IllegalStateException("not started: " + midletClass);
        settle();
        return midlet;
    }

    /** Waits until the events queued so far have been handled. */
    static void settle() {
        run(new Runnable() { public void run() {} });
    }

    /** Runs r on the event thread and waits for it, as a key or command press is handled. */
    static void run(final Runnable r) {
        MIDlet midlet = MIDletBridge.getCurrentMIDlet();
        final CountDownLatch done = new CountDownLatch(1);
        final Throwable[] failure = new Throwable[1];
        Display.getDisplay(MIDletBridge.getCurrentMIDlet()).callSerially(new Runnable() {
            public void run() {
                try { r.run(); } catch (Throwable t) { failure[0] = t; } finally { done.countDown(); }
            }
        });
        try {
            if (!done.await(10, TimeUnit.SECONDS)) throw new IllegalStateException("event thread stuck");
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        // A MIDlet that ends itself may call notifyDestroyed twice; the emulator fails the second.
        if (MIDletBridge.getMIDletContext(midlet) == null) return;
        if (failure[0] instanceof RuntimeException) throw (RuntimeException) failure[0];
        if (failure[0] != null) throw new IllegalStateException(failure[0]);
        final CountDownLatch shown = new CountDownLatch(1);
        Display.getDisplay(MIDletBridge.getCurrentMIDlet()).callSerially(new Runnable() {
            public void run() { shown.countDown(); }
        });
        try { shown.await(10, TimeUnit.SECONDS); } catch (InterruptedException e) { throw new IllegalStateException(e); }
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static Displayable current() {
        return display().getCurrent();
    }

    static Command command(Displayable screen, String label) {
        try {
            Method commands = Displayable.class.getDeclaredMethod("getCommands");
            commands.setAccessible(true);
            Vector all = (Vector) commands.invoke(screen);
            for (int i = 0; i < all.size(); i++) {
                Command c = (Command) all.elementAt(i);
                if (c.getLabel().equals(label)) return c;
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalArgumentException("no command " + label + " on " + text(screen));
    }

    /** Presses the command with this label on the current screen. */
    static void press(String label) {
        final Displayable screen = current();
        final Command c = command(screen, label);
        run(new Runnable() { public void run() { display().commandAction(c, screen); } });
    }

    /** Dismisses the alert on top and returns its text. */
    static String dismiss() {
        final Displayable screen = current();
        if (!(screen instanceof Alert)) throw new IllegalStateException("no alert but " + text(screen));
        String text = text(screen);
        run(new Runnable() { public void run() { display().commandAction(Alert.DISMISS_COMMAND, screen); } });
        return text;
    }

    static void key(final int keyCode) {
        run(new Runnable() { public void run() { display().keyPressed(keyCode); } });
    }

    /** Types into the text field of the current form whose label starts with the given text. */
    static void type(String label, String value) {
        Form form = (Form) current();
        for (int i = 0; i < form.size(); i++) {
            Item item = form.get(i);
            if (item instanceof TextField && item.getLabel() != null && item.getLabel().startsWith(label)) {
                ((TextField) item).setString(value);
                return;
            }
        }
        throw new IllegalArgumentException("no field " + label + " on " + text(form));
    }

    /** Selects an option of the (last) choice group of the current form. */
    static void choose(int index) {
        Form form = (Form) current();
        ChoiceGroup group = null;
        for (int i = 0; i < form.size(); i++) if (form.get(i) instanceof ChoiceGroup) group = (ChoiceGroup) form.get(i);
        group.setSelectedIndex(index, true);
    }

    /** The title and the texts a screen shows, one per line. */
    static String text(Displayable screen) {
        StringBuffer b = new StringBuffer(String.valueOf(screen.getTitle()));
        if (screen instanceof Alert) b.append('\n').append(((Alert) screen).getString());
        if (screen instanceof Form) {
            Form form = (Form) screen;
            for (int i = 0; i < form.size(); i++) {
                Item item = form.get(i);
                b.append('\n');
                if (item.getLabel() != null) b.append(item.getLabel());
                if (item instanceof StringItem) b.append(((StringItem) item).getText());
                if (item instanceof TextField) b.append(((TextField) item).getString());
                if (item instanceof ChoiceGroup) {
                    ChoiceGroup group = (ChoiceGroup) item;
                    for (int j = 0; j < group.size(); j++) b.append(' ').append(group.getString(j));
                }
            }
        }
        return b.toString();
    }
}
