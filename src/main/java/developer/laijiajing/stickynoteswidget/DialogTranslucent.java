/*
 * Shows a dialog with two pages and lets the user switch between them. onCreate sets the layout,
 * loadingUI binds the views, and showPage makes one of the two page containers visible; the dialog
 * opens on page 1. Tapping confirm_translucent moves to page 2, and close goes back to page 1.
 * Tapping download opens the store listing for the package name held in a string resource, using
 * the store app first and the web page if that launch throws.
 */
package developer.laijiajing.stickynoteswidget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class DialogTranslucent extends Dialog{
    // Context
    Context context;
    // Pages
    RelativeLayout page_1;
    LinearLayout page_2;
    // Page 1
    RelativeLayout confirm_translucent;
    // Page 2
    ImageView close;
    LinearLayout download;

    /**
     * Keeps the caller's context because the download handler later needs its resources and its
     * application context.
     */
    public DialogTranslucent(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dialog without title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_translucent);

        // Must come after setContentView, since findViewById only finds views once the layout is
        // set; otherwise the fields used below would be null.
        loadingUI();
        showPage(1);

        confirm_translucent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage(2);
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPage(1);
            }
        });

        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" +
                            context.getResources().getString(R.string.package_name_upgrade)));
                    // Limiting the intent to the Play Store package makes startActivity throw when
                    // that app is absent, and that exception sends control to the web fallback.
                    i.setPackage("com.android.vending");
                    // NEW_TASK is needed because the launch goes through the application context
                    // rather than an activity.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.getApplicationContext().startActivity(i);

                } catch (Exception e) {
                    // Play Store app not available, fall back to the web page
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" +
                            context.getResources().getString(R.string.package_name_upgrade)));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.getApplicationContext().startActivity(intent);
                }
            }
        });
    }

    /**
     * An index other than 1 or 2 leaves both pages as they are.
     */
    private void showPage(int index) {
        switch (index){
            case 1:
                page_1.setVisibility(View.VISIBLE);
                page_2.setVisibility(View.GONE);
                break;
            case 2:
                page_1.setVisibility(View.GONE);
                page_2.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void loadingUI() {
        // Loading Pages
        page_1 = findViewById(R.id.page_1);
        page_2 = findViewById(R.id.page_2);

        // Loading Page 1 UI
        confirm_translucent = findViewById(R.id.confirm_translucent);

        // Loading Page 2 UI
        close = findViewById(R.id.close);
        download = findViewById(R.id.download);
    }
}
