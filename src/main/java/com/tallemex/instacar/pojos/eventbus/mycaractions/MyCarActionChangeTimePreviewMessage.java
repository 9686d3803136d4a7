/*
 * Carries the outcome of a change-time preview request on the event bus. The success flag and
 * optional error text are passed to the base class, and a result can also carry the search
 * response body, either through the two-argument flag-and-response constructor or through the
 * setter.
 */
package com.tallemex.instacar.pojos.eventbus.mycaractions;

import com.tallemex.instacar.pojos.eventbus.BaseRestEventBusMessage;
import com.tallemex.instacar.rest.responses.HttpResponseBodySearch;

/**
 * If success is true, that means that change time preview has been completed successfully.
 */
public class MyCarActionChangeTimePreviewMessage extends BaseRestEventBusMessage {
    /**
     * Stays null after the no-argument, flag-only and error constructors until setResponse is
     * called.
     */
    private HttpResponseBodySearch response;

    public MyCarActionChangeTimePreviewMessage() {
    }

    public MyCarActionChangeTimePreviewMessage(boolean ok) {
        super(ok);
    }

    public MyCarActionChangeTimePreviewMessage(boolean ok, String errorMessage) {
        super(ok, errorMessage);
    }

    /**
     * Passes only the flag to the base class, so no error text is set when a response is supplied.
     */
    public MyCarActionChangeTimePreviewMessage(boolean ok, HttpResponseBodySearch response) {
        super(ok);
        this.response = response;
    }

    public HttpResponseBodySearch getResponse() {
        return response;
    }

    public void setResponse(HttpResponseBodySearch response) {
        this.response = response;
    }
}
