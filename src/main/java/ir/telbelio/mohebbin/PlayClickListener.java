/*
 * Play button handler: playback runs only when the activity's bookId is zero or more. A negative
 * id shows the un_active_favorite toast instead.
 */
package ir.telbelio.mohebbin;

import android.view.View;
import android.widget.Toast;

final class PlayClickListener implements View.OnClickListener {

    final ShowTextActivity activity;

    PlayClickListener(ShowTextActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {

        if (this.activity.bookId > -1) {
            this.activity.play(v);
        } else {

            Toast.makeText(activity.getApplicationContext(),
                    activity.getString(R.string.un_active_favorite),
                    Toast.LENGTH_LONG).show();

        }
    }

}
