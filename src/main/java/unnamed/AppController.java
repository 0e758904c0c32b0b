/*
 * Shows one spreadsheet on a canvas and turns keys and commands into changes to it. paint and
 * repaintRegion both call scroll first, which clamps the cursor held in settings to the sheet and
 * moves firstColumn and firstRow until the cursor cell fits, so drawing always starts from a
 * current top-left cell. FIRE opens a text box on the cursor cell, and its OK goes through edit;
 * the name box and the tree menu also report back through commandAction. saveSheet and loadSheet
 * keep a sheet's bytes as record 1 of its store.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import com.miroto.calc.MicroCalc;

/**
 * The MicroCalc sheet screen. It draws the sheet with column letters, row numbers and the cursor,
 * edits the cursor cell, runs the actions of the menu and keeps each sheet in the record store
 * named by its title.
 */
public final class AppController extends Canvas implements CommandListener
{
	// menu actions, handed back by TreeMenu as the command priority
	private static final int OPEN = 1, SAVE = 2, EXIT = 3, INSERT_ROW = 4, DELETE_ROW = 5, INSERT_COLUMN = 6, DELETE_COLUMN = 7;

	/**
	 * The three arrays run in parallel, one entry per label. The low bits of each short carry the
	 * action constant that commandAction switches on, and 0 marks a label with no action. In the
	 * byte array the first label has -1, and the four row and column actions have 3, the index of
	 * "Edit".
	 */
	public static final TreeMenu launcher = new TreeMenu(
		new String[] {"MicroCalc", "Open", "Save", "Edit", "Exit", "Insert row", "Delete row", "Insert column", "Delete column"},
		new short[] {0, 0x200 | OPEN, 0x200 | SAVE, 0, 0x300 | EXIT, INSERT_ROW, DELETE_ROW, INSERT_COLUMN, DELETE_COLUMN},
		new byte[] {-1, 0, 0, 0, 0, 3, 3, 3, 3});

	public final Display display;
	public final Sheet sheet;
	/**
	 * Asks for a sheet name of up to 32 characters; OK hands the name to the MIDlet's showScreen,
	 * and Cancel returns to this canvas.
	 */
	public final TextBox sheetScreen;
	public final Displayable homeScreen;

	/**
	 * Must be a MicroCalc, because commandAction casts it for the name box's OK and for Save.
	 */
	private final MIDlet midlet;
	/**
	 * Shared by scroll, paint, keyPressed and the menu actions; the cursor lives here, not in the
	 * sheet.
	 */
	private final SheetSettings settings = new SheetSettings();
	private final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	private final Command menuCommand = new Command("Menu", Command.SCREEN, 1);
	private final Command okCommand = new Command("OK", Command.OK, 1);
	private final Command cancelCommand = new Command("Cancel", Command.BACK, 2);
	private TextBox editor;
	private int firstColumn, firstRow;

	public AppController(MIDlet midlet)
	{
		this.midlet = midlet;
		display = Display.getDisplay(midlet);
		// Rows are two pixels taller than the font, as are the two header lines: a 12-pixel font
		// gives 14-pixel rows and a 28-pixel header.
		sheet = new Sheet(settings.columnCount, settings.rowCount, font.getHeight() + 2, settings.cellWidth);
		homeScreen = this;
		sheetScreen = new TextBox("Open sheet", sheet.title, 32, TextField.ANY);
		sheetScreen.addCommand(okCommand);
		sheetScreen.addCommand(cancelCommand);
		sheetScreen.setCommandListener(this);
		addCommand(menuCommand);
		setCommandListener(this);
	}

	public static void saveSheet(Sheet sheet) throws Exception
	{
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		sheet.save(out);
		final byte[] data = out.toByteArray();
		final RecordStore store = RecordStore.openRecordStore(sheet.title, true);
		try {
			// A fresh store has no records, so the first addRecord takes ID 1, the ID that later
			// saves overwrite and loadSheet reads.
			if(store.getNumRecords() == 0) store.addRecord(data, 0, data.length);
			else store.setRecord(1, data, 0, data.length);
		} finally {
			store.closeRecordStore();
		}
	}

	/** A sheet never saved under this name has no record store, which throws. */
	public static void loadSheet(Sheet sheet, String name) throws Exception
	{
		final RecordStore store = RecordStore.openRecordStore(name, false);
		try {
			sheet.load(name, new ByteArrayInputStream(store.getRecord(1)));
		} finally {
			store.closeRecordStore();
		}
	}

	/** Repaints the cells from column, row on, columns wide and rows high. */
	public void repaintRegion(int column, int row, int columns, int rows)
	{
		// Scrolls first so the offsets below use the current first column and row; cells before
		// them get negative coordinates.
		scroll();
		final int x = headerWidth() + sheet.columnX(column) - sheet.columnX(firstColumn);
		final int y = headerHeight() + sheet.rowY(row) - sheet.rowY(firstRow);
		// The far edge is clamped to the sheet: for column 2, columns 3 and a 4-column sheet, the
		// width runs from columnX(2) to columnX(4).
		repaint(x, y, sheet.columnX(Math.min(column + columns, sheet.columns)) - sheet.columnX(column),
			sheet.rowY(Math.min(row + rows, sheet.rows)) - sheet.rowY(row));
	}

	/**
	 * Leaves room for the longest row number plus a margin: with 100 rows, that is the width of
	 * "100" plus 4 pixels.
	 */
	private int headerWidth() { return font.stringWidth(String.valueOf(sheet.rows)) + 4; }

	// the cursor cell's line, then the column letters
	private int headerHeight() { return 2 * (font.getHeight() + 2); }

	// keeps the cursor inside the sheet and on the screen
	private void scroll()
	{
		settings.cursorColumn = Math.min(settings.cursorColumn, sheet.columns - 1);
		settings.cursorRow = Math.min(settings.cursorRow, sheet.rows - 1);
		// A cursor left of or above the view pulls the view back to it. The loops below then drop
		// leading columns and rows until the cursor cell's far edge fits beside the headers,
		// stopping at the cursor itself.
		firstColumn = Math.min(firstColumn, settings.cursorColumn);
		firstRow = Math.min(firstRow, settings.cursorRow);
		while(firstColumn < settings.cursorColumn && sheet.columnX(settings.cursorColumn + 1) - sheet.columnX(firstColumn) > getWidth() - headerWidth()) firstColumn++;
		while(firstRow < settings.cursorRow && sheet.rowY(settings.cursorRow + 1) - sheet.rowY(firstRow) > getHeight() - headerHeight()) firstRow++;
	}

	// what a cell shows: its value, numbers with the decimal separator, empty cells the empty char
	private String shown(int column, int row)
	{
		final Cell value = sheet.cellValue(column, row);

		if(value.type == Cell.EMPTY) return settings.emptyChar == '\0' ? "" : String.valueOf(settings.emptyChar);
		// Only the shown text changes: with ',' as the separator, 1.5 reads "1,5", while the cell
		// keeps its own text.
		if(value.type == Cell.NUMBER) return value.toString().replace('.', settings.decimalSeparator);
		return value.toString();
	}

	protected void paint(Graphics g)
	{
		scroll();
		final int left = headerWidth(), top = headerHeight();

		g.setFont(font);
		g.setColor(0xffffff);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(0xe0e0e0);
		g.fillRect(0, 0, getWidth(), top);
		g.fillRect(0, 0, left, getHeight());
		g.setColor(0);
		// The first header line names the cursor cell and shows its value, such as "B3 42".
		g.drawString(Cell.position(settings.cursorColumn, settings.cursorRow) + " " + shown(settings.cursorColumn, settings.cursorRow), 1, 1, Graphics.TOP | Graphics.LEFT);

		// The letters go on the second header line. The loop stops at the last column or at the
		// right edge, so the last drawn column may be cut off.
		for(int c = firstColumn, x = left; c < sheet.columns && x < getWidth(); x += sheet.columnWidths[c++]) {

			g.setColor(0);
			g.drawString(Cell.columnName(c), x + sheet.columnWidths[c] / 2, top / 2 + 1, Graphics.TOP | Graphics.HCENTER);
		}

		for(int r = firstRow, y = top; r < sheet.rows && y < getHeight(); y += sheet.rowHeights[r++]) {

			g.setColor(0);
			g.drawString(String.valueOf(r + 1), left - 2, y + 1, Graphics.TOP | Graphics.RIGHT);

			for(int c = firstColumn, x = left; c < sheet.columns && x < getWidth(); x += sheet.columnWidths[c++]) {

				final boolean cursor = c == settings.cursorColumn && r == settings.cursorRow;

				if(cursor) { g.setColor(0x000080); g.fillRect(x, y, sheet.columnWidths[c], sheet.rowHeights[r]); }
				if(settings.showGrid) { g.setColor(0xc0c0c0); g.drawRect(x, y, sheet.columnWidths[c], sheet.rowHeights[r]); }
				g.setColor(cursor ? 0xffffff : 0);
				// Clips to the cell so long text does not spill into its neighbour, then widens
				// the clip again for the next cell and the row numbers.
				g.setClip(x, y, sheet.columnWidths[c], sheet.rowHeights[r]);
				g.drawString(shown(c, r), x + 1, y + 1, Graphics.TOP | Graphics.LEFT);
				g.setClip(0, 0, getWidth(), getHeight());
			}
		}
	}

	/** The arrows move the cursor; FIRE edits the cursor cell's text. */
	protected void keyPressed(int keyCode)
	{
		final int action = getGameAction(keyCode);

		if(action == FIRE) {

			// The editor starts with the cell's source text, a formula with its '=', not the shown
			// value; its title is the cell's position.
			editor = new TextBox(Cell.position(settings.cursorColumn, settings.cursorRow), sheet.cellAt(settings.cursorColumn, settings.cursorRow).text, 256, TextField.ANY);
			editor.addCommand(okCommand);
			editor.addCommand(cancelCommand);
			editor.setCommandListener(this);
			display.setCurrent(editor);
			return;
		}
		if(action == LEFT && settings.cursorColumn > 0) settings.cursorColumn--;
		if(action == RIGHT && settings.cursorColumn < sheet.columns - 1) settings.cursorColumn++;
		if(action == UP && settings.cursorRow > 0) settings.cursorRow--;
		if(action == DOWN && settings.cursorRow < sheet.rows - 1) settings.cursorRow++;
		repaint();
	}

	public void commandAction(Command c, Displayable d)
	{
		if(c == menuCommand) {

			launcher.start(midlet, this, 0, this);

		} else if(d == editor || d == sheetScreen) {

			// Cancel from either box returns here with nothing changed.
			if(c != okCommand) display.setCurrent(this);
			else if(d == sheetScreen) ((MicroCalc)midlet).showScreen(sheetScreen.getString());
			else edit(editor.getString());

		} else if(c == TreeMenu.activeCommand) {

			switch(c.getPriority()) {

				case OPEN: sheetScreen.setString(sheet.title); display.setCurrent(sheetScreen); break;
				case SAVE: ((MicroCalc)midlet).showHome(); break;
				case EXIT: midlet.notifyDestroyed(); break;
				case INSERT_ROW: sheet.insertCells(0, settings.cursorRow, 0, 1, true); break;
				// deleting keeps the sheet's size, so that no other row or column is cut off
				case DELETE_ROW: sheet.insertCells(0, settings.cursorRow, 0, -1, false); break;
				case INSERT_COLUMN: sheet.insertCells(settings.cursorColumn, 0, 1, 0, true); break;
				case DELETE_COLUMN: sheet.insertCells(settings.cursorColumn, 0, -1, 0, false); break;
			}
		}
	}

	// sets the cursor cell and updates the cells that refer to it; a bad text leaves it as it was
	private void edit(String text)
	{
		try {
			sheet.setCell(settings.cursorColumn, settings.cursorRow, text);
			sheet.evaluateCell(settings.cursorColumn, settings.cursorRow, true);
			// Reached only when setting and evaluating succeed; on failure the alert comes back to
			// this canvas and the editor's text is dropped.
			display.setCurrent(this);
		} catch(SheetException e) {
			final Alert alert = new Alert("Error", e.getMessage(), null, AlertType.ERROR);
			alert.setTimeout(Alert.FOREVER);
			display.setCurrent(alert, this);
		}
	}
}
