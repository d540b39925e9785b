/*
 * Stand-in for the object-store client's exception (com.lenovo.pilot.PilotException), which cannot
 * be had. Thrown when a transfer with the store fails.
 */
package com.lenovo.pilot;

public class PilotException extends Exception {
    private static final long serialVersionUID = 1L;

    public PilotException(String message) {
        super(message);
    }

    public PilotException(String message, Throwable cause) {
        super(message, cause);
    }
}
