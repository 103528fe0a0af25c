package com.quabetra;

public class StringMatcher
{
    private static boolean isSkippableChar(char c)
    {
        return false;
    }

    private static boolean isIgnorableChar(char c)
    {
        return false;
    }

    /**
     * True when pattern's characters occur in text in order, gaps allowed. "banana" with "nan"
     * and "abc" with "ac" are true; an empty pattern is true.
     */
    public static boolean isSubsequence(String text, String pattern)
    {
        if (text == null || pattern == null || pattern.length() > text.length())
            return false;
        int j = 0;
        int patStart = 0;
        while (j < text.length() && patStart < pattern.length())
        {
            // Both helpers return false, so this branch is never taken.
            if (isSkippableChar(text.charAt(j)) && isIgnorableChar(pattern.charAt(patStart))) { }
            else if (pattern.charAt(patStart) == text.charAt(j))
            {
                j++;
                patStart++;
            }
            else
            {
                j++;
            }
        }
        // True only when every pattern character matched.
        if (patStart == pattern.length())
            return true;
        return false;
    }
}
