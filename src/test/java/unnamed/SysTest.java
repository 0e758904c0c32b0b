/*
 * Starts the system-information MIDlet and checks its one screen: a title, free, used and heap
 * memory each as a whole number of MB or kb, and the microedition.platform property, then that its
 * Exit command ends the MIDlet.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class SysTest {

    @Test
    public void showsMemoryAndPropertiesThenExits() {
        MIDlet midlet = Emulator.start("unnamed.sys");
        String shown = Emulator.text(Emulator.current());
        assertTrue(shown, shown.startsWith("SysInfo.App."));
        assertTrue(shown, shown.matches("(?s).*Free Mem\\.: \\d+ (MB|kb).*Used Mem\\.: \\d+ (MB|kb).*Heap mem\\.: \\d+ (MB|kb).*"));
        assertTrue(shown, shown.contains("platform:\n" + System.getProperty("microedition.platform")));
        assertEquals("Exit", Emulator.command(Emulator.current(), "Exit").getLabel());
        Emulator.press("Exit");
        assertNull(MIDletBridge.getMIDletContext(midlet));
    }
}
