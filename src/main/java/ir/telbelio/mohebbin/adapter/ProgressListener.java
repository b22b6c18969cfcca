/*
 * Callback receiving the running count of bytes written so far.
 */
package ir.telbelio.mohebbin.adapter;

public interface ProgressListener {
	public void onProgress(long progress);
}
