/*
 * Click handler on the dashboard that opens ShowFehrestActivity, passing 1 as the extra under the
 * key "id".
 */
package ir.telbelio.mohebbin;

import android.content.Intent;
import android.view.View;

final class FehrestClickListener implements View.OnClickListener {
	final DashboardActivity activity;
	
	FehrestClickListener(DashboardActivity a){
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity.getApplicationContext(), ShowFehrestActivity.class).putExtra("id", 1));
	}
}
