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
import org.microemu.device.ui.EventDispatcher;

/**
 * Test helper: starts a MIDlet of the suite in-process under MicroEmulator's Headless launcher and
 * drives its current screen the way a user does, with each event run on the emulator's event
 * thread.
 */
final class Emulator {

    /**
     * MicroEmulator shows setCurrent(Alert, next) at once but queues a plain setCurrent, so a
     * screen set just before an alert in the same handler comes back over it. The alert the
     * handler left on screen is kept here.
     */
    private static Alert shownAlert;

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

    /** Runs r on the event thread and waits for it and the events it queues, as a key or command press is handled. */
    static void run(final Runnable r) {
        MIDlet midlet = MIDletBridge.getCurrentMIDlet();
        final CountDownLatch done = new CountDownLatch(1);
        final Throwable[] failure = new Throwable[1];
        queue(new Runnable() {
            public void run() {
                try {
                    r.run();
                    shownAlert = current() instanceof Alert ? (Alert) current() : null;
                } catch (Throwable t) { failure[0] = t; } finally { done.countDown(); }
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
        // a key queues its event, whose handler may queue a screen change: wait for each in turn
        for (int round = 0; round < 3; round++) {
            final CountDownLatch shown = new CountDownLatch(1);
            queue(new Runnable() {
                public void run() { shown.countDown(); }
            });
            try { shown.await(10, TimeUnit.SECONDS); } catch (InterruptedException e) { throw new IllegalStateException(e); }
        }
    }

    /** Calls a method of the MIDlet on the event thread, for the screens behind a licence check. */
    static Object call(final Object target, final String method, final Object... args) {
        final Object[] result = new Object[1];
        run(new Runnable() {
            public void run() {
                Method[] methods = target.getClass().getDeclaredMethods();
                for (int i = 0; i < methods.length; i++) {
                    if (!methods[i].getName().equals(method) || methods[i].getParameterTypes().length != args.length) continue;
                    try {
                        methods[i].setAccessible(true);
                        result[0] = methods[i].invoke(target, args);
                        return;
                    } catch (java.lang.reflect.InvocationTargetException e) {
                        throw new IllegalStateException(e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
                throw new IllegalArgumentException("no method " + method);
            }
        });
        return result[0];
    }

    static Object field(Object target, String name) {
        try {
            java.lang.reflect.Field f = (target instanceof Class ? (Class) target : target.getClass()).getDeclaredField(name);
            f.setAccessible(true);
            return f.get(target instanceof Class ? null : target);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Past the activation check, as a right serial on the first run leads: the licence manager's
     * security form, where the password is saved through its own OK handler.
     */
    static void securityForm(final MIDlet midlet, final ActivationManager manager) {
        run(new Runnable() {
            public void run() {
                manager.buildSecurityForm();
                manager.securityForm.setCommandListener((javax.microedition.lcdui.CommandListener) midlet);
                Display.getDisplay(midlet).setCurrent(manager.securityForm);
            }
        });
    }

    static void savePassword(MIDlet midlet, ActivationManager manager, String password) {
        securityForm(midlet, manager);
        type("ENTER Password:", password);
        type("Re-ENTER Password:", password);
        press("OK");
    }

    /** Queues r behind the key, command and screen events that are waiting. */
    private static void queue(Runnable r) {
        try {
            java.lang.reflect.Field dispatcher = Display.class.getDeclaredField("eventDispatcher");
            dispatcher.setAccessible(true);
            ((EventDispatcher) dispatcher.get(Display.getDisplay(MIDletBridge.getCurrentMIDlet()))).put(r);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The licence screens of a MIDlet: a wrong serial is refused with an alert; past the check, a
     * mismatched password is refused and a matching one saved. Leaves the screen that follows.
     */
    static MIDlet activateAndSetUpPassword(String midletClass, String managerField, String password) {
        MIDlet midlet = start(midletClass);
        org.junit.Assert.assertEquals("Activation", current().getTitle());
        type("Serial Number", "12345");
        press("OK");
        org.junit.Assert.assertTrue(dismiss().contains("Activation failed"));
        org.junit.Assert.assertEquals("Activation", current().getTitle());
        ActivationManager manager = (ActivationManager) field(midlet.getClass(), managerField);
        securityForm(midlet, manager);
        type("ENTER Password:", password);
        type("Re-ENTER Password:", password + "x");
        press("OK");
        org.junit.Assert.assertEquals("\nPasswords don't match. try again", dismiss());
        org.junit.Assert.assertEquals("Security", current().getTitle());
        type("ENTER Password:", password);
        type("Re-ENTER Password:", password);
        press("OK");
        org.junit.Assert.assertEquals("\nPassword Saved", dismiss());
        org.junit.Assert.assertEquals(password, manager.readStoredValue(1));
        return midlet;
    }

    /** Past the activation check, with the password "pw" saved: the password screen. */
    static MIDlet startWithPassword(String midletClass, String managerField) {
        MIDlet midlet = start(midletClass);
        savePassword(midlet, (ActivationManager) field(midlet.getClass(), managerField), "pw");
        org.junit.Assert.assertEquals("\nPassword Saved", dismiss());
        return midlet;
    }

    /** On the delete form: an ID of 0 or less is refused, an existing one deleted. */
    static void deleteRecord(String refused, int id) {
        type("Enter Record ID", refused);
        press("Delete");
        org.junit.Assert.assertEquals("\nOnly Record ID > 0 allowed", dismiss());
        type("Enter Record ID", String.valueOf(id));
        press("Delete");
        org.junit.Assert.assertEquals("\nRecord ID " + id + " deleted", dismiss());
    }

    /** On the main menu: deletes record 1, then the database, which the view then finds empty. */
    static void deleteRecordThenDatabase() {
        option(3);
        deleteRecord("0", 1);
        press("Exit");
        option(4);
        press("Delete");
        org.junit.Assert.assertEquals("\nDatabase deleted", dismiss());
        press("Exit");
        option(1);
        org.junit.Assert.assertEquals("\nTotal Records: 0 Date|Activity", dismiss());
    }

    /** Whether a record store is left open: MicroEmulator's memory store keeps that flag. */
    static boolean isOpen(String store) {
        try {
            Object manager = MIDletBridge.getRecordStoreManager();
            java.lang.reflect.Field stores = manager.getClass().getDeclaredField("recordStores");
            stores.setAccessible(true);
            Object opened = ((java.util.Hashtable) stores.get(manager)).get(store);
            return opened != null && (Boolean) opened.getClass().getMethod("isOpen").invoke(opened);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Chooses an option of a menu form and enters it. */
    static void option(int index) {
        choose(index);
        press("Enter");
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
        if (!(screen instanceof Alert)) {
            if (shownAlert == null) throw new IllegalStateException("no alert but " + text(screen));
            String text = text(shownAlert);
            shownAlert = null;
            return text;
        }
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

    /** Selects an option of the current list, or of the (last) choice group of the current form. */
    static void choose(int index) {
        if (current() instanceof javax.microedition.lcdui.List) {
            ((javax.microedition.lcdui.List) current()).setSelectedIndex(index, true);
            return;
        }
        Form form = (Form) current();
        ChoiceGroup group = null;
        for (int i = 0; i < form.size(); i++) if (form.get(i) instanceof ChoiceGroup) group = (ChoiceGroup) form.get(i);
        group.setSelectedIndex(index, true);
    }

    /** The title and the texts a screen shows, one per line. */
    static String text(Displayable screen) {
        StringBuffer b = new StringBuffer(String.valueOf(screen.getTitle()));
        if (screen instanceof Alert) b.append('\n').append(((Alert) screen).getString());
        if (screen instanceof javax.microedition.lcdui.List) {
            javax.microedition.lcdui.List list = (javax.microedition.lcdui.List) screen;
            for (int i = 0; i < list.size(); i++) b.append('\n').append(list.getString(i));
        }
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
