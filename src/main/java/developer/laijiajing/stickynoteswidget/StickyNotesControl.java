/*
 * Stores and reads note rows in the stickynotes table of one SQLite database, one row per widget
 * keyed by WidgetId. get creates a single shared instance on its first call, holding the
 * application context and a writable database opened once; later calls return that instance
 * whatever context they pass. Writes turn a StickyNotes into ContentValues, and reads wrap the
 * query cursor in StickyNotesCursorWrapper, which builds each StickyNotes.
 */
package developer.laijiajing.stickynoteswidget;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import developer.laijiajing.stickynoteswidget.database.StickyNotesBaseHelper;
import developer.laijiajing.stickynoteswidget.database.StickyNotesCursorWrapper;

import java.util.ArrayList;
import java.util.List;

public class StickyNotesControl {

    private Context mContext;
    private SQLiteDatabase mDatabase;
    private static StickyNotesControl sStickyNotesControl;


    public static StickyNotesControl get(Context context) {
        if (sStickyNotesControl == null) {
            sStickyNotesControl = new StickyNotesControl(context);
        }
        return sStickyNotesControl;
    }

    private StickyNotesControl(Context context) {
        // Keeping the application context rather than the caller's avoids holding an activity or
        // service in the static instance.
        mContext = context.getApplicationContext();
        mDatabase = new StickyNotesBaseHelper(mContext).getWritableDatabase();
    }

    public void addStickyNotes(StickyNotes c) {
        ContentValues values = getContentValues(c);

        mDatabase.insert("stickynotes", null, values);
    }

    public void updateStickyNotes(StickyNotes c) {
        String id = c.getWidgetId() + "";
        ContentValues values = getContentValues(c);
        // Every row whose WidgetId matches is overwritten with all six columns, the id included;
        // no match changes nothing.
        mDatabase.update("stickynotes", values, "WidgetId =?", new String[] { id });
    }

    public void deleteStickyNotes(int widgetid) {
        mDatabase.delete("stickynotes", "WidgetId =?", new String[]{widgetid + ""});
    }

    public List<StickyNotes> getStickyNotes() {
        List<StickyNotes> stickyNotesList = new ArrayList<>();

        StickyNotesCursorWrapper cursor = queryStickyNotes(null, null);
        try {
            // On an empty result moveToFirst leaves the cursor after the last row, so the loop
            // body never runs and an empty list is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                stickyNotesList.add(cursor.getStickyNotes());
                cursor.moveToNext();
            }
        } finally {
            cursor.close();
        }
        return stickyNotesList;
    }

    public StickyNotes getStickyNotes(int widgetid) {
        StickyNotesCursorWrapper cursor = queryStickyNotes("WidgetId =?", new String[]{widgetid + ""});
        try {
            // No row for the id yields null; if several rows share it, only the first is returned.
            if (cursor.getCount() == 0) {
                return null;
            }
            cursor.moveToFirst();
            return cursor.getStickyNotes();
        } finally {
            cursor.close();
        }
    }

    private static ContentValues getContentValues(StickyNotes c) {
        ContentValues values = new ContentValues();
        // The id is stored as a string, matching the string arguments the WidgetId =? clauses
        // bind.
        values.put("WidgetId", c.getWidgetId() + "");
        values.put("Notes", c.getNotes());
        values.put("Color", c.getColor());
        values.put("TextSize", c.getTextSize());
        values.put("Gravity", c.getGravity());
        values.put("Transparent", c.getTransparent());
        return values;
    }

    private StickyNotesCursorWrapper queryStickyNotes(String whereClause, String[] whereArgs) {
        Cursor cursor = mDatabase.query(
                "stickynotes",
                null, // columns - null selects all columns
                whereClause,
                whereArgs,
                null, // groupBy
                null, // having
                null // orderBy
        );
        return new StickyNotesCursorWrapper(cursor);
    }
}
