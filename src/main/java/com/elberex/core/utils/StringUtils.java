package com.elberex.core.utils;

public class StringUtils {
    /**
     * True for null and for "".
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * The text with its first letter in upper case; null and "" stay as they are.
     */
    public static String capitalize(String text) {
        if (isEmpty(text)) {
            return text;
        }
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }
}
