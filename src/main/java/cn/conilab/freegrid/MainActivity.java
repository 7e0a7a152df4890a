package cn.conilab.freegrid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.widget.WidgetMethodHandler;

import io.flutter.plugin.common.MethodChannel;

/**
 * The launcher activity. Its screen is the Flutter engine's Dart UI; this side keeps the action of
 * the widget tap that started it or brought it back, and answers the two method channels.
 */
public class MainActivity extends Activity {
    /** The last tapped widget's action, until the Dart side reads it. */
    public String pendingWidgetAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keepWidgetAction(getIntent());
        new MethodChannel("freegrid/app").setMethodCallHandler(new WidgetMethodHandler(this, 0));
        new MethodChannel("freegrid/widget").setMethodCallHandler(new WidgetMethodHandler(this, 1));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        keepWidgetAction(intent);
    }

    // The extra that WidgetRenderer.pendingActionIntent puts on a widget's tap.
    private void keepWidgetAction(Intent intent) {
        String action = intent.getStringExtra("freegrid_widget_action");
        if (action != null) {
            pendingWidgetAction = action;
        }
    }
}
