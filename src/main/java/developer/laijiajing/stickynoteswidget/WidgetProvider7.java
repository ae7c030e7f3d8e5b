/*
 * Rebuilds sticky-note widgets from the stored notes, and deletes stored notes when their widgets
 * go away. onUpdate fetches the note list from the store returned by StickyNotesControl.get. For
 * each note it derives a layout and a background color from the note's color and transparency
 * codes. It then attaches a list adapter and a click template keyed by the note's widget id and
 * hands the view to AppWidgetManager. onDeleted sends each removed id to that same store, the one
 * piece of state the two callbacks share.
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

public class WidgetProvider7 extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        super.onUpdate(context, appWidgetManager, appWidgetIds);

        //Reading stored sticky notes
        StickyNotesControl stickyNotesControl = StickyNotesControl.get(context.getApplicationContext());
        // The loop covers all stored notes and ignores appWidgetIds, so one update refreshes every
        // widget that has a note.
        List<StickyNotes> stickyNotes = stickyNotesControl.getStickyNotes();
        for (int k = 0; k < stickyNotes.size(); k++) {

            //declare variables
            int id = stickyNotes.get(k).getWidgetId();
            // Codes 1 to 8 use the "_l" color resources, and codes 9 to 16 use the "_d" ones.
            int color = stickyNotes.get(k).getColor();
            int transparent = stickyNotes.get(k).getTransparent();
            int white = R.layout.sticky_notes_scrollbar_white, black = R.layout.sticky_notes_scrollbar_black;
            // bg_color stays 0 unless transparent is 0 or 1 and color lies in 1 to 16. That 0
            // would then reach getColor unchanged.
            int bg_color = 0;
            // Any color below 9, even 0 or a negative, keeps the black-scrollbar layout, and 9 or
            // more switches to white. For example, color 10 gives the white layout with purple_d.
            int scrollbar = black;

            //scrollbar layout
            if (color < 9) scrollbar = black;
            else  scrollbar = white;

            //background color
            if (transparent == 0) switch (color) {
                case 1: bg_color = R.color.yellow_l; break;
                case 2: bg_color = R.color.blue_l; break;
                case 3: bg_color = R.color.pink_l; break;
                case 4: bg_color = R.color.green_l; break;
                case 5: bg_color = R.color.red_l; break;
                case 6: bg_color = R.color.orange_l; break;
                case 7: bg_color = R.color.purple_l; break;
                case 8: bg_color = R.color.black_l; break;
                case 9: bg_color = R.color.black_d; break;
                case 10: bg_color = R.color.purple_d; break;
                case 11: bg_color = R.color.orange_d; break;
                case 12: bg_color = R.color.red_d; break;
                case 13: bg_color = R.color.green_d; break;
                case 14: bg_color = R.color.pink_d; break;
                case 15: bg_color = R.color.blue_d; break;
                case 16: bg_color = R.color.yellow_d; break;
            }
            // With transparent set to 1, the "_t" resource is chosen, so color 5 yields red_l_t
            // rather than red_l. Only one of the two switches can run.
            if (transparent == 1) switch (color) {
                case 1: bg_color = R.color.yellow_l_t; break;
                case 2: bg_color = R.color.blue_l_t; break;
                case 3: bg_color = R.color.pink_l_t; break;
                case 4: bg_color = R.color.green_l_t; break;
                case 5: bg_color = R.color.red_l_t; break;
                case 6: bg_color = R.color.orange_l_t; break;
                case 7: bg_color = R.color.purple_l_t; break;
                case 8: bg_color = R.color.black_l_t; break;
                case 9: bg_color = R.color.black_d_t; break;
                case 10: bg_color = R.color.purple_d_t; break;
                case 11: bg_color = R.color.orange_d_t; break;
                case 12: bg_color = R.color.red_d_t; break;
                case 13: bg_color = R.color.green_d_t; break;
                case 14: bg_color = R.color.pink_d_t; break;
                case 15: bg_color = R.color.blue_d_t; break;
                case 16: bg_color = R.color.yellow_d_t; break;
            }

            //add sticky notes
            RemoteViews views = new RemoteViews(context.getPackageName(), scrollbar);
            // getColor turns the resource id into the actual color value, which is what
            // setBackgroundColor expects.
            views.setInt(R.id.widget, "setBackgroundColor", context.getResources().getColor(bg_color));

            Intent rvs = new Intent(context.getApplicationContext(), RVS.class);
            // The data URI makes each widget's adapter intent unique; widget 7, for example,
            // becomes content:7. Intents are compared by data but not by extras, so identical
            // intents could bind one adapter to several widgets.
            rvs.setData(Uri.fromParts("content", String.valueOf(id), null));

            views.setRemoteAdapter(R.id.list, rvs);
            Intent configIntent = new Intent(context.getApplicationContext(), WidgetConfig.class);
            // The tapped widget's id travels to the launched activity only through this extra.
            configIntent.putExtra("widgetid", id);
            // The request code equals the widget id, so each widget keeps a separate
            // PendingIntent. Otherwise getActivity would reuse the first one along with its stale
            // extra. FLAG_IMMUTABLE is available from API 23, and earlier versions use 0.
            views.setPendingIntentTemplate(R.id.list, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                    PendingIntent.getActivity(context.getApplicationContext(), id, configIntent, PendingIntent.FLAG_IMMUTABLE) :
                    PendingIntent.getActivity(context.getApplicationContext(), id, configIntent, 0));
            // The whole widget view for this id is swapped for the new one.
            appWidgetManager.updateAppWidget(id, views);

        }
    }
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);


        // Iterates each removed id once, and an empty array does nothing.
        for (int i = 0, n = appWidgetIds.length; i < n; i++) {
            //Delete sticky notes associated with id
            StickyNotesControl stickyNotesControl = StickyNotesControl.get(context.getApplicationContext());
            // Once the notes are removed, later onUpdate passes skip this id.
            stickyNotesControl.deleteStickyNotes(appWidgetIds[i]);
        }
    }
}
