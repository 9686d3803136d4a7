package com.tallemex.instacar.exceptions;

/**
 * Exception which is thrown if no internet connection layout has been set
 */
public class NoInternetConnectionLayoutException extends Exception {

    /**
     * The message is fixed, so callers cannot supply their own text.
     */
    public NoInternetConnectionLayoutException() {
        super("No internet connection layout has been set");
    }

}
