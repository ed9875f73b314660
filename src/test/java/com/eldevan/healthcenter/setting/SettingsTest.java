/*
 * Tests the settings screen opened from the main screen's option button. It covers the key-sound
 * switch, its value stored in the ActivitySetting preferences and followed by the big button, and
 * the share, recommended apps, ad wall and about rows. setUp starts a server, marks the guide
 * seen, launches ActivityMain and opens settings through option().
 */
package com.eldevan.healthcenter.setting;

import static com.eldevan.healthcenter.AppRunner.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.eldevan.healthcenter.ActivityMain;
import com.eldevan.healthcenter.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import healthserver.HealthServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private HealthServer server;
    private ActivityMain main;
    private Activity settings;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        seenGuide();
        main = launch();
        option(main);
        settings = openNext();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The stored value is 1 for on and 0 for off, and -1 means nothing is stored.
     */
    private static int storedKeySound() {
        return app().getSharedPreferences(ActivitySetting.SP_SETTING, Context.MODE_PRIVATE).getInt(
                ActivitySetting.SP_KEY_SOUND, -1);
    }

    @Test
    public void keySoundRowAndSwitchToggleTheStoredSoundThatTheBigButtonFollows() throws Exception {
        assertEquals("设置", text(settings, R.id.title));
        CompoundButton keySound = settings.findViewById(R.id.settingsview_cbx_switch);
        // Key sound is on before any change is made.
        assertTrue(keySound.isChecked());

        View row = settings.findViewById(R.id.settingCheckbox_keySound);
        // Clicking the row flips the switch and stores 0.
        row.performClick();
        assertFalse(keySound.isChecked());
        assertEquals(0, storedKeySound());
        // the screen's click handler on the row
        shadowOf(row).getOnClickListener().onClick(row);
        // The row's listener, called directly, flips the switch back, leaving it checked and
        // storing 1.
        assertTrue(keySound.isChecked());
        assertEquals(1, storedKeySound());
        // Clicking the switch itself also toggles it and stores the new value.
        keySound.performClick();
        assertFalse(keySound.isChecked());
        assertEquals(0, storedKeySound());

        // A new settings screen reads the stored 0, and the next round on the main screen plays no
        // key sound.
        Activity again = open(new Intent(app(), ActivitySetting.class));
        assertFalse(((CompoundButton) again.findViewById(R.id.settingsview_cbx_switch)).isChecked());
        play(main);
        assertFalse(keySoundPlayed(main));
    }

    @Test
    public void shareRecommendAdWallAndAboutRows() {
        // Share wraps the app's share text in a chooser.
        click(settings, R.id.settingView_share);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(settings.getString(R.string.share_content_for_health), ((Intent) chooser.getParcelableExtra(
                Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        click(settings, R.id.settingView_recommond);
        Activity recommend = openNext();
        assertEquals("推荐应用", text(recommend, R.id.title));
        ListView apps = recommend.findViewById(R.id.listView);
        // There are two recommended apps, and the first is the health alarm with its own icon.
        assertEquals(2, apps.getAdapter().getCount());
        View alarm = apps.getAdapter().getView(0, null, apps);
        assertEquals("健康闹钟", text(alarm.findViewById(R.id.appsName)));
        assertEquals(R.drawable.icon_health_alarm, shadowOf(((ImageView) alarm.findViewById(R.id.appsIcon))
                .getDrawable()).getCreatedFromResId());
        int dialogs = ShadowDialog.getShownDialogs().size();
        // performItemClick returns false when the list has no item click listener, and no dialog
        // appears.
        assertFalse(apps.performItemClick(alarm, 0, 0));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        click(settings, R.id.settingView_huangliang);
        // The ad wall row shows a toast that starts with the ad wall label, matching what
        // QihooAdAgent.loadAd shows.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("广告墙"));

        click(settings, R.id.settingView_about);
        Activity about = openNext();
        assertEquals("健康中心", text(about, R.id.aboutAppName));
        // The about screen shows the version label, the app icon and a green top background.
        assertEquals("V1.0  official", text(about, R.id.settingsAboutAppVersion));
        assertEquals(R.drawable.app_icon, shadowOf(((ImageView) about.findViewById(R.id.aboutAppIcon)).getDrawable())
                .getCreatedFromResId());
        assertEquals(settings.getColor(R.color.bg_green),
                ((ColorDrawable) about.findViewById(R.id.aboutTopLayout).getBackground()).getColor());
        // Pressing back finishes the about screen.
        back(about);
        assertTrue(about.isFinishing());
    }
}
