/*
 * Holds the client parameters from the backend response in one process-wide instance, replaced as
 * a whole through the setter.
 */
package com.tallemex.instacar.managers;

import com.tallemex.instacar.rest.responses.HttpResponseBodyClientParams;

public class ClientParamsManager {

    private static ClientParamsManager ourInstance = new ClientParamsManager();
    private HttpResponseBodyClientParams clientParams;

    public static ClientParamsManager getInstance() {
        return ourInstance;
    }

    private ClientParamsManager() {
        // Starting with an empty params object means getClientParams returns non-null until
        // someone sets null.
        clientParams = new HttpResponseBodyClientParams();
    }

    public void setClientParams(HttpResponseBodyClientParams clientParams) {
        this.clientParams = clientParams;
    }

    public HttpResponseBodyClientParams getClientParams() {
        return clientParams;
    }
}
