/*
 * Posted to the UI thread when a download starts. It opens the download dialog with the connecting
 * title and an indeterminate bar, and it makes cancelling the dialog stop the download.
 */
package ir.telbelio.mohebbin;

final class DownloadStartRunnable implements Runnable {
	final ShowTextActivity activity;
	
	DownloadStartRunnable(ShowTextActivity a){
		activity = a;
	}

	@Override
	public void run() {
		// This must run first, because it creates the dialog, title and bar that the next lines
		// use.
		activity.showDownloadDialog();
		activity.downloadTitle.setText(activity.getString(R.string.connecting));
		activity.progressBar.setIndeterminate(true);
		activity.downloadDialog.setOnCancelListener(new DownloadCancelListener(this));
		activity.isDownloading = true;
		
	}

}
