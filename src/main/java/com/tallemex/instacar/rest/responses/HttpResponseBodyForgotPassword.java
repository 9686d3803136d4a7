package com.tallemex.instacar.rest.responses;

/**
 * Reply to a password reset request; none of its fields is read.
 */
public class HttpResponseBodyForgotPassword {
}
