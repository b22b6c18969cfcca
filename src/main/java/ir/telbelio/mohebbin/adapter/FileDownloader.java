/*
 * Downloads one URL to a local file on its own thread and reports each stage through optional
 * listeners. The constructor creates the thread and start() launches it. run() opens the
 * connection and streams the body to the destination in 4096-byte chunks. It then calls the
 * complete, cancel or error listener. Every callback runs on the download thread, not the
 * caller's, so a listener that updates UI must pass the work over itself.
 */
package ir.telbelio.mohebbin.adapter;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader implements Runnable {
	private Thread thread;
	private String url;
	private String destination;

	//state
	private boolean running;
	/**
	 * Volatile so that cancel() called from another thread is seen by the copy loop.
	 */
	private volatile boolean cancelled;

	private ResponseListener responseListener;
	private ProgressListener progressListener;
	private ErrorListener errorListener;
	private StartListener startListener;
	private CompleteListener completeListener;
	private CancelListener cancelListener;

	public FileDownloader(String url, String destination) {

		this.url = url;
		this.destination = destination;
		// The thread is created once, here; start() only launches it while running is false.
		this.thread = new Thread(this);
		this.running = false;

	}

	/**
	 * Clears any earlier cancel request before launching, then sets running so a second call
	 * during the download does nothing.
	 */
	public void start() {
		if (!this.running) {
			this.cancelled = false;
			this.running = true;
			this.thread.start();
		}
	}

	public void setCancelListener(CancelListener listener) {
		this.cancelListener = listener;

	}

	public void setResponseListener(ResponseListener listener) {
		this.responseListener = listener;

	}
	public void setErrorListener(ErrorListener listener) {
		this.errorListener = listener;
	}

	public void setStartListener(StartListener listener) {
		this.startListener = listener;
	}


	public void setProgressListener(ProgressListener listener) {
		this.progressListener = listener;
	}

	public void setCompleteListener(CompleteListener listener) {
		this.completeListener = listener;
	}
	/**
	 * Only sets the flag; the copy loop checks it after each read returns, so a read that blocks
	 * delays the stop.
	 */
	public void cancel() {
		this.cancelled = true;
	}

	@Override
	public void run() {
        HttpURLConnection connection = null;
        InputStream input = null;
        OutputStream output = null;

        try {
        	if (this.startListener != null) {
        		this.startListener.onDownloadStart();
        	}
            URL url = new URL(this.url);
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();

            // Any status other than 200 is passed on with the server's code and message, and the
            // run ends before the output file is opened; the finally block still disconnects.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            	if (this.errorListener != null) {
            		this.errorListener.onError(
                        connection.getResponseCode(),
                        connection.getResponseMessage());
            	}
                this.running = false;
                return;
            }

            // this will be useful to display download percentage
            // might be -1: server did not report the length
            int fileLength = connection.getContentLength();

            // download the file
            input = connection.getInputStream();
            output = new FileOutputStream(destination);
            // By this point the destination file has already been opened or created, and the code
            // passed is always 200.
            if (this.responseListener != null) {
            	this.responseListener.onResponseReceived(
                    fileLength, connection.getResponseCode());
            }
            byte data[] = new byte[4096];
            long total = 0;
            int count;
            // The cancel check comes after a read but before the write, so the chunk just read is
            // dropped and the file holds only the earlier chunks.
            while ((count = input.read(data)) != -1) {
                // allow canceling
                if (cancelled) {
                    input.close();
                    output.close();
                    break;
                }
                total += count;

                output.write(data, 0, count);
                // publishing the progress....
                if (this.progressListener != null) {
                	// Passes the running total, not the chunk size: reads of 4096, 4096 and 100
                	// bytes give 4096, 8192 and 8292.
                	this.progressListener.onProgress(total);
                }
            }

            this.running = false;
            // A cancelled download leaves the partly written file at destination, and that path
            // goes to cancelListener.
            if (this.cancelled) {
                if (this.cancelListener != null) {
                	this.cancelListener.onCancelled(this.destination);
                }
            } else {
            	if (this.completeListener != null) {
            		this.completeListener.onComplete(this.destination);
            	}
            }
        } catch (Exception e) {
            // A dropped connection or an unwritable file goes to errorListener, with -1 for no
            // response code.
            e.printStackTrace();
            this.running = false;
            if (this.errorListener != null) {
                this.errorListener.onError(-1, e.getMessage());
            }
        } finally {
            // Runs on every path out of the try, including the early return for a bad status.
            try {
                if (output != null)
                    output.close();
                if (input != null)
                    input.close();
            } catch (IOException ignored) {
            }

            if (connection != null)
                connection.disconnect();
        }
	}
}
