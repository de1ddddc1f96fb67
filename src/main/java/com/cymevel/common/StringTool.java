package com.cymevel.common;

public class StringTool {

    /**
     * True for null, the empty string and a string of white space only.
     */
    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
