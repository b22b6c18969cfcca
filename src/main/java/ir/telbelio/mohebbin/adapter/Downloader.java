package ir.telbelio.mohebbin.adapter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Fetches a text file from the content server. It blocks, so it runs on a worker thread.
 */
public class Downloader {

	/**
	 * Returns the file's text, read as UTF-8. On an error only the stack trace is printed, and
	 * whatever was read before it is returned.
	 */
	public String downloadText(String url) {
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		try {
			InputStream input = new URL(url).openStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = input.read(buffer)) != -1) {
				text.write(buffer, 0, count);
			}
			input.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return new String(text.toByteArray(), StandardCharsets.UTF_8);
	}
}
