package ir.telbelio.mohebbin;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

/**
 * Downloads lastUpdateText in the background and passes the text to ShowTextResultRunnable through
 * the content field.
 */
class FetchTextTask extends AsyncTask<String, Void, String> {

    String content;
    final ShowFehrestActivity activity;

    FetchTextTask(ShowFehrestActivity activity) {
        this.activity = activity;
    }

    /**
     * Before launching the background thread, should use a progress dialog to
     * start the thread
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setMessage(activity
                .getString(R.string.please_wait));
        activity.progressDialog.setIndeterminate(false);
        // Not cancelable, so the user waits until onPostExecute dismisses the dialog.
        activity.progressDialog.setCancelable(false);
        activity.progressDialog.show();

    }

    /**
     * Fetching The Text From URL In background
     */
    @Override
    protected String doInBackground(String... args) {

        // Runs on the worker thread. The content field is read later on the UI thread.
        content = activity.downloader
                .downloadText(activity.lastUpdateText);

        Log.d("All Products: ", content);

        // Always returns null, because the result travels in the content field.
        return null;
    }

    /**
     * After completing background task Dismiss the progress dialog
     **/
    @Override
    protected void onPostExecute(String file_url) {

        // Dismiss the progress dialog
        activity.progressDialog.dismiss();

        // onPostExecute is already on the UI thread, so runOnUiThread runs the runnable at once.
        activity.runOnUiThread(new ShowTextResultRunnable(this));

    }
}
