/*
 * Background body of a search. It calls runSearch on the activity, and on an exception or
 * out-of-memory error it stores run_thread as false and posts the matching failure runnable to the
 * UI thread. The finish runnable is posted in every case, after any failure runnable, and reads
 * that preference to decide whether to report.
 */
package ir.telbelio.mohebbin;

final class SearchRunnable implements Runnable {

    final SearchActivity activity;

    SearchRunnable(SearchActivity activity) {
        this.activity = activity;
    }

    public void run() {

        try {
            activity
                    .runSearch();

        } catch (Exception ex) {

            ex.printStackTrace();

            // store as pref
            activity.prefsEditor = activity.prefs
                    .edit();
            activity.prefsEditor.putString(
                    "run_thread", "false");
            // commit writes synchronously, so the flag is stored before the finish runnable is
            // posted.
            activity.prefsEditor.commit();

            activity.runOnUiThread(new SearchExceptionUiRunnable(
                    this));

        } catch (OutOfMemoryError ofme) {

            ofme.printStackTrace();

            // store as pref
            activity.prefsEditor = activity.prefs
                    .edit();
            activity.prefsEditor.putString(
                    "run_thread", "false");
            activity.prefsEditor.commit();

            activity.runOnUiThread(new SearchOutOfMemoryUiRunnable(
                    this));

        } finally {

            activity.runOnUiThread(new SearchFinishRunnable(this));

        }

    }

}
