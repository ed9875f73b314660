/*
 * Holds one title/content pair and converts it to and from JSON under the keys "title" and
 * "content". Content calls fromJsonObject and toJsonObject for each element of its "data" array.
 */
package com.eldevan.healthcenter.library;

import org.json.JSONObject;

public class ContentItem {

    private static final String REPORTITEM_TITLE = "title";
    private static final String REPORTITEM_CONTENT = "content";

    public String title;
    public String content;
    
    public static ContentItem fromJson(String jsonstring) {
        ContentItem contentItem = null;
        // A null or empty string returns null. Malformed JSON is caught and also returns null.
        if (jsonstring != null && jsonstring.length() != 0) {
            try {
                JSONObject jsonobject = new JSONObject(jsonstring);
                contentItem = fromJsonObject(jsonobject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return contentItem;
    }

    public static ContentItem fromJsonObject(JSONObject jsonobject) {
        // Only a null object gives null. Any other object, even one without either key, gives an
        // item with empty strings, because optString defaults missing keys to "".
        if (jsonobject == null) {
            return null;
        }
        ContentItem contentItem = new ContentItem();
        contentItem.title = jsonobject.optString(REPORTITEM_TITLE);
        contentItem.content = jsonobject.optString(REPORTITEM_CONTENT);
        return contentItem;
    }
    
    public String toJson() {
        JSONObject jsonobject = this.toJsonObject();
        return jsonobject == null ? null : jsonobject.toString();
    }
    
    public JSONObject toJsonObject() {
        JSONObject jsonobject = null;
        try {
            jsonobject = new JSONObject();
            // JSONObject.put with a null value removes the key, so a null field is omitted and
            // comes back as "" when parsed again.
            jsonobject.put(REPORTITEM_TITLE, title);
            jsonobject.put(REPORTITEM_CONTENT, content);
        } catch (Exception e) {
            e.printStackTrace();
            jsonobject = null;
        }
        return jsonobject;
    }

}
