package app.main;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.codekk.appviewer.R;

/**
 * Home screen widget whose icon opens the main activity.
 */
public class LaunchWidgetProvider extends AppWidgetProvider {

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int widgetId : appWidgetIds) {
            // Fire intent when the icon is clicked
            Intent active = MainActivity.createIntent(context);

            // Every widget uses request code 0 and the same intent, so all of them share one
            // PendingIntent. FLAG_IMMUTABLE stops the receiving side from changing it.
            PendingIntent pendingActiveIntent = PendingIntent.getActivity(context, 0, active,
                    PendingIntent.FLAG_IMMUTABLE);
            // Get the layout for the App Widget and attach an on-click listener
            // to the icon
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.layout_widget_do);
            views.setOnClickPendingIntent(R.id.icon, pendingActiveIntent);

            // Each widget id is given its own copy of the same layout.
            appWidgetManager.updateAppWidget(widgetId, views);
        }
    }
}
