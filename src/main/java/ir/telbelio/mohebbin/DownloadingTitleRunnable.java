/*
 * Sets the download dialog title to the downloading text. It is posted to the UI thread on each
 * progress callback.
 */
package ir.telbelio.mohebbin;

final class DownloadingTitleRunnable implements Runnable {
	final ShowTextActivity activity;
	
	DownloadingTitleRunnable(ShowTextActivity a){
		activity = a;
	}

	@Override
	public void run() {
		activity.downloadTitle.setText(activity.getString(R.string.downloading));
	}

}
