/*
 * Handles taps in a table-of-contents list. The tapped row's id is stored on the activity, and if
 * that node has children a nested ShowFehrestActivity opens for it. For a leaf node with stored
 * text, ShowTextActivity opens directly. A leaf with no text offers the download dialog when a
 * network is present and shows a no-connection message otherwise. selectedIndex and lastUpdateText
 * are set here for the later download path to read.
 */
package ir.telbelio.mohebbin;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

final class FehristItemClickListener implements AdapterView.OnItemClickListener {

    final ShowFehrestActivity activity;

    FehristItemClickListener(ShowFehrestActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {

        activity.cursor.moveToPosition(position);

        activity.selectedIndex = Integer.parseInt(activity.cursor.getString(0));

        Cursor c = activity.dbHelper.getChildren(activity.selectedIndex);

        // When the activity's itemId is 2, the 1-based position is saved under NIGHT_NUMBER, so
        // tapping row 0 stores 1.
        if (activity.itemId == 2) {
            // save night number
            activity.prefsEditor = activity.prefs.edit();
            activity.prefsEditor.putInt(
                    "NIGHT_NUMBER",
                    position + 1);
            activity.prefsEditor.commit();
        }

        if (c.getCount() > 0) {

            activity.startActivity(new Intent(activity.getApplicationContext(),
                    ShowFehrestActivity.class).putExtra("id",
                    activity.selectedIndex));

        } else {

            Cursor sc = activity.dbHelper.getNode(activity.selectedIndex);

            sc.moveToFirst();

            if (sc.getInt(5) == 1) {
                activity.isDownloading = true;

                activity.visibleIndex = position + 1;
            }

            // Column 4 holds an .mp3 file name, and the text link swaps it for .txt, so a.mp3
            // gives a.txt. FetchTextTask downloads from this field, and the text screen gets the
            // .mp3 form back.
            activity.lastUpdateText = "http://content.example/android/"
                    + sc.getString(4).replace(".mp3", ".txt");

            // Non-blank text in column 2 counts as already stored, so no download is needed.
            if (sc.getString(2).trim().length() > 0) {

                activity.startActivity(new Intent(activity
                        .getApplicationContext(), ShowTextActivity.class)

                        .putExtra("id", activity.selectedIndex)
                        .putExtra(
                                "link",
                                activity.lastUpdateText.replace(".txt",
                                        ".mp3")));

            } else {
                if (ShowFehrestActivity.getNetworkType(activity) != ShowFehrestActivity.NETWORK_NONE) {

                    activity.showUpdateDialog();

                } else {

                    activity.showDescriptionDialog(activity
                            .getString(R.string.not_connection));

                }
            }
            sc.close();

        }
        c.close();

    }

}
