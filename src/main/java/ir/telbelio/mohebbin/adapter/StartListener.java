/*
 * Callback invoked on the download thread before the connection is opened.
 */
package ir.telbelio.mohebbin.adapter;

public interface StartListener {
	public void onDownloadStart();
}
