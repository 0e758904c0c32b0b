/*
 * Picks out record-store records in which one chosen field contains the search text. Each record
 * is read as a sequence of modified-UTF strings, and the field is tested as a case-sensitive
 * substring.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordFilter;

final class RecordFieldFilter implements RecordFilter
{
	/**
	 * Modes 0 and 1 both take the first string, and modes 2 to 5 take the second to fifth. Any
	 * other mode leaves text null, so no record matches.
	 */
	private int mode;
	private String searchText = null;
	private ByteArrayInputStream byteStream = null;
	private DataInputStream dataStream = null;

	public RecordFieldFilter(String searchText, int mode)
	{
		this.searchText = searchText;
		this.mode = mode;
	}

	public final boolean matches(byte[] record)
	{

		String text = null;

		try
		{
			// The streams are rebuilt for each record and are only used within this call.
			this.byteStream = new ByteArrayInputStream(record);
			this.dataStream = new DataInputStream(this.byteStream);

			if (this.mode == 1 || this.mode == 0)
			{
				text = this.dataStream.readUTF();
			}

			if (this.mode == 2)
			{
				this.dataStream.readUTF();
				text = this.dataStream.readUTF();
			}

			if (this.mode == 3)
			{
				this.dataStream.readUTF();
				this.dataStream.readUTF();
				text = this.dataStream.readUTF();
			}

			if (this.mode == 4)
			{
				this.dataStream.readUTF();
				this.dataStream.readUTF();
				this.dataStream.readUTF();
				text = this.dataStream.readUTF();
			}

			if (this.mode == 5)
			{
				this.dataStream.readUTF();
				this.dataStream.readUTF();
				this.dataStream.readUTF();
				this.dataStream.readUTF();
				text = this.dataStream.readUTF();
			}
		}
		catch (Exception e)
		{
			// A record too short for the chosen field, or one holding malformed UTF, fails here
			// and counts as no match.
			return false;
		}

		// return true if found the search text else return false
		if (text != null && text.indexOf(this.searchText) != -1)
		{
			// indexOf is case-sensitive, so searching "ab" finds "xabc" but not "xAbc".
			return true;
		}
		else
		{
			return false;
		}

	}
}
