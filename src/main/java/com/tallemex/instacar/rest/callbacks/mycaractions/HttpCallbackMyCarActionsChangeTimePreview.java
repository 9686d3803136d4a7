/*
 * Delivers the result of a change-time preview request, whose reply is an HttpResponseBodySearch,
 * as a MyCarActionChangeTimePreviewMessage on the default EventBus. A reply accepted by
 * onResponseBase posts a success message carrying the whole body. A rejected reply posts a failure
 * message without one. A transport failure goes to onFailureBase with a blank message.
 */
package com.tallemex.instacar.rest.callbacks.mycaractions;

import android.content.Context;

import com.tallemex.instacar.pojos.eventbus.mycaractions.MyCarActionChangeTimePreviewMessage;
import com.tallemex.instacar.rest.callbacks.HttpCallbackCustom;
import com.tallemex.instacar.rest.requests.HttpRequestBodyEmpty;
import com.tallemex.instacar.rest.responses.HttpResponseBodySearch;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class HttpCallbackMyCarActionsChangeTimePreview extends HttpCallbackCustom<HttpRequestBodyEmpty, HttpResponseBodySearch> {

    private final String TAG = HttpCallbackMyCarActionsChangeTimePreview.class.getName();

    public HttpCallbackMyCarActionsChangeTimePreview(Context context) {
        super(context);
    }

    @Override
    public void onResponse(Call<HttpResponseBodySearch> call, Response<HttpResponseBodySearch> response) {
        if (onResponseBase(response)) {
            // The body is passed as-is, so subscribers read the preview results straight from the
            // reply object.
            EventBus.getDefault().post(new MyCarActionChangeTimePreviewMessage(true, response.body()));
        } else {
            EventBus.getDefault().post(new MyCarActionChangeTimePreviewMessage(false));
        }
    }

    @Override
    public void onFailure(Call<HttpResponseBodySearch> call, Throwable t) {
        onFailureBase(t, getEventBusMessage());
    }

    /**
     * Used only on the failure path; the reply path builds its own messages with an explicit
     * outcome.
     */
    private MyCarActionChangeTimePreviewMessage getEventBusMessage() {
        return new MyCarActionChangeTimePreviewMessage();
    }
}
