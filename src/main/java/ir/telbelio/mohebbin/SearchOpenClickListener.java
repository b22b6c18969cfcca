/*
 * Dashboard click handler that opens SearchActivity, building the intent from the dashboard
 * activity itself.
 */
package ir.telbelio.mohebbin;

import android.content.Intent;
import android.view.View;

final class SearchOpenClickListener implements View.OnClickListener {

    final DashboardActivity activity;

    SearchOpenClickListener(DashboardActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {

        activity.startActivity(new Intent(activity, SearchActivity.class));

    }

}
