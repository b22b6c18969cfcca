/*
 * Callback receiving the reported content length and HTTP status before any body bytes are read.
 */
package ir.telbelio.mohebbin.adapter;

public interface ResponseListener {
	public void onResponseReceived(int length, int code);
}
