/*
 * Robolectric tests for the message code. One sends a message to a running health server and then
 * cuts the network, and the other round-trips a MsgModel through a Parcel. The first relies on
 * startServer pointing the app's server property at the local server before MsgHttpUtility is
 * used, and it stops the server in finally even when an assertion fails.
 */
package com.eldevan.common.msgloop;

import static com.eldevan.healthcenter.AppRunner.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import healthserver.HealthServer;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    @Test
    public void sendMessagePostsTheEnvelopeAndNothingWhenOffline() throws Exception {
        HealthServer server = startServer();
        try {
            MsgHttpUtility messages = MsgHttpUtility.getInstance(app());
            // The post is awaited separately below, since it may reach the server after
            // sendMessage returns.
            assertEquals(1, messages.sendMessage(MsgModel.ACTION_LAUNCHER_CHAT, "13800000000", "13900000000", "早上好"));
            waitUntil(() -> server.messages().size() == 1);
            String envelope = server.messages().get(0);
            // The envelope is checked by substrings, so field order and spacing in the JSON do not
            // matter; the action appears as the number 1901.
            assertTrue(envelope, envelope.contains("\"cmd\":\"generateMessage\"") && envelope.contains("\"action\":1901")
                    && envelope.contains("\"sender\":\"13800000000\"") && envelope.contains("\"message\":\"早上好\""));

            ConnectivityManager network = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
            // Clearing the active network makes the connectivity check see no network, so the send
            // returns -1.
            shadowOf(network).setActiveNetworkInfo(null);
            assertEquals(-1, messages.sendMessage(MsgModel.ACTION_LAUNCHER_CHAT, "13800000000", "13900000000", "晚安"));
            // A fixed pause gives any stray post time to arrive, since there is no event to wait
            // for when nothing should happen.
            Thread.sleep(300);
            assertEquals(1, server.messages().size());
        } finally {
            server.stop();
        }
    }

    @Test
    public void msgModelSurvivesAParcelAndMapsItsAction() {
        MsgModel sent = new MsgModel();
        sent.sender = "13800000000";
        sent.receiver = "13900000000";
        sent.action = MsgModel.ACTION_SHOPPING_BUY_REPLY;
        sent.action_type = MsgModel.ACTION_SHOPPING;
        sent.id = 7;
        sent.content = "早上好";
        sent.ptype = 2;
        sent.pid = 3;
        sent.status = MsgModel.STATUS_HANDLE;
        sent.date = "2026-12-16";
        sent.sender_nickname = "爸爸";
        sent.receiver_nickname = "女儿";
        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        // The parcel is read from its current position, so it must be rewound after writing.
        parcel.setDataPosition(0);
        MsgModel got = MsgModel.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // The strings are compared joined, in the same order on both sides, so one assertion
        // covers all six fields.
        assertEquals(sent.sender + sent.receiver + sent.content + sent.date + sent.sender_nickname
                + sent.receiver_nickname, got.sender + got.receiver + got.content + got.date + got.sender_nickname
                + got.receiver_nickname);
        // Expected values in field order: action, action_type, id, ptype, pid, status.
        assertArrayEquals(new int[] { 3002, 3000, 7, 2, 3, 1 }, new int[] { got.action, got.action_type, got.id,
                got.ptype, got.pid, got.status });

        // A shopping buy reply maps to type 3000 and subtype 3001, and a launcher chat reply to
        // 1000 and 1901.
        assertEquals(3000, got.getActionTypeByAction());
        assertEquals(3001, got.getActionSubTypeByAction());
        got.action = MsgModel.ACTION_LAUNCHER_CHAT_REPLY;
        assertEquals(1000, got.getActionTypeByAction());
        assertEquals(1901, got.getActionSubTypeByAction());
    }
}
