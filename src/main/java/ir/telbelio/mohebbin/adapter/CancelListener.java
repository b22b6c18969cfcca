/*
 * Callback given the destination path when a download stops by cancellation.
 */
package ir.telbelio.mohebbin.adapter;

public interface CancelListener {
	public void onCancelled(String path);
}
