package com.garneno.wotu;

/**
 * Thrown where a requested variant of an operation is not supported.
 */
public class NotImplementedException extends RuntimeException {

    /**
     * Unchecked, so callers need not declare it.
     */
    public NotImplementedException(String message) {
        super(message);
    }
}
