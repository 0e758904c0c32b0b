/*
 * Holds mutable sheet defaults: 10 rows, 30 columns, cell width 16, cursor at row 0 and column 0,
 * '.' as the decimal separator, and the grid shown.
 */
package unnamed;

public final class SheetSettings 
{
    public int      rowCount         = 10;
    public int      columnCount      = 30;
    public int      cellWidth        = 16;
    public int      cursorRow        = 0;
    public char     decimalSeparator = '.';
    public boolean  showGrid         = true;
    public char     emptyChar        = '\0';
    public int      cursorColumn     = 0;

    public SheetSettings()    {}
}
