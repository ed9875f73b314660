package com.eldevan.healthcenter;

import static com.eldevan.healthcenter.AppRunner.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.eldevan.common.widget.CommonDownloadDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import healthserver.HealthServer;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private HealthServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static SharedPreferences prefs() {
        return app().getSharedPreferences(MySPUtils.SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The text that the switcher was last given. Robolectric's ViewAnimator shadow keeps its own
     * displayed child, so the text is read from the view that setText wrote to.
     */
    static String switcherText(Activity main) {
        TextSwitcher switcher = main.findViewById(R.id.textSwitcher);
        return text(switcher.getChildAt(1));
    }

    private static int progress(Activity main) {
        return ((ProgressBar) main.findViewById(R.id.progressBar)).getProgress();
    }

    @Test
    public void firstStartShowsTheGuideOnceAndTheMainScreen() {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(ActivityMain.class.getName(), launch.getComponent().getClassName());

        ActivityMain main = launch();
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        ((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertFalse(guide.isShowing());

        assertEquals("健康中心", text(main, R.id.title));
        assertEquals("健康指数：60", text(main, R.id.tv_healthIndex));
        assertEquals(60, progress(main));
        assertEquals("今日最高0分", text(main, R.id.info_high_scores));
        assertEquals("今日点击：0", switcherText(main));

        int dialogs = ShadowDialog.getShownDialogs().size();
        main.finish();
        ActivityMain again = launch();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals("健康指数：60", text(again, R.id.tv_healthIndex));
        System.out.println("main screen: " + text(again, R.id.title) + " | " + text(again, R.id.tv_healthIndex)
                + " | " + text(again, R.id.info_high_scores) + " | " + switcherText(again));
    }

    @Test
    public void aLaterDayDecaysTheIndexAndClearsTheDay() {
        seenGuide();
        long twoDaysAgo = System.currentTimeMillis() - 2 * 24 * 3600 * 1000L - 60000;
        prefs().edit().putLong(MySPUtils.SP_DATE, twoDaysAgo).putInt(MySPUtils.SP_HEALTH_INDEX, 80)
                .putInt(MySPUtils.SP_CLICK_COUNTS, 7).putInt(MySPUtils.SP_HIGH_SCORE, 150)
                .putInt(MySPUtils.SP_FOUR_PARTS_CLICKED, 15).commit();

        ActivityMain main = launch();
        assertEquals("健康指数：28", text(main, R.id.tv_healthIndex));
        assertEquals("今日最高0分", text(main, R.id.info_high_scores));
        assertEquals("今日点击：0", switcherText(main));
        assertEquals(0, prefs().getInt(MySPUtils.SP_FOUR_PARTS_CLICKED, -1));

        // the decayed index never goes below 10
        prefs().edit().putLong(MySPUtils.SP_DATE, twoDaysAgo).putInt(MySPUtils.SP_HEALTH_INDEX, 20).commit();
        MySPUtils.clearData(app());
        assertEquals(10, prefs().getInt(MySPUtils.SP_HEALTH_INDEX, -1));
    }
}
