package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One node of a sheet. A sheet cell holds its source text and, in operands[0], its value. A value
 * is a number, a text, EMPTY_CELL or NULL_CELL (no value: an error or a circular reference). A
 * parsed formula is a tree of operators over numbers and references; every reference, a single
 * cell too, is a type 15 node from (column, row) to (columnSpan, rowSpan).
 */
public final class Cell
{
	static final byte EMPTY = 0, NUMBER = 1, TEXT = 2, NULL = 3, SHEET = 4, REFERENCE = 15;
	private static final byte ADD = 5, SUBTRACT = 6, MULTIPLY = 7, DIVIDE = 8, NEGATE = 9, SUM = 10;
	private static final String OPERATORS = "+-*/";

	public static final Cell NULL_CELL = new Cell(NULL);
	public static final Cell EMPTY_CELL = new Cell(EMPTY);

	public byte type;
	public short column, row, columnSpan, rowSpan;
	public int flags;
	public String text;
	public Cell[] operands = new Cell[0];

	private double number;

	private Cell(byte type) { this.type = type; }

	private Cell(byte type, Cell left, Cell right) {

		this.type = type;
		operands = right == null ? new Cell[] {left} : new Cell[] {left, right};
	}

	public Cell(Cell cell) {

		type = cell.type;
		column = cell.column; row = cell.row;
		columnSpan = cell.columnSpan; rowSpan = cell.rowSpan;
		flags = cell.flags;
		text = cell.text;
		number = cell.number;
		operands = new Cell[cell.operands.length];
		for(int i=0;i<operands.length;i++) operands[i] = cell.operands[i];
	}

	public static Cell create(int column, int row, String text, Cell value) {

		final Cell cell = new Cell(SHEET, value, null);

		cell.column = (short)column;
		cell.row = (short)row;
		cell.text = text;
		return cell;
	}

	private static Cell number(double value) {

		final Cell cell = new Cell(NUMBER);

		cell.number = value;
		return cell;
	}

	// a sheet cell is stored under the packed Integer (column << 16) | row, and looked up by it
	public final int hashCode() { return (column << 16) | row; }

	public final boolean equals(Object o) {

		if(o instanceof Integer) return ((Integer)o).intValue() == hashCode();
		return o instanceof Cell && o.hashCode() == hashCode();
	}

	public final boolean isFormula() { return text != null && text.startsWith("="); }

	/** A sheet cell, or a value, that holds a number or a text. */
	public final boolean hasValue() {

		final Cell value = type == SHEET ? operands[0] : this;
		return value.type == NUMBER || value.type == TEXT;
	}

	/** Values are the same when they are of one type with the same number or text. */
	public final boolean sameAs(Cell other) {

		return type == other.type && number == other.number && (type != TEXT || text.equals(other.text));
	}

	/**
	 * Text starting with '=' is a formula; other text is a number when it reads as one, else a
	 * text; "" is empty.
	 */
	public static Cell parse(String text) throws SheetException {

		if(text.length() == 0) return EMPTY_CELL;

		if(text.charAt(0) != '=') {

			final int[] at = {text.charAt(0) == '-' ? 1 : 0};
			Cell value = readNumber(text, at);

			if(value == null || at[0] < text.length()) value = new Cell(TEXT);
			else if(text.charAt(0) == '-') value.number = -value.number;

			value.text = text;
			return value;
		}

		final int[] at = {1};
		final Cell formula = operation(text, at, 1);

		if(skip(text, at) != 0) throw new SheetException("Unexpected '" + text.charAt(at[0]) + "' in " + text);
		return formula;
	}

	// the next character that is not a space, 0 at the end
	private static char skip(String s, int[] at) {

		while(at[0] < s.length() && s.charAt(at[0]) == ' ') at[0]++;
		return at[0] < s.length() ? Character.toUpperCase(s.charAt(at[0])) : 0;
	}

	// level 1 reads sums and differences of level 2, which reads products and quotients of factors
	private static Cell operation(String s, int[] at, int level) throws SheetException {

		Cell left = level == 1 ? operation(s, at, 2) : factor(s, at);

		for(char c = skip(s, at); OPERATORS.indexOf(c) >= 0 && OPERATORS.indexOf(c) / 2 == level - 1; c = skip(s, at)) {

			at[0]++;
			left = new Cell((byte)(ADD + OPERATORS.indexOf(c)), left, level == 1 ? operation(s, at, 2) : factor(s, at));
		}
		return left;
	}

	private static Cell factor(String s, int[] at) throws SheetException {

		final char c = skip(s, at);

		if(c == '-') { at[0]++; return new Cell(NEGATE, factor(s, at), null); }

		if(c == '(') {

			at[0]++;
			final Cell inner = operation(s, at, 1);
			if(skip(s, at) != ')') throw new SheetException("Missing ')' in " + s);
			at[0]++;
			return inner;
		}

		if(c >= '0' && c <= '9' || c == '.') {

			final Cell value = readNumber(s, at);
			if(value == null) throw new SheetException("Bad number in " + s);
			return value;
		}

		if(s.regionMatches(true, at[0], "SUM", 0, 3) && skip(s, new int[] {at[0] + 3}) == '(') {

			at[0] += 3;
			skip(s, at);
			at[0]++;
			final Cell range = reference(s, at);
			if(skip(s, at) != ')') throw new SheetException("Missing ')' in " + s);
			at[0]++;
			return new Cell(SUM, range, null);
		}

		return reference(s, at);
	}

	// digits with an optional fraction; null when there are no digits
	private static Cell readNumber(String s, int[] at) {

		final int start = at[0];
		boolean point = false;

		for(; at[0] < s.length(); at[0]++) {

			final char c = s.charAt(at[0]);
			if(c == '.' && !point) point = true;
			else if(c < '0' || c > '9') break;
		}
		if(at[0] == start || at[0] == start + 1 && point) return null;

		final Cell value = number(Double.parseDouble(s.substring(start, at[0])));
		value.text = s.substring(start, at[0]);
		return value;
	}

	// a cell such as B3, or a range such as A1:B3
	private static Cell reference(String s, int[] at) throws SheetException {

		final Cell r = new Cell(REFERENCE);

		readPosition(s, at, r, false);
		if(skip(s, at) == ':') { at[0]++; readPosition(s, at, r, true); }
		else { r.columnSpan = r.column; r.rowSpan = r.row; }

		if(r.columnSpan < r.column) { final short c = r.column; r.column = r.columnSpan; r.columnSpan = c; }
		if(r.rowSpan < r.row) { final short c = r.row; r.row = r.rowSpan; r.rowSpan = c; }
		return r;
	}

	private static void readPosition(String s, int[] at, Cell r, boolean last) throws SheetException {

		int column = 0, row = 0, letters = 0, digits = 0;

		for(char c = skip(s, at); c >= 'A' && c <= 'Z' && letters < 3; letters++) {

			column = column * 26 + c - 'A' + 1;
			c = ++at[0] < s.length() ? Character.toUpperCase(s.charAt(at[0])) : 0;
		}

		for(; at[0] < s.length() && s.charAt(at[0]) >= '0' && s.charAt(at[0]) <= '9' && digits < 5; at[0]++, digits++)
			row = row * 10 + s.charAt(at[0]) - '0';

		if(letters == 0 || row < 1 || row > Short.MAX_VALUE) throw new SheetException("Bad cell reference in " + s);

		if(last) { r.columnSpan = (short)(column - 1); r.rowSpan = (short)(row - 1); }
		else { r.column = (short)(column - 1); r.row = (short)(row - 1); }
	}

	/** The value; an empty referenced cell counts as 0. */
	public final Cell evaluate(Sheet sheet) throws SheetException {

		switch(type) {

			case EMPTY: case TEXT: return this;

			case NUMBER: return number(number);

			case REFERENCE: {

				if(column != columnSpan || row != rowSpan) throw new SheetException("A range needs SUM");
				final Cell value = sheet.cellValue(column, row);
				if(value.type == NULL) throw new SheetException("Error in " + position(column, row));
				return value.type == EMPTY ? number(0) : value;
			}

			case SUM: {

				final Cell r = operands[0];
				double total = 0;

				for(int c = r.column; c <= r.columnSpan; c++) for(int w = r.row; w <= r.rowSpan; w++) {

					final Cell value = sheet.cellValue(c, w);
					if(value.type == NULL) throw new SheetException("Error in " + position(c, w));
					if(value.type == NUMBER) total += value.number;
				}
				return number(total);
			}

			case NEGATE: return number(-operand(0, sheet));

			case ADD: case SUBTRACT: case MULTIPLY: case DIVIDE: {

				final double a = operand(0, sheet), b = operand(1, sheet);

				if(type == ADD) return number(a + b);
				if(type == SUBTRACT) return number(a - b);
				if(type == MULTIPLY) return number(a * b);
				if(b == 0) throw new SheetException("Division by zero");
				return number(a / b);
			}
		}
		throw new SheetException("No value");
	}

	private double operand(int i, Sheet sheet) throws SheetException {

		final Cell value = operands[i].evaluate(sheet);

		if(value.type != NUMBER) throw new SheetException("Not a number: " + value);
		return value.number;
	}

	static String position(int column, int row) { return columnName(column) + (row + 1); }

	static String columnName(int column) {

		String letters = "";
		for(column++; column > 0; column = (column - 1) / 26) letters = (char)('A' + (column - 1) % 26) + letters;
		return letters;
	}

	/** A formula without its '=', which parses again, or the text a value shows. */
	public final String toString() {

		switch(type) {

			case NUMBER:
				if(text != null) return text;
				if(number == (long)number && Math.abs(number) < 1e15) return Long.toString((long)number);
				return Double.toString(number);

			case REFERENCE:
				return position(column, row) + (column == columnSpan && row == rowSpan ? "" : ":" + position(columnSpan, rowSpan));

			case SUM: return "SUM(" + operands[0] + ")";

			case NEGATE: return "-" + (operands[0].type >= ADD && operands[0].type <= DIVIDE ? "(" + operands[0] + ")" : operands[0].toString());

			case ADD: case SUBTRACT: case MULTIPLY: case DIVIDE: {

				final int precedence = type >= MULTIPLY ? 2 : 1;
				String left = operands[0].toString(), right = operands[1].toString();

				if(operands[0].type >= ADD && operands[0].type <= DIVIDE && (operands[0].type >= MULTIPLY ? 2 : 1) < precedence)
					left = "(" + left + ")";
				// the right side keeps its parentheses unless it binds more tightly
				if(operands[1].type >= ADD && operands[1].type <= DIVIDE && (operands[1].type >= MULTIPLY ? 2 : 1) <= precedence)
					right = "(" + right + ")";
				return left + OPERATORS.charAt(type - ADD) + right;
			}

			case NULL: return "#ERR";
			case EMPTY: return "";
		}
		return text;
	}

	/**
	 * Shifts the references at or after column and row by the shifts, as Sheet.insertCells moves
	 * the cells; a reference into deleted cells moves to the edge of the deletion. Tells whether
	 * any reference is at or after them, so that the cell it names may be another one now.
	 */
	public final boolean covers(short column, short row, short columnShift, short rowShift) {

		boolean changed = false;

		if(type == REFERENCE) {

			final short c0 = this.column, r0 = this.row, c1 = columnSpan, r1 = rowSpan;

			this.column = shift(c0, column, columnShift, false);
			columnSpan = (short)Math.max(this.column, shift(c1, column, columnShift, true));
			this.row = shift(r0, row, rowShift, false);
			rowSpan = (short)Math.max(this.row, shift(r1, row, rowShift, true));

			changed = columnShift != 0 && c1 >= column || rowShift != 0 && r1 >= row;
		}

		for(int i=0;i<operands.length;i++) changed |= operands[i].covers(column, row, columnShift, rowShift);
		return changed;
	}

	private static short shift(short position, short start, short shift, boolean last) {

		if(position < start) return position;
		if(position + shift >= start) return (short)(position + shift);
		return (short)(last ? start - 1 : start);
	}

	/** Shifts every reference by the offset, as far as the first row and column. Tells whether there were any. */
	public final boolean referencesShift(int columnShift, int rowShift) {

		boolean found = type == REFERENCE;

		if(found) {

			column = (short)Math.max(0, column + columnShift); columnSpan = (short)Math.max(0, columnSpan + columnShift);
			row = (short)Math.max(0, row + rowShift); rowSpan = (short)Math.max(0, rowSpan + rowShift);
		}

		for(int i=0;i<operands.length;i++) found |= operands[i].referencesShift(columnShift, rowShift);
		return found;
	}

	/** A sheet cell writes its position, text and value; a value (asValue) its type and content. */
	public final void write(DataOutputStream out, boolean asValue) throws IOException {

		if(!asValue) {

			out.writeShort(column);
			out.writeShort(row);
			out.writeUTF(text);
			operands[0].write(out, true);
			return;
		}

		out.writeByte(type);
		if(type == NUMBER) out.writeDouble(number);
		if(type == TEXT) out.writeUTF(text);
	}

	public static Cell read(DataInputStream in, short fileVersion) throws IOException {

		final short column = in.readShort(), row = in.readShort();
		final String text = in.readUTF();
		final byte type = in.readByte();
		Cell value = type == NULL ? NULL_CELL : EMPTY_CELL;

		if(type == NUMBER) value = number(in.readDouble());
		if(type == TEXT) { value = new Cell(TEXT); value.text = in.readUTF(); }

		return create(column, row, text, value);
	}
}
