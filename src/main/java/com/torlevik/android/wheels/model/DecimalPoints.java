/*
 * Rounds doubles or numeric strings to one or two decimals, and pads or cuts strings to a set
 * length. Each rounding method first calls Init, which rebuilds both formats with a dot as the
 * decimal separator. That keeps the output independent of the device locale and lets the
 * Double.valueOf calls parse it back.
 */
package com.torlevik.android.wheels.model;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public class DecimalPoints {

	/**
	 * The # before the point drops a zero integer part, so 0.5 formats as .5, and as .50 in the
	 * two-decimal form.
	 */
	static DecimalFormat oneDecimal = new DecimalFormat("#.0");
	static DecimalFormat twoDecimales = new DecimalFormat("#.00");
	static NumberFormat nf = NumberFormat.getInstance(Locale.US);

	DecimalFormatSymbols symbles = new DecimalFormatSymbols();

	/**
	 * Replaces both static formats on every call.
	 */
	private static void Init() {
		DecimalFormatSymbols sym = new DecimalFormatSymbols();
		sym.setDecimalSeparator('.');
		sym.setGroupingSeparator(',');

		twoDecimales = new DecimalFormat("#.00", sym);
		oneDecimal = new DecimalFormat("#.0", sym);
	}

	public static String getOneDecimalStringValue(String value) {
		Init();
		return oneDecimal.format(Double.valueOf(value));
	}

	public static Double getOneDecimalDoubleValue(String value) {
		Init();
		return Double.valueOf(oneDecimal.format(Double.valueOf(value)));
	}

	public static String getOneDecimalStringValue(Double value) {
		Init();
		return oneDecimal.format(value);
	}

	public static Double getOneDecimalDoubleValue(Double value) {
		Init();
		return Double.valueOf(oneDecimal.format(value));
	}

	public static String gettwoDecimalStringValue(String value) {
		Init();
		return twoDecimales.format(Double.valueOf(value));
	}

	public static Double gettwoDecimalDoubleValue(String value) {
		Init();
		return Double.valueOf(twoDecimales.format(Double.valueOf(value)));
	}

	/**
	 * Maps results that look like zero to 0.00: an input of 0 directly, and 0.004, which formats
	 * as .00, through the check below. An input of 3.456 gives 3.46, while 0.5 stays .50.
	 */
	public static String gettwoDecimalStringValue(Double value) {
		Init();
		String out = "";
		if (value == 0)
			out = "0.00";
		else if (twoDecimales.format(value).equalsIgnoreCase(".00")
				|| twoDecimales.format(value).equalsIgnoreCase("0"))
			out = "0.00";
		else
			out = twoDecimales.format(value);
		
		if (out.contains("NaN"))
			out = "0.00";
		return out;
	}

	public static Double gettwoDecimalDoubleValue(Double value) {
		Init();
		return Double.valueOf(twoDecimales.format(value));
	}

	/**
	 * After trimming, longer input is cut to the length and shorter input gains only one leading
	 * zero. With length 2, 7 becomes 07 and 123 becomes 12, but with length 3, 7 still becomes
	 * only 07.
	 */
	public static String getMakeLength(String value, int length) {
		Init();
		value = value.trim();
		String returenvalue = value;

		if (returenvalue.length() != length) {
			if (returenvalue.length() > length)
				returenvalue = returenvalue.substring(0, length);
			else
				returenvalue = "0" + returenvalue;
		}

		return returenvalue;

	}
}
