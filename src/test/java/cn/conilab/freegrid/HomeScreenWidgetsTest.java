/*
 * Checks what each placed widget draws and what its tap sends after the Dart side pushes a
 * snapshot through updateWidgetSnapshot. Each test builds a version 1 snapshot with one day,
 * varying its date, pro flag and goals, then reads texts and visibilities from the views the
 * widget manager holds. Kickers come out upper-cased, and a tap sends "home" unless the widget is
 * locked behind Pro, when it sends "pro".
 */
package cn.conilab.freegrid;

import static cn.conilab.freegrid.HomeScreen.dart;
import static cn.conilab.freegrid.HomeScreen.hoursFromNow;
import static cn.conilab.freegrid.HomeScreen.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The widgets as placed on the home screen, fed by the Dart side's snapshot. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenWidgetsTest {
    /**
     * One goal with every line filled: name becomes the goal kicker, freedomDays its value,
     * targetLine and countdownLine its two lines.
     */
    private static final String HOUSE = "{'name':'House','freedomDays':'320 days','targetLine':'Target 2M',"
        + "'freedomLine':'Free in 2031','countdownLine':'3 years left'}";

    private HomeScreen home;

    @Before
    public void startApp() {
        home = new HomeScreen();
        // Starting MainActivity registers the channel handler that send and dart reach.
        home.start(home.launcherIntent());
    }

    /**
     * date is seconds since the epoch; goals goes between brackets, so "" gives an empty list and
     * several goals are joined by commas.
     */
    private static String snapshot(boolean pro, long date, String goals) {
        return json("{'version':1,'proActive':" + pro + ",'text':{'stale':'Open the app'},'days':[{'date':" + date
            + ",'freedom':{'kicker':'Freedom','value':'12','unit':'years','caption':'at this pace'},"
            + "'stats':{'daily':{'kicker':'Daily spend','value':'86','unit':'€/day'},"
            + "'month':{'kicker':'Monthly','value':'2,580','unit':'€ this month'}},'goals':[" + goals + "]}]}");
    }

    private void send(boolean pro, long date, String goals) {
        // Each send replaces the whole snapshot, so later sends in a test overwrite earlier state.
        assertEquals(true, dart("freegrid/widget", "updateWidgetSnapshot", "json", snapshot(pro, date, goals)));
    }

    private String action(Intent tap) {
        // The tap must open MainActivity, whose keepWidgetAction reads this same extra.
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        return tap.getStringExtra("freegrid_widget_action");
    }

    @Test
    public void freedomWidgetShowsTheSnapshotAndOpensHome() {
        send(false, hoursFromNow(0), "");
        assertEquals("FREEDOM", home.text(home.freedom, R.id.widget_freedom_kicker));
        // Value and unit share one view, joined by a space: "12" and "years" give "12 years".
        assertEquals("12 years", home.text(home.freedom, R.id.widget_freedom_value));
        assertEquals("at this pace", home.text(home.freedom, R.id.widget_freedom_caption));
        assertEquals("home", action(home.tap(home.freedom, R.id.widget_freedom_root)));
    }

    @Test
    public void staleSnapshotSwapsTheCaptionsAndKeepsTheValues() {
        // With the only day 48 hours old, captions give way to the stale text while values stay;
        // on the goal widget only line1 is swapped, and line2 keeps the countdown.
        send(true, hoursFromNow(-48), HOUSE);
        assertEquals("12 years", home.text(home.freedom, R.id.widget_freedom_value));
        assertEquals("Open the app", home.text(home.freedom, R.id.widget_freedom_caption));
        assertEquals("Open the app", home.text(home.board, R.id.widget_board_freedom_caption));
        assertEquals("Open the app", home.text(home.goal, R.id.widget_goal_line1));
        assertEquals("3 years left", home.text(home.goal, R.id.widget_goal_line2));
    }

    @Test
    public void boardIsLockedWithoutProAndShowsTheStatsWithPro() {
        send(false, hoursFromNow(0), "");
        assertEquals(View.GONE, home.view(home.board, R.id.widget_board_content).getVisibility());
        assertEquals(View.VISIBLE, home.view(home.board, R.id.widget_board_locked).getVisibility());
        assertEquals("Pro 小组件", home.text(home.board, R.id.widget_board_pro_title));
        assertEquals("看板和目标小组件属于 Pro，点一下了解。", home.text(home.board, R.id.widget_board_pro_body));
        assertEquals("pro", action(home.tap(home.board, R.id.widget_board_root)));

        // Pro swaps which container is shown; on the board each stat's value and unit sit in
        // separate views.
        send(true, hoursFromNow(0), "");
        assertEquals(View.GONE, home.view(home.board, R.id.widget_board_locked).getVisibility());
        assertEquals(View.VISIBLE, home.view(home.board, R.id.widget_board_content).getVisibility());
        assertEquals("FREEDOM", home.text(home.board, R.id.widget_board_freedom_kicker));
        assertEquals("12 years", home.text(home.board, R.id.widget_board_freedom_value));
        assertEquals("at this pace", home.text(home.board, R.id.widget_board_freedom_caption));
        assertEquals("DAILY SPEND", home.text(home.board, R.id.widget_board_stat1_kicker));
        assertEquals("86", home.text(home.board, R.id.widget_board_stat1_value));
        assertEquals("€/day", home.text(home.board, R.id.widget_board_stat1_unit));
        assertEquals("MONTHLY", home.text(home.board, R.id.widget_board_stat2_kicker));
        assertEquals("2,580", home.text(home.board, R.id.widget_board_stat2_value));
        assertEquals("€ this month", home.text(home.board, R.id.widget_board_stat2_unit));
        assertEquals("home", action(home.tap(home.board, R.id.widget_board_root)));
    }

    private void assertGoal(String kicker, String value, String line1, String line2, String action) {
        assertEquals(kicker, home.text(home.goal, R.id.widget_goal_kicker));
        assertEquals(value, home.text(home.goal, R.id.widget_goal_value));
        assertEquals(line1, home.text(home.goal, R.id.widget_goal_line1));
        assertEquals(line2, home.text(home.goal, R.id.widget_goal_line2));
        assertEquals(action, action(home.tap(home.goal, R.id.widget_goal_root)));
    }

    @Test
    public void goalWidgetIsLockedEmptyOrShowsTheFirstGoal() {
        send(false, hoursFromNow(0), HOUSE);
        // Without Pro the goal widget shows the Pro title and body even though a goal was sent,
        // and empties line2.
        assertGoal("PRO · GOAL", "Pro 小组件", "看板和目标小组件属于 Pro，点一下了解。", "", "pro");
        send(true, hoursFromNow(0), "");
        // With Pro but no goals, a dash stands for the value and the built-in no-goal text fills
        // line1.
        assertGoal("GOAL", "—", "在自检里加一个目标，这里就会显示。", "", "home");
        // Only the first listed goal is drawn.
        send(true, hoursFromNow(0), HOUSE + ",{'name':'Car'}");
        assertGoal("HOUSE", "320 days", "Target 2M", "3 years left", "home");
    }

    @Test
    public void goalWithoutDaysOrTargetShowsInfinityOrDashAndTheFreedomLine() {
        // Without freedomDays the value is infinity when enough is true, else a dash; without
        // targetLine, line1 falls back to freedomLine.
        send(true, hoursFromNow(0), "{'name':'Car','enough':true,'freedomLine':'Free in 2031'}");
        assertEquals("∞", home.text(home.goal, R.id.widget_goal_value));
        assertEquals("Free in 2031", home.text(home.goal, R.id.widget_goal_line1));
        send(true, hoursFromNow(0), "{'name':'Car'}");
        assertEquals("—", home.text(home.goal, R.id.widget_goal_value));
    }

    @Test
    public void updateWidgetSnapshotWritesTheFileAndRedrawsEveryWidget() throws Exception {
        // Before any snapshot the widgets show what was drawn at placement.
        assertEquals("—", home.text(home.freedom, R.id.widget_freedom_value));
        assertEquals(View.GONE, home.view(home.board, R.id.widget_board_content).getVisibility());
        assertEquals("PRO · GOAL", home.text(home.goal, R.id.widget_goal_kicker));

        String json = snapshot(true, hoursFromNow(0), HOUSE);
        assertEquals(true, dart("freegrid/widget", "updateWidgetSnapshot", "json", json));
        File dir = home.app.getFilesDir();
        assertEquals(json, new String(Files.readAllBytes(new File(dir, "widget-snapshot.json").toPath()), StandardCharsets.UTF_8));
        // No file with the .tmp suffix is left behind after the write.
        assertFalse(new File(dir, "widget-snapshot.json.tmp").exists());
        assertEquals("12 years", home.text(home.freedom, R.id.widget_freedom_value));
        assertEquals(View.VISIBLE, home.view(home.board, R.id.widget_board_content).getVisibility());
        assertEquals("HOUSE", home.text(home.goal, R.id.widget_goal_kicker));
    }

    @Test
    public void updateWidgetSnapshotWithoutJsonAnswersFalseAndTouchesNothing() throws Exception {
        String json = snapshot(false, hoursFromNow(0), "");
        dart("freegrid/widget", "updateWidgetSnapshot", "json", json);
        // Without the json argument the call answers false and the earlier file stays as it was.
        assertEquals(false, dart("freegrid/widget", "updateWidgetSnapshot"));
        File file = new File(home.app.getFilesDir(), "widget-snapshot.json");
        assertEquals(json, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }
}
