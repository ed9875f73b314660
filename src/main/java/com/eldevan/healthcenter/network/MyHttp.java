/*
 * Asks the ranking service for a score. getRanking puts the device id, health index and click
 * count into a JsonUtil envelope, posts it as the form field "data" to
 * URLConfig.getHealthRankingUrl() through HttpUtilities, and reads the "result" number from the
 * response body. Any failure is logged and reported as -1.
 */
package com.eldevan.healthcenter.network;

import android.content.Context;
import android.util.Log;

import com.eldevan.common.constants.URLConfig;
import com.eldevan.common.network.HttpUtilities;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MyHttp {

    private static final String TAG = "MyHttp";
    
    // 获取排名; returns -1 on failure
    public static double getRanking(Context context, String imei, int healthIndex, int clickCount) {
        JsonUtil json = new JsonUtil();
        JSONObject request = new JSONObject();
        try {
            request.put("imei", imei);
            request.put("healthIndex", healthIndex);
            request.put("clickCount", clickCount);

            // The head values are the literal strings written here and do not come from any
            // session.
            String data = json.generateRequest("cid","mid" ,"actid", "sid", "sign", request);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("data", data));

            HttpUtilities httpUtilities = new HttpUtilities(context);
            String result = httpUtilities.getResultUsePost(params, URLConfig.getHealthRankingUrl());

            // Only an empty string returns -1 at this point. A null result, an unparsable reply or
            // a non-success reply makes a later step throw, either in parsing or at response.body,
            // and the catch blocks below then lead to -1.
            if(result!=null && result.length()==0){
            	return -1;
            }else{
            	ResponseJson response = json.parseResponseBody2Object(result);
                // The body is turned back into text and parsed again. getDouble accepts a number
                // or a numeric string, so a body {"result":0.85} returns 0.85.
                JSONObject object = new JSONObject(response.body.toString());
                double value = object.getDouble("result");
                Log.i("getRanking", result + "---" + value);
                return value;
            }
            
        } catch (JSONException ex) {
            Log.i(TAG, ex.toString());
        } catch (Exception ex) {
            Log.i(TAG, ex.toString());
        }
        // -1f widens to the double -1.0, the same value as the early return above.
        return -1f;
    }

}
