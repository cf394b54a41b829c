package com.garneno.wotu;

import java.text.ParseException;
import java.util.Date;

import org.apache.commons.lang3.time.DateUtils;

/**
 * Converters for loosely typed values (process variables, message texts, query values). The N*
 * forms are null-safe and fall back to a default; the as* forms convert and fail on bad input,
 * except asInteger, which takes a default.
 */
public class Conv {

    /**
     * Tried in this order, and 'T' is a quoted literal letter, not a pattern letter.
     */
    private static final String[] DATE_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"};

    /**
     * Null gives "", anything else its toString().
     */
    public static String NS(Object value) {
        return value == null ? "" : value.toString();
    }

    /**
     * Null or a text that is not a whole number gives the default.
     */
    public static long NL(Object value, long defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        if (value instanceof Number) {
            // Fractions are cut off, not rounded, so 3.9 gives 3 and the default is not used.
            return ((Number) value).longValue();
        }
        try {
            // Trimmed first, so " 42 " gives 42, while "4.2", "" and text beyond the long range
            // give the default.
            return Long.parseLong(value.toString().trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Null or a text that is not a whole number gives 0.
     */
    public static int NI(Object value) {
        return asInteger(value, 0);
    }

    /**
     * Null or a text that is not a whole number gives the default.
     */
    public static int asInteger(Object value, int defaultValue) {
        // The cast keeps only the low 32 bits, so 3000000000 becomes -1294967296.
        return (int) NL(value, defaultValue);
    }

    /**
     * A number or its text; anything else throws NumberFormatException.
     */
    public static long asLong(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        // Null reaches toString() and throws NullPointerException.
        return Long.parseLong(value.toString().trim());
    }

    /**
     * Accepts a Date, epoch milliseconds (number or digits), or a text in one of the forms
     * yyyy-MM-dd HH:mm:ss, yyyy-MM-ddTHH:mm:ss or yyyy-MM-dd. Null stays null; any other text
     * throws IllegalArgumentException.
     */
    public static Date asDate(Object value) {
        if (value == null || value instanceof Date) {
            return (Date) value;
        }
        if (value instanceof Number) {
            return new Date(((Number) value).longValue());
        }
        String text = value.toString().trim();
        // Checked before the patterns, so any all-digit text is read as milliseconds. A leading
        // minus sign does not match and goes on to the patterns.
        if (text.matches("\\d+")) {
            return new Date(Long.parseLong(text));
        }
        try {
            // Strict parsing rejects out-of-range fields such as month 13 and any leftover text.
            // It uses the JVM's default time zone.
            return DateUtils.parseDateStrictly(text, DATE_PATTERNS);
        } catch (ParseException e) {
            throw new IllegalArgumentException("Not a date: " + text, e);
        }
    }
}
