package com.tallemex.instacar.utils;

public abstract class StringUtils {

    /** Null, empty and blank all count as empty. */
    public static boolean isStringEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static String trimStartEnd(String s) {
        return s.trim();
    }
}
