/*
 * Callback for a failed download: HTTP status and message, or -1 with an exception message.
 */
package ir.telbelio.mohebbin.adapter;

public interface ErrorListener {
	public void onError(int code, String message);
}
