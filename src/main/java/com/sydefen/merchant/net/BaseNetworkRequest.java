/*
 * Base Volley request that sends a JSON body and converts the reply into a GeneralResponse. Each
 * request carries the push device token and the logged-in vendor's token and id as headers, read
 * from SPUtil when the request is sent. Parsing logs the raw reply and broadcasts a token-failure
 * intent when the server reports status 40008. A non-200 or unparsable reply becomes a ParseError.
 */
package com.sydefen.merchant.net;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.sydefen.merchant.MerchantApplication;
import com.sydefen.merchant.net.bean.GeneralResponse;
import com.sydefen.merchant.utils.L;
import com.sydefen.merchant.utils.SPUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 基本的网络请求类，请求体为 JSON，返回结果解析为 {@link GeneralResponse}。
 */
public class BaseNetworkRequest extends JsonRequest<GeneralResponse>{
    private static final String TAG = BaseNetworkRequest.class.getSimpleName();
    
    public BaseNetworkRequest(int method, String url, String requestBody,
            Response.Listener<GeneralResponse> listener,
            Response.ErrorListener errorListener) {
        // Caching is turned off, and the retry policy allows a 15000 ms timeout with zero retries,
        // so each request is tried once and a timeout goes straight to the error listener.
        super(method, url, requestBody, listener, errorListener);
        
        /*1、关闭缓存*/
        setShouldCache(false);
        /*2、设置超时，不重试*/
        setRetryPolicy(new DefaultRetryPolicy(15000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        
    }
    
    /* 请求头：推送设备 token 与商家登录信息 */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        
        // The headers are rebuilt on every call, so a token saved after login is picked up by the
        // next request. This requires vendor info to be stored already, since its token and id are
        // read directly.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("umeng_token", SPUtil.DeviceToken.getDeviceToken(MerchantApplication.applicationContext));
        headers.put("vendortoken", SPUtil.LoginVendorUserInfo.getVendorInfo(MerchantApplication.applicationContext).getToken());
        headers.put("vendorid", SPUtil.LoginVendorUserInfo.getVendorInfo(MerchantApplication.applicationContext).getId());
        return headers;
    }
    
    @Override
    protected Response<GeneralResponse> parseNetworkResponse(
            NetworkResponse response) {
        try {
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            
            L.d(TAG, "Response:------------------------------\n" + "Code="
                    + response.statusCode + "\nData=" + jsonString
                    + "\n------------------------------\n");
            
            if (response.statusCode == 200) {
                GeneralResponse data = JSONObject.parseObject(
                        jsonString, GeneralResponse.class);
                
                // 登录失效，通知应用
                if(data.getStatusCode()==40008){
                	// The broadcast is sent from Volley's parsing thread, and the response is
                	// still delivered as a success, so the listener also receives the 40008
                	// result.
                	MerchantApplication.applicationContext.sendBroadcast(new Intent().setAction("com.sydefen.merchant.tokenfail"));
                }
                
                return Response.success(
                        data,
                        HttpHeaderParser.parseCacheHeaders(response));
            } else {
                L.d(TAG, "Response:------------------------------\n" + "Code="
                        + response.statusCode + "\n------------------------------\n");
                return Response.error(new ParseError(response));
            }
        } catch (Exception e) {
            // Exceptions from charset decoding, JSON conversion or the status check land here and
            // become the same ParseError as a bad status.
            return Response.error(new ParseError(response));
        }
    }
}
