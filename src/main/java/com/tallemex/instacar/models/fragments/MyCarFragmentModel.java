/*
 * Keeps the last my-car response together with a flag saying whether it has been loaded. Only the
 * flag setter calls update, which passes its arguments straight to notifyObservers.
 */
package com.tallemex.instacar.models.fragments;

import com.tallemex.instacar.pojos.interfaces.mvc.SimpleObservable;
import com.tallemex.instacar.rest.responses.HttpResponseBodyMyCar;

public class MyCarFragmentModel extends SimpleObservable<MyCarFragmentModel> {

    private HttpResponseBodyMyCar responseBodyMyCar;
    private boolean loadedMyCar;


    @Override
    public void update(boolean... args) {
        notifyObservers(args);
    }

    public HttpResponseBodyMyCar getResponseBodyMyCar() {
        return responseBodyMyCar;
    }

    /**
     * Stores without calling update; setting this before setLoadedMyCar means observers told by
     * that call already see the new response.
     */
    public void setResponseBodyMyCar(HttpResponseBodyMyCar responseBodyMyCar) {
        this.responseBodyMyCar = responseBodyMyCar;
    }

    public boolean isLoadedMyCar() {
        return loadedMyCar;
    }

    public void setLoadedMyCar(boolean loadedMyCar, boolean ...doNotify) {
        this.loadedMyCar = loadedMyCar;
        update(doNotify);
    }
}
