package com.tallemex.instacar.rest.responses.createaccount;

import com.tallemex.instacar.rest.responses.login.HttpResponseBodyLoginFacebook;

/**
 * Oauth sign-up reply; the same shape as the oauth login reply.
 */
public class HttpResponseBodyCreateAccountFacebook extends HttpResponseBodyLoginFacebook {
}
