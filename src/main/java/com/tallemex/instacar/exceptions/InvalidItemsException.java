package com.tallemex.instacar.exceptions;

/**
 * Exception which is thrown when some items are invalid
 */
public class InvalidItemsException extends Exception {

    /**
     * Checked exception; the message is passed to Exception unchanged.
     */
    public InvalidItemsException(String message) {
        super(message);
    }

}
