/*
 * Checks that a points broadcast sent through the app reaches QIntegralReceiver, which shows the
 * points in a toast. It also checks that the receiver ignores any other action, even one carrying
 * a points extra.
 */
package com.eldevan.healthcenter;

import static com.eldevan.healthcenter.AppRunner.*;
import static org.junit.Assert.*;

import android.content.Intent;

import com.qihoo.gamead.QihooIntegralInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QIntegralReceiverTest {

    @Test
    public void pointsBroadcastIsShownAndOtherIntentsAreIgnored() {
        app().sendBroadcast(new Intent(QihooIntegralInfo.ACTION_INTEGRAL).putExtra(QihooIntegralInfo.EXTRA_POINTS, 30));
        idle();
        assertEquals("积分：30", ShadowToast.getTextOfLatestToast());

        // The receiver is called directly with another action, and the toast count stays at the 1
        // from the first broadcast.
        new QIntegralReceiver().onReceive(app(), new Intent(Intent.ACTION_BOOT_COMPLETED).putExtra(
                QihooIntegralInfo.EXTRA_POINTS, 50));
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
