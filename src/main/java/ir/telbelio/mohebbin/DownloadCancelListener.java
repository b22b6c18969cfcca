/*
 * Runs when the download dialog is cancelled, for example with the back key. It clears the
 * downloading flag and stops the activity's current downloader.
 */
package ir.telbelio.mohebbin;

import android.content.DialogInterface;

final class DownloadCancelListener implements DialogInterface.OnCancelListener {
	final DownloadStartRunnable runnable;
	
	DownloadCancelListener(DownloadStartRunnable r){
		runnable = r;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		runnable.activity.isDownloading = false;
		runnable.activity.downloader.cancel();
	}

}
