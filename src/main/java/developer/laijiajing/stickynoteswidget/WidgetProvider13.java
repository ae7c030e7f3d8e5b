/*
 * Redraws the widget of every sticky note held by StickyNotesControl, and drops stored notes when
 * their widgets are deleted. For each stored note, onUpdate turns its color code and transparency
 * flag into a layout and a background color. It then builds a RemoteViews, binds the list to the
 * RVS service through a data Uri unique to that widget, and sets a click template that opens
 * WidgetConfig. onDeleted hands each removed id to StickyNotesControl.deleteStickyNotes, so the
 * store and the live widgets stay in step.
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

public class WidgetProvider13 extends AppWidgetProvider {

    /**
     * Walks the notes in the store rather than appWidgetIds, so every stored note's widget is
     * pushed again, including ids not named in this call.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        super.onUpdate(context, appWidgetManager, appWidgetIds);
        List<StickyNotes> stickyNotes = StickyNotesControl.get(context.getApplicationContext()).getStickyNotes();

        for (int i = 0; i < stickyNotes.size(); i++) {

            // This id from the note is used by updateAppWidget, the adapter Uri and the click
            // PendingIntent below.
            int appWidgetId = stickyNotes.get(i).getWidgetId();
            int color = stickyNotes.get(i).getColor();
            int transparent = stickyNotes.get(i).getTransparent();
            int back = 0;
            int scroll;

            // Codes 1 to 8 take the black-scrollbar layout and codes 9 and up take the white one;
            // for example, color 12 gives sticky_notes_scrollbar_white.
            if (color < 9) {
                scroll = R.layout.sticky_notes_scrollbar_black;
            } else {
                scroll = R.layout.sticky_notes_scrollbar_white;

            }

            // Opaque colors: codes 1 to 8 map to the _l shades and 9 to 16 map to the _d shades in
            // reverse order, so 5 is red_l and 12 is red_d.
            if (transparent == 0) {
                switch (color) {
                    case 1:
                        back = R.color.yellow_l;
                        break;
                    case 2:
                        back = R.color.blue_l;
                        break;
                    case 3:
                        back = R.color.pink_l;
                        break;
                    case 4:
                        back = R.color.green_l;
                        break;
                    case 5:
                        back = R.color.red_l;
                        break;
                    case 6:
                        back = R.color.orange_l;
                        break;
                    case 7:
                        back = R.color.purple_l;
                        break;
                    case 8:
                        back = R.color.black_l;
                        break;
                    case 9:
                        back = R.color.black_d;
                        break;
                    case 10:
                        back = R.color.purple_d;
                        break;
                    case 11:
                        back = R.color.orange_d;
                        break;
                    case 12:
                        back = R.color.red_d;
                        break;
                    case 13:
                        back = R.color.green_d;
                        break;
                    case 14:
                        back = R.color.pink_d;
                        break;
                    case 15:
                        back = R.color.blue_d;
                        break;
                    case 16:
                        back = R.color.yellow_d;
                        break;
                }
            }

            // Same code order with the _t resources; for example, color 13 with transparent 1
            // gives green_d_t.
            if (transparent == 1) {
                switch (color) {
                    case 1:
                        back = R.color.yellow_l_t;
                        break;
                    case 2:
                        back = R.color.blue_l_t;
                        break;
                    case 3:
                        back = R.color.pink_l_t;
                        break;
                    case 4:
                        back = R.color.green_l_t;
                        break;
                    case 5:
                        back = R.color.red_l_t;
                        break;
                    case 6:
                        back = R.color.orange_l_t;
                        break;
                    case 7:
                        back = R.color.purple_l_t;
                        break;
                    case 8:
                        back = R.color.black_l_t;
                        break;
                    case 9:
                        back = R.color.black_d_t;
                        break;
                    case 10:
                        back = R.color.purple_d_t;
                        break;
                    case 11:
                        back = R.color.orange_d_t;
                        break;
                    case 12:
                        back = R.color.red_d_t;
                        break;
                    case 13:
                        back = R.color.green_d_t;
                        break;
                    case 14:
                        back = R.color.pink_d_t;
                        break;
                    case 15:
                        back = R.color.blue_d_t;
                        break;
                    case 16:
                        back = R.color.yellow_d_t;
                        break;
                }
            }


            // The layout is picked from the color code above, and the background color is laid
            // over it next.
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), scroll);

            //初始化widget頁面
            int resultColor = context.getResources().getColor(back);
            // Invokes setBackgroundColor on the view with id widget, using the resolved color int.
            remoteViews.setInt(R.id.widget, "setBackgroundColor", resultColor);
            Intent intent = new Intent(context.getApplicationContext(), RVS.class);
            // Intent.filterEquals ignores extras, so putting the widget id in the data Uri keeps
            // each widget's adapter intent distinct. Without it, the system could hand one remote
            // adapter to all widgets.
            Uri data = Uri.fromParts("content", String.valueOf(appWidgetId), null);
            intent.setData(data);
            remoteViews.setRemoteAdapter(R.id.list, intent);

            //list點擊響應
            Intent clickIntent = new Intent(context.getApplicationContext(), WidgetConfig.class);
            // The tapped widget's id reaches WidgetConfig under the key widgetid.
            clickIntent.putExtra("widgetid", appWidgetId);
            PendingIntent pi;
            // FLAG_IMMUTABLE exists only from API 23, so older devices pass no flags.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                // The widget id serves as request code. PendingIntent matching ignores extras, so
                // one shared code would make every widget reuse the first widget's widgetid extra.
                pi = PendingIntent.getActivity(context.getApplicationContext(), appWidgetId, clickIntent, PendingIntent.FLAG_IMMUTABLE);
            }else {
                pi = PendingIntent.getActivity(context.getApplicationContext(), appWidgetId, clickIntent, 0);
            }
            // Because this is a template, the adapter's list items supply fill-in intents that are
            // merged into this PendingIntent on tap.
            remoteViews.setPendingIntentTemplate(R.id.list, pi);

            //更新widget
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);

        }


    }

    /**
     * Receives the ids of widgets removed from the home screen, and deletes their stored notes so
     * later onUpdate passes skip them.
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        int i;
        for (i = 0; i < appWidgetIds.length; i++) {
            // StickyNotesControl.get is called on every pass with the application context, and an
            // empty array deletes nothing.
            StickyNotesControl.get(context.getApplicationContext()).deleteStickyNotes(appWidgetIds[i]);
        }
    }
}
