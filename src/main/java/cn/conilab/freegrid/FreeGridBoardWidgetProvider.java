/*
 * Handles the widget manager's update of board widgets, on placement or refresh, by passing all
 * their ids to WidgetRenderer.updateBoardWidgets.
 */
package cn.conilab.freegrid;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import app.widget.WidgetRenderer;

public class FreeGridBoardWidgetProvider extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        WidgetRenderer.updateBoardWidgets(context, appWidgetManager, appWidgetIds);
    }
}
