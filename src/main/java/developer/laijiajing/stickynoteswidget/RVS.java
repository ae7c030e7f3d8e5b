/*
 * Hands each widget's adapter request to a new RVF built from the same intent, whose data carries
 * the widget id.
 */
package developer.laijiajing.stickynoteswidget;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class RVS extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new RVF(getApplicationContext(), intent);
    }

}
