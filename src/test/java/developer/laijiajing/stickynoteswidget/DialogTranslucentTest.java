/*
 * Checks the upgrade dialog in two parts. Its confirm and close buttons swap which of two pages is
 * visible. Its download button starts a view intent for the upgrade package. The first click is
 * expected to start the market link aimed at the store app. Once a browser is registered for the
 * web link and Robolectric starts checking activities, the next click is expected to start the web
 * link instead.
 */
package developer.laijiajing.stickynoteswidget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowApplication;

public class DialogTranslucentTest extends StickyNotesTestBase {

    @Test
    public void pagesSwitchAndDownloadOpensTheStoreOrTheWebPage() {
        DialogTranslucent dialog = new DialogTranslucent(app);
        dialog.show();
        // Before any click, page one is shown and page two is gone; confirm and close are expected
        // to flip both of them together.
        View page1 = dialog.findViewById(R.id.page_1), page2 = dialog.findViewById(R.id.page_2);
        assertEquals(View.VISIBLE, page1.getVisibility());
        assertEquals(View.GONE, page2.getVisibility());
        dialog.findViewById(R.id.confirm_translucent).performClick();
        assertEquals(View.GONE, page1.getVisibility());
        assertEquals(View.VISIBLE, page2.getVisibility());
        dialog.findViewById(R.id.close).performClick();
        assertEquals(View.VISIBLE, page1.getVisibility());
        assertEquals(View.GONE, page2.getVisibility());

        // Both expected links are built from the package_name_upgrade string resource, so no
        // package id is written into the test itself.
        String upgrade = app.getString(R.string.package_name_upgrade);
        ShadowApplication shadowApp = shadowOf(app);
        dialog.findViewById(R.id.download).performClick();
        Intent store = shadowApp.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + upgrade, store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
        // Only the NEW_TASK bit is tested, so other flags on the intent do not fail the check.
        // That flag is required because the dialog was built on the application context, not an
        // activity.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, store.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        // With no store app installed only a browser takes the link.
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + upgrade));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        // With checking on, starting an intent that no activity resolves fails as it would on a
        // device. Only the intent matching the registered browser can then be started.
        shadowApp.checkActivities(true);
        dialog.findViewById(R.id.download).performClick();
        Intent started = shadowApp.getNextStartedActivity();
        assertEquals(web.getData(), started.getData());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
