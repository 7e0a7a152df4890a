/*
 * Checks how loadSnapshot turns the JSON file into a ParsedSnapshot: defaults when the file is
 * missing, unreadable or not version 1, texts overridden one by one, the shown day chosen by
 * comparing dates with now, and staleness judged from the last listed day. Each test writes the
 * file through load before reading it back.
 */
package cn.conilab.freegrid;

import static cn.conilab.freegrid.HomeScreen.hoursFromNow;
import static cn.conilab.freegrid.HomeScreen.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.widget.ParsedSnapshot;
import app.widget.WidgetRenderer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** How WidgetRenderer.loadSnapshot reads files/widget-snapshot.json. */
@RunWith(RobolectricTestRunner.class)
public class SnapshotRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private ParsedSnapshot load(String text) throws Exception {
        Files.write(new File(app.getFilesDir(), "widget-snapshot.json").toPath(), text.getBytes(StandardCharsets.UTF_8));
        return WidgetRenderer.loadSnapshot(app);
    }

    private static String day(long date, String freedomValue) {
        return "{'date':" + date + ",'freedom':{'value':'" + freedomValue + "'}}";
    }

    private static String days(String... days) {
        return json("{'version':1,'days':[" + String.join(",", days) + "]}");
    }

    @Test
    public void missingFileGivesTheDefaultsWithTheLocalesCurrency() {
        // The default units take the default locale's currency symbol, the euro for Germany.
        Locale.setDefault(Locale.GERMANY);
        ParsedSnapshot defaults = WidgetRenderer.loadSnapshot(app);
        assertEquals("€/天", defaults.stat1Unit);
        assertEquals("€ · 本月已花", defaults.stat2Unit);
        assertEquals("—", defaults.freedomValue);
        assertFalse(defaults.proActive);
        assertFalse(defaults.isStale);
        assertFalse(defaults.hasGoal);
    }

    @Test
    public void onlyAReadableVersionOneFileIsRead() throws Exception {
        ParsedSnapshot defaults = WidgetRenderer.loadSnapshot(app);
        // ParsedSnapshot is compared by equals, so a version 2 file and cut-off JSON must each
        // yield the defaults.
        assertEquals(defaults, load(json("{'version':2,'proActive':true}")));
        assertEquals(defaults, load("{'version':1,"));
        assertTrue(load(json("{'version':1,'proActive':true}")).proActive);
    }

    @Test
    public void textObjectOverridesTheTextsItNames() throws Exception {
        ParsedSnapshot all = load(json("{'version':1,'text':{'proTitle':'Pro widgets','proBody':'Tap for Pro',"
            + "'noGoal':'Add a goal','stale':'Open the app'},'days':[" + day(hoursFromNow(0), "12") + "]}"));
        assertEquals("Pro widgets", all.proTitle);
        assertEquals("Tap for Pro", all.proBody);
        assertEquals("Add a goal", all.noGoalText);
        assertEquals("Open the app", all.staleText);

        ParsedSnapshot some = load(json("{'version':1,'proActive':true,'text':{'stale':'Open the app'}}"));
        assertTrue(some.proActive);
        // Texts the object leaves out keep their defaults.
        assertEquals("Pro 小组件", some.proTitle);
        assertEquals("Open the app", some.staleText);
    }

    @Test
    public void theLatestDayAlreadyStartedIsShownElseTheFirst() throws Exception {
        // Days at -48, 0 and +24 hours: the first two have begun, and the latest of them, "2", is
        // shown.
        assertEquals("2", load(days(day(hoursFromNow(-48), "1"), day(hoursFromNow(0), "2"), day(hoursFromNow(24), "3"))).freedomValue);
        // When no listed day has begun, the first listed, "3", is shown.
        assertEquals("3", load(days(day(hoursFromNow(24), "3"), day(hoursFromNow(48), "4"))).freedomValue);
    }

    @Test
    public void stalenessFollowsTheLastListedDayNotTheShownOne() throws Exception {
        ParsedSnapshot snapshot = load(days(day(hoursFromNow(-48), "1"), day(hoursFromNow(24), "2")));
        assertEquals("1", snapshot.freedomValue);
        // The shown day is 48 hours old, yet the last listed day lies ahead, so the snapshot is
        // not stale.
        assertFalse(snapshot.isStale);
    }
}
