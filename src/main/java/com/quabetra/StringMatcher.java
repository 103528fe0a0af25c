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
        int textIndex = 0;
        int patternIndex = 0;
        while (textIndex < text.length() && patternIndex < pattern.length())
        {
            // Both helpers return false, so this branch is never taken.
            if (isSkippableChar(text.charAt(textIndex)) && isIgnorableChar(pattern.charAt(patternIndex))) { }
            else if (pattern.charAt(patternIndex) == text.charAt(textIndex))
            {
                textIndex++;
                patternIndex++;
            }
            else
            {
                textIndex++;
            }
        }
        // True only when every pattern character matched.
        if (patternIndex == pattern.length())
            return true;
        return false;
    }
}
