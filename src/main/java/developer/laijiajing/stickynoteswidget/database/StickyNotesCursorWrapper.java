/*
 * Wraps a query cursor on the sticky notes table and turns its current row into a StickyNotes
 * object, giving defaults to columns that may be NULL.
 */
package developer.laijiajing.stickynoteswidget.database;

import android.database.Cursor;
import android.database.CursorWrapper;

import developer.laijiajing.stickynoteswidget.StickyNotes;

public class StickyNotesCursorWrapper extends CursorWrapper{
    public StickyNotesCursorWrapper(Cursor cursor){
        super(cursor);
    }

    /**
     * Reads only the row under the cursor, so the caller must move the cursor to a row first.
     */
    public StickyNotes getStickyNotes(){

        String widgetId = getString(getColumnIndex(StickyNotesDbSchema.StickyNotesTable.Cols.WIDGETID));
        String notes = getString(getColumnIndex(StickyNotesDbSchema.StickyNotesTable.Cols.NOTES));
        int color = getInt(getColumnIndex(StickyNotesDbSchema.StickyNotesTable.Cols.COLOR));
        int textSize = getInt(getColumnIndex(StickyNotesDbSchema.StickyNotesTable.Cols.TEXTSIZE));
        // A NULL here comes from rows made before the version 2 upgrade, so gravity becomes "left"
        // and transparent below becomes 0.
        String gravity = !isNull(getColumnIndex(StickyNotesDbSchema.StickyNotesTable.Cols.GRAVITY)) ? getString(getColumnIndex(StickyNotesDbSchema.StickyNotesTable.Cols.GRAVITY)) : "left";
        int transparent = !isNull(getColumnIndex(StickyNotesDbSchema.StickyNotesTable.Cols.TRANSPARENT)) ? getInt(getColumnIndex(StickyNotesDbSchema.StickyNotesTable.Cols.TRANSPARENT)) : 0;

        StickyNotes stickyNotes = new StickyNotes();
        // The widget id is stored as text, and parseInt throws NumberFormatException if it is NULL
        // or not a decimal integer.
        stickyNotes.setWidgetId(Integer.parseInt(widgetId));
        stickyNotes.setNotes(notes);
        stickyNotes.setColor(color);
        stickyNotes.setTextSize(textSize);
        stickyNotes.setGravity(gravity);
        stickyNotes.setTransparent(transparent);


        return stickyNotes;
    }
}
