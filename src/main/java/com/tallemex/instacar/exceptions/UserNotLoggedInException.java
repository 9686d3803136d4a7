package com.tallemex.instacar.exceptions;

/**
 * Exception thrown if user is not logged in
 */
public class UserNotLoggedInException extends Exception {

    /**
     * With this form getMessage() returns null.
     */
    public UserNotLoggedInException() {
        super();
    }

    public UserNotLoggedInException(String errorMessage) {
        super(errorMessage);
    }

}
