/*
 * Dashboard click handler that starts GalleryActivity with an intent built from the dashboard
 * activity itself.
 */
package ir.telbelio.mohebbin;

import android.content.Intent;
import android.view.View;

final class GalleryOpenClickListener implements View.OnClickListener {

    final DashboardActivity activity;

    GalleryOpenClickListener(DashboardActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.startActivity(new Intent(activity, GalleryActivity.class));
    }

}
