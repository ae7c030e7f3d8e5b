/*
 * Edits one sticky-note widget in a full-screen editor and pushes each change straight back to
 * storage and to the home-screen widget. onCreate reads the widget id from the launching intent
 * and loads that note's text, color number, text size, gravity and transparency flag into fields.
 * It then binds the views, paints the editor and attaches listeners. Every listener changes one
 * field and calls updateWidget, which writes all fields back through StickyNotesControl and
 * rebuilds the widget's RemoteViews, so there is no separate save step. The fields are the only
 * state shared between the handlers, setEditorColor and updateWidget.
 */
package developer.laijiajing.stickynoteswidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class WidgetConfig extends AppCompatActivity {
    /**
     * Working copy of the stored note. Handlers edit these fields, and updateWidget writes all of
     * them at once, so a field left stale would overwrite the stored value on the next save.
     */
    String notes;
    /**
     * color is expected to be 1 to 16 and transparent 0 or 1. setEditorColor and updateWidget only
     * pick a color resource for those values.
     */
    int widgetid,textsize,transparent,color;
    String gravity;
    RelativeLayout background;
    EditText edittext;
    LinearLayout text_gravity,zoom_out,zoom_in,transparency,copy;
    ImageView text_gravity_icon,transparency_icon;
    /**
     * Color swatches. Each one sets color to the number its field name spells, from one (1) to
     * sixteen (16).
     */
    View five,six,seven,eight,thirteen,fourteen,fifteen,sixteen,one,two,three,four,nine,ten,eleven,twelve;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no extras, widgetid stays at its default of 0, and the lookup below uses that id.
        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            widgetid = extras.getInt("widgetid",0);
        }

        // The record is used without a null check, so this editor must be launched with the id of
        // a note already stored.
        StickyNotes stickynotes = StickyNotesControl.get(getApplicationContext()).getStickyNotes(widgetid);
        notes=stickynotes.getNotes();
        color=stickynotes.getColor();
        textsize=stickynotes.getTextSize();
        gravity=stickynotes.getGravity();
        transparent=stickynotes.getTransparent();
        // The layout must be set before loadingUI, because findViewById only finds views in the
        // current content view.
        setContentView(R.layout.widget_config);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Views are bound first because setEditorColor, the setup below and wiringUI all use them.
        loadingUI();
        setEditorColor();

        // The text is set before wiringUI adds the TextWatcher. This way, loading the note does
        // not fire afterTextChanged and rewrite the record on open.
        edittext.setText(notes);

        edittext.setTextSize(TypedValue.COMPLEX_UNIT_DIP,textsize);//字體大小

        // A stored value other than these three matches no branch, so the editor keeps the
        // layout's own gravity and icon.
        if(gravity.equals("left")){//文字排列方式
            edittext.setGravity(Gravity.TOP|Gravity.LEFT);
            text_gravity_icon.setImageResource(R.drawable.widget_config_text_left);
        }else if(gravity.equals("center")){
            edittext.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL);
            text_gravity_icon.setImageResource(R.drawable.widget_config_text_center);
        }else if(gravity.equals("right")){
            edittext.setGravity(Gravity.TOP|Gravity.RIGHT);
            text_gravity_icon.setImageResource(R.drawable.widget_config_text_right);
        }

        // Only 0 and 1 change the icon; any other value leaves the layout's default image.
        if(transparent==0){//透明度
            transparency_icon.setImageResource(R.drawable.widget_config_translucent_off);
        }else if(transparent==1){
            transparency_icon.setImageResource(R.drawable.widget_config_translucent_on);
        }

        wiringUI();
    }

    private void wiringUI() {
        // Each swatch handler follows the same order: set the number, repaint the editor, then
        // save and redraw the widget. setEditorColor picks black text for 1 to 8 and white text
        // for 9 to 16.
        five.setOnClickListener(new View.OnClickListener() {//背景顏色-red-l
            @Override
            public void onClick(View v) {
                color=5;
                setEditorColor();
                updateWidget();
            }
        });
        six.setOnClickListener(new View.OnClickListener() {//背景顏色-orange-l
            @Override
            public void onClick(View v) {
                color=6;
                setEditorColor();
                updateWidget();
            }
        });
        seven.setOnClickListener(new View.OnClickListener() {//背景顏色-purple-l
            @Override
            public void onClick(View v) {
                color=7;
                setEditorColor();
                updateWidget();
            }
        });
        eight.setOnClickListener(new View.OnClickListener() {//背景顏色-black-l
            @Override
            public void onClick(View v) {
                color=8;
                setEditorColor();
                updateWidget();
            }
        });
        thirteen.setOnClickListener(new View.OnClickListener() {//背景顏色-green-d
            @Override
            public void onClick(View v) {
                color=13;
                setEditorColor();
                updateWidget();
            }
        });
        fourteen.setOnClickListener(new View.OnClickListener() {//背景顏色-pink-d
            @Override
            public void onClick(View v) {
                color=14;
                setEditorColor();
                updateWidget();
            }
        });
        fifteen.setOnClickListener(new View.OnClickListener() {//背景顏色-blue-d
            @Override
            public void onClick(View v) {
                color=15;
                setEditorColor();
                updateWidget();
            }
        });
        sixteen.setOnClickListener(new View.OnClickListener() {//背景顏色-yellow-d
            @Override
            public void onClick(View v) {
                color=16;
                setEditorColor();
                updateWidget();
            }
        });
        // Every edit saves the whole note and rebuilds the widget, so the home-screen widget
        // follows the typing without a save button.
        edittext.addTextChangedListener(new TextWatcher() {//編輯內容
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void afterTextChanged(Editable editable) {
                // The notes field is refreshed here so that updateWidget and the copy button both
                // see the latest text.
                notes=edittext.getText().toString();
                updateWidget();
            }
        });
        zoom_out.setOnClickListener(new View.OnClickListener() {//縮小字體大小
            @Override
            public void onClick(View v) {
                // Steps of 2 with a floor of 10. For example, 12 becomes 10, and at 10 the check
                // fails so nothing changes. An odd stored size such as 11 also stays, so it never
                // goes below 10.
                if(textsize>=12){
                    textsize-=2;
                    edittext.setTextSize(TypedValue.COMPLEX_UNIT_DIP,textsize);
                    updateWidget();
                }
            }
        });
        zoom_in.setOnClickListener(new View.OnClickListener() {//放大字體大小
            @Override
            public void onClick(View v) {
                // Steps of 2 with a ceiling of 100. For example, 98 becomes 100, and at 100 the
                // check fails so nothing changes. An odd stored size such as 99 also stays, so it
                // never goes above 100.
                if(textsize<=98){
                    textsize+=2;
                    edittext.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textsize);
                    updateWidget();
                }
            }
        });
        text_gravity.setOnClickListener(new View.OnClickListener() {//文字排列方式按鈕
            @Override
            public void onClick(View v) {
                // Cycles left, then center, then right, then back to left. A stored value outside
                // these three matches no branch, so the click neither changes nor saves anything.
                if(gravity.equals("left")){
                    gravity="center";
                    edittext.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL);
                    text_gravity_icon.setImageResource(R.drawable.widget_config_text_center);
                    updateWidget();
                }else if(gravity.equals("center")){
                    gravity="right";
                    edittext.setGravity(Gravity.TOP|Gravity.RIGHT);
                    text_gravity_icon.setImageResource(R.drawable.widget_config_text_right);
                    updateWidget();
                }else if(gravity.equals("right")){
                    gravity="left";
                    edittext.setGravity(Gravity.TOP|Gravity.LEFT);
                    text_gravity_icon.setImageResource(R.drawable.widget_config_text_left);
                    updateWidget();
                }
            }
        });
        transparency.setOnClickListener(new View.OnClickListener() {//透明度開關按鈕
            @Override
            public void onClick(View v) {
                // Toggles between 0 and 1. The editor is repainted because setEditorColor takes
                // its background from the _t resource set when transparent is 1.
                if(transparent==0){
                    transparent=1;
                    transparency_icon.setImageResource(R.drawable.widget_config_translucent_on);
                    setEditorColor();
                    updateWidget();
                }else if(transparent==1){
                    transparent=0;
                    transparency_icon.setImageResource(R.drawable.widget_config_translucent_off);
                    setEditorColor();
                    updateWidget();
                }
            }
        });
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the notes field, which afterTextChanged keeps in step with the editor,
                // under an empty clip label.
                ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("",notes);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT).show();

            }
        });
        one.setOnClickListener(new View.OnClickListener() {//背景顏色-yellow-l
            @Override
            public void onClick(View v) {
                color=1;
                setEditorColor();
                updateWidget();
            }
        });
        two.setOnClickListener(new View.OnClickListener() {//背景顏色-blue-l
            @Override
            public void onClick(View v) {
                color=2;
                setEditorColor();
                updateWidget();
            }
        });
        three.setOnClickListener(new View.OnClickListener() {//背景顏色-pink-l
            @Override
            public void onClick(View v) {
                color=3;
                setEditorColor();
                updateWidget();
            }
        });
        four.setOnClickListener(new View.OnClickListener() {//背景顏色-green-l
            @Override
            public void onClick(View v) {
                color=4;
                setEditorColor();
                updateWidget();
            }
        });
        nine.setOnClickListener(new View.OnClickListener() {//背景顏色-black-d
            @Override
            public void onClick(View v) {
                color=9;
                setEditorColor();
                updateWidget();
            }
        });
        ten.setOnClickListener(new View.OnClickListener() {//背景顏色-purple-d
            @Override
            public void onClick(View v) {
                color=10;
                setEditorColor();
                updateWidget();
            }
        });
        eleven.setOnClickListener(new View.OnClickListener() {//背景顏色-orange-d
            @Override
            public void onClick(View v) {
                color=11;
                setEditorColor();
                updateWidget();
            }
        });
        twelve.setOnClickListener(new View.OnClickListener() {//背景顏色-red-d
            @Override
            public void onClick(View v) {
                color=12;
                setEditorColor();
                updateWidget();
            }
        });
    }
    /**
     * Binds every view the fields hold. It must run after setContentView and before anything reads
     * those fields.
     */
    private void loadingUI() {
        five = findViewById(R.id.five);
        six = findViewById(R.id.six);
        seven = findViewById(R.id.seven);
        eight = findViewById(R.id.eight);
        thirteen = findViewById(R.id.thirteen);
        fourteen = findViewById(R.id.fourteen);
        fifteen = findViewById(R.id.fifteen);
        sixteen = findViewById(R.id.sixteen);
        background = findViewById(R.id.background);
        edittext = findViewById(R.id.edittext);
        zoom_out = findViewById(R.id.zoom_out);
        zoom_in = findViewById(R.id.zoom_in);
        text_gravity = findViewById(R.id.text_gravity);
        text_gravity_icon = findViewById(R.id.text_gravity_icon);
        transparency = findViewById(R.id.transparency);
        transparency_icon = findViewById(R.id.transparency_icon);
        copy = findViewById(R.id.copy);
        one = findViewById(R.id.one);
        two = findViewById(R.id.two);
        three = findViewById(R.id.three);
        four = findViewById(R.id.four);
        nine = findViewById(R.id.nine);
        ten = findViewById(R.id.ten);
        eleven = findViewById(R.id.eleven);
        twelve = findViewById(R.id.twelve);
    }
    /**
     * Text is black for colors below 9 and white from 9 up; for example, color 4 gives black text
     * and color 12 gives white. The background comes from the opaque table when transparent is 0
     * and from the _t table when it is 1. color_id is only set for colors 1 to 16 with transparent
     * 0 or 1.
     */
    private void setEditorColor() {
        if(color<9){
            edittext.setTextColor(getResources().getColor(R.color.black));
        }else{
            edittext.setTextColor(getResources().getColor(R.color.white));
        }
        int color_id = 0;
        if(transparent==0){
            switch(color){
                case 1:{color_id=R.color.yellow_l;break;}
                case 2:{color_id=R.color.blue_l;break;}
                case 3:{color_id=R.color.pink_l;break;}
                case 4:{color_id=R.color.green_l;break;}
                case 5:{color_id=R.color.red_l;break;}
                case 6:{color_id=R.color.orange_l;break;}
                case 7:{color_id=R.color.purple_l;break;}
                case 8:{color_id=R.color.black_l;break;}
                case 9:{color_id=R.color.black_d;break;}
                case 10:{color_id=R.color.purple_d;break;}
                case 11:{color_id=R.color.orange_d;break;}
                case 12:{color_id=R.color.red_d;break;}
                case 13:{color_id=R.color.green_d;break;}
                case 14:{color_id=R.color.pink_d;break;}
                case 15:{color_id=R.color.blue_d;break;}
                case 16:{color_id=R.color.yellow_d;break;}
            }
        }
        if(transparent==1){
            switch(color){
                case 1:{color_id=R.color.yellow_l_t;break;}
                case 2:{color_id=R.color.blue_l_t;break;}
                case 3:{color_id=R.color.pink_l_t;break;}
                case 4:{color_id=R.color.green_l_t;break;}
                case 5:{color_id=R.color.red_l_t;break;}
                case 6:{color_id=R.color.orange_l_t;break;}
                case 7:{color_id=R.color.purple_l_t;break;}
                case 8:{color_id=R.color.black_l_t;break;}
                case 9:{color_id=R.color.black_d_t;break;}
                case 10:{color_id=R.color.purple_d_t;break;}
                case 11:{color_id=R.color.orange_d_t;break;}
                case 12:{color_id=R.color.red_d_t;break;}
                case 13:{color_id=R.color.green_d_t;break;}
                case 14:{color_id=R.color.pink_d_t;break;}
                case 15:{color_id=R.color.blue_d_t;break;}
                case 16:{color_id=R.color.yellow_d_t;break;}
            }
        }
        background.setBackgroundColor(getResources().getColor(color_id));
    }
    /**
     * Saves all fields as a new StickyNotes for this widget id, then rebuilds the widget's
     * RemoteViews from scratch. It uses the same layout and color choice as
     * WidgetProvider.onUpdate, so the two must be changed together.
     */
    private void updateWidget(){
        StickyNotes stickynotes = new StickyNotes();
        stickynotes.setWidgetId(widgetid);
        stickynotes.setNotes(notes);
        stickynotes.setColor(color);
        stickynotes.setTextSize(textsize);
        stickynotes.setGravity(gravity);
        stickynotes.setTransparent(transparent);
        StickyNotesControl.get(getApplicationContext()).updateStickyNotes(stickynotes);

        int layout;
        // The layout is chosen on the same below-9 split as the editor's text color.
        if(color<9) layout = R.layout.sticky_notes_scrollbar_black;
        else layout = R.layout.sticky_notes_scrollbar_white;
        int color_code = 0;
        if(transparent==0){//非透明
            switch(color){
                case 1:{color_code =R.color.yellow_l;break;}
                case 2:{color_code =R.color.blue_l;break;}
                case 3:{color_code =R.color.pink_l;break;}
                case 4:{color_code =R.color.green_l;break;}
                case 5:{color_code =R.color.red_l;break;}
                case 6:{color_code =R.color.orange_l;break;}
                case 7:{color_code =R.color.purple_l;break;}
                case 8:{color_code =R.color.black_l;break;}
                case 9:{color_code =R.color.black_d;break;}
                case 10:{color_code =R.color.purple_d;break;}
                case 11:{color_code =R.color.orange_d;break;}
                case 12:{color_code =R.color.red_d;break;}
                case 13:{color_code =R.color.green_d;break;}
                case 14:{color_code =R.color.pink_d;break;}
                case 15:{color_code =R.color.blue_d;break;}
                case 16:{color_code =R.color.yellow_d;break;}
            }
        }
        if(transparent==1){//透明
            switch(color){
                case 1:{color_code =R.color.yellow_l_t;break;}
                case 2:{color_code =R.color.blue_l_t;break;}
                case 3:{color_code =R.color.pink_l_t;break;}
                case 4:{color_code =R.color.green_l_t;break;}
                case 5:{color_code =R.color.red_l_t;break;}
                case 6:{color_code =R.color.orange_l_t;break;}
                case 7:{color_code =R.color.purple_l_t;break;}
                case 8:{color_code =R.color.black_l_t;break;}
                case 9:{color_code =R.color.black_d_t;break;}
                case 10:{color_code =R.color.purple_d_t;break;}
                case 11:{color_code =R.color.orange_d_t;break;}
                case 12:{color_code =R.color.red_d_t;break;}
                case 13:{color_code =R.color.green_d_t;break;}
                case 14:{color_code =R.color.pink_d_t;break;}
                case 15:{color_code =R.color.blue_d_t;break;}
                case 16:{color_code =R.color.yellow_d_t;break;}
            }
        }

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
        RemoteViews widgetView = new RemoteViews(getPackageName(),layout);
        // RemoteViews cannot hand out the view itself, so the background is set by naming
        // setBackgroundColor to be called on the view with id widget.
        widgetView.setInt(R.id.widget,"setBackgroundColor",getResources().getColor(color_code));

        Intent rvs = new Intent(getApplicationContext(), RVS.class);
        // The widget id goes into the intent's data, not an extra. Intents that differ only in
        // extras compare equal, so without this, widgets could share one list adapter.
        rvs.setData(Uri.fromParts("content", String.valueOf(widgetid), null));
        widgetView.setRemoteAdapter(R.id.list,rvs);

        Intent config = new Intent(getApplicationContext(), WidgetConfig.class);
        config.putExtra("widgetid",widgetid);
        PendingIntent pendingconfig;
        // Using widgetid as the request code keeps each widget's PendingIntent separate.
        // FLAG_IMMUTABLE exists from API 23 (M), so older releases pass 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) pendingconfig = PendingIntent.getActivity(getApplicationContext(), widgetid, config, PendingIntent.FLAG_IMMUTABLE);
        else pendingconfig = PendingIntent.getActivity(getApplicationContext(), widgetid, config, 0);
        // With a template, list rows launch this editor for the same widget through one
        // PendingIntent instead of one per row.
        widgetView.setPendingIntentTemplate(R.id.list,pendingconfig);

        // Tells the list adapter for this widget to reload its data, so the edited text shows in
        // the list.
        appWidgetManager.notifyAppWidgetViewDataChanged(widgetid,R.id.list);
        // Replaces the widget's whole view set, including the background, adapter and click
        // template, with the one just built.
        appWidgetManager.updateAppWidget(widgetid,widgetView);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // The editor closes whenever it leaves the foreground. Nothing is lost, because each
        // change was already saved by updateWidget.
        finish();
    }
}
