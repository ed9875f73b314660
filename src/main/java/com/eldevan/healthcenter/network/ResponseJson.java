/*
 * Holds a parsed service reply: a head with the result code, description and session id, and a
 * body that is a JSONObject or a JSONArray depending on the JsonUtil parser used, or null unless
 * result is SUCCESS.
 */
package com.eldevan.healthcenter.network;

public class ResponseJson {
    
    public static final int SUCCESS = 1;
    public static final int EXIST = -4;  // 已存在
    public static final int NOT_EXIST = -5; // 不存在
    public ResponseJson(){
    }

    public class Header {
        public String mid;
        public  int result;
        public String resultDesc;
        public String sessionId;
    }

    public Header head = new Header();
    public Object body;

}
