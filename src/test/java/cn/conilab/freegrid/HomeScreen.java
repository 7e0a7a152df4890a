package cn.conilab.freegrid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The host's part, for the tests and FreeGridRun: the home screen with one widget of each kind,
 * the launcher, the device's mail app and android_id, and the Dart side's channel calls.
 */
final class HomeScreen {
    final Application app = RuntimeEnvironment.getApplication();
    final AppWidgetManager widgets = AppWidgetManager.getInstance(app);
    final int freedom = place(FreeGridFreedomWidgetProvider.class, R.layout.freegrid_widget_freedom);
    final int board = place(FreeGridBoardWidgetProvider.class, R.layout.freegrid_widget_board);
    final int goal = place(FreeGridGoalWidgetProvider.class, R.layout.freegrid_widget_goal);

    // Placing a widget makes the widget manager call its provider's onUpdate.
    private int place(Class<? extends AppWidgetProvider> provider, int layout) {
        return shadowOf(widgets).createWidgets(provider, layout, 1)[0];
    }

    View view(int widgetId, int viewId) {
        return shadowOf(widgets).getViewFor(widgetId).findViewById(viewId);
    }

    String text(int widgetId, int viewId) {
        return ((TextView) view(widgetId, viewId)).getText().toString();
    }

    /** Taps the widget's root view and gives back the activity intent that the tap sent. */
    Intent tap(int widgetId, int rootId) {
        view(widgetId, rootId).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    /** Starts MainActivity as the launcher, or a widget tap, does. */
    ActivityController<MainActivity> start(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    Intent launcherIntent() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    void addMailApp() throws PackageManager.NameNotFoundException {
        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Compose");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("mailto");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(mail);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(mail, filter);
    }

    void setAndroidId(String androidId) {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
    }

    /** JSON written with single quotes, which reads better inside Java strings. */
    static String json(String text) {
        return text.replace('\'', '"');
    }

    /** A snapshot day's date: seconds since the epoch, hours away from now. */
    static long hoursFromNow(int hours) {
        return System.currentTimeMillis() / 1000 + hours * 3600L;
    }

    /** A call from the Dart side; key and value name its one argument, if any. */
    static Object dart(String channel, String method, String... keyAndValue) {
        Map<String, Object> arguments = new HashMap<>();
        if (keyAndValue.length == 2) {
            arguments.put(keyAndValue[0], keyAndValue[1]);
        }
        return MethodChannel.callFromDart(channel, method, arguments);
    }
}
