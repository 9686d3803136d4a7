/*
 * Declares a response-body type with no fields, so its instances carry no data.
 */
package com.tallemex.instacar.rest.responses;

public class HttpResponseBodyEmpty {

}
