/*
 * Declares a public final class with no members of its own.
 */
package com.cybevan.contacts;

public final class EmptyPlaceholder {
}
