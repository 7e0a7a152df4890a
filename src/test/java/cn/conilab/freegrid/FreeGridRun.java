/*
 * Drives the app end to end and prints what a person would see: the widgets' shown texts before
 * and after a snapshot arrives, each channel call's answer, the activity the mail call started,
 * and the action a chosen widget tap delivers. HomeScreen plays the host, so order matters:
 * widgets are placed first, MainActivity starts before any channel call, and the tap goes to the
 * running activity before the widget channel is asked for it. System properties pick the snapshot
 * file, the mail address and the tapped widget.
 */
package cn.conilab.freegrid;

import static cn.conilab.freegrid.HomeScreen.dart;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: runs the app in Robolectric, which stands in for Android, with HomeScreen doing the
 * host's part. Surefire runs it only when named:
 * mvn -q test -Dtest=FreeGridRun -Dsnapshot=FILE -Demail=ADDRESS -Dtap=freedom|board|goal
 */
@RunWith(RobolectricTestRunner.class)
public class FreeGridRun {
    private HomeScreen home;

    @Test
    public void run() throws Exception {
        home = new HomeScreen();
        home.setAndroidId("5f2c9a1e7b3d4086");
        home.addMailApp();
        // These are the defaults drawn when HomeScreen placed the widgets, before any snapshot
        // exists.
        showWidgets("before the update");

        // The answer calls below need this start, since MainActivity's onCreate registers both
        // channel handlers.
        ActivityController<MainActivity> app = home.start(home.launcherIntent());
        String json = new String(Files.readAllBytes(Paths.get(System.getProperty("snapshot", "samples/snapshot.json"))), StandardCharsets.UTF_8);
        answer("freegrid/widget", "updateWidgetSnapshot", "json", json);
        showWidgets("after the update");
        answer("freegrid/app", "getAppVersion");
        answer("freegrid/app", "getAndroidId");
        answer("freegrid/app", "openEmail", "address", System.getProperty("email", "help@example.org"));
        // Null when openEmail started nothing, as with no mail app or an empty address; it then
        // prints "nothing".
        Intent mail = shadowOf(home.app).getNextStartedActivity();
        System.out.println("  started: " + (mail == null ? "nothing" : mail.getAction() + " " + mail.getDataString()));

        String tap = System.getProperty("tap", "freedom");
        Intent tapIntent;
        if (tap.equals("board")) {
            tapIntent = home.tap(home.board, R.id.widget_board_root);
        } else if (tap.equals("goal")) {
            tapIntent = home.tap(home.goal, R.id.widget_goal_root);
        } else {
            tapIntent = home.tap(home.freedom, R.id.widget_freedom_root);
        }
        System.out.println("tap on the " + tap + " widget: " + tapIntent.getDataString());
        // Hands the tap to the running activity as onNewIntent would; MethodChannelsTest expects
        // such a tap to be read by consumeInitialWidgetAction, not as a link.
        app.newIntent(tapIntent);
        answer("freegrid/widget", "getInitialWidgetLink");
        answer("freegrid/widget", "consumeInitialWidgetAction");
    }

    private static void answer(String channel, String method, String... keyAndValue) {
        // A method that no handler answers prints as "notImplemented".
        System.out.println(channel + " " + method + " -> " + dart(channel, method, keyAndValue));
    }

    private void showWidgets(String when) {
        System.out.println("widgets " + when + ":");
        System.out.println("  freedom: " + String.join(" | ", shownTexts(home.view(home.freedom, R.id.widget_freedom_root), new ArrayList<>())));
        System.out.println("  board:   " + String.join(" | ", shownTexts(home.view(home.board, R.id.widget_board_root), new ArrayList<>())));
        System.out.println("  goal:    " + String.join(" | ", shownTexts(home.view(home.goal, R.id.widget_goal_root), new ArrayList<>())));
    }

    // The texts of the view's shown TextViews, in layout order.
    private static List<String> shownTexts(View view, List<String> texts) {
        // A hidden view hides its whole subtree, so a locked board lists only its lock texts and
        // none of its stats.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int index = 0; index < group.getChildCount(); index++) {
                shownTexts(group.getChildAt(index), texts);
            }
        }
        return texts;
    }
}
