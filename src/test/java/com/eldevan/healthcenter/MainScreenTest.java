/*
 * Drives the main screen end to end under Robolectric, against a local HealthServer that is
 * started before each test and stopped after it. It covers the first-start guide, the daily reset
 * and decay of the health index kept in shared preferences, the tap round and its result dialog,
 * the tiles that start other apps or offer their download, the news page and the head icon
 * chooser. Every test reads and seeds the same preferences file through prefs(), so what one step
 * writes is what the next launch sees. Tests other than the first call seenGuide() before
 * launching.
 */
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
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;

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
    /**
     * Each test gets its own server between setUp and tearDown, and tearDown always stops it, so
     * none is left running.
     */
    private HealthServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * This is the same private preferences file the app uses, named by MySPUtils.SP_NAME. Writes
     * made here with commit() are already stored when the next launch reads them.
     */
    private static SharedPreferences prefs() {
        return app().getSharedPreferences(MySPUtils.SP_NAME, Context.MODE_PRIVATE);
    }

    @Test
    public void firstStartShowsTheGuideOnceAndTheMainScreen() {
        // Checks that the package's launcher entry is ActivityMain before launching it.
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(ActivityMain.class.getName(), launch.getComponent().getClassName());

        ActivityMain main = launch();
        // Right after the first launch, the guide is the latest dialog. Clicking the first child
        // of its content view closes it.
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        ((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertFalse(guide.isShowing());

        // On a fresh start the index is 60, the progress bar is also at 60, and there is no high
        // score and no click yet today.
        assertEquals("健康中心", text(main, R.id.title));
        assertEquals("健康指数：60", text(main, R.id.tv_healthIndex));
        assertEquals(60, progress(main));
        assertEquals("今日最高0分", text(main, R.id.info_high_scores));
        assertEquals("今日点击：0", switcherText(main));

        // The number of shown dialogs must be the same before and after a second launch, which
        // proves the guide does not come back.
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
        // This goes back 2 × 24 × 3600 × 1000 = 172,800,000 ms plus 60,000 ms, so just over two
        // full days have passed since the stored reset.
        long twoDaysAgo = System.currentTimeMillis() - 2 * 24 * 3600 * 1000L - 60000;
        prefs().edit().putLong(MySPUtils.SP_DATE, twoDaysAgo).putInt(MySPUtils.SP_HEALTH_INDEX, 80)
                .putInt(MySPUtils.SP_CLICK_COUNTS, 7).putInt(MySPUtils.SP_HIGH_SCORE, 150)
                .putInt(MySPUtils.SP_FOUR_PARTS_CLICKED, 15).commit();

        // Launching applies the day change. The index drops from 80 to 28, and the high score, the
        // clicks and the parts-clicked value all go back to 0.
        ActivityMain main = launch();
        assertEquals("健康指数：28", text(main, R.id.tv_healthIndex));
        assertEquals("今日最高0分", text(main, R.id.info_high_scores));
        assertEquals("今日点击：0", switcherText(main));
        assertEquals(0, prefs().getInt(MySPUtils.SP_FOUR_PARTS_CLICKED, -1));

        // the decayed index never goes below 10
        prefs().edit().putLong(MySPUtils.SP_DATE, twoDaysAgo).putInt(MySPUtils.SP_HEALTH_INDEX, 20).commit();
        // clearData is called here directly, without any launch, and it still applies the decay to
        // the 20 stored two days back.
        MySPUtils.clearData(app());
        assertEquals(10, prefs().getInt(MySPUtils.SP_HEALTH_INDEX, -1));

        // a start within a day of the last reset keeps the day's counts and the time of that reset
        long hoursAgo = System.currentTimeMillis() - 20 * 3600 * 1000L;
        // 20 hours is 72,000,000 ms, which is under a day's 86,400,000 ms, so the 7 clicks stay
        // stored.
        prefs().edit().putLong(MySPUtils.SP_DATE, hoursAgo).putInt(MySPUtils.SP_CLICK_COUNTS, 7).commit();
        MySPUtils.clearData(app());
        assertEquals(7, prefs().getInt(MySPUtils.SP_CLICK_COUNTS, -1));
        assertEquals(hoursAgo, prefs().getLong(MySPUtils.SP_DATE, -1));
    }

    @Test
    public void tapsRaiseTheScoreAndTheShowOffDialogGivesItsTier() throws Exception {
        seenGuide();
        ActivityMain main = launch();
        // play() returns the dialog shown after a round. The key sound is on by default, so it
        // must have played.
        Dialog showOff = play(main);
        assertTrue(keySoundPlayed(main));

        // The score line must match the whole pattern with a single number, and group 1 holds that
        // number.
        Matcher score = Pattern.compile("本次得分(\\d+)分").matcher(text(showOff.findViewById(R.id.info_show_score)));
        assertTrue(score.matches());
        int top = Integer.parseInt(score.group(1));
        // Any score from 61 to 99 is accepted, and with it the expert title is expected.
        assertTrue("top score " + top, top > 60 && top <= 99);
        assertEquals("称号：健康专家", text(showOff.findViewById(R.id.info_show_title)));

        // touching outside the dialog keeps the new high score too, also after a restart
        showOff.cancel();
        // idle() runs the queued main-looper work, so the label is updated before it is read.
        idle();
        assertEquals("今日最高" + top + "分", text(main, R.id.info_high_scores));
        main.finish();
        // A fresh launch reads the high score back from preferences.
        assertEquals("今日最高" + top + "分", text(launch(), R.id.info_high_scores));
    }

    @Test
    public void aTapDuringTheCountdownStartsItAgainAndTheDialogKeepsTheTopScore() {
        seenGuide();
        ActivityMain main = launch();
        // Three taps start a round, and the wait holds until the bar passes 66, above its resting
        // 60.
        for (int i = 0; i < 3; i++) {
            click(main, R.id.imgV_big_btn);
        }
        waitUntil(() -> progress(main) > 66);
        // 1.5 s of simulated time pass on the main looper during the countdown, and then a fourth
        // tap restarts it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        click(main, R.id.imgV_big_btn);
        // The round is over once the dialog is showing and the bar is back at 60.
        waitUntil(Duration.ofMillis(100), () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && progress(main) == 60);
        // Another 5 s pass, and the dialog read after that is the latest one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        Dialog showOff = ShadowDialog.getLatestDialog();
        // Every non-digit is removed, leaving only the score.
        String score = text(showOff.findViewById(R.id.info_show_score)).replaceAll("\\D", "");
        showOff.findViewById(R.id.info_once_again).performClick();
        // "Once again" must leave that same score as today's high.
        assertEquals("今日最高" + score + "分", text(main, R.id.info_high_scores));
    }

    @Test
    public void showOffSharesTheScoreAndOnceAgainKeepsTheHighScore() {
        seenGuide();
        ActivityMain main = launch();
        Dialog showOff = play(main);
        String top = text(showOff.findViewById(R.id.info_show_score)).replaceAll("\\D", "");

        // "Show off" starts a chooser that wraps a text intent. That text must name both the score
        // in points and the title.
        showOff.findViewById(R.id.btn_show_off).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.contains(top + "分") && shared.contains("健康专家"));

        // "Once again" closes the dialog and keeps the score, both on screen and in preferences.
        showOff.findViewById(R.id.info_once_again).performClick();
        assertFalse(showOff.isShowing());
        assertEquals("今日最高" + top + "分", text(main, R.id.info_high_scores));
        assertEquals(Integer.parseInt(top), prefs().getInt(MySPUtils.SP_HIGH_SCORE, -1));
    }

    /**
     * Registers a fake installed package whose activity <package>.Main answers MAIN with the
     * LAUNCHER category, in Robolectric's package manager.
     */
    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app().getPackageManager()).installPackage(info);
        ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(launcher, filter);
    }

    /**
     * Checks that the latest dialog is a showing CommonDownloadDialog with the given message. Then
     * it checks that OK starts an intent whose data is the store details URI built from the
     * package name, and that the dialog closes.
     */
    private static void assertOffersDownload(String tip, String packageName) {
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer instanceof CommonDownloadDialog && offer.isShowing());
        assertEquals(tip, text(offer.findViewById(R.id.message)));
        offer.findViewById(R.id.btn_OK).performClick();
        assertEquals(Uri.parse("market://details?id=" + packageName), nextStarted().getData());
        assertFalse(offer.isShowing());
    }

    @Test
    public void alarmTileStartsTheAlarmOnceADayScoreElseOffersIt() throws Exception {
        seenGuide();
        // The index is set to 90 so that the tile's score runs into the top of the index. Without
        // the alarm app installed, the tile only offers a download.
        prefs().edit().putInt(MySPUtils.SP_HEALTH_INDEX, 90).commit();
        ActivityMain main = launch();
        click(main, R.id.hc_health_alarm);
        assertOffersDownload("您还没有安装健康闹钟，是否下载？", "com.eldevan.healthalarm");

        install("com.eldevan.healthalarm");
        // Once the app is installed, the tile starts it and adds to the index.
        click(main, R.id.hc_health_alarm);
        assertEquals("com.eldevan.healthalarm", nextStarted().getComponent().getPackageName());
        // 90 + 18 stops at the index's top of 98
        assertEquals(98, prefs().getInt(MySPUtils.SP_HEALTH_INDEX, -1));
        // The index goes back to 60. A second start on the same day still opens the app but adds
        // nothing.
        prefs().edit().putInt(MySPUtils.SP_HEALTH_INDEX, 60).commit();
        click(main, R.id.hc_health_alarm);
        assertNotNull(nextStarted());
        assertEquals(60, prefs().getInt(MySPUtils.SP_HEALTH_INDEX, -1));
    }

    @Test
    public void consultTileStartsTheAppElseInstallsThePresetApkElseOffersIt() throws Exception {
        seenGuide();
        ActivityMain main = launch();
        click(main, R.id.hc_health_consult);
        assertOffersDownload("您还没有安装健康咨询，是否下载？", "me.chunyu.CYElder");

        // Once a preset APK exists at this path, it is used instead of the download offer. The
        // file is created empty, so in this test only its presence counts.
        File preset = new File(Environment.getExternalStorageDirectory(), "LEWA/big_launcher/apps/Chunyu_2.apk");
        preset.getParentFile().mkdirs();
        preset.createNewFile();
        click(main, R.id.hc_health_consult);
        Intent installer = nextStarted();
        // The installer intent carries the APK MIME type and the file URI.
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals(Uri.fromFile(preset), installer.getData());

        // Once the package is installed, the app itself starts, and the index goes from 60 to 78,
        // which is 18 more.
        install("me.chunyu.CYElder");
        click(main, R.id.hc_health_consult);
        assertEquals("me.chunyu.CYElder", nextStarted().getComponent().getPackageName());
        assertEquals(78, prefs().getInt(MySPUtils.SP_HEALTH_INDEX, -1));
    }

    @Test
    public void newsTileOpensTheNewsPageOnceADayScore() {
        seenGuide();
        ActivityMain main = launch();
        // The first news click of the day raises the index from 60 to 80.
        click(main, R.id.hc_health_news);
        Activity news = openNext();
        assertEquals(80, prefs().getInt(MySPUtils.SP_HEALTH_INDEX, -1));
        // A second click on the same day leaves the index at 80.
        click(main, R.id.hc_health_news);
        assertEquals(80, prefs().getInt(MySPUtils.SP_HEALTH_INDEX, -1));

        // The loading layout stays visible until onPageFinished. That call hides it and leaves the
        // WebView visible.
        WebView page = news.findViewById(R.id.webView_news);
        assertEquals("http://m.99.com.cn/ch/7", shadowOf(page).getLastLoadedUrl());
        assertEquals(android.view.View.VISIBLE, news.findViewById(R.id.lLayout_loading).getVisibility());
        shadowOf(page).getWebViewClient().onPageFinished(page, "http://m.99.com.cn/ch/7");
        assertEquals(android.view.View.GONE, news.findViewById(R.id.lLayout_loading).getVisibility());
        assertEquals(android.view.View.VISIBLE, page.getVisibility());

        // openNext() returns the activity started by the second click. An error while loading also
        // hides its loading layout.
        Activity failed = openNext();
        WebView failedPage = failed.findViewById(R.id.webView_news);
        shadowOf(failedPage).getWebViewClient().onReceivedError(failedPage, -2, "offline", "http://m.99.com.cn/ch/7");
        assertEquals(android.view.View.GONE, failed.findViewById(R.id.lLayout_loading).getVisibility());

        // Pressing back finishes the news screen.
        back(news);
        assertTrue(news.isFinishing());
    }

    @Test
    public void chosenHeadIconIsShownAndKept() {
        seenGuide();
        ActivityMain main = launch();
        click(main, R.id.imgV_userIcon);
        // The chooser is started for a result, and open() builds that activity from the intent.
        Intent chooseIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        Activity choose = open(chooseIntent);
        GridView grid = choose.findViewById(R.id.img_grid);
        // The grid has 17 faces. Position 4 gives head_face_05, so positions count from 0 and face
        // names count from 1.
        assertEquals(17, grid.getAdapter().getCount());
        grid.performItemClick(grid.getAdapter().getView(4, null, grid), 4, 0);
        assertTrue(choose.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        // receiveResult hands the chooser's result intent back to the main screen.
        shadowOf(main).receiveResult(chooseIntent, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        ImageView icon = main.findViewById(R.id.imgV_userIcon);
        assertEquals(R.drawable.head_face_05, shadowOf(icon.getDrawable()).getCreatedFromResId());

        main.finish();
        // The chosen icon is still shown after a restart.
        ImageView restarted = launch().findViewById(R.id.imgV_userIcon);
        assertEquals(R.drawable.head_face_05, shadowOf(restarted.getDrawable()).getCreatedFromResId());

        // Leaving the chooser with back gives RESULT_CANCELED.
        Activity cancelled = open(chooseIntent);
        back(cancelled);
        assertTrue(cancelled.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
    }
}
