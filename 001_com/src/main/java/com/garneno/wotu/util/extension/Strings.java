package com.garneno.wotu.util.extension;

import com.garneno.wotu.StringUtils;

public class Strings {

    public static boolean isNullOrEmpty(String value) {
        return StringUtils.isNullOrEmpty(value);
    }

    /**
     * The characters from start up to end, with end cut to the string's length.
     */
    public static String substring(String value, int start, int end) {
        // Only end is clamped: a negative start, a start past the length or a null value still
        // throws. E.g. ("abc", 1, 10) gives "bc".
        return value.substring(start, Math.min(end, value.length()));
    }
}
