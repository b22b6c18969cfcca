/*
 * Starts the sound download when the user confirms. It builds a FileDownloader from the intent's
 * link extra and registers the activity for every downloader callback before start, so no event is
 * missed. Then it closes the confirm dialog.
 */
package ir.telbelio.mohebbin;

import android.app.Dialog;
import android.view.View;

import ir.telbelio.mohebbin.adapter.FileDownloader;

final class DownloadOkClickListener implements View.OnClickListener {
	final ShowTextActivity activity;
	final Dialog dialog;
	
	DownloadOkClickListener(ShowTextActivity a,
			Dialog d){
		activity = a;
		dialog = d;
	}

	@Override
	public void onClick(View v) {
		// The download goes to a .tmp file beside soundPath. onComplete strips these four
		// characters, so the player only ever finds a finished file.
		final String path = activity.soundPath + ".tmp";
		activity.downloader = new FileDownloader(activity.getIntent().getStringExtra("link"), path);
		activity.downloader.setStartListener(activity);
		activity.downloader.setErrorListener(activity);
		activity.downloader.setResponseListener(activity);
		activity.downloader.setProgressListener(activity);
		activity.downloader.setCompleteListener(activity);
		activity.downloader.setCancelListener(activity);
		activity.downloader.start();
		dialog.dismiss();
	}

}
