/*
 * Orders record-store records by their bytes, decoded with the default charset and lower-cased,
 * and maps the sign of String.compareTo onto the three RecordComparator constants.
 */
package unnamed;

import javax.microedition.rms.RecordComparator;

final class CaseInsensitiveComparator implements RecordComparator
{
	public final int compare(final byte[] buffer1, final byte[] buffer2)
	{
		final String record1,record2;

		int difference;

		record1 = new String(buffer1);
		record2 = new String(buffer2);

		if((difference = record1.toLowerCase().compareTo(record2.toLowerCase())) == 0) return RecordComparator.EQUIVALENT;
		return difference<0 ? RecordComparator.PRECEDES : RecordComparator.FOLLOWS;
	}
}
