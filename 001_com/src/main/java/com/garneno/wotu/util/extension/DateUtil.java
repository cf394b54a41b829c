/*
 * Returns the current time as a new Date on each call.
 */
package com.garneno.wotu.util.extension;

import java.util.Date;

public class DateUtil {

    /**
     * The current time.
     */
    public static Date now() {
        return new Date();
    }
}
