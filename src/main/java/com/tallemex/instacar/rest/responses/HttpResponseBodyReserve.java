package com.tallemex.instacar.rest.responses;

/**
 * Reply to a reservation; none of its fields is read.
 */
public class HttpResponseBodyReserve {
}
