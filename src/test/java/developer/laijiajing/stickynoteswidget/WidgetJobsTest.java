/*
 * Covers the widget's background jobs. These are the configure activity that stores a default row
 * when a widget is placed, and the remote views service that renders a note. They also include
 * every provider class's update and delete broadcasts, and the launcher activity that redraws all
 * stored widgets. Broadcasts are delivered by creating a provider instance and calling onReceive
 * directly, after checking that the manifest declares it with the widget metadata.
 */
package developer.laijiajing.stickynoteswidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class WidgetJobsTest extends StickyNotesTestBase {

    /**
     * The update test asserts this list has as many entries as the manifest has update receivers,
     * so a provider added to one and not the other fails it.
     */
    private static final List<Class<? extends AppWidgetProvider>> PROVIDERS = List.of(
            WidgetProvider.class, WidgetProvider2.class, WidgetProvider3.class, WidgetProvider4.class,
            WidgetProvider5.class, WidgetProvider6.class, WidgetProvider7.class, WidgetProvider8.class,
            WidgetProvider9.class, WidgetProvider10.class, WidgetProvider11.class, WidgetProvider12.class,
            WidgetProvider13.class, WidgetProvider14.class, WidgetProvider15.class);

    /** Delivers a broadcast to one provider as Android does: a new instance from the manifest. */
    private void deliver(Class<? extends AppWidgetProvider> provider, Intent intent) {
        ComponentName component = new ComponentName(app, provider);
        try {
            // Without GET_META_DATA the receiver's metaData would be null; each provider must
            // point at the same widget_info resource.
            ActivityInfo info = app.getPackageManager().getReceiverInfo(component, PackageManager.GET_META_DATA);
            assertEquals(R.xml.widget_info, info.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER));
            // setComponent makes the intent explicit for that provider, as the system's broadcast
            // to a widget provider is.
            provider.getDeclaredConstructor().newInstance().onReceive(app, intent.setComponent(component));
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            // Reflection and lookup failures become assertion errors, so a missing or misdeclared
            // provider fails the test.
            throw new AssertionError(e);
        }
    }

    private WidgetAdd place(int widgetId) {
        // Binding first gives the host a view for the id, which assertDrawn reads after the
        // configure activity draws.
        appWidgetManager.bindAppWidgetIdIfAllowed(widgetId, new ComponentName(app, WidgetProvider.class));
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        ActivityController<WidgetAdd> controller = Robolectric.buildActivity(WidgetAdd.class, configure).setup();
        return controller.get();
    }

    @Test
    public void placingAWidgetStoresTheDefaultRowDrawsItAndReturnsItsId() {
        WidgetAdd added = place(7);

        // Default row: empty text, colour 1, size 24, left aligned, opaque.
        assertRow(store().getStickyNotes(7), "", 1, 24, "left", 0);
        assertDrawn(7, R.layout.sticky_notes_scrollbar_black, R.color.yellow_l);
        assertTrue(added.isFinishing());
        // A configure activity has to return RESULT_OK with the same id in EXTRA_APPWIDGET_ID, or
        // the host drops the placed widget.
        assertEquals(Activity.RESULT_OK, shadowOf(added).getResultCode());
        assertEquals(7, shadowOf(added).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));

        Locale locale = Locale.getDefault();
        try {
            // Under a right-to-left locale such as Arabic the default alignment is expected to be
            // right. The old default is restored in finally so later tests keep it.
            Locale.setDefault(new Locale("ar"));
            place(8);
        } finally {
            Locale.setDefault(locale);
        }
        assertEquals("right", store().getStickyNotes(8).getGravity());
    }

    private View row(RemoteViewsService.RemoteViewsFactory factory) {
        // The factory must serve exactly one item, the note itself.
        assertEquals(1, factory.getCount());
        // apply inflates the RemoteViews into a parent as a host would, giving real views to
        // inspect.
        return factory.getViewAt(0).apply(app, new FrameLayout(app));
    }

    private void assertShown(View row, int shown, String text, int colorRes, int size) {
        // Exactly one of the three text views is visible, the one matching the row's gravity.
        for (int id : new int[] {R.id.text_left, R.id.text_center, R.id.text_right}) {
            assertEquals(id == shown ? View.VISIBLE : View.GONE, row.findViewById(id).getVisibility());
        }
        TextView view = row.findViewById(shown);
        assertEquals(text, view.getText().toString());
        assertEquals(app.getColor(colorRes), view.getCurrentTextColor());
        assertEquals(dip(size), view.getTextSize(), 0.01f);
    }

    @Test
    public void theBoundServiceShowsTheNoteAndPicksUpEdits() {
        // Text of only spaces counts as empty, so the row shows the click_text prompt instead.
        store().addStickyNotes(note(3, "  ", 12, 30, "center", 0));
        // The id travels as the data URI's scheme-specific part, content:3, the same form
        // assertDrawn checks.
        Intent bind = new Intent(app, RVS.class).setData(Uri.fromParts("content", "3", null));
        RemoteViewsService.RemoteViewsFactory factory =
                Robolectric.buildService(RVS.class, bind).create().get().onGetViewFactory(bind);
        factory.onCreate();
        assertShown(row(factory), R.id.text_center, app.getString(R.string.click_text), R.color.white, 30);

        store().updateStickyNotes(note(3, "Buy milk", 2, 18, "right", 0));
        // onDataSetChanged must reread the store, so edits appear without recreating the factory.
        factory.onDataSetChanged();
        assertShown(row(factory), R.id.text_right, "Buy milk", R.color.black, 18);

        store().updateStickyNotes(note(3, "Call Ann", 9, 20, "left", 0));
        factory.onDataSetChanged();
        assertShown(row(factory), R.id.text_left, "Call Ann", R.color.white, 20);
    }

    @Test
    public void everyProviderRedrawsEveryStoredNoteOnUpdate() {
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(
                new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName()), 0);
        assertEquals(PROVIDERS.size(), receivers.size());
        for (int k = 0; k < PROVIDERS.size(); k++) {
            Class<? extends AppWidgetProvider> provider = PROVIDERS.get(k);
            // Ids never collide across providers: k = 0 uses 100 and 101, and k = 14 uses 128 and
            // 129.
            int dark = 100 + 2 * k, light = 101 + 2 * k;
            // Colour 12 translucent should draw red_d_t with the white layout; colour 3 opaque
            // should draw pink_l with the black layout.
            addBound(note(dark, "dark", 12, 24, "left", 1), provider);
            addBound(note(light, "light", 3, 24, "left", 0), provider);

            deliver(provider, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {dark, light}));

            assertDrawn(dark, R.layout.sticky_notes_scrollbar_white, R.color.red_d_t);
            assertDrawn(light, R.layout.sticky_notes_scrollbar_black, R.color.pink_l);
            // Removing both rows leaves the store holding only the next provider's two ids.
            store().deleteStickyNotes(dark);
            store().deleteStickyNotes(light);
        }
    }

    @Test
    public void everyProviderDeletesOnlyTheRemovedWidgetsRows() {
        // Row 99 is never named in a delete broadcast and must survive all fifteen.
        store().addStickyNotes(note(99, "stays", 1, 24, "left", 0));
        for (int k = 0; k < PROVIDERS.size(); k++) {
            // Provider k deletes id k, 0 through 14, so each broadcast targets its own row.
            store().addStickyNotes(note(k, "goes", 1, 24, "left", 0));
            deliver(PROVIDERS.get(k),
                    new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, k));
            assertNull(store().getStickyNotes(k));
        }
        assertEquals(1, store().getStickyNotes().size());
        assertEquals("stays", store().getStickyNotes(99).getNotes());
    }

    @Test
    public void theLauncherScreenRecoversEveryStoredWidgetAndCloses() {
        addBound(note(21, "a", 4, 24, "left", 0), WidgetProvider.class);
        addBound(note(22, "b", 15, 24, "left", 1), WidgetProvider.class);
        // The package's launcher entry must resolve to RecoveryActivity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(new ComponentName(app, RecoveryActivity.class), launch.getComponent());

        RecoveryActivity activity = Robolectric.buildActivity(RecoveryActivity.class, launch).setup().get();
        // Idling runs any work that setup queued on the main looper before the widgets are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertDrawn(21, R.layout.sticky_notes_scrollbar_black, R.color.green_l);
        // Colour 4 opaque gives green_l with the black layout; colour 15 translucent gives
        // blue_d_t with the white layout.
        assertDrawn(22, R.layout.sticky_notes_scrollbar_white, R.color.blue_d_t);
        assertTrue(activity.isFinishing());
    }
}
