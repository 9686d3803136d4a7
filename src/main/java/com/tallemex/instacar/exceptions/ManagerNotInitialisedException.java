package com.tallemex.instacar.exceptions;

/**
 * Exception which is thrown when a manager is not initialised
 */
public class ManagerNotInitialisedException extends Exception {

    /**
     * Checked exception, so callers must catch or declare it.
     */
    public ManagerNotInitialisedException(String message) {
        super(message);
    }

}
