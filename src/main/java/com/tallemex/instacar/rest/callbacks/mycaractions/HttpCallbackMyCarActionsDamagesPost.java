/*
 * Reports the outcome of posting car damage data, sent as an
 * HttpRequestBodyMyCarActionsDamagesPost with an empty reply, as a MyCarActionDamagesPostMessage.
 * The constructor takes only a context. A reply and a transport failure each pass a newly created
 * message to onResponseBase or onFailureBase, which decide what it reports.
 */
package com.tallemex.instacar.rest.callbacks.mycaractions;

import android.content.Context;

import com.tallemex.instacar.pojos.eventbus.mycaractions.MyCarActionDamagesPostMessage;
import com.tallemex.instacar.rest.callbacks.HttpCallbackCustom;
import com.tallemex.instacar.rest.requests.mycaractions.HttpRequestBodyMyCarActionsDamagesPost;
import com.tallemex.instacar.rest.responses.HttpResponseBodyEmpty;

import retrofit2.Call;
import retrofit2.Response;

public class HttpCallbackMyCarActionsDamagesPost extends HttpCallbackCustom<HttpRequestBodyMyCarActionsDamagesPost, HttpResponseBodyEmpty> {

    private static final String TAG = HttpCallbackMyCarActionsDamagesPost.class.getName();

    public HttpCallbackMyCarActionsDamagesPost(Context context) {
        super(context);
    }

    @Override
    public void onResponse(Call<HttpResponseBodyEmpty> call, Response<HttpResponseBodyEmpty> response) {
        onResponseBase(response, getEventBusMessage());
    }

    @Override
    public void onFailure(Call<HttpResponseBodyEmpty> call, Throwable t) {
        onFailureBase(t, getEventBusMessage());
    }

    /**
     * Fresh instance per call, so no message state carries over between the reply and failure
     * paths.
     */
    private MyCarActionDamagesPostMessage getEventBusMessage() {
        return new MyCarActionDamagesPostMessage();
    }
}
