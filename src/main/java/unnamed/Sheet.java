/*
 * Holds one spreadsheet: cells keyed by position, column widths and row heights, and span records
 * that link each range a formula refers to with the cell holding that formula. setCell, moveCell,
 * insertCells and load keep the span records in step with the formulas. evaluateCell walks those
 * records to recompute every cell that depends on a changed one. A cell's value is kept in its
 * operands[0].
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

/*
 * Sheet represents a single spreadsheet.
 */
public final class Sheet
{
	public int version;
	public int columns;
	public int rows;

	public String title;

	public short[] columnWidths;
	public short[] rowHeights;

	private int defaultRowHeight;
	private int defaultColumnWidth;

	public static int tileWidth = 32;
	public static int tileHeight = 8;

	/**
	 * Cells are stored as their own keys and looked up by the packed Integer (column << 16) | row.
	 * For example, column 2, row 5 gives 0x20005.
	 */
	private Hashtable cells = new Hashtable();

	/**
	 * Set by resize and insertCells and cleared by reset. setCell, moveCell and save leave it as
	 * it is.
	 */
	public boolean modified;
	
	// each record: range start column, start row, end column, end row, referencing column, referencing row
	private short[][] spans;
	/**
	 * Count of live records in spans. The array can be longer than this, and rows past spanCount
	 * are stale.
	 */
	private int spanCount;


	public Sheet(int columns,int rows,int defaultRowHeight,int defaultColumnWidth){

		this.columns = columns;
		this.rows = rows;

		this.defaultRowHeight = defaultRowHeight;
		this.defaultColumnWidth = defaultColumnWidth;

		allocate();

		reset();

		this.title = "untitled";
	}

	public final void allocate()
	{
		this.rowHeights = new short[this.rows];
		this.columnWidths = new short[this.columns];
	}


	public final void reset()
	{
		this.cells.clear();
		
		spans = null;
		spanCount = 0;
		
		modified = false;

		for(int i=0;i<columns;i++) columnWidths[i] = (short) defaultColumnWidth;

		for(int i=0;i<rows;i++) rowHeights[i] = (short) defaultRowHeight;
	}


	public final void load(final String title,InputStream in) throws IOException,SheetException {

		short fileVersion;
		
		DataInputStream din;

		reset();

		this.title = title;

		din = null;

		try{

			din = new DataInputStream(in);
			
			fileVersion = din.readShort();
			
			// Format versions at or below 1795 are refused. The version read is passed to
			// Cell.read for each cell.
			if(fileVersion <= 1795) throw new IOException("too old sheet version, cannot open the sheet");

			version = din.readInt();

			columns = din.readInt();
			rows = din.readInt();

			if(columns <= 0 || rows <= 0) throw new IOException();

			allocate();

			final int cellCount = din.readInt();

			for(int i=0;i<columns;i++) columnWidths[i] = din.readShort();
			for(int i=0;i<rows;i++) rowHeights[i] = din.readShort();

			for(int i=0;i<cellCount;i++) {

				final Cell cell = Cell.read(din,fileVersion);

				cells.put(cell,cell);
				
				// Span records are not stored in the file, so they are rebuilt from each cell's
				// text. Values are not recomputed.
				addSpanRecords(Cell.parse(cell.text),cell.column,cell.row);
			}
			
		}finally{
			if(din != null) din.close();
		}
	}


	public final void save(OutputStream out) throws IOException {

		DataOutputStream dout = null;

		try{

			dout = new DataOutputStream(out);

			dout.writeShort(1800); // format version
			dout.writeInt(version);

			dout.writeInt(columns);
			dout.writeInt(rows);

			dout.writeInt(cells.size());

			for(int i=0;i<columns;i++) dout.writeShort(columnWidths[i]);
			for(int i=0;i<rows;i++) dout.writeShort(rowHeights[i]);

			for(Enumeration e=cells.elements();e.hasMoreElements();) {

				final Cell cell = (Cell)e.nextElement();

				cell.write(dout,false);
			}

		}finally{
			if(dout != null) dout.close();
		}
	}


	public final boolean hasContent(int ci,int ri){ return cellAt(ci,ri).hasValue(); }


	public final int columnX(int column)
	{
		// Sums the widths of the columns to the left, so column 0 is at 0. With widths 30 and 40,
		// column 2 is at 70.
		int x = 0;
		for(int i=0;i<column;i++) x += columnWidths[i];
		return x;
	}


	public final int rowY(int row)
	{
		int y = 0;
		for(int i=0;i<row;i++) y += rowHeights[i];
		return y;
	}


	public final void removeCell(int column, int row)
	{
		for(int i=0;i<spanCount;i++)
			if(spans[i][4] == column && spans[i][5] == row) {				

				// Later records move one slot left, and i steps back so the record moved into slot
				// i is checked too. One cell owns one record per range it refers to.
				for(int j=i;j<spanCount-1;j++) {

					spans[j][0] = spans[j+1][0];
					spans[j][1] = spans[j+1][1];
					spans[j][2] = spans[j+1][2];
					spans[j][3] = spans[j+1][3];
					spans[j][4] = spans[j+1][4];
					spans[j][5] = spans[j+1][5];
				}

				spanCount--;
				i--;
			}
		
		cells.remove(new Integer((column << 16) | row));
	}


	public final void setCell(int column, int row, String text) throws SheetException
	{
		Cell pr,r;
		
		pr = Cell.parse(text); // parse the new value for cell
		// Evaluating before removeCell means a formula that fails throws SheetException with the
		// old cell and its records untouched.
		r = pr.evaluate(this);
		
		removeCell(column,row);
		
		r = Cell.create(column,row,text,r);
		
		cells.put(r,r);
		
		addSpanRecords(pr,column,row);
	}
	
	private void addSpanRecords(Cell r,int column,int row) {
		
		// A REFERENCE node yields one record, with column and row as the start and columnSpan and
		// rowSpan as the end; its operands are not searched. Any other node is searched through
		// its operands.
		if(r.type == Cell.REFERENCE) {
			
			final short sc0,sr0,sc1,sr1;
			
			sc0 = r.column; sr0 = r.row;
			sc1 = r.columnSpan; sr1 = r.rowSpan;
			
			int i;
			
			for(i=0;i<spanCount;i++) {
				
				if(spans[i][0] == sc0 && spans[i][1] == sr0 && spans[i][2] == sc1 && spans[i][3] == sr1 &&
					spans[i][4] == column && spans[i][5] == row) break;
			}
			
			if(i == spanCount) {
				
				// The array grows by exactly one row per new record, and all earlier rows are
				// copied.
				if(spans == null || spans.length < spanCount+1) {
					
					final short newSpans[][];
					
					newSpans = new short[spanCount+1][6];
					
					for(i=0;i<spanCount;i++) {
						
						newSpans[i][0] = spans[i][0];
						newSpans[i][1] = spans[i][1];
						newSpans[i][2] = spans[i][2];
						newSpans[i][3] = spans[i][3];
						newSpans[i][4] = spans[i][4];
						newSpans[i][5] = spans[i][5];
					}
					
					spans = newSpans;
				}
				
				spans[spanCount][0] = sc0; spans[spanCount][1] = sr0;
				spans[spanCount][2] = sc1; spans[spanCount][3] = sr1;
				spans[spanCount][4] = (short)column; spans[spanCount][5] = (short)row;
		
				spanCount++;
			}
			
			return;
		}
		
		for(int i=0;i<r.operands.length;i++) addSpanRecords(r.operands[i],column,row);
	}
	

	public final void evaluateCell(final int column, final int row, boolean root)
	{
		Cell cell;
		
		// A root call clears flag 0x10 on every stored cell. It does not recompute its own cell;
		// it only pushes the change on to dependents.
		if(root) for(Enumeration e=cells.elements();e.hasMoreElements();) {
			
			cell = (Cell)e.nextElement(); cell.flags &= ~0x10;	
		}

		// mark that we are currently evaluating the cell
		// this flag is used to detect circular references

		cell = cellAt(column,row);

		// Reaching a cell already on the current path means a cycle, so its value becomes
		// NULL_CELL and propagation stops.
		if((cell.flags & 0x10) != 0) { cell.operands[0] = Cell.NULL_CELL; return; }

		if(!root) {
	
			Cell r;

			r = Cell.NULL_CELL;
			
			try{
				r = Cell.parse(cell.text).evaluate(this);
			}
			catch(Exception e){ }
			
			if(cell.operands[0].sameAs(r)) return; // if the cell has not changed, we are done
			
			cell.operands[0] = r;
		}
		
		cell.flags |= 0x10;
	
		// For example, a record (1,0,1,2,0,0) covers column 1, rows 0 to 2, so a change at (1,1)
		// re-evaluates the cell at (0,0) and then that cell's dependents.
		for(int i=0;i<spanCount;i++) {
			
			if(column >= spans[i][0] && column <= spans[i][2] &&
				row >= spans[i][1] && row <= spans[i][3]) {
				
				// re-evalute all cells that reference this cell
				evaluateCell(spans[i][4],spans[i][5],false);				
			}				
		}
		
		// The flag is cleared on the way back, so a cell reached again by another path is
		// recomputed rather than treated as a cycle.
		cell.flags &= ~0x10;
	}


	private void recalculateShifted(int column,int row,int columnShift,int rowShift) {

		spanCount = 0;
		
		for(Enumeration e=cells.elements();e.hasMoreElements();) {
			
			final Cell cell = (Cell)e.nextElement();

			if(!cell.isFormula()) continue;

			Cell r;
			
			r = Cell.NULL_CELL;
			
			try{
				r = Cell.parse(cell.text);
			}
			catch(Exception exc){ }
			
			// When covers is true, the text is regenerated from the parsed tree. A changed value
			// is stored and passed on to dependents. Span records are rebuilt for every formula
			// cell.
			if(r.covers((short)column,(short)row,(short)columnShift,(short)rowShift)) {

				Cell r2;

				r2 = Cell.NULL_CELL;

				try{
					r2 = r.evaluate(this);				
				}
				catch(SheetException scexc){ }
				
				cell.text = '=' + r.toString();

				if(!r2.sameAs(cell.operands[0])) {

					cell.operands[0] = r2;

					this.evaluateCell(cell.column,cell.row,true);
				}
			}
			
			addSpanRecords(r,cell.column,cell.row);
		}
	}


	public final void resize(int newColumns,int newRows){

		for(Enumeration e=cells.elements();e.hasMoreElements();) {

			final Cell cell = (Cell)e.nextElement();
			if(cell.column >= newColumns || cell.row >= newRows) cells.remove(cell);
		}

		final short columnWidths[],rowHeights[];

		// New arrays are made only when a dimension grows, with kept entries copied and new ones
		// set to the defaults. Shrinking keeps the longer arrays. Span records are left as they
		// are.
		if(newColumns > columns || newRows > rows) {

			rowHeights = new short[newRows];
			columnWidths = new short[newColumns];

			for(int i=0;i<newColumns;i++) if(i<columns) columnWidths[i] = this.columnWidths[i];

			else columnWidths[i] = (short)defaultColumnWidth;

			for(int i=0;i<newRows;i++) if(i<rows) rowHeights[i] = this.rowHeights[i];

			else rowHeights[i] = (short)defaultRowHeight;

			this.columnWidths = columnWidths;
			this.rowHeights = rowHeights;
		}

		columns = newColumns;
		rows = newRows;

		modified = true;
	}


	public final void insertCells(final int column, final int row, final int columnCount, final int rowCount, final boolean resizeTheSheet) {

		// The sheet grows before the cells move, and shrinks only after they have moved.
		if(resizeTheSheet) resize(columns + Math.max(columnCount,0),rows + Math.max(rowCount,0));

		// Positive counts insert and negative counts delete. Cells go into a fresh table because
		// their coordinates, on which lookups by packed key depend, change in place.
		final Hashtable newCells = new Hashtable(cells.size());

		for(Enumeration e=cells.elements();e.hasMoreElements();) {

			final Cell cell = (Cell)e.nextElement();

			boolean outside = false;

			if(cell.column >= column) {

				// A cell is dropped if inserting pushes it past the last column, or if deleting
				// lands it left of column. With column 2 and count -2, cells 2 and 3 go and cell 4
				// moves to 2.
				if(columnCount > 0 && cell.column + columnCount >= columns ||
					columnCount < 0 && cell.column + columnCount < column) outside = true;

				else cell.column += columnCount;
			}

			if(cell.row >= row) {

				if(rowCount > 0 && cell.row + rowCount >= rows ||
					rowCount < 0 && cell.row + rowCount < row) outside = true;

				else cell.row += rowCount;
			}

			if(outside) this.removeCell(cell.column,cell.row);

			else newCells.put(cell,cell);
		}

		cells = newCells;

		if(columnCount > 0) {

			// Copying runs backwards from the right end, so no source is overwritten before it is
			// read. Inserted columns keep their old widths, not the default.
			for(int i=columns-columnCount-1;i>=column;i--) columnWidths[i+columnCount] = columnWidths[i];
		}
		else if(columnCount < 0) {

			for(int i=column;i<columns+columnCount;i++) columnWidths[i] = columnWidths[i - columnCount];
		}

		if(rowCount > 0) {

			for(int i=rows-rowCount-1;i>=row;i--) rowHeights[i+rowCount] = rowHeights[i];
		}
		else if(rowCount < 0) {

			for(int i=row;i<rows+rowCount;i++) rowHeights[i] = rowHeights[i - rowCount];
		}

		if(resizeTheSheet) resize(columns + Math.min(columnCount,0),rows + Math.min(rowCount,0));

		recalculateShifted(column,row,columnCount,rowCount);

		modified = true;
	}


	public final void moveCell(final int column,final int row,final int columnShift,final int rowShift) {

		if(columnShift == 0 && rowShift == 0) return;

		final int movedColumn,movedRow;

		movedColumn = column + columnShift;
		movedRow = row + rowShift;

		Cell cell;

		// An empty source yields a new empty cell, so moving one still clears the target and
		// stores an empty cell there.
		cell = cellAt(column,row);

		final Cell movedCell;

		movedCell = new Cell(cell);

		// The cell leaves its place, and any cell at the target is removed first, each along with
		// its span records.
		removeCell(column,row);
		removeCell(movedColumn,movedRow);

		movedCell.column = (short)movedColumn;
		movedCell.row = (short)movedRow;

		// stored before its dependents are updated, so that they read the moved cell
		this.cells.put(movedCell,movedCell);

		if(cell.isFormula()) {
			
			Cell r,pr;
			
			pr = Cell.NULL_CELL;
			
			try{
				pr = Cell.parse(cell.text);
			}
			catch(Exception exc){ }
			
			// Only when referencesShift is true are the value and text recomputed and dependents
			// updated. Otherwise the copy keeps its old text and value.
			if (pr.referencesShift(columnShift,rowShift)) {

				try{
					r = pr.evaluate(this);
				}
				catch (Exception scexc) {
					
					r = Cell.NULL_CELL;
				}
				
				movedCell.operands = new Cell[1];
				movedCell.operands[0] = r;
				movedCell.text = '=' + pr.toString();

				evaluateCell(movedColumn,movedRow,true);
			}
			
			addSpanRecords(pr,movedColumn,movedRow);
		}
	}


	/**
	 * Moves every row from top to bottom, empty rows included, so the whole target column is
	 * replaced.
	 */
	public final void shiftColumn(final int column, final int shift)
	{
		for(int i=0;i<rows;i++) { moveCell(column,i,shift,0); }
	}


	public final Cell cellAt(int column, int row) { 
		
		Cell c;
		
		c = (Cell)cells.get(new Integer((column << 16) | row));
		// Never null. A missing position gets a new empty cell that is not stored, so changes made
		// to it are lost.
		if(c == null) c = Cell.create(column,row,"",Cell.EMPTY_CELL);
		
		return c;
	}


	// these are convenience functions
	public final Cell cellValue(int column, int row)
	{
		// operands[0] holds the cell's evaluated value.
		return cellAt(column,row).operands[0];
	}
}
