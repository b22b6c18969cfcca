package ir.telbelio.mohebbin;

import android.content.Intent;
import android.view.View;

final class SmsShareClickListener implements View.OnClickListener {

	final DashboardActivity activity;

	SmsShareClickListener(DashboardActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {

		// The mms-sms type targets the messaging app, with a fixed recipient and the app name plus
		// a newline as the body.
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
		intent.putExtra("address", "5550100");
		String appName = activity.getString(R.string.app_name);
		intent.putExtra("sms_body", appName + "\n");
		intent.setType("vnd.android-dir/mms-sms");
		activity.startActivity(intent);

	}

}
