/*
 * Walks the health library screens reached from the main screen's library tile: the four entry
 * lists, the rows that open sub-lists and detail screens, and the star that adds or removes
 * favorites. Every test starts from freshInstall() with the guide seen, a launched ActivityMain
 * and a local HealthServer. The helpers read a list by building each row with the adapter, then
 * click the row's own layout to move on, and each step's new screen comes from openNext().
 */
package com.eldevan.healthcenter.library;

import static com.eldevan.healthcenter.AppRunner.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.eldevan.healthcenter.ActivityMain;
import com.eldevan.healthcenter.MySPUtils;
import com.eldevan.healthcenter.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import healthserver.HealthServer;

/** The library screens read the clock through Robolectric, so a visit's length can be simulated. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.eldevan.healthcenter.library")
public class LibraryTest {
    private HealthServer server;
    /**
     * All helpers start from this activity, since the library is opened through its tile.
     */
    private ActivityMain main;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        seenGuide();
        freshInstall();
        main = launch();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * A result of -1 means the index was never stored.
     */
    private static int healthIndex() {
        return app().getSharedPreferences(MySPUtils.SP_NAME, Context.MODE_PRIVATE).getInt(MySPUtils.SP_HEALTH_INDEX, -1);
    }

    private Activity openLibrary() {
        click(main, R.id.hc_health_library);
        return openNext();
    }

    /**
     * Returns the row titles in adapter order. Each row is built with getView and no recycled
     * view, so this does not rely on the ListView having laid out its children.
     */
    private static List<String> rows(Activity list, int listId) {
        ListView view = list.findViewById(listId);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            names.add(text(view.getAdapter().getView(i, null, view).findViewById(R.id.settingsview_titleTv)));
        }
        return names;
    }

    /**
     * The click goes to the row's theWholeLayout view rather than through performItemClick.
     */
    private static Activity openRow(Activity list, int listId, int position) {
        ListView view = list.findViewById(listId);
        view.getAdapter().getView(position, null, view).findViewById(R.id.theWholeLayout).performClick();
        return openNext();
    }

    private static Activity openEntry(Activity library, int entryId) {
        click(library, entryId);
        return openNext();
    }

    @Test
    public void libraryTileOpensTheFourListsAndALongVisitScoresOnce() {
        Activity library = openLibrary();
        assertEquals("健康百科", text(library, R.id.title));
        // The tile's first visit of the day adds 20, so 60 becomes 80.
        assertEquals(80, healthIndex());

        // Each entry opens a root-node list with fixed rows, and the favorites list starts empty.
        assertEquals(Arrays.asList("尿常规", "血常规", "肝功能"), rows(openEntry(library, R.id.settingView_reportHelper),
                R.id.listV_rootNode));
        assertEquals(Arrays.asList("高血压", "糖尿病", "感冒"), rows(openEntry(library, R.id.settingView_commonDisease),
                R.id.listV_rootNode));
        assertEquals(Arrays.asList("新生儿护理", "辅食添加"), rows(openEntry(library, R.id.settingView_child),
                R.id.listV_rootNode));
        Activity favorites = openEntry(library, R.id.settingView_favorite);
        assertEquals("我的收藏", text(favorites, R.id.title));
        assertEquals(0, rows(favorites, R.id.listV_rootNode).size());

        // the tile has scored the library today, so a long visit adds nothing
        ShadowSystemClock.advanceBy(Duration.ofMinutes(6));
        // Six simulated minutes pass before back, and the index is checked after the screen is
        // left.
        back(library);
        assertEquals(80, healthIndex());

        // on a day that the tile has not scored yet, a visit of over 5 minutes adds 20, once
        MySPUtils.saveData(app(), 2, 0);
        // The library is opened directly rather than through the tile, so only the length of the
        // visit can add to the index.
        Activity shortVisit = open(new Intent(app(), ActivityLibraryMain.class));
        // Four minutes is under the five-minute mark, so the index stays at 80.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(4));
        back(shortVisit);
        assertEquals(80, healthIndex());
        // The first long visit adds 20, taking 80 to 100. The second adds nothing, so the loop
        // asserts 100 both times.
        for (int visit = 0; visit < 2; visit++) {
            Activity longVisit = open(new Intent(app(), ActivityLibraryMain.class));
            ShadowSystemClock.advanceBy(Duration.ofMinutes(6));
            back(longVisit);
            assertEquals(100, healthIndex());
        }
    }

    @Test
    public void rowsOpenSubListsAndDetails() {
        Activity library = openLibrary();

        // Row 1 of the report list is the blood test, and it opens a second-level list.
        Activity bloodTests = openRow(openEntry(library, R.id.settingView_reportHelper), R.id.listV_rootNode, 1);
        assertEquals("血常规", text(bloodTests, R.id.title));
        assertEquals(Arrays.asList("白细胞计数", "血红蛋白"), rows(bloodTests, R.id.listV_secondNode));
        Activity report = openRow(bloodTests, R.id.listV_secondNode, 0);
        assertEquals("白细胞计数", text(report, R.id.tv_title));
        assertEquals("白细胞计数（WBC）是指每升血液中白细胞的数量，反映身体抵抗感染的能力。", text(report, R.id.tv_description));
        // Each detail section has a title and a text that starts hidden. Each click on cat_view
        // switches the text between GONE and VISIBLE.
        LinearLayout sections = report.findViewById(R.id.lLayout_details_item);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < sections.getChildCount(); i++) {
            titles.add(text(sections.getChildAt(i).findViewById(R.id.settingsview_titleTv)));
        }
        assertEquals(Arrays.asList("正常值", "升高", "降低"), titles);
        View section = sections.getChildAt(0);
        View sectionText = section.findViewById(R.id.item_desc);
        assertEquals("成人：(4.0～10.0)×10^9/L", text(sectionText));
        assertEquals(View.GONE, sectionText.getVisibility());
        section.findViewById(R.id.cat_view).performClick();
        assertEquals(View.VISIBLE, sectionText.getVisibility());
        section.findViewById(R.id.cat_view).performClick();
        assertEquals(View.GONE, sectionText.getVisibility());

        Activity disease = openRow(openEntry(library, R.id.settingView_commonDisease), R.id.listV_rootNode, 0);
        assertEquals("高血压", text(disease, R.id.tv_title));
        // Disease details join their paragraphs with newlines into a single description.
        assertEquals("高血压是指血压持续高于140/90毫米汞柱。\n少盐饮食，适量运动，戒烟限酒。\n按医嘱长期服药，定期测量血压。",
                text(disease, R.id.tv_description));

        // Child-care row 0 opens a sub-list, as the report rows do, and its detail text is joined
        // with newlines too.
        Activity newborn = openRow(openEntry(library, R.id.settingView_child), R.id.listV_rootNode, 0);
        assertEquals(Arrays.asList("脐带护理", "新生儿黄疸"), rows(newborn, R.id.listV_secondNode));
        Activity navel = openRow(newborn, R.id.listV_secondNode, 0);
        assertEquals("保持脐部清洁干燥。\n每天用医用酒精由内向外擦拭。\n出现红肿、渗液应就医。", text(navel, R.id.tv_description));
    }

    /**
     * Returns the drawable resource shown by the details screen's option button, either
     * star_favorite or star_no_favorite.
     */
    private static int star(Activity details) {
        return shadowOf(((ImageView) details.findViewById(R.id.optionImgBtn)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theStarAddsAndRemovesFavoritesThatTheListShowsOnReturn() {
        Activity library = openLibrary();
        // This is row 1 of the common diseases, which later becomes the only favorite.
        Activity disease = openRow(openEntry(library, R.id.settingView_commonDisease), R.id.listV_rootNode, 1);
        assertEquals(R.drawable.star_no_favorite, star(disease));
        // option() presses the option button, which switches the favorite state and shows a toast.
        option(disease);
        assertEquals("已加入收藏", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.star_favorite, star(disease));

        click(library, R.id.settingView_favorite);
        // The list is built with a controller rather than openNext(), so it can later be taken
        // through stop and restart.
        ActivityController<ActivityRootNode> favorites = Robolectric.buildActivity(ActivityRootNode.class,
                nextStarted()).setup();
        assertEquals(Arrays.asList("糖尿病"), rows(favorites.get(), R.id.listV_rootNode));
        Activity favorite = openRow(favorites.get(), R.id.listV_rootNode, 0);
        // After splitting on newlines, index 1 is the second paragraph of the description.
        assertEquals("控制饮食，少吃甜食。", text(favorite, R.id.tv_description).split("\n")[1]);
        assertEquals(R.drawable.star_favorite, star(favorite));
        option(favorite);
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.star_no_favorite, star(favorite));

        // After the stop-and-restart cycle the list has no rows, so the removed favorite is no
        // longer shown.
        favorites.pause().stop().restart().start().resume();
        assertEquals(0, rows(favorites.get(), R.id.listV_rootNode).size());
    }
}
