/*
 * Click handler that only shows a long Persian toast saying the update comes in the next version;
 * nothing is checked or downloaded.
 */
package ir.telbelio.mohebbin;

import android.view.View;
import android.widget.Toast;

final class UpdateNoticeClickListener implements View.OnClickListener {

	final DashboardActivity activity;

	UpdateNoticeClickListener(DashboardActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {

		Toast.makeText(activity, "به روزرسانی در نسخه ی بعدی", Toast.LENGTH_LONG)
				.show();

	}

}
