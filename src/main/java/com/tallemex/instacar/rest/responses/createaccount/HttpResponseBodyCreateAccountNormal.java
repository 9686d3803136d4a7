package com.tallemex.instacar.rest.responses.createaccount;

import com.tallemex.instacar.rest.responses.login.HttpResponseBodyLoginNormal;

/**
 * Sign-up reply; the same shape as the login reply.
 */
public class HttpResponseBodyCreateAccountNormal extends HttpResponseBodyLoginNormal {
}
