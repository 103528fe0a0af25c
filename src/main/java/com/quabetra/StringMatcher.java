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
     * Skips text up to the first character equal to pattern's first character, then requires the
     * rest to follow contiguously. "banana" with "nan" is true. A mismatch after that point
     * returns false without trying later positions.
     */
    public static boolean isSubsequence(String text, String pattern)
    {
        if (text == null || pattern == null || pattern.length() > text.length())
            return false;
        int j = 0;
        int patStart = 0;
        do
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
                if (patStart > 0)
                    break;
                j++;
            }
        } while (j < text.length() && patStart < pattern.length());
        // True only when every pattern character matched. An empty pattern throws on charAt before
        // reaching here.
        if (patStart == pattern.length())
            return true;
        return false;
    }
}
