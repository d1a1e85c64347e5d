package app.util2;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class Validator {

	/** 11 digits starting with 1, e.g. 13800138000. */
	private static final Pattern MOBILE = Pattern.compile("1\\d{10}");
	/** A resident ID: 15 digits, or 17 digits and a check character (digit or X). */
	private static final Pattern ID_NUMBER = Pattern.compile("\\d{15}|\\d{17}[\\dXx]");

	public static boolean isMobile(String text) {
		return text != null && MOBILE.matcher(text).matches();
	}

	public static boolean isIdNumber(String text) {
		return text != null && ID_NUMBER.matcher(text).matches();
	}
}
