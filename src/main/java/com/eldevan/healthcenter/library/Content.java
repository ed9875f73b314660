/*
 * Holds a page of library content: a header string plus a list of ContentItem title/content pairs,
 * read from and written to JSON under the keys "bodyheader" and "data". fromJson parses the string
 * and passes the object to fromJsonObject, which hands each array element to
 * ContentItem.fromJsonObject. toJson and toJsonObject reverse the process through
 * ContentItem.toJsonObject. Errors are printed and returned as null instead of being thrown.
 */
package com.eldevan.healthcenter.library;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Content {
    
    private static final String Tag = "Content";

    private static final String BODY_HEADER = "bodyheader";
    private static final String DATA = "data";

    public String bodyheader;
    public List<ContentItem> data = null;
    
    public static Content fromJson(String jsonstring) {
        Content content = null;
        // A null or empty string returns null without parsing. Malformed JSON is caught and also
        // gives null.
        if (jsonstring != null && jsonstring.length() != 0) {
            try {
                JSONObject jsonobject = new JSONObject(jsonstring);
                content = fromJsonObject(jsonobject);
                Log.i(Tag, jsonstring);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return content;
    }
    
    public static Content fromJsonObject(JSONObject jsonobject) {
        if (jsonobject == null) {
            return null;
        }
        Content content = null;
        try {
            content = new Content();
            // optString yields an empty string when the key is missing, so bodyheader is not left
            // null by parsing.
            content.bodyheader = jsonobject.optString(BODY_HEADER);
            JSONArray jsonarray = jsonobject.optJSONArray(DATA);
            // A missing or non-array "data" leaves data null, and toJsonObject then writes no
            // "data" key at all.
            if (jsonarray != null) {
                int count = jsonarray.length();
                content.data = new ArrayList<ContentItem>();
                // The loop goes up to i == count, and at that index optJSONObject returns null, so
                // the break ends it. It also stops at the first element that is not an object,
                // which drops every element after it. For example, with three objects, i = 0..2
                // are added and i = 3 breaks.
                for (int i = 0; count >= i; i++) {
                    JSONObject object = jsonarray.optJSONObject(i);
                    if (object == null) {
                        break;
                    }
                    ContentItem item = ContentItem.fromJsonObject(object);
                    if (item == null) {
                        break;
                    }
                    content.data.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            content = null;
        }
        return content;
    }
    
    public String toJson() {
        JSONObject jsonobject = this.toJsonObject();
        return jsonobject == null ? null : jsonobject.toString();
    }
    
    public JSONObject toJsonObject() {
        JSONObject jsonobject = null;
        try {
            jsonobject = new JSONObject();
            jsonobject.put(BODY_HEADER, bodyheader);
            // A null list leaves "data" out and an empty one writes an empty array. Otherwise the
            // JSONArray built below replaces it.
            jsonobject.put(DATA, data == null ? null : new JSONArray());
            if (data == null || data.isEmpty()) {
                return jsonobject;
            }
            JSONArray jsonarray = new JSONArray();
            Iterator<ContentItem> iterator = data.iterator();
            while (iterator.hasNext()) {
                JSONObject object = iterator.next().toJsonObject();
                // Items whose conversion returned null are skipped, so the array can be shorter
                // than data.
                if (object != null) {
                    jsonarray.put(object);
                }
            }
            jsonobject.put(DATA, jsonarray);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while building turns the whole result into null, and toJson passes that
            // on as a null string.
            jsonobject = null;
        }

        return jsonobject;
    }

}
