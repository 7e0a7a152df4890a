/*
 * Handles the widget manager's update of freedom widgets, on placement or refresh, by passing all
 * their ids to WidgetRenderer.updateFreedomWidgets.
 */
package cn.conilab.freegrid;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import app.widget.WidgetRenderer;

public class FreeGridFreedomWidgetProvider extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        WidgetRenderer.updateFreedomWidgets(context, appWidgetManager, appWidgetIds);
    }
}
