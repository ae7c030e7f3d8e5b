/*
 * Drives the note editor activity as a tap on widget 4 opens it over a stored, bound row. Each
 * control is checked to change three things together: the stored row, the editor's own views, and
 * the view the host draws for the widget. Typing saves and redraws, and pausing finishes the
 * editor. Colour buttons set the palette entry plus dark or light text and scrollbar layout. Zoom
 * moves by two within 10 to 100, alignment cycles left, center and right, and transparency swaps a
 * colour for its translucent twin.
 */
package developer.laijiajing.stickynoteswidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class WidgetConfigTest extends StickyNotesTestBase {

    private ActivityController<WidgetConfig> controller;
    private WidgetConfig editor;
    private EditText edittext;

    /** Opens the editor as a tap on widget 4 opens it, over the given stored row. */
    private void open(int color, int textSize, String gravity, int transparent) {
        // Binding to the first provider gives assertDrawn a host view to read once the editor
        // redraws.
        addBound(note(4, "Hello", color, textSize, gravity, transparent), WidgetProvider.class);
        // setup runs the activity through create, start and resume, so its views already show the
        // stored row when assertions begin.
        controller = Robolectric.buildActivity(WidgetConfig.class,
                new Intent(app, WidgetConfig.class).putExtra("widgetid", 4)).setup();
        editor = controller.get();
        edittext = editor.findViewById(R.id.edittext);
    }

    private StickyNotes stored() {
        return store().getStickyNotes(4);
    }

    private void click(int id) {
        editor.findViewById(id).performClick();
    }

    /**
     * Compares icons by the drawable resource they were created from rather than by pixels.
     */
    private int icon(int id) {
        return shadowOf(((ImageView) editor.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private int editorBackground() {
        return ((ColorDrawable) editor.findViewById(R.id.background).getBackground()).getColor();
    }

    @Test
    public void typingSavesTheNoteAndRedrawsTheWidgetAndLeavingCloses() {
        open(1, 32, "right", 1);
        assertEquals("Hello", edittext.getText().toString());
        // Stored size 32 is in dip, so the edit text's pixel size is expected to equal dip(32).
        assertEquals(dip(32), edittext.getTextSize(), 0.01f);
        assertEquals(Gravity.TOP | Gravity.RIGHT, edittext.getGravity());
        assertEquals(R.drawable.widget_config_text_right, icon(R.id.text_gravity_icon));
        assertEquals(R.drawable.widget_config_translucent_on, icon(R.id.transparency_icon));

        // No save button is pressed: the text change alone must reach both the store and the
        // widget.
        edittext.setText("Hello world");
        assertRow(stored(), "Hello world", 1, 32, "right", 1);
        // Colour 1 with transparent 1 draws translucent yellow behind the black scrollbar layout.
        assertDrawn(4, R.layout.sticky_notes_scrollbar_black, R.color.yellow_l_t);

        // Pausing alone is expected to finish the editor, e.g. when the user switches away.
        controller.pause();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void colourViewsStoreRepaintAndRedraw() {
        open(1, 24, "left", 0);
        click(R.id.three);
        assertEquals(3, stored().getColor());
        // Colour 3 is a light pink, giving black text and the black scrollbar layout; colour 10
        // below is a dark purple, giving white text and the white layout.
        assertEquals(app.getColor(R.color.black), edittext.getCurrentTextColor());
        assertEquals(app.getColor(R.color.pink_l), editorBackground());
        assertDrawn(4, R.layout.sticky_notes_scrollbar_black, R.color.pink_l);

        click(R.id.ten);
        assertEquals(10, stored().getColor());
        assertEquals(app.getColor(R.color.white), edittext.getCurrentTextColor());
        assertEquals(app.getColor(R.color.purple_d), editorBackground());
        assertDrawn(4, R.layout.sticky_notes_scrollbar_white, R.color.purple_d);
    }

    @Test
    public void zoomStepsByTwoWithin10And100() {
        // Starting at 98, one zoom-in reaches the ceiling (98 + 2 = 100), and a second click shows
        // 100 holds.
        open(1, 98, "left", 0);
        click(R.id.zoom_in);
        assertEquals(100, stored().getTextSize());
        click(R.id.zoom_in);
        assertEquals(100, stored().getTextSize());
        assertEquals(dip(100), edittext.getTextSize(), 0.01f);
        click(R.id.zoom_out);
        assertEquals(98, stored().getTextSize());
        assertEquals(dip(98), edittext.getTextSize(), 0.01f);

        // The row is deleted so open can store a fresh row for the same id with a different
        // starting size.
        store().deleteStickyNotes(4);
        open(1, 12, "left", 0);
        click(R.id.zoom_out);
        click(R.id.zoom_out);
        // From 12, one zoom-out gives 10 and the second is held at the floor instead of reaching
        // 8.
        assertEquals(10, stored().getTextSize());
        assertEquals(dip(10), edittext.getTextSize(), 0.01f);
    }

    @Test
    public void alignmentCyclesLeftCenterRight() {
        open(1, 24, "left", 0);
        // Expected states after the first, second and third clicks from left: center, right, then
        // back to left.
        String[] gravities = {"center", "right", "left"};
        int[] horizontal = {Gravity.CENTER_HORIZONTAL, Gravity.RIGHT, Gravity.LEFT};
        int[] icons = {R.drawable.widget_config_text_center, R.drawable.widget_config_text_right,
                R.drawable.widget_config_text_left};
        for (int k = 0; k < 3; k++) {
            click(R.id.text_gravity);
            assertEquals(gravities[k], stored().getGravity());
            // Horizontal alignment is always combined with TOP, so text starts at the editor's
            // upper edge.
            assertEquals(Gravity.TOP | horizontal[k], edittext.getGravity());
            assertEquals(icons[k], icon(R.id.text_gravity_icon));
        }
    }

    @Test
    public void transparencyTogglesTheTranslucentTwin() {
        // Colour 12 is a dark red: transparency on swaps it to red_d_t with the white layout, and
        // off restores red_d.
        open(12, 24, "left", 0);
        click(R.id.transparency);
        assertEquals(1, stored().getTransparent());
        assertEquals(app.getColor(R.color.red_d_t), editorBackground());
        assertEquals(R.drawable.widget_config_translucent_on, icon(R.id.transparency_icon));
        assertDrawn(4, R.layout.sticky_notes_scrollbar_white, R.color.red_d_t);

        click(R.id.transparency);
        assertEquals(0, stored().getTransparent());
        assertEquals(app.getColor(R.color.red_d), editorBackground());
        assertEquals(R.drawable.widget_config_translucent_off, icon(R.id.transparency_icon));
    }

    @Test
    public void copyPutsTheCurrentNoteOnTheClipboard() {
        open(1, 24, "left", 0);
        // The copy takes what the edit text holds now, not the text stored when the editor opened.
        edittext.setText("Copy me");
        click(R.id.copy);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Copy me", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.copied_to_clipboard), ShadowToast.getTextOfLatestToast());
    }
}
