/*
 * Checks the ranking line on the main screen against a local HealthServer. MyHttp.getRanking posts
 * a user's index and returns the share of users the server ranks lower, and the screen shows that
 * share as a percentage inside a colour span. Each test starts a server and marks the guide seen
 * first.
 */
package com.eldevan.healthcenter;

import static com.eldevan.healthcenter.AppRunner.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.eldevan.common.constants.URLConfig;
import com.eldevan.healthcenter.network.MyHttp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import healthserver.HealthServer;

@RunWith(RobolectricTestRunner.class)
public class RankingTest {
    private HealthServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        seenGuide();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void mainScreenShowsTheShareOfUsersThatTheServerRanksLower() {
        // Two users are seeded first. neighbour-1 at 50 is alone and beats nobody, giving 0.0.
        // neighbour-2 at 70 beats neighbour-1, giving 1.0.
        assertEquals(0.0, MyHttp.getRanking(app(), "neighbour-1", 50, 3), 0);
        assertEquals(1.0, MyHttp.getRanking(app(), "neighbour-2", 70, 9), 0);

        // no device id here: the wifi MAC address stands for the user
        ActivityMain byMac = launch();
        waitUntil(() -> switcherText(byMac).startsWith("健康指数击败了"));
        // The launch posts the default 60, which beats 50 but not 70. That is 1 of 2, or 50%.
        assertEquals("健康指数击败了50%的用户", switcherText(byMac));

        // with a device id, that id is the user: 60 now beats only 50 of 50, 70 and the MAC's 60
        TelephonyManager phone = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setDeviceId("860000000000001");
        ActivityMain byDevice = launch();
        waitUntil(() -> switcherText(byDevice).startsWith("健康指数击败了"));
        assertEquals("健康指数击败了33%的用户", switcherText(byDevice));
        // Child 1 of the switcher holds the shown text, and its first colour span covers exactly
        // the percentage.
        TextView view = (TextView) ((TextSwitcher) byDevice.findViewById(R.id.textSwitcher)).getChildAt(1);
        Spanned text = (Spanned) view.getText();
        ForegroundColorSpan span = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        assertEquals("33%", text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());

        // a part's first visit raises the index to 80, which is posted again
        click(byDevice, R.id.hc_health_library);
        // At 80 this user beats all three others (50, 70 and the MAC's 60), yet the line reads
        // 99%, not 100%.
        waitUntil(() -> switcherText(byDevice).equals("健康指数击败了99%的用户"));
    }

    @Test
    public void aFailedRankingIsMinusOne() throws Exception {
        // the server refuses a request without a sender
        assertEquals(-1, MyHttp.getRanking(app(), null, 60, 0), 0);
        // no server at all
        server.stop();
        // After stop() nothing answers, and getRanking still returns -1 rather than throwing.
        assertEquals(-1, MyHttp.getRanking(app(), "neighbour-1", 60, 0), 0);
    }
}
