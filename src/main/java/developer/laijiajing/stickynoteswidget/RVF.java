/*
 * Supplies the single row shown in a note widget's list. The constructor parses the widget id from
 * the intent's data, which RecoveryActivity and WidgetAdd build with Uri.fromParts, and loads that
 * widget's row through StickyNotesControl; onDataSetChanged reloads the same fields. getViewAt
 * turns the cached notes, gravity, color code and text size into one RemoteViews, and taps on it
 * fire the click template those activities set on the list.
 */
package developer.laijiajing.stickynoteswidget;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

public class RVF implements RemoteViewsService.RemoteViewsFactory {

    /**
     * Widget id taken from the intent's data; it keys every lookup and reload of this factory's
     * row.
     */
    private int widgetid;
    private String notes, gravity;
    private int color, textsize;

    private Context context;

    public RVF(Context mcontext, Intent intent) {
        context = mcontext;
        // The service intent's data is built as Uri.fromParts("content", "42", null), i.e.
        // content:42, so the scheme-specific part is "42" and parses to 42.
        widgetid = Integer.parseInt(intent.getData().getSchemeSpecificPart());
        StickyNotes stickyNotes = StickyNotesControl.get(context.getApplicationContext()).getStickyNotes(widgetid);
        notes = stickyNotes.getNotes();
        color = stickyNotes.getColor();
        textsize = stickyNotes.getTextSize();
        gravity = stickyNotes.getGravity();
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public int getCount() {
        // The whole note is rendered as a single row of the list.
        return 1;
    }

    @Override
    public RemoteViews getViewAt(int position) {

        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.sticky_notes_textview);

        // An empty fill-in intent on each of the three text views lets a tap on the visible one
        // fire the PendingIntent template set on R.id.list, which opens WidgetConfig for this
        // widget.
        Intent intent = new Intent();
        rv.setOnClickFillInIntent(R.id.text_left, intent);
        rv.setOnClickFillInIntent(R.id.text_center, intent);
        rv.setOnClickFillInIntent(R.id.text_right, intent);

        // Each of left, center and right shows only its own text view and hides the other two;
        // empty or whitespace-only notes are replaced by the click_text string, so the widget
        // still has text to tap.
        if (gravity.equals("left")) {
            rv.setInt(R.id.text_center, "setVisibility", View.GONE);
            rv.setInt(R.id.text_right, "setVisibility", View.GONE);
            rv.setInt(R.id.text_left, "setVisibility", View.VISIBLE);
            if (notes.trim().length() > 0) {
                rv.setTextViewText(R.id.text_left, notes);
            } else {
                rv.setTextViewText(R.id.text_left, context.getResources().getString(R.string.click_text));
            }
        }
        if (gravity.equals("center")) {
            rv.setInt(R.id.text_left, "setVisibility", View.GONE);
            rv.setInt(R.id.text_right, "setVisibility", View.GONE);
            rv.setInt(R.id.text_center, "setVisibility", View.VISIBLE);
            if (notes.trim().length() > 0) {
                rv.setTextViewText(R.id.text_center, notes);
            } else {
                rv.setTextViewText(R.id.text_center, context.getResources().getString(R.string.click_text));
            }
        }
        if (gravity.equals("right")) {
            rv.setInt(R.id.text_left, "setVisibility", View.GONE);
            rv.setInt(R.id.text_center, "setVisibility", View.GONE);
            rv.setInt(R.id.text_right, "setVisibility", View.VISIBLE);
            if (notes.trim().length() > 0) {
                rv.setTextViewText(R.id.text_right, notes);
            } else {
                rv.setTextViewText(R.id.text_right, context.getResources().getString(R.string.click_text));
            }
        }

        // Color codes 1 to 8 map to the light background resources in RecoveryActivity and 9 to 16
        // to the dark ones, so codes below 9 get black text and the rest white; e.g. code 3 gives
        // black, code 12 white.
        if (color < 9) {
            rv.setTextColor(R.id.text_left, context.getResources().getColor(R.color.black));
            rv.setTextColor(R.id.text_center, context.getResources().getColor(R.color.black));
            rv.setTextColor(R.id.text_right, context.getResources().getColor(R.color.black));
        } else {
            rv.setTextColor(R.id.text_left, context.getResources().getColor(R.color.white));
            rv.setTextColor(R.id.text_center, context.getResources().getColor(R.color.white));
            rv.setTextColor(R.id.text_right, context.getResources().getColor(R.color.white));
        }

        // Size is set in dip units on all three views, whatever the gravity.
        rv.setTextViewTextSize(R.id.text_left, TypedValue.COMPLEX_UNIT_DIP, textsize);
        rv.setTextViewTextSize(R.id.text_center, TypedValue.COMPLEX_UNIT_DIP, textsize);
        rv.setTextViewTextSize(R.id.text_right, TypedValue.COMPLEX_UNIT_DIP, textsize);

        return rv;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null makes the host use its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public void onDataSetChanged() {
        // The host calls this before asking for views again, so re-reading the row here is how
        // edits saved to the database reach the widget.
        StickyNotes stickyNotes = StickyNotesControl.get(context.getApplicationContext()).getStickyNotes(widgetid);
        notes = stickyNotes.getNotes();
        color = stickyNotes.getColor();
        textsize = stickyNotes.getTextSize();
        gravity = stickyNotes.getGravity();
    }
}
