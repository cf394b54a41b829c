package com.garneno.wotu.util.extension;

import java.util.stream.Collectors;

import org.apache.commons.lang3.exception.ExceptionUtils;

public class ExceptionUtil {

    /**
     * The exception and each of its causes as "class: message", one per line, outermost first.
     */
    public static String getAllExceptionMessage(Exception ex) {
        // getThrowableList stops at a repeated cause, so a cause cycle does not loop forever.
        return ExceptionUtils.getThrowableList(ex).stream().map(Throwable::toString).collect(Collectors.joining("\n"));
    }
}
