/*
 * Final UI step of every search run, posted from SearchRunnable's finally block. It reads the
 * run_thread preference, which SearchRunnable sets to false when the search fails. Only for the
 * default or a true value does it publish the results, restore the controls and report the count
 * in a toast. After a failure it does nothing, which leaves the failure runnable's state and toast
 * in place.
 */
package ir.telbelio.mohebbin;

import android.view.View;
import android.widget.Toast;

//finish
final class SearchFinishRunnable implements Runnable {

    final SearchRunnable searchTask;

    SearchFinishRunnable(SearchRunnable searchTask) {
        this.searchTask = searchTask;
    }

    public void run() {

        // get pref
        String run_thread = searchTask.activity.prefs.getString(
                "run_thread", "true");

        // A missing preference counts as true, so a search with no stored value still reports.
        if (run_thread.equals("true")) {

            searchTask.activity.resultsAdapter.setResults(
                    searchTask.activity.recordIds,
                    searchTask.activity.matchItemIndexes,
                    searchTask.activity.matchStarts,
                    searchTask.activity.matchEnds);

            searchTask.activity.searchButton.setEnabled(true);
            searchTask.activity.settingsButton.setEnabled(true);
            searchTask.activity.searchInput.setEnabled(true);
            searchTask.activity.progressBar
                    .setVisibility(View.INVISIBLE);
            searchTask.activity.itemCountView.setVisibility(View.INVISIBLE);
            searchTask.activity.itemCountView.setText("");

            // toast
            if (searchTask.activity.matchRecordIds.size() > 0) {

                Toast.makeText(
                        searchTask.activity.getApplicationContext(),
                        searchTask.activity.matchStarts.size()
                                + " "
                                + searchTask.activity
                                .getString(R.string.search_finded_count_all)
                                + " "
                                + searchTask.activity.matchedRecordIds
                                .size()
                                + " "
                                + searchTask.activity
                                .getString(R.string.search_finded_count_files),
                        Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(
                        searchTask.activity.getApplicationContext(),
                        searchTask.activity
                                .getString(R.string.search_not_find),
                        Toast.LENGTH_LONG).show();
            }
        }
    }

}
