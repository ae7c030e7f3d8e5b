/*
 * Draws sticky-note home-screen widgets and removes a widget's stored note when that widget is
 * deleted. On each update it reads every note from StickyNotesControl. For each note it picks a
 * layout from the note's color number, a background color resource from that number and the
 * transparency flag, and a RemoteViews whose list is fed by the RVS service. Item clicks on the
 * list go through a template that targets WidgetConfig. The note's widget id is used for the
 * service Uri, the PendingIntent request code and the updateAppWidget target.
 */
package developer.laijiajing.stickynoteswidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import java.util.List;

/**
 * Receives the system's widget update and delete broadcasts through the AppWidgetProvider
 * callbacks.
 */
public class WidgetProvider15 extends AppWidgetProvider {
    /**
     * Rebuilds the widget of every stored note rather than only the ids in appWidgetIds, which is
     * not read after the super call; if no notes are stored, nothing is updated.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        List<StickyNotes> sns = StickyNotesControl.get(context.getApplicationContext()).getStickyNotes();
        for (int i = 0; i < sns.size(); i++) {
            int widgetid = sns.get(i).getWidgetId();
            int color = sns.get(i).getColor();
            int trans=sns.get(i).getTransparent();
            int layout = 0;
            // Any color number below 9 selects the black-scrollbar layout and anything else the
            // white one; for example, color 5 gives sticky_notes_scrollbar_black and color 12
            // gives sticky_notes_scrollbar_white.
            if (color < 9) {
                layout = R.layout.sticky_notes_scrollbar_black;
            } else {
                layout = R.layout.sticky_notes_scrollbar_white;
            }
            // Stays 0 when trans is neither 0 nor 1, or when color lies outside 1 to 16, because
            // neither switch has a default branch.
            int colorid = 0;
            //非透明
            if(trans==0) {
                // Numbers 1 to 8 map to the _l resources and 9 to 16 to the _d ones in mirrored
                // order, so each pair sums to 17: color 3 gives pink_l and color 14 gives pink_d.
                switch (color) {
                    case 1: {
                        colorid = R.color.yellow_l;
                        break;
                    }
                    case 2: {
                        colorid = R.color.blue_l;
                        break;
                    }
                    case 3: {
                        colorid = R.color.pink_l;
                        break;
                    }
                    case 4: {
                        colorid = R.color.green_l;
                        break;
                    }
                    case 5: {
                        colorid = R.color.red_l;
                        break;
                    }
                    case 6: {
                        colorid = R.color.orange_l;
                        break;
                    }
                    case 7: {
                        colorid = R.color.purple_l;
                        break;
                    }
                    case 8: {
                        colorid = R.color.black_l;
                        break;
                    }
                    case 9: {
                        colorid = R.color.black_d;
                        break;
                    }
                    case 10: {
                        colorid = R.color.purple_d;
                        break;
                    }
                    case 11: {
                        colorid = R.color.orange_d;
                        break;
                    }
                    case 12: {
                        colorid = R.color.red_d;
                        break;
                    }
                    case 13: {
                        colorid = R.color.green_d;
                        break;
                    }
                    case 14: {
                        colorid = R.color.pink_d;
                        break;
                    }
                    case 15: {
                        colorid = R.color.blue_d;
                        break;
                    }
                    case 16: {
                        colorid = R.color.yellow_d;
                        break;
                    }
                }
            }
            //半透明
            if(trans==1) {
                // Uses the same 17-sum pairing with the _t resources; for example, color 9 gives
                // black_d_t. The two if blocks test different trans values, so at most one of them
                // assigns colorid.
                switch (color) {
                    case 1: {
                        colorid = R.color.yellow_l_t;
                        break;
                    }
                    case 2: {
                        colorid = R.color.blue_l_t;
                        break;
                    }
                    case 3: {
                        colorid = R.color.pink_l_t;
                        break;
                    }
                    case 4: {
                        colorid = R.color.green_l_t;
                        break;
                    }
                    case 5: {
                        colorid = R.color.red_l_t;
                        break;
                    }
                    case 6: {
                        colorid = R.color.orange_l_t;
                        break;
                    }
                    case 7: {
                        colorid = R.color.purple_l_t;
                        break;
                    }
                    case 8: {
                        colorid = R.color.black_l_t;
                        break;
                    }
                    case 9: {
                        colorid = R.color.black_d_t;
                        break;
                    }
                    case 10: {
                        colorid = R.color.purple_d_t;
                        break;
                    }
                    case 11: {
                        colorid = R.color.orange_d_t;
                        break;
                    }
                    case 12: {
                        colorid = R.color.red_d_t;
                        break;
                    }
                    case 13: {
                        colorid = R.color.green_d_t;
                        break;
                    }
                    case 14: {
                        colorid = R.color.pink_d_t;
                        break;
                    }
                    case 15: {
                        colorid = R.color.blue_d_t;
                        break;
                    }
                    case 16: {
                        colorid = R.color.yellow_d_t;
                        break;
                    }
                }
            }
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), layout);

            // Resolves colorid to an ARGB int here and applies it by calling setBackgroundColor on
            // R.id.widget when the host inflates the views.
            remoteViews.setInt(R.id.widget, "setBackgroundColor", context.getResources().getColor(colorid));

            Intent intent = new Intent(context.getApplicationContext(), RVS.class);

            // A distinct data Uri per widget, such as content:42 for widget 42, matters because
            // Intent.filterEquals ignores extras; without it, every widget's adapter intent would
            // compare equal.
            intent.setData(Uri.fromParts("content", String.valueOf(widgetid), null));
            remoteViews.setRemoteAdapter(R.id.list, intent);

            Intent configIntent = new Intent(context.getApplicationContext(), WidgetConfig.class);
            configIntent.putExtra("widgetid", widgetid);
            PendingIntent pendingIntent = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Passing widgetid as the request code gives each widget its own PendingIntent;
                // intents that differ only in the widgetid extra would otherwise match and reuse
                // the first one's extras. FLAG_IMMUTABLE only exists from API 23, which is why the
                // version is checked.
                pendingIntent = PendingIntent.getActivity(context.getApplicationContext(), widgetid, configIntent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getActivity(context.getApplicationContext(), widgetid, configIntent, 0);
            }
            // When a list item is clicked, this template is merged with whatever fill-in intent
            // that item supplies.
            remoteViews.setPendingIntentTemplate(R.id.list, pendingIntent);

            appWidgetManager.updateAppWidget(widgetid, remoteViews);

        }
    }

    /**
     * Calls deleteStickyNotes once for each removed widget id, fetching the controller again each
     * time; an empty array does nothing.
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        int len = appWidgetIds.length;
        for (int i = 0; i < len; i++) {
            StickyNotesControl.get(context.getApplicationContext()).deleteStickyNotes(appWidgetIds[i]);
        }
    }
}
