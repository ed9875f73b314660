/*
 * Test helpers that start the app from its launcher intent under Robolectric, with a local health
 * server, and then drive its screens. startServer sets the server property, and seenGuide or
 * freshInstall prepare stored state. launch or open then build an activity and drain the main
 * looper, and nextStarted or openNext follow an activity the app asked to start. waitUntil polls a
 * condition while advancing the paused main looper, which is how the game in play and network
 * replies get to run. Everything shares the one Robolectric application.
 */
package com.eldevan.healthcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.eldevan.common.constants.URLConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import healthserver.HealthServer;

/**
 * Starts the app as Android does, from the manifest's launcher activity, with the health server
 * stand-in running on this machine, and follows the screens it opens.
 */
public final class AppRunner {
    private AppRunner() {
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the health server stand-in on a free port and points the app at it. */
    public static HealthServer startServer() throws Exception {
        // Port 0 lets the server pick a free port, and address() then gives the real one.
        HealthServer server = new HealthServer(0);
        server.start();
        // URLConfig reads this property on each call, so the app's next request goes here.
        System.setProperty(URLConfig.SERVER_PROPERTY, server.address());
        return server;
    }

    /** A later start of the day: the first-run guide has been seen. */
    public static void seenGuide() {
        // commit writes synchronously, so the app sees these values as soon as it starts. The
        // index 60 is what play later expects the score to fall back to.
        app().getSharedPreferences("share", Context.MODE_PRIVATE).edit().putBoolean("isFirstRun", false).commit();
        app().getSharedPreferences(MySPUtils.SP_NAME, Context.MODE_PRIVATE).edit()
                .putLong(MySPUtils.SP_DATE, System.currentTimeMillis()).putInt(MySPUtils.SP_HEALTH_INDEX, 60).commit();
    }

    /** What an installed app has: its data folder, without a copy of the library database yet. */
    public static void freshInstall() {
        // mkdirs makes the folder exist first. The delete gives no error when the file is absent.
        new File("/data/data").mkdirs();
        new File("/data/data/com.eldevan.healthcenter/health_library.db").delete();
    }

    public static ActivityMain launch() {
        // The manifest's launcher activity, which the cast below requires to be ActivityMain.
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return (ActivityMain) open(launch);
    }

    /** Creates, starts and resumes the activity that the intent names. */
    public static Activity open(Intent intent) {
        try {
            // The intent must name its component. The class is found by that name and must extend
            // Activity, or asSubclass throws ClassCastException.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(
                    Activity.class);
            // setup runs create, start, post-create, resume and visible, and idle then runs
            // whatever they posted to the main looper.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            // A missing class fails the test, rather than being a checked exception declared on
            // every caller.
            throw new AssertionError(e);
        }
    }

    /** The activity that the app asked to start last. */
    public static Intent nextStarted() {
        // Gives null when nothing was started. The intent is taken off Robolectric's record, so it
        // is returned only once.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens the activity that the app asked to start last. */
    public static Activity openNext() {
        Intent next = nextStarted();
        if (next == null) {
            // fail throws, so open never sees null.
            fail("no activity was started");
        }
        return open(next);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, letting the given time pass each round, until the condition holds. */
    public static void waitUntil(Duration step, BooleanSupplier condition) {
        // The whole wait is capped at 15 s of wall time, whatever the step. Each round sleeps 20
        // ms so that other threads, such as the server's, can progress.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // idleFor moves the paused looper's clock on by step and runs what comes due. With
            // Duration.ZERO only tasks already due run, so delayed posts never fire.
            shadowOf(Looper.getMainLooper()).idleFor(step);
        }
    }

    public static void waitUntil(BooleanSupplier condition) {
        waitUntil(Duration.ZERO, condition);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    public static void click(Activity activity, int id) {
        // performClick runs the view's click listener synchronously, and idle then runs whatever
        // it posted.
        activity.findViewById(id).performClick();
        idle();
    }

    /** Taps the title bar's back. */
    public static void back(Activity activity) {
        click(activity, R.id.cancelLayout);
    }

    /** Taps the title bar's option button. */
    public static void option(Activity activity) {
        click(activity, R.id.optionLayout);
    }

    /**
     * The text that the switcher was last given. Robolectric's ViewAnimator shadow keeps its own
     * displayed child, so the text is read from the view that setText wrote to.
     */
    public static String switcherText(Activity main) {
        TextSwitcher switcher = main.findViewById(R.id.textSwitcher);
        return text(switcher.getChildAt(1));
    }

    public static int progress(Activity main) {
        return ((ProgressBar) main.findViewById(R.id.progressBar)).getProgress();
    }

    /** Taps the big button three times and runs the game until the show-off dialog is up. */
    public static Dialog play(ActivityMain main) {
        // Three taps, after which the switcher must show a count of 3.
        for (int i = 0; i < 3; i++) {
            click(main, R.id.imgV_big_btn);
        }
        assertEquals("今日点击：3", switcherText(main));
        // Progress rising above the stored 60 shows the game is scoring; the health index text
        // must then differ from its stored value.
        waitUntil(() -> progress(main) > 61);
        assertNotEquals("健康指数：60", text(main, R.id.tv_healthIndex));
        // Steps of 100 ms move the looper clock on, so the game's delayed posts run until the
        // dialog shows.
        waitUntil(Duration.ofMillis(100), () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        // the score falls back to the stored index and the game stops
        waitUntil(() -> progress(main) == 60 && text(main, R.id.tv_healthIndex).equals("健康指数：60"));
        // The same dialog that the wait above found showing.
        return ShadowDialog.getLatestDialog();
    }

    /** Whether the main screen's key sound played, as Robolectric's SoundPool records it. */
    public static boolean keySoundPlayed(ActivityMain main) throws Exception {
        // Reads private fields by reflection: ActivityMain.mSound holds a SoundEffect, whose
        // mSoundPool is the pool that Robolectric's shadow records plays on.
        Field sound = ActivityMain.class.getDeclaredField("mSound");
        sound.setAccessible(true);
        Field pool = SoundEffect.class.getDeclaredField("mSoundPool");
        pool.setAccessible(true);
        return shadowOf((SoundPool) pool.get(sound.get(main))).wasResourcePlayed(R.raw.sound);
    }
}
