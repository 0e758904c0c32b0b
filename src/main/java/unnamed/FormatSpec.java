package unnamed;

/**
 * How Decimal.format writes a number: in base radix, with precision significant digits. Style 1
 * is plain notation that switches to an exponent when the number is too large or too small.
 */
final class FormatSpec {
	public int radix=10;
	public int precision=16;
	public int style=0;
}
