/*
 * Tests JSON reading and writing for Content and ContentItem. fromJson reads bodyheader and the
 * data array, and gives null for null, empty or malformed text. Output from toJson parses back to
 * the same fields.
 */
package com.eldevan.healthcenter.library;

import static org.junit.Assert.*;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ContentTest {

    @Test
    public void readsTheHeaderAndItemsUpToTheFirstThatIsNoObject() {
        // The third element is the number 7, so reading stops there. The first two items are kept,
        // a missing content becomes an empty string, and the item after 7 is dropped.
        Content content = Content.fromJson("{\"bodyheader\":\"血常规\",\"data\":[{\"title\":\"白细胞\",\"content\":\"<p>a</p>\"},"
                + "{\"title\":\"正常值\"},7,{\"title\":\"dropped\",\"content\":\"x\"}]}");
        assertEquals("血常规", content.bodyheader);
        assertEquals(2, content.data.size());
        assertEquals("白细胞", content.data.get(0).title);
        assertEquals("<p>a</p>", content.data.get(0).content);
        assertEquals("", content.data.get(1).content);

        // Without a data key the list stays null, not empty.
        assertNull(Content.fromJson("{\"bodyheader\":\"h\"}").data);
        assertNull(Content.fromJson(null));
        assertNull(Content.fromJson(""));
        assertNull(Content.fromJson("not json"));
        assertNull(ContentItem.fromJson("[1]"));
    }

    @Test
    public void writesWhatItReads() throws Exception {
        Content content = new Content();
        content.bodyheader = "肝功能";
        content.data = new ArrayList<ContentItem>();
        ContentItem item = new ContentItem();
        item.title = "谷丙转氨酶";
        content.data.add(item);

        JSONObject written = new JSONObject(content.toJson());
        assertEquals("肝功能", written.getString("bodyheader"));
        JSONObject writtenItem = written.getJSONArray("data").getJSONObject(0);
        assertEquals("谷丙转氨酶", writtenItem.getString("title"));
        // An item whose content is null is written without that key. As the first test shows, a
        // missing key reads back as an empty string.
        assertFalse(writtenItem.has("content"));

        Content read = Content.fromJson(content.toJson());
        assertEquals("谷丙转氨酶", read.data.get(0).title);
    }
}
