/*
 * Callback given the destination path after a download finishes without cancellation.
 */
package ir.telbelio.mohebbin.adapter;

public interface CompleteListener {
	public void onComplete(String path);
}
