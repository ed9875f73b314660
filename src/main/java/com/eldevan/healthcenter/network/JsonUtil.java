/*
 * Builds request strings and parses response strings for the health service. generateRequest wraps
 * a body object in an envelope made of a five-field head plus fixed dataMode and digest values.
 * The two parse methods read the head into a ResponseJson and keep the body only when result
 * equals ResponseJson.SUCCESS, one as a JSONObject and the other as a JSONArray. JSON errors are
 * logged and returned as null.
 */
package com.eldevan.healthcenter.network;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
    private static final String TAG = "JsonUtil";
    
    public JsonUtil() {}

    /**
     * Null arguments are dropped rather than sent, because put with null removes the key; a null
     * body leaves out "body".
     */
    public String generateRequest(String head_cmd, String head_mid, String head_actid, String head_sessionId, String head_sessionSign, JSONObject body) {
        JSONObject headObj = new JSONObject();
        JSONObject request = new JSONObject();
        String requestString = null;

        try {
            headObj.put("cmd", head_cmd);
            headObj.put("mid", head_mid);
            headObj.put("actid", head_actid);
            headObj.put("sessionId", head_sessionId);
            headObj.put("sessionSign", head_sessionSign);
            request.put("head", headObj);
            // dataMode and digest do not depend on any argument; digest is not computed from the
            // body.
            request.put("dataMode", "dataModetest");
            request.put("body", body);
            request.put("digest", "1234213digest");

            Log.d(TAG, "request:" + request.toString());

            requestString = request.toString();

        } catch (JSONException e) {

            Log.e(TAG, e.toString());
            return null;
        }
        return requestString;
    }
    
    public ResponseJson parseResponseBody2Object(String jsonresult) {
        ResponseJson responseJson = null;
        try {
            responseJson = new ResponseJson();
            JSONObject jsonObj = new JSONObject(jsonresult);
            // getJSONObject, getInt and getString throw when a key is missing or has the wrong
            // type. As a result, a reply lacking head, result or sessionId returns null instead of
            // a partly filled object.
            JSONObject jsonObjHead = jsonObj.getJSONObject("head");
            responseJson.head.result = jsonObjHead.getInt("result");
            responseJson.head.sessionId = jsonObjHead.getString("sessionId");

            // For any other code, such as ResponseJson.EXIST or NOT_EXIST, body stays null, so
            // callers must check head.result before using body.
            if (responseJson.head.result ==  ResponseJson.SUCCESS) {
                responseJson.body = jsonObj.getJSONObject("body");
            } else {
                responseJson.body = null;
            }
        } catch (JSONException e) {
            Log.d(TAG, "e1=" + e.toString());
            return null;
        }
        return responseJson;
    }
    
    public ResponseJson parseResponseBody2Array(String jsonresult) {
        ResponseJson responseJson = null;
        try {
            responseJson = new ResponseJson();
            JSONObject jsonObj = new JSONObject(jsonresult);
            JSONObject jsonObjHead = jsonObj.getJSONObject("head");
            responseJson.head.result = jsonObjHead.getInt("result");
            // Unlike parseResponseBody2Object, this parser requires resultDesc, so a reply without
            // it returns null here.
            responseJson.head.resultDesc = jsonObjHead.getString("resultDesc");
            responseJson.head.sessionId = jsonObjHead.getString("sessionId");

            if (responseJson.head.result == ResponseJson.SUCCESS) {
                responseJson.body = jsonObj.getJSONArray("body");
            } else {
                responseJson.body = null;
            }
        } catch (JSONException e) {
            Log.d(TAG, "e1=" + e.toString());
            return null;
        }
        return responseJson;
    }
}
