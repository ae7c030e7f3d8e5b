/*
 * Redraws and cleans up the sticky-note widgets on the home screen. onUpdate walks every note
 * stored through StickyNotesControl, not only the ids it was passed. For each note, it builds
 * RemoteViews with the same layout, background, list adapter and click template that
 * WidgetConfig.updateWidget uses, so the two copies must be changed together. onDeleted removes
 * the stored note for each widget the user removes.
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

public class WidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        // The passed appWidgetIds are not consulted; every stored note's widget is redrawn on each
        // update.
        List<StickyNotes> stickynotes = StickyNotesControl.get(context.getApplicationContext()).getStickyNotes();

        int j;
        for(j=0;j<stickynotes.size();j++){
            int widgetid = stickynotes.get(j).getWidgetId();
            int color = stickynotes.get(j).getColor();
            int transparent = stickynotes.get(j).getTransparent();

            int layout;
            // Colors 1 to 8 get the black-scrollbar layout and 9 to 16 the white one, matching the
            // editor's text color split.
            if(color<9) layout = R.layout.sticky_notes_scrollbar_black;
            else layout = R.layout.sticky_notes_scrollbar_white;
            // color_code is only set when color is 1 to 16 and transparent is 0 or 1; for example,
            // color 3 with transparent 0 picks pink_l.
            int color_code = 0;
            if(transparent==0){//非透明
                switch (color) {
                    case 1:
                        color_code = R.color.yellow_l;
                        break;
                    case 2:
                        color_code = R.color.blue_l;
                        break;
                    case 3:
                        color_code = R.color.pink_l;
                        break;
                    case 4:
                        color_code = R.color.green_l;
                        break;
                    case 5:
                        color_code = R.color.red_l;
                        break;
                    case 6:
                        color_code = R.color.orange_l;
                        break;
                    case 7:
                        color_code = R.color.purple_l;
                        break;
                    case 8:
                        color_code = R.color.black_l;
                        break;
                    case 9:
                        color_code = R.color.black_d;
                        break;
                    case 10:
                        color_code = R.color.purple_d;
                        break;
                    case 11:
                        color_code = R.color.orange_d;
                        break;
                    case 12:
                        color_code = R.color.red_d;
                        break;
                    case 13:
                        color_code = R.color.green_d;
                        break;
                    case 14:
                        color_code = R.color.pink_d;
                        break;
                    case 15:
                        color_code = R.color.blue_d;
                        break;
                    case 16:
                        color_code = R.color.yellow_d;
                        break;
                }
            }
            // When transparent is 1, the same color numbers map to the _t resource set instead.
            if(transparent==1){//透明
                switch (color) {
                    case 1:
                        color_code = R.color.yellow_l_t;
                        break;
                    case 2:
                        color_code = R.color.blue_l_t;
                        break;
                    case 3:
                        color_code = R.color.pink_l_t;
                        break;
                    case 4:
                        color_code = R.color.green_l_t;
                        break;
                    case 5:
                        color_code = R.color.red_l_t;
                        break;
                    case 6:
                        color_code = R.color.orange_l_t;
                        break;
                    case 7:
                        color_code = R.color.purple_l_t;
                        break;
                    case 8:
                        color_code = R.color.black_l_t;
                        break;
                    case 9:
                        color_code = R.color.black_d_t;
                        break;
                    case 10:
                        color_code = R.color.purple_d_t;
                        break;
                    case 11:
                        color_code = R.color.orange_d_t;
                        break;
                    case 12:
                        color_code = R.color.red_d_t;
                        break;
                    case 13:
                        color_code = R.color.green_d_t;
                        break;
                    case 14:
                        color_code = R.color.pink_d_t;
                        break;
                    case 15:
                        color_code = R.color.blue_d_t;
                        break;
                    case 16:
                        color_code = R.color.yellow_d_t;
                        break;
                }
            }

            RemoteViews widgetView = new RemoteViews(context.getPackageName(),layout);
            // RemoteViews cannot hand out the view itself, so the background is set by naming
            // setBackgroundColor to be called on the view with id widget.
            widgetView.setInt(R.id.widget,"setBackgroundColor",context.getResources().getColor(color_code));

            Intent rvs = new Intent(context.getApplicationContext(), RVS.class);
            // The widget id is carried in the data URI because extras alone would not make the
            // intents differ, and each widget needs its own list adapter.
            rvs.setData(Uri.fromParts("content", String.valueOf(widgetid), null));
            widgetView.setRemoteAdapter(R.id.list,rvs);

            Intent config = new Intent(context.getApplicationContext(), WidgetConfig.class);
            config.putExtra("widgetid",widgetid);
            PendingIntent pendingconfig;
            // Using widgetid as the request code keeps one PendingIntent per widget.
            // FLAG_IMMUTABLE is only available from API 23, so older releases pass 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) pendingconfig = PendingIntent.getActivity(context.getApplicationContext(), widgetid, config, PendingIntent.FLAG_IMMUTABLE);
            else pendingconfig = PendingIntent.getActivity(context.getApplicationContext(), widgetid, config, 0);
            // Rows in the list open WidgetConfig for this widget id through the shared template.
            widgetView.setPendingIntentTemplate(R.id.list,pendingconfig);

            // Replaces this widget's entire view set with the one built above.
            appWidgetManager.updateAppWidget(widgetid,widgetView);
        }
    }
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context,appWidgetIds);

        int k=appWidgetIds.length;
        for(int l=0;l<k;l++){
            // Each removed widget's stored note is deleted, so later onUpdate passes, which walk
            // all stored notes, no longer redraw it.
            StickyNotesControl.get(context.getApplicationContext()).deleteStickyNotes(appWidgetIds[l]);
        }
    }
}
