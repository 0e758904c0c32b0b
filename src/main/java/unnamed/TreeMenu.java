package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

/**
 * Holds the menu tree as parallel arrays indexed by node id. Node 0 is the root, and parents[i] is
 * the id of node i's parent. Children appear in the list in array order.
 */
public final class TreeMenu implements CommandListener {

    private String[] labels;        // Tree labels
    private short[] flags;          // Tree flags
    private byte[] parents;         // IDs of parents of tree cells
    private int currentNode;        // Current node
    private int defaultItem;        // Default item
    private List list;                   // List object for tree visualization
    public static Command activeCommand;
    private static final Command okCommand = new Command("OK", Command.OK, 1), backCommand = new Command("Back", Command.BACK, 2), cancelCommand = new Command("Cancel", Command.SCREEN, 3); // Visual commands
    private Form confirmForm;       // Form for actions confirmation
    private CommandListener listener; // Command listener for tree processing
    private MIDlet midlet;          // Parent midlet
    private Displayable returnScreen; // Screen for return when ending processing
    private Display display;

/////////////////// API ///////////////////

    /** Constructor
     * @param labels - labels for nodes
     * @param flags - flags for nodes.  Bits 8-10 are reserved and used by the processing algorithm,
     *                 the remaining bits are passed to the listener as the command priority
     *                 Bit 10 (0x400) - indicates default (highlighted) node
     *                 Bit 8 (0x100) - action must be confirmed by the user
     *                 Bit 9 (0x200) - continue menu processing after the action
     * @param parents - indexes of parents of each node
     */
    public TreeMenu(String[] labels, short[] flags, byte[] parents) {
        this.labels = labels;
        this.flags = flags;
        this.parents = parents;
    }

    /** Start tree processing
     *
     * @param midlet - parent midlet
     * @param listener - command listener for action request
     * @param cmdOffset - not used
     * @param returnScreen - screen to be activated when menu processing finished, if null - current screen is used
     */
    public final void start(MIDlet midlet, CommandListener listener, int cmdOffset, Displayable returnScreen) {
        this.midlet = midlet;
        this.listener = listener;
        display = Display.getDisplay(this.midlet);
        this.returnScreen = returnScreen;
       if (this.returnScreen == null)
            this.returnScreen = display.getCurrent();
       showMenu(0);
    }

    /** Start tree processing with cmdOffset=0 and returnScreen=null
     * @param midlet - parent midlet
     * @param listener - command listener for action request
     */
    public final void start(MIDlet midlet, CommandListener listener) {
        start(midlet, listener, 0, null);
    }

//////////////////// Internal routines ////////////////////

    /// Find child of node with specific ID (nodes are mapped in UI list)
    private int findChild(int node, int child) {
        // Scanning starts after `child`, so passing the previous child's id returns the next
        // sibling. Children must come after their parent in the arrays. A child with a smaller id
        // is counted in showMenu but never returned here, which gives -1.
        for(child++; child < labels.length; child++)
            if (parents[child] == node)
                return child;
        return -1;  // Must not happen
    }

    /// Get path from root to the specific node
    private String getPath(int node) {
        if (node == 0) return "";
        // Children of the root leave out the root label, e.g. "Settings/Sound" rather than
        // "Main/Settings/Sound".
        if (parents[node] == 0) return labels[node];
        return getPath(parents[node]) + "/" + labels[node];
    }

    /// Build menu screen
    private void showMenu(int node) {
        //start new level
        int nodeCount = 0;
        for (int i = 0; i < labels.length; i++)
            if (parents[i] == node) nodeCount++;
        String listTitle;
        if (node == 0) listTitle = labels[node];
        else listTitle = getPath(node);
        list = new List(listTitle, List.IMPLICIT);
        int index = node;
        defaultItem = 0;
        int defPos = 0;
        for (int i = 0; i < nodeCount; i++) {
            index = findChild(node, index);
            list.append(labels[index], null);
            //highlight previous selection
            if ((flags[index] & 0x400) != 0) {
                defaultItem = index;
                defPos = i;
            }
        }
        // defPos is a position in the list, not a node id.
        list.setSelectedIndex(defPos, true);
        currentNode = node;
        // Commands setup
        list.addCommand(cancelCommand);
        list.addCommand(backCommand);
        list.addCommand(okCommand);
        list.setCommandListener(this);
        display.setCurrent(list);
    }

    /// Command listener
    public final void commandAction(Command cmd, Displayable scr) {
        // Selection from the list
        if (scr == list) {
            if (cmd == List.SELECT_COMMAND || cmd == okCommand) {
                int item = list.getSelectedIndex();
                if (item < 0) return;
                int i = 0;
                int index = -1;
                int listItem = item;
                // Maps the list position back to a node id. It counts children of currentNode in
                // array order, the same order showMenu appended them.
                for (; i < labels.length; i++) {
                    if (parents[i] == currentNode)
                        listItem--;
                    if (listItem < 0) {
                        index = i;
                        break;
                    }
                }
                currentNode = index;
                //highlight selection
                flags[currentNode] |= 0x400;
                // A node with no bits other than 0x400 is a submenu, so a flags value of 0 also
                // means submenu. Any other bit makes the node an action.
                if ((flags[currentNode] & (~0x400)) == 0) {
                    showMenu(currentNode);
                    return;
                }
                // Moves the highlight by clearing bit 0x400 on the level's previous default, unless
                // that is the chosen node itself, which then becomes the default.
                if (defaultItem != currentNode) flags[defaultItem] &= ~0x400;
                defaultItem = currentNode;
                // Confirmation
                if ((flags[currentNode] & 0x100) != 0) {
                    confirmForm = new Form("Confirmation");
                    confirmForm.append("Please confirm operation '" + getPath(currentNode) + "'");
                    confirmForm.addCommand(okCommand);
                    confirmForm.addCommand(backCommand);
                    confirmForm.setCommandListener(this);
                    display.setCurrent(confirmForm);
                    return;
                }
                runAction(currentNode);
                // Steps back to the list's level so Back and the next selection act on the same
                // list.
                currentNode = parents[currentNode];
            } else if (cmd == cancelCommand) {
                goBack();
            } else if (cmd == backCommand) {
                // Back at the root ends processing, the same as Cancel.
                if (currentNode == 0)
                    goBack();
                else
                    showMenu(parents[currentNode]);
            }
            // Command confirmation form
        } else if (scr == confirmForm) {
            if (cmd == okCommand) {
                // The list comes back first, as for an unconfirmed action, so that an action that
                // continues the menu processing leaves the menu on screen.
                display.setCurrent(list);
                runAction(currentNode);
            } else {
                display.setCurrent(list);
            }
            // Both confirm and reject return currentNode to the level of the shown list.
            currentNode = parents[currentNode];
        }
    }
/// End processing, return to the previous screen
    private void goBack() {
        if (returnScreen != null) display.setCurrent(returnScreen);
    }
/// Initiate action on the specified node
    private void runAction(int currentNode) {
        // Execute
        activeCommand = new Command("", Command.SCREEN, flags[currentNode] & ~(0x400 | 0x100 | 0x200));
        listener.commandAction(activeCommand, list);
        // End processing
        if ((flags[currentNode] & 0x200) == 0)
            goBack();
         confirmForm = null;
    }
}
