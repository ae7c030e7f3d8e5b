/*
 * Shared Robolectric setup for the widget tests. Before each test, the store singleton is cleared
 * so it reopens against that test's database, and the app widget manager is allowed to bind ids.
 * Helpers build note rows, compare a stored row field by field, convert dip to pixels, and store a
 * row before binding its id to a provider. They also check, through the shadow manager, what a
 * host renders for a widget id.
 */
package developer.laijiajing.stickynoteswidget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListView;
import android.widget.RemoteViewsAdapter;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Shared set-up: a fresh store for each test, and widgets bound as a launcher binds them. */
@RunWith(RobolectricTestRunner.class)
public abstract class StickyNotesTestBase {

    Application app;
    AppWidgetManager appWidgetManager;

    @Before
    public void freshStore() {
        // The singleton outlives one test's application and database, so it is dropped here.
        ReflectionHelpers.setStaticField(StickyNotesControl.class, "sStickyNotesControl", null);
        app = RuntimeEnvironment.getApplication();
        appWidgetManager = AppWidgetManager.getInstance(app);
        // bindAppWidgetIdIfAllowed returns false and binds nothing unless binding is allowed.
        // addBound and the configure tests rely on it succeeding.
        shadowOf(appWidgetManager).setAllowedToBindAppWidgets(true);
    }

    /**
     * Calls get each time, so the instance created after the reset in freshStore is the one used.
     */
    StickyNotesControl store() {
        return StickyNotesControl.get(app);
    }

    /**
     * Field by field construction mirrors the columns the store persists: widget id, text, colour
     * code, size in dip, gravity word and a 0 or 1 transparency flag.
     */
    StickyNotes note(int widgetId, String notes, int color, int textSize, String gravity, int transparent) {
        StickyNotes note = new StickyNotes();
        note.setWidgetId(widgetId);
        note.setNotes(notes);
        note.setColor(color);
        note.setTextSize(textSize);
        note.setGravity(gravity);
        note.setTransparent(transparent);
        return note;
    }

    void assertRow(StickyNotes row, String notes, int color, int textSize, String gravity, int transparent) {
        assertEquals(notes, row.getNotes());
        assertEquals(color, row.getColor());
        assertEquals(textSize, row.getTextSize());
        assertEquals(gravity, row.getGravity());
        assertEquals(transparent, row.getTransparent());
    }

    /**
     * Sizes are stored in dip but views report pixels, so expected sizes pass through the test
     * display's density. At density 2, for example, 24 would become 48 pixels.
     */
    float dip(int size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, app.getResources().getDisplayMetrics());
    }

    void addBound(StickyNotes note, Class<? extends AppWidgetProvider> provider) {
        store().addStickyNotes(note);
        // Binding attaches the id to the given provider, so redraws and getViewFor have a host
        // view for that id.
        appWidgetManager.bindAppWidgetIdIfAllowed(note.getWidgetId(), new ComponentName(app, provider));
    }

    /** Asserts what the host shows for a drawn widget: layout, background, adapter and tap. */
    void assertDrawn(int widgetId, int layout, int colorRes) {
        View widget = shadowOf(appWidgetManager).getViewFor(widgetId);
        assertEquals(layout, widget.getSourceLayoutResId());
        // The background must be a plain ColorDrawable; the cast fails if the widget draws
        // anything else.
        assertEquals(app.getColor(colorRes), ((ColorDrawable) widget.getBackground()).getColor());
        ListView list = widget.findViewById(R.id.list);
        // The list's remote adapter must have been set up with an intent that targets RVS and
        // carries the widget id as data, e.g. "content:7". Because the data differs, intents for
        // two widgets are not equal under Intent.filterEquals.
        Intent adapter = ((RemoteViewsAdapter) list.getAdapter()).getRemoteViewsServiceIntent();
        assertEquals(new ComponentName(app, RVS.class), adapter.getComponent());
        assertEquals("content:" + widgetId, adapter.getDataString());
        // The pending intent read back from the list's tag must open WidgetConfig with the id in
        // the "widgetid" extra; -1 is the default when the extra is missing.
        Intent tap = shadowOf((PendingIntent) list.getTag()).getSavedIntent();
        assertEquals(new ComponentName(app, WidgetConfig.class), tap.getComponent());
        assertEquals(widgetId, tap.getIntExtra("widgetid", -1));
    }
}
