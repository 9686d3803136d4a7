/*
 * Holds shared REST-layer values: two mutable static int counters that any class can read and
 * change, and string keys whose values match their own names.
 */
package com.tallemex.instacar.rest;

public class Constants {
    /**
     * GENERALS
     */
    public static int requestsAndResponses = 0;
    /**
     * Non-final and static like requestsAndResponses, so all readers share one value per process,
     * starting at 0.
     */
    public static int poolingTriesCheckLock = 0;

        /*Login and create account*/
    public static final String SIGN_UP_FAILED_ERROR = "SIGN_UP_FAILED_ERROR";
    public static final String LOGIN_FAILED_ERROR = "LOGIN_FAILED_ERROR";

        /*My Car actions*/
    public static final String RESERVED_CAR_SUCCESS = "RESERVED_CAR_SUCCESS";
    public static final String RESERVED_CAR_ERROR = "RESERVED_CAR_ERROR";
    public static final String RECEIVED_MY_CAR_SUCCESS = "RECEIVED_MY_CAR_SUCCESS";
    public static final String RECEIVED_MY_CAR_STATUS = "RECEIVED_MY_CAR_STATUS";
    public static final String CAR_ACTION_LOCK_STATUS = "CAR_ACTION_LOCK_STATUS";


    public static final String RECEIVED_TOKEN_FOR_BRAINTREE = "RECEIVED_TOKEN_FOR_BRAINTREE";


    public static final String UPDATED_PROFILE_STATUS = "UPDATED_PROFILE_STATUS";



}
