/*
 * Dashboard click handler that opens ShowTextActivity with a resource extra of -2 and the
 * localized about string as its title, built from the application context.
 */
package ir.telbelio.mohebbin;

import android.content.Intent;
import android.view.View;

final class AboutClickListener implements View.OnClickListener {

    final DashboardActivity activity;

    AboutClickListener(DashboardActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {

        activity.startActivity(new Intent(activity.getApplicationContext(),
                ShowTextActivity.class)
                .putExtra("resource", -2)
                .putExtra("title",
                        activity.getString(R.string.about)));

    }

}
