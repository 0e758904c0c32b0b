/*
 * Checked exception declared by Sheet's setCell and load, with or without a message.
 */
package unnamed;

public final class SheetException extends Exception
{
	public SheetException(String message) {

		super(message);
	}

	public SheetException() {}
}
