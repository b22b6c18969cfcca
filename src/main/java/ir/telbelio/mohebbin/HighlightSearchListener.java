/*
 * Text callback that scans the activity's secondLines and opens a dialog for each line containing
 * the given value. Several matching lines open several dialogs, and no match opens none.
 */
package ir.telbelio.mohebbin;

import ir.telbelio.mohebbin.adapter.TextCallback;

final class HighlightSearchListener implements TextCallback {

    final ShowTextActivity activity;

    HighlightSearchListener(ShowTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onText(String value) {

        for (int i = 0; i < activity.secondLines.length; i++) {
            if (activity.secondLines[i].indexOf(value) > -1) {
                activity.showPavaraghiDialog(activity.secondLines[i]);
            }
        }

    }

}
