/*
 * Shares the activity's text lines as plain text through a chooser. The lines are joined with
 * newlines after every cc and bc substring is removed from each one.
 */
package ir.telbelio.mohebbin;

import android.content.Intent;
import android.view.View;

final class ShareClickListener implements View.OnClickListener {

    final ShowTextActivity activity;

    ShareClickListener(ShowTextActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");

        String body = "";
        for (int i = 0; i < activity.lines.length; i++) {
            String ss = activity.lines[i];
            ss = ss.replace("cc", "");
            ss = ss.replace("bc", "");

            // Every line, including the last, ends with a newline, and an empty lines array gives
            // an empty body.
            body += ss + "\n";
        }

        sendIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        sendIntent.putExtra(Intent.EXTRA_TEXT, body);
        activity.startActivity(Intent.createChooser(sendIntent, activity.getString(R.string.share_via)));
    }

}
