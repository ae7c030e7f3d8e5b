/*
 * Exercises the note store over its SQLite database. Rows keyed by widget id are added, read,
 * updated and deleted without touching other ids. A database left at schema version 1 is then
 * opened through the store to check that old rows survive and gain gravity and transparency
 * values.
 */
package developer.laijiajing.stickynoteswidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;

public class StickyNotesStorageTest extends StickyNotesTestBase {

    @Test
    public void addGetUpdateDeleteAndListTouchOnlyTheirId() {
        store().addStickyNotes(note(1, "first", 2, 24, "left", 0));
        store().addStickyNotes(note(2, "second", 9, 30, "center", 1));
        // A widget id with no row yields null rather than an empty note.
        assertNull(store().getStickyNotes(99));

        store().updateStickyNotes(note(1, "edited", 16, 40, "right", 1));
        assertRow(store().getStickyNotes(1), "edited", 16, 40, "right", 1);
        assertEquals("second", store().getStickyNotes(2).getNotes());

        store().deleteStickyNotes(1);
        assertNull(store().getStickyNotes(1));
        assertEquals(1, store().getStickyNotes().size());
        assertEquals(2, store().getStickyNotes().get(0).getWidgetId());
    }

    @Test
    public void versionOneDatabaseGainsGravityAndTransparent() {
        // The version-one schema is built by hand under the store's file name. freshStore has
        // already dropped the singleton, so the first store() call meets this old database.
        SQLiteDatabase old = app.openOrCreateDatabase("developerjanedoestickynoteswidget.db", 0, null);
        old.execSQL("create table stickynotes( _id integer primary key autoincrement, WidgetId, Notes, Color, TextSize )");
        ContentValues row = new ContentValues();
        row.put("WidgetId", "5");
        row.put("Notes", "kept");
        row.put("Color", 3);
        row.put("TextSize", 28);
        old.insert("stickynotes", null, row);
        old.setVersion(1);
        old.close();

        // Row 5 keeps its notes, colour and size and reads the added columns as "left" and 0. Its
        // WidgetId was written as the text "5" yet still matches the integer lookup.
        assertRow(store().getStickyNotes(5), "kept", 3, 28, "left", 0);

        // Adding a row after the upgrade shows the new gravity column can be written and read
        // back.
        store().addStickyNotes(note(6, "new", 1, 24, "center", 1));
        assertEquals("center", store().getStickyNotes(6).getGravity());
    }
}
