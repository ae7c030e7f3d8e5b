/*
 * Runs when a new widget is placed: it stores a default note row for the widget id from the
 * intent, draws the widget once with a yellow background, list adapter and click template, then
 * reports success to the host and closes. The views match what RecoveryActivity builds for color
 * code 1 with no transparency.
 */
package developer.laijiajing.stickynoteswidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

public class WidgetAdd extends AppCompatActivity {
    int widgetid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            widgetid = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        StickyNotes stickyNotes = new StickyNotes();
        stickyNotes.setWidgetId(widgetid);
        stickyNotes.setNotes("");
        stickyNotes.setColor(1);
        stickyNotes.setTextSize(24);
        stickyNotes.setGravity("left");
        // Right-to-left languages (Arabic, Persian, and Hebrew under its older code iw) start with
        // right-aligned text.
        if (Locale.getDefault().getLanguage().equals("ar")) {stickyNotes.setGravity("right");}
        if (Locale.getDefault().getLanguage().equals("fa")) {stickyNotes.setGravity("right");}
        if (Locale.getDefault().getLanguage().equals("iw")) {stickyNotes.setGravity("right");}
        stickyNotes.setTransparent(0);
        // The row is saved before updateAppWidget, because the adapter's RVF loads it by id when
        // the list is first filled.
        StickyNotesControl.get(getApplicationContext()).addStickyNotes(stickyNotes);

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
        // Color 1 is below 9, so this is the same layout RecoveryActivity would choose for it.
        RemoteViews views = new RemoteViews(getPackageName(), R.layout.sticky_notes_scrollbar_black);

        views.setInt(R.id.widget, "setBackgroundColor", getResources().getColor(R.color.yellow_l));

        Intent serviceIntent = new Intent(getApplicationContext(), RVS.class);
        serviceIntent.setData(Uri.fromParts("content", String.valueOf(widgetid), null));
        views.setRemoteAdapter(R.id.list, serviceIntent);

        Intent clickIntent = new Intent(getApplicationContext(), WidgetConfig.class);
        clickIntent.putExtra("widgetid", widgetid);
        PendingIntent clickPendingIntent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            clickPendingIntent = PendingIntent.getActivity(getApplicationContext(), widgetid, clickIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            clickPendingIntent = PendingIntent.getActivity(getApplicationContext(), widgetid, clickIntent, 0);
        }
        views.setPendingIntentTemplate(R.id.list, clickPendingIntent);

        appWidgetManager.updateAppWidget(widgetid, views);

        // RESULT_OK with the widget id confirms the placement to the host, which otherwise drops
        // the new widget.
        Intent resultIntent = new Intent();
        resultIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetid);
        setResult(RESULT_OK, resultIntent);
        finish();
    }
}
