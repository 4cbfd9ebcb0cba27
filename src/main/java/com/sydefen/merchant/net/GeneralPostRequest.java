/*
 * POST request whose body is the parameter map serialized to JSON by fastjson. It logs the URL,
 * the header names and the body when it is built.
 */
package com.sydefen.merchant.net;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.sydefen.merchant.net.bean.GeneralResponse;
import com.sydefen.merchant.utils.L;

import java.util.Map;

public class GeneralPostRequest extends BaseNetworkRequest{
    private static final String TAG = GeneralPostRequest.class.getSimpleName();

    public GeneralPostRequest(String url, Response.Listener<GeneralResponse> listener, 
    		Response.ErrorListener errorListener, Map<String, Object> params) {
        super(Method.POST, url, getRequestBody(params), listener, errorListener);
        L.d(TAG, "Request--------------------(POST)--------------------\n" + url);
        
        // Only the header names are logged, not their token values. If getHeaders throws, the
        // exception is printed and construction continues.
        try {
            L.d(TAG, "\nHeaders:\n" + getHeaders().keySet().toString()
                    + "\nParams:\n" + getRequestBody(params)
                    + "\n------------------------------\n");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Called twice per request, once for the body and once for the log, so both show the same
     * serialization.
     */
    private static String getRequestBody(Map<String, Object> params){
    	
        return JSONObject.toJSONString(params);
    }
}
