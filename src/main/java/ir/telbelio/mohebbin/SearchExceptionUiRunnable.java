/*
 * Runs on the UI thread after a search throws an exception. It shows a stop-searching toast,
 * publishes whatever results were gathered, re-enables the search controls, and hides the progress
 * and count views.
 */
package ir.telbelio.mohebbin;

import android.view.View;
import android.widget.Toast;

final class SearchExceptionUiRunnable implements Runnable {

	final SearchRunnable searchTask;

	SearchExceptionUiRunnable(SearchRunnable searchTask) {
		this.searchTask = searchTask;
	}

	public void run() {

		Toast.makeText(searchTask.activity.getApplicationContext(),
				searchTask.activity.getString(R.string.stop_searching),
				Toast.LENGTH_LONG).show();

		// Results collected before the failure are still shown rather than discarded.
		searchTask.activity.resultsAdapter.setResults(
				searchTask.activity.recordIds,
				searchTask.activity.matchItemIndexes,
				searchTask.activity.matchStarts, searchTask.activity.matchEnds);

		searchTask.activity.searchButton.setEnabled(true);
        searchTask.activity.settingsButton.setEnabled(true);
		searchTask.activity.searchInput.setEnabled(true);
		searchTask.activity.progressBar.setVisibility(View.INVISIBLE);

		searchTask.activity.itemCountView.setVisibility(View.INVISIBLE);
		searchTask.activity.itemCountView.setText("");

	}

}
