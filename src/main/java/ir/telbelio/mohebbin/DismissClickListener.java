/*
 * Click handler that dismisses the dialog passed to its constructor and does nothing else, so
 * nothing is fetched or launched.
 */
package ir.telbelio.mohebbin;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {

    final ShowFehrestActivity activity;
    final Dialog dialog;

    DismissClickListener(ShowFehrestActivity activity,
                         Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View v) {

        dialog.dismiss();

    }

}
