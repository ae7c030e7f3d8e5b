/*
 * Holds the table name and column names shared by the helper that builds the table and the wrapper
 * that reads it, so both use the same spellings.
 */
package developer.laijiajing.stickynoteswidget.database;

public class StickyNotesDbSchema {

    public static final class StickyNotesTable{
        public static final String NAME = "stickynotes";

        public static final class Cols{
            public static final String WIDGETID = "WidgetId";
            public static final String NOTES = "Notes";
            public static final String COLOR = "Color";
            public static final String TEXTSIZE = "TextSize";
            public static final String GRAVITY = "Gravity";
            public static final String TRANSPARENT = "Transparent";
        }
    }

}
