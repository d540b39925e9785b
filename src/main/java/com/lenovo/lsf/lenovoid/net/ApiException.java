/*
 * Checked exception wrapping either a message or an underlying cause, so callers must handle
 * request failures.
 */
package com.lenovo.lsf.lenovoid.net;

/**
 * Thrown by ApiRequest when a request cannot be sent or no response arrives.
 */
public class ApiException extends Exception {
    private static final long serialVersionUID = 1L;

    public ApiException(String message) {
        super(message);
    }

    public ApiException(Throwable cause) {
        super(cause);
    }
}
