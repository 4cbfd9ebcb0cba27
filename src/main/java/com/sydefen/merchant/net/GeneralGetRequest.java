/*
 * Builds a GET request whose parameters go into the URL's query string and passes it to
 * BaseNetworkRequest with no body. The final URL is logged through L, which writes only when debug
 * output is on.
 */
package com.sydefen.merchant.net;

import android.net.Uri;

import com.android.volley.Response;
import com.sydefen.merchant.net.bean.GeneralResponse;
import com.sydefen.merchant.utils.L;

import java.util.Map;

public class GeneralGetRequest extends BaseNetworkRequest{
    private static final String TAG = GeneralGetRequest.class.getSimpleName();

    public GeneralGetRequest(String url, Response.Listener<GeneralResponse> listener,
            Response.ErrorListener errorListener, Map<String, Object> params) {
        super(Method.GET, getUrl(url, params), null, listener, errorListener);
        // The no-argument getUrl is Volley's inherited accessor, so it logs the URL already
        // composed by the static helper.
        L.d(TAG, "Request--------------------(GET)--------------------\n" + getUrl());
    }

    /* 参数拼接到 url 的查询串中，值为 null 的参数不发送 */
    private static String getUrl(String url, Map<String, Object> params) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            if (param.getValue() != null) {
                builder.appendQueryParameter(param.getKey(), param.getValue().toString());
            }
        }
        return builder.build().toString();
    }
}
