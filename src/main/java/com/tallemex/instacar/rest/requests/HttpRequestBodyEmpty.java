/*
 * Declares a request-body type with no fields, so its instances carry no data.
 */
package com.tallemex.instacar.rest.requests;

public class HttpRequestBodyEmpty {

}
