/*
 * Checks what MainActivity's two channels answer: the widget channel hands over the action of the
 * tap that started or resumed the app, read once, and the app channel reports the version and
 * android_id and opens mail. Each test places the widgets in its setup and starts MainActivity so
 * the handlers exist.
 */
package cn.conilab.freegrid;

import static cn.conilab.freegrid.HomeScreen.dart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import io.flutter.plugin.common.MethodChannel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** What MainActivity answers on its two channels. */
@RunWith(RobolectricTestRunner.class)
public class MethodChannelsTest {
    private HomeScreen home;

    @Before
    public void placeWidgets() {
        home = new HomeScreen();
    }

    @Test
    public void tapThatStartsTheAppIsReadOnceAsALink() {
        // With no snapshot sent the board is locked, so this starting tap carries "pro".
        home.start(home.tap(home.board, R.id.widget_board_root));
        assertEquals("freegrid://pro", dart("freegrid/widget", "getInitialWidgetLink"));
        assertNull(dart("freegrid/widget", "getInitialWidgetLink"));
        assertNull(dart("freegrid/widget", "consumeInitialWidgetAction"));
    }

    @Test
    public void tapThatBringsTheAppBackIsReadOnceAsAnAction() {
        ActivityController<MainActivity> app = home.start(home.launcherIntent());
        // A launcher start carries no action.
        assertNull(dart("freegrid/widget", "consumeInitialWidgetAction"));
        app.newIntent(home.tap(home.freedom, R.id.widget_freedom_root));
        assertEquals("home", dart("freegrid/widget", "consumeInitialWidgetAction"));
        // Consuming the action also clears it for the link method.
        assertNull(dart("freegrid/widget", "getInitialWidgetLink"));
    }

    @Test
    public void openEmailStartsTheMailApp() throws Exception {
        home.addMailApp();
        home.start(home.launcherIntent());
        assertEquals(true, dart("freegrid/app", "openEmail", "address", "help@example.org"));
        Intent mail = shadowOf(home.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:help@example.org", mail.getDataString());
    }

    @Test
    public void openEmailAnswersFalseWithoutAMailAppOrAnAddress() throws Exception {
        home.start(home.launcherIntent());
        // Each case answers false and starts nothing: no app takes mailto, an empty address, no
        // address argument.
        assertEquals(false, dart("freegrid/app", "openEmail", "address", "help@example.org"));
        home.addMailApp();
        assertEquals(false, dart("freegrid/app", "openEmail", "address", ""));
        assertEquals(false, dart("freegrid/app", "openEmail"));
        assertNull(shadowOf(home.app).getNextStartedActivity());
    }

    @Test
    public void getAppVersionAnswersTheInstalledVersion() {
        home.start(home.launcherIntent());
        assertEquals("1.0.0 (1)", dart("freegrid/app", "getAppVersion"));
    }

    @Test
    public void getAndroidIdAnswersTheDevicesId() {
        home.setAndroidId("9774d56d682e549c");
        home.start(home.launcherIntent());
        assertEquals("9774d56d682e549c", dart("freegrid/app", "getAndroidId"));
    }

    @Test
    public void otherMethodsAreNotImplementedOnEitherChannel() {
        home.start(home.launcherIntent());
        // Each channel answers only its own methods; the other's names fall through to
        // notImplemented.
        assertEquals(MethodChannel.NOT_IMPLEMENTED, dart("freegrid/app", "getInitialWidgetLink"));
        assertEquals(MethodChannel.NOT_IMPLEMENTED, dart("freegrid/widget", "getAppVersion"));
    }
}
