package ir.telbelio.mohebbin;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

final class SmsShareClickListener implements View.OnClickListener {

	final DashboardActivity activity;

	SmsShareClickListener(DashboardActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {

		// The mms-sms type targets the messaging app, with a fixed recipient and the app name plus
		// a newline as the body.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.putExtra("address", "5550100");
		String appName = activity.getString(R.string.app_name);
		intent.putExtra("sms_body", appName + "\n");
		intent.setType("vnd.android-dir/mms-sms");
		// With no app for this type, a notice is shown instead, as the about text's message link does.
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, activity.getString(R.string.error_send_sms), Toast.LENGTH_LONG).show();
		}

	}

}
