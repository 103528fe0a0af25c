/*
 * Holds two public strings with no checks or behaviour.
 */
package com.quabetra;

public class TextPair
{
    public String first;
    public String second;
}
