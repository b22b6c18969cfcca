package ir.telbelio.mohebbin;

import android.content.Intent;

final class ShowTextResultRunnable implements Runnable {

	final FetchTextTask task;

	ShowTextResultRunnable(FetchTextTask task) {
		this.task = task;
	}

	public void run() {

		// The first line is a header, and the rest minus its final character is the body. A reply
		// with no line break, or nothing after it, such as an empty or one-line error reply, holds
		// no text and is dropped.
		int lineEnd = task.content.indexOf("\n");
		if (lineEnd == -1 || lineEnd == task.content.length() - 1)
			return;
		String version = task.content.substring(0, lineEnd);
		String content = task.content.substring(lineEnd + 1,
				task.content.length() - 1);

		String[] appName = task.activity.getString(R.string.app_name).trim()
				.split(" ");
		String[] fileName = version.trim().split(" ");

		// The text is saved and opened only when the header's last word equals the app name's last
		// word. Otherwise nothing happens.
		if (appName[appName.length - 1].equals(fileName[fileName.length - 1])) {

			// store in DB

			task.activity.dbHelper.setContent(
					task.activity.selectedIndex, content);

			task.activity.startActivity(new Intent(
					task.activity.getApplicationContext(),
					ShowTextActivity.class)

					.putExtra("id", task.activity.selectedIndex).putExtra(
							"link",
							task.activity.lastUpdateText.replace(".txt", ".mp3")));

		}

	}
}
