/*
 * Creates and migrates the SQLite database with one row per sticky note, taking table and column
 * names from StickyNotesDbSchema. Android calls onCreate for a new database and onUpgrade when the
 * stored version is lower than VERSION.
 */
package developer.laijiajing.stickynoteswidget.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class StickyNotesBaseHelper extends SQLiteOpenHelper {

    /**
     * Saved in the database file, so a device that still holds version 1 gets onUpgrade(db, 1, 2)
     * the next time it opens it.
     */
    private static final int VERSION = 2;
    private static final String DATABASE_NAME = "developerjanedoestickynoteswidget.db";

    public StickyNotesBaseHelper(Context context){
        super(context, DATABASE_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Apart from _id, no column has a declared type, so SQLite keeps each value in the type it
        // was written with.
        db.execSQL("create table " + StickyNotesDbSchema.StickyNotesTable.NAME + "( " +
                "_id integer primary key autoincrement, " +
                StickyNotesDbSchema.StickyNotesTable.Cols.WIDGETID + ", " +
                StickyNotesDbSchema.StickyNotesTable.Cols.NOTES + ", " +
                StickyNotesDbSchema.StickyNotesTable.Cols.COLOR + ", " +
                StickyNotesDbSchema.StickyNotesTable.Cols.TEXTSIZE + ", " +
                StickyNotesDbSchema.StickyNotesTable.Cols.GRAVITY + ", " +
                StickyNotesDbSchema.StickyNotesTable.Cols.TRANSPARENT + " )"
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 databases lack the Gravity and Transparent columns
        if(oldVersion == 1) {
            // Rows from before the upgrade get NULL in both new columns, and the cursor wrapper
            // reads these as left and 0.
            db.execSQL("ALTER TABLE " + StickyNotesDbSchema.StickyNotesTable.NAME + " ADD COLUMN " + StickyNotesDbSchema.StickyNotesTable.Cols.GRAVITY);
            db.execSQL("ALTER TABLE " + StickyNotesDbSchema.StickyNotesTable.NAME + " ADD COLUMN " + StickyNotesDbSchema.StickyNotesTable.Cols.TRANSPARENT);

        }

    }
}
