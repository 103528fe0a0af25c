package com.quabetra;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringMatcherTest {

	// The contact list's index bar finds a section by matching a name's first letter to the section letter.
	@Test
	public void matchesSectionLetterAndContiguousPattern() {
		assertTrue(StringMatcher.isSubsequence("A", "A"));
		assertFalse(StringMatcher.isSubsequence("B", "A"));
		// The pattern may sit anywhere in the text, not only at the start.
		assertTrue(StringMatcher.isSubsequence("banana", "nan"));
		assertFalse(StringMatcher.isSubsequence("A", "AB"));
		// Null text gives false rather than throwing.
		assertFalse(StringMatcher.isSubsequence(null, "A"));
	}

	@Test
	public void matchesAPatternLaterInTheTextOrWithGaps() {
		assertTrue(StringMatcher.isSubsequence("abac", "ac"));
		// Letters need only keep their order, with gaps allowed: b, n, n in banana.
		assertTrue(StringMatcher.isSubsequence("banana", "bnn"));
	}

	@Test
	public void matchesAnEmptyPattern() {
		assertTrue(StringMatcher.isSubsequence("A", ""));
		// An empty pattern matches any text, even an empty one.
		assertTrue(StringMatcher.isSubsequence("", ""));
	}
}
