/*
 * Rebuilds every stored note widget from the database on a short-lived screen. onCreate shows a
 * progress bar, keeps the screen on and posts one task that runs recoverWidget and then finishes;
 * leaving the screen earlier finishes it too. recoverWidget reads all rows via StickyNotesControl
 * and, for each, picks a layout and background from its color and transparency codes, wires the
 * list adapter to RVS and the click template to WidgetConfig, and pushes the result to
 * AppWidgetManager.
 */
package developer.laijiajing.stickynoteswidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RemoteViews;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

public class RecoveryActivity extends AppCompatActivity {

    ProgressBar progress_bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recovery);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        progress_bar = findViewById(R.id.progress_bar);

        // Posting to the view defers the rebuild until after onCreate has returned and the layout
        // is attached, so the progress screen is set up before the loop runs on the main thread.
        progress_bar.post(new Runnable() {
            @Override
            public void run() {
                recoverWidget();
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen finishes it as well, so the activity is not kept once it loses the
        // foreground.
        finish();
    }

    private void recoverWidget() {
        List<StickyNotes> stickyNotes = StickyNotesControl.get(getApplicationContext()).getStickyNotes();
        // An empty table leaves every widget untouched.
        for (int i = 0; i < stickyNotes.size(); i++) {
            int widgetid = stickyNotes.get(i).getWidgetId();
            int color = stickyNotes.get(i).getColor();
            int transparent = stickyNotes.get(i).getTransparent();

            // Codes 1 to 8 are the light backgrounds and take the layout named black, codes 9 and
            // up the one named white, matching the text-color split in RVF.
            int layout = color < 9 ? R.layout.sticky_notes_scrollbar_black : R.layout.sticky_notes_scrollbar_white;
            int COLOR_BG = 0;
            // Transparent 0 picks the plain resource for the color and 1 the _t variant; e.g.
            // color 3 with transparent 1 gives pink_l_t and, since 3 is below 9, the black layout.
            if (transparent == 0) {
                switch (color) {
                    case 1:
                        COLOR_BG = R.color.yellow_l;
                        break;
                    case 2:
                        COLOR_BG = R.color.blue_l;
                        break;
                    case 3:
                        COLOR_BG = R.color.pink_l;
                        break;
                    case 4:
                        COLOR_BG = R.color.green_l;
                        break;
                    case 5:
                        COLOR_BG = R.color.red_l;
                        break;
                    case 6:
                        COLOR_BG = R.color.orange_l;
                        break;
                    case 7:
                        COLOR_BG = R.color.purple_l;
                        break;
                    case 8:
                        COLOR_BG = R.color.black_l;
                        break;
                    case 9:
                        COLOR_BG = R.color.black_d;
                        break;
                    case 10:
                        COLOR_BG = R.color.purple_d;
                        break;
                    case 11:
                        COLOR_BG = R.color.orange_d;
                        break;
                    case 12:
                        COLOR_BG = R.color.red_d;
                        break;
                    case 13:
                        COLOR_BG = R.color.green_d;
                        break;
                    case 14:
                        COLOR_BG = R.color.pink_d;
                        break;
                    case 15:
                        COLOR_BG = R.color.blue_d;
                        break;
                    case 16:
                        COLOR_BG = R.color.yellow_d;
                        break;
                }
            }
            if (transparent == 1) {
                switch (color) {
                    case 1:
                        COLOR_BG = R.color.yellow_l_t;
                        break;
                    case 2:
                        COLOR_BG = R.color.blue_l_t;
                        break;
                    case 3:
                        COLOR_BG = R.color.pink_l_t;
                        break;
                    case 4:
                        COLOR_BG = R.color.green_l_t;
                        break;
                    case 5:
                        COLOR_BG = R.color.red_l_t;
                        break;
                    case 6:
                        COLOR_BG = R.color.orange_l_t;
                        break;
                    case 7:
                        COLOR_BG = R.color.purple_l_t;
                        break;
                    case 8:
                        COLOR_BG = R.color.black_l_t;
                        break;
                    case 9:
                        COLOR_BG = R.color.black_d_t;
                        break;
                    case 10:
                        COLOR_BG = R.color.purple_d_t;
                        break;
                    case 11:
                        COLOR_BG = R.color.orange_d_t;
                        break;
                    case 12:
                        COLOR_BG = R.color.red_d_t;
                        break;
                    case 13:
                        COLOR_BG = R.color.green_d_t;
                        break;
                    case 14:
                        COLOR_BG = R.color.pink_d_t;
                        break;
                    case 15:
                        COLOR_BG = R.color.blue_d_t;
                        break;
                    case 16:
                        COLOR_BG = R.color.yellow_d_t;
                        break;
                }
            }

            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
            RemoteViews views = new RemoteViews(getPackageName(), layout);

            views.setInt(R.id.widget, "setBackgroundColor", getResources().getColor(COLOR_BG));

            Intent serviceIntent = new Intent(getApplicationContext(), RVS.class);
            // Giving each widget its own data URI keeps the service intents distinct, since
            // intents that differ only in extras compare as equal; RVF reads the id back from this
            // URI.
            serviceIntent.setData(Uri.fromParts("content", String.valueOf(widgetid), null));
            views.setRemoteAdapter(R.id.list, serviceIntent);

            Intent clickIntent = new Intent(getApplicationContext(), WidgetConfig.class);
            clickIntent.putExtra("widgetid", widgetid);
            PendingIntent clickPendingIntent = null;
            // Using widgetid as the request code gives each widget its own PendingIntent, since
            // extras alone do not tell them apart. FLAG_IMMUTABLE exists only from API 23, hence
            // the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                clickPendingIntent = PendingIntent.getActivity(getApplicationContext(), widgetid, clickIntent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                clickPendingIntent = PendingIntent.getActivity(getApplicationContext(), widgetid, clickIntent, 0);
            }
            // The template is merged with the empty fill-in intents RVF sets on its text views, so
            // a tap on the note launches this intent.
            views.setPendingIntentTemplate(R.id.list, clickPendingIntent);

            // This replaces the widget's whole view set, so layout, background, adapter and click
            // template must all be set before it.
            appWidgetManager.updateAppWidget(widgetid, views);

        }
    }
}
