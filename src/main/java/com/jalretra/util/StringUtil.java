package com.jalretra.util;

public class StringUtil {

    /**
     * First letter of text for an A-Z index: a Latin letter in the asked case, anything else
     * (digit, symbol, non-Latin character, empty text) gives '#'.
     */
    public static char getFirstLetter(String text, boolean upper) {
        if (text == null || text.length() == 0) {
            return '#';
        }
        char c = text.charAt(0);
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return upper ? Character.toUpperCase(c) : Character.toLowerCase(c);
        }
        return '#';
    }
}
