/*
 * Checks that Commonltools.checkPhone accepts eleven digits starting with 1, and that isEmail
 * wants name@domain.
 */
package com.dalsarel.G3bluetooth.Instrumental;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CommonltoolsTest {

	@Test
	public void phoneIsElevenDigitsStartingWithOne() {
		assertTrue(Commonltools.checkPhone("13800138000"));
		// Rejected: a wrong first digit, only ten digits, and a letter in place of a digit.
		assertFalse(Commonltools.checkPhone("23800138000"));
		assertFalse(Commonltools.checkPhone("1380013800"));
		assertFalse(Commonltools.checkPhone("1380013800a"));
	}

	@Test
	public void emailNeedsNameAtDomain() {
		assertTrue(Commonltools.isEmail("user.name@example.com"));
		assertFalse(Commonltools.isEmail("user.example.com"));
		assertFalse(Commonltools.isEmail("user@"));
		// A domain without a dot is rejected too.
		assertFalse(Commonltools.isEmail("user@example"));
	}
}
