/*
 * Dashboard click handler that opens FavoriteActivity, building the intent from the dashboard
 * activity itself rather than the application context.
 */
package ir.telbelio.mohebbin;

import android.content.Intent;
import android.view.View;

final class FavoriteOpenClickListener implements View.OnClickListener {

	final DashboardActivity activity;

	FavoriteOpenClickListener(DashboardActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {

		activity.startActivity(new Intent(activity, FavoriteActivity.class));

	}

}
