/*
 * Opens a fixed live RTMP stream in whatever app handles the view action for that URI. If starting
 * it throws, a Persian toast advises installing a suitable player.
 */
package ir.telbelio.mohebbin;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

final class StreamPlayClickListener implements View.OnClickListener {

	final DashboardActivity activity;

	StreamPlayClickListener(DashboardActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {

		Uri uri = Uri.parse("rtmp://203.0.113.1/live/ih");
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(uri);

		// Any exception is caught here, not only a missing handler.
		try {
			activity.startActivity(intent);
		} catch (Exception ex) {

			Toast.makeText(
					activity,
					"مشکلی در پخش پخش زنده وجود دارد...\nمطمئن شوید که"
							+ " یک پلیر مناسب نصب شده است.\nتوصیه ی ما MXPlayer است.",
					Toast.LENGTH_LONG).show();

		}

	}

}
