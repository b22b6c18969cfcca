/*
 * Click handler that confirms a download: it starts a FetchTextTask on the activity and then
 * closes the dialog.
 */
package ir.telbelio.mohebbin;

import android.app.Dialog;
import android.view.View;

final class DownloadConfirmListener implements View.OnClickListener {

    final ShowFehrestActivity activity;
    final Dialog dialog;

    DownloadConfirmListener(ShowFehrestActivity activity,
            Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View v) {

        // execute returns at once, so the dialog closes while the task shows its own progress
        // dialog.
        new FetchTextTask(activity).execute();

        dialog.dismiss();

    }

}
