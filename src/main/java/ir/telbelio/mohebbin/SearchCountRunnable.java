/*
 * UI-thread task that shows the current number of match starts in the count view, so 7 entries
 * show 7.
 */
package ir.telbelio.mohebbin;

final class SearchCountRunnable implements Runnable {

    final SearchActivity activity;

    SearchCountRunnable(SearchActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.itemCountView.setText(String.valueOf(activity.matchStarts
                .size()));
    }

}
