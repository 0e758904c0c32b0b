package unnamed;

/**
 * A mutable number for the calculator. Each operation changes this number in place. A result that
 * is no number (such as 1/0 or the square root of -1) is kept as one, and is written as ".ERR.".
 */
final class Decimal {

	public static final Decimal ZERO=new Decimal(0);
	public static final Decimal ONE=new Decimal(1);
	public static final Decimal E=new Decimal(Math.E);
	public static final Decimal PI=new Decimal(Math.PI);
	public static final Decimal HUNDRED=new Decimal(100);
	public static final Decimal HUNDREDTH=new Decimal(0.01);

	private static final String errorText=".ERR.";
	// days from the Saturday 0000-01-01 (proleptic Gregorian) to 1970-01-01
	private static final long EPOCH_DAYS=719528;

	private double value;

	public Decimal() {
	}

	public Decimal(Decimal d) {
		value=d.value;
	}

	public Decimal(String text, int radix) {
		parse(text, radix);
	}

	private Decimal(double d) {
		value=d;
	}

	private boolean isNumber() {
		return !Double.isNaN(value)&&!Double.isInfinite(value);
	}

	/**
	 * Reads a display text: "12.", "-0.5" and "1.5e-3" in base 10 (an exponent still being typed,
	 * as in "1.5e" or "1.5e-", counts as 0), the integer part only in the other bases. Any other
	 * text is no number.
	 */
	public final void parse(String text, int radix) {
		value=Double.NaN;
		try {
			boolean negative=text.startsWith("-");
			if(negative)
				text=text.substring(1);
			int point=text.indexOf('.');
			int ee=text.indexOf('e');
			if(radix!=10) {
				value=Long.parseLong(point<0?text:text.substring(0, point), radix);
			} else {
				String mantissa=ee<0?text:text.substring(0, ee);
				String exponent=ee<0?"":text.substring(ee+1);
				if(mantissa.length()==0||mantissa.equals(".")||!digitsOnly(mantissa, true)||!digitsOnly(exponent.startsWith("-")?exponent.substring(1):exponent, false))
					return;
				value=Double.parseDouble(exponent.length()>0&&!exponent.equals("-")?mantissa+"e"+exponent:mantissa);
			}
			if(negative)
				value=-value;
		} catch(NumberFormatException e) {
			value=Double.NaN;
		}
	}

	private static boolean digitsOnly(String s, boolean pointAllowed) {
		for(int i=0; i<s.length(); i++) {
			char c=s.charAt(i);
			if(c=='.'&&pointAllowed)
				pointAllowed=false;
			else if(c<'0'||c>'9')
				return false;
		}
		return true;
	}

	/**
	 * Base 10 gives text that parses back to the same value; the other bases give the integer part,
	 * followed by a '.', as the display keeps it.
	 */
	public final String toString(int radix) {
		if(!isNumber())
			return errorText;
		if(radix!=10)
			return Long.toString((long)value, radix).toUpperCase()+".";
		String text=Double.toString(value).replace('E', 'e');
		if(text.endsWith(".0"))
			text=text.substring(0, text.length()-1);
		return text;
	}

	/**
	 * Writes precision significant digits. Style 1 writes plain digits, and switches to an exponent
	 * ("1.500000000e20") when the exponent reaches precision or is below -5.
	 */
	public final String format(FormatSpec spec) {
		if(spec.radix!=10||!isNumber())
			return toString(spec.radix);
		if(value==0)
			return "0";
		double magnitude=Math.abs(value);
		int exponent=(int)Math.floor(Math.log(magnitude)/Math.log(10));
		long limit=(long)Math.pow(10, spec.precision);
		long digits=Math.round(magnitude/Math.pow(10, exponent-spec.precision+1));
		if(digits>=limit) { // rounded up to one more digit, as 9.99999999999 to 10.00000000
			digits=Math.round(digits/10.0);
			exponent++;
		} else if(digits<limit/10) {
			exponent--;
			digits=Math.round(magnitude/Math.pow(10, exponent-spec.precision+1));
		}
		String d=Long.toString(digits);
		String sign=value<0?"-":"";
		if(spec.style!=1||exponent>=spec.precision||exponent< -5)
			return sign+d.charAt(0)+"."+d.substring(1)+"e"+exponent;
		if(exponent>=0)
			return sign+d.substring(0, exponent+1)+"."+d.substring(exponent+1);
		return sign+"0."+"00000".substring(0, -exponent-1)+d;
	}

	public final void setInt(int i) {
		value=i;
	}

	public final void set(Decimal d) {
		value=d.value;
	}

	public final int intValue() {
		return (int)value;
	}

	public final void add(Decimal d) {
		value+=d.value;
	}

	public final void subtract(Decimal d) {
		value-=d.value;
	}

	public final void multiply(Decimal d) {
		value*=d.value;
	}

	public final void divide(Decimal d) {
		value/=d.value;
	}

	public final void negate() {
		value=-value;
	}

	public final void square() {
		value*=value;
	}

	public final void sqrt() {
		value=Math.sqrt(value);
	}

	public final void reciprocal() {
		value=1/value;
	}

	/** this to the power y */
	public final void power(Decimal y) {
		value=Math.pow(value, y.value);
	}

	/** the y-th root of this; an odd root of a negative number is negative */
	public final void root(Decimal y) {
		if(value<0&&Math.abs(y.value%2)==1)
			value=-Math.pow(-value, 1/y.value);
		else
			value=Math.pow(value, 1/y.value);
	}

	/** n! of a whole number n >= 0; anything else is no number */
	public final void factorial() {
		if(value<0||value!=Math.floor(value)) {
			value=Double.NaN;
			return;
		}
		double product=1;
		for(int i=2; i<=value&&!Double.isInfinite(product); i++)
			product*=i;
		value=product;
	}

	/** base 10 */
	public final void log() {
		value=Math.log10(value);
	}

	/** 10 to the power of this */
	public final void antilog() {
		value=Math.pow(10, value);
	}

	public final void ln() {
		value=Math.log(value);
	}

	public final void exp() {
		value=Math.exp(value);
	}

	// a sine, cosine or tangent that should be 0, as of 90 degrees, comes out as about 1e-16
	private static double trigonometric(double result) {
		return Math.abs(result)<1e-15?0:result;
	}

	public final void sin() {
		value=trigonometric(Math.sin(value));
	}

	public final void cos() {
		value=trigonometric(Math.cos(value));
	}

	public final void tan() {
		value=trigonometric(Math.tan(value));
	}

	public final void asin() {
		value=Math.asin(value);
	}

	public final void acos() {
		value=Math.acos(value);
	}

	public final void atan() {
		value=Math.atan(value);
	}

	/** drops the fraction, toward zero */
	public final void integerPart() {
		value=value<0?Math.ceil(value):Math.floor(value);
	}

	/** keeps the fraction of the number as it is written, with its sign: that of 5.1 is 0.1 */
	public final void fractionPart() {
		value=isNumber()?new java.math.BigDecimal(Double.toString(value)).remainder(java.math.BigDecimal.ONE).doubleValue():Double.NaN;
	}

	/** to the nearest integer, halves away from zero */
	public final void round() {
		value=value<0?-Math.floor(-value+0.5):Math.floor(value+0.5);
	}

	public final void and(Decimal d) {
		value=(long)value&(long)d.value;
	}

	public final void or(Decimal d) {
		value=(long)value|(long)d.value;
	}

	public final void xor(Decimal d) {
		value=(long)value^(long)d.value;
	}

	/**
	 * yyyymmddhh to the hours counted from Saturday 0000-01-01 00:00, so that a whole number of
	 * days modulo 7 counts from Saturday. A month out of 1..12 or a day out of 1..31 is no number;
	 * a day past the end of its month counts on into the next one (30 February is 2 March).
	 */
	public final void dateToValue() {
		long date=(long)value;
		int hours=(int)(date%100);
		int day=(int)(date/100%100);
		int month=(int)(date/10000%100);
		long year=date/1000000;
		if(!isNumber()||value<0||month<1||month>12||day<1||day>31) {
			value=Double.NaN;
			return;
		}
		// days from 1970-01-01 of the proleptic Gregorian calendar, with years starting in March
		if(month<=2)
			year--;
		long era=(year>=0?year:year-399)/400;
		long yearOfEra=year-era*400;
		long dayOfYear=(153*(month>2?month-3:month+9)+2)/5+day-1;
		long dayOfEra=yearOfEra*365+yearOfEra/4-yearOfEra/100+dayOfYear;
		long days=era*146097+dayOfEra-719468;
		value=(days+EPOCH_DAYS)*24+hours;
	}

	/** The inverse of dateToValue: hours from Saturday 0000-01-01 00:00 to yyyymmddhh. */
	public final void valueToDate() {
		if(!isNumber()||value<0) {
			value=Double.NaN;
			return;
		}
		long hours=(long)value;
		long days=hours/24-EPOCH_DAYS+719468;
		long era=(days>=0?days:days-146096)/146097;
		long dayOfEra=days-era*146097;
		long yearOfEra=(dayOfEra-dayOfEra/1460+dayOfEra/36524-dayOfEra/146096)/365;
		long dayOfYear=dayOfEra-(365*yearOfEra+yearOfEra/4-yearOfEra/100);
		long shiftedMonth=(5*dayOfYear+2)/153;
		long day=dayOfYear-(153*shiftedMonth+2)/5+1;
		long month=shiftedMonth<10?shiftedMonth+3:shiftedMonth-9;
		long year=yearOfEra+era*400+(month<=2?1:0);
		value=((year*100+month)*100+day)*100+hours%24;
	}
}
