/*
 * Handles the client-params response through the checks in HttpCallbackCustom. An accepted
 * response body is stored in ClientParamsManager before ClientParamsMessage(true) is posted, so
 * subscribers find the params already set. A rejected response posts false, and a transport
 * failure goes to onFailureBase with a new no-argument message.
 */
package com.tallemex.instacar.rest.callbacks;

import android.content.Context;

import com.tallemex.instacar.managers.ClientParamsManager;
import com.tallemex.instacar.pojos.eventbus.ClientParamsMessage;
import com.tallemex.instacar.rest.requests.HttpRequestBodyEmpty;
import com.tallemex.instacar.rest.responses.HttpResponseBodyClientParams;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class HttpCallbackClientParams extends HttpCallbackCustom<HttpRequestBodyEmpty, HttpResponseBodyClientParams> {

    private static final String TAG = HttpCallbackClientParams.class.getName();

    public HttpCallbackClientParams(Context context) {
        super(context);
    }

    @Override
    public void onResponse(Call<HttpResponseBodyClientParams> call, Response<HttpResponseBodyClientParams> response) {
        // Storage happens only on acceptance; a rejected response leaves the manager's earlier
        // params untouched.
        if (onResponseBase(response)) {
            ClientParamsManager.getInstance().setClientParams(response.body());
            EventBus.getDefault().post(new ClientParamsMessage(true));
        } else {
            EventBus.getDefault().post(new ClientParamsMessage(false));
        }
    }

    @Override
    public void onFailure(Call<HttpResponseBodyClientParams> call, Throwable t) {
        onFailureBase(t, getEventBusMessage());
    }

    private ClientParamsMessage getEventBusMessage() {
        return new ClientParamsMessage();
    }
}
