package com.quabetra;

import java.util.regex.Pattern;

/**
 * Checks the form of an e-mail address: a local part, "@", and a domain whose last label has at
 * least two letters. The text is not trimmed, so surrounding spaces make it invalid.
 */
public class EmailValidator {
	private static final Pattern EMAIL_PATTERN = Pattern.compile(
			"[A-Za-z0-9_+-]+(\\.[A-Za-z0-9_+-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}");

	/**
	 * A null email throws NullPointerException; "" fails.
	 */
	public boolean isValid(String email) {
		return EMAIL_PATTERN.matcher(email).matches();
	}
}
