package com.garneno.wotu;

/**
 * String tests and joining.
 */
public class StringUtils {

    /**
     * True for null, empty or whitespace only.
     */
    public static boolean isBlank(String value) {
        // trim() drops only characters up to U+0020, so a no-break space counts as content.
        return value == null || value.trim().isEmpty();
    }

    /**
     * True for null or empty; whitespace counts as content.
     */
    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static String join(Iterable<String> values, String separator) {
        return String.join(separator, values);
    }
}
