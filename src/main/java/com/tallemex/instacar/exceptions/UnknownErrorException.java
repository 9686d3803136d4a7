/*
 * Checked exception for errors that have no more specific type, with an optional message.
 */
package com.tallemex.instacar.exceptions;

/**
 * Unknown error exception
 */
public class UnknownErrorException extends Exception {

    public UnknownErrorException() {
        super();
    }

    public UnknownErrorException(String errorMessage) {
        super(errorMessage);
    }

}
