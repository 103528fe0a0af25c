/*
 * Checks EmailValidator.isValid on sample addresses: a local part with dots, underscores or plus
 * and a dotted domain passes, while a missing @, domain or top-level part, a doubled @, a space or
 * a leading space fails.
 */
package com.quabetra;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EmailValidatorTest {

	// Login, forgot password, sign-up and add contact accept only a well-formed address, untrimmed.
	@Test
	public void acceptsWellFormedAddressesOnly() {
		EmailValidator validator = new EmailValidator();
		assertTrue(validator.isValid("ann.lee@example.com"));
		assertTrue(validator.isValid("ann_lee+news@mail.example.co.in"));
		assertFalse(validator.isValid("ann.lee"));
		assertFalse(validator.isValid("ann.lee@"));
		assertFalse(validator.isValid("ann.lee@example"));
		assertFalse(validator.isValid("ann@@example.com"));
		assertFalse(validator.isValid("ann lee@example.com"));
		assertFalse(validator.isValid(" ann.lee@example.com"));
	}
}
