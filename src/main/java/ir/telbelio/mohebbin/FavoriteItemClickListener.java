/*
 * Handles taps in the favorites list by reading the tapped cursor row and opening ShowTextActivity
 * with that row's id and a content link.
 */
package ir.telbelio.mohebbin;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class FavoriteItemClickListener implements AdapterView.OnItemClickListener {

    final FavoriteActivity activity;

    FavoriteItemClickListener(FavoriteActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {

        Intent showTextIntent = new Intent(activity.getApplicationContext(),
                ShowTextActivity.class);

        // Moves the activity's shared cursor to the tapped row. Column 0 must hold a numeric
        // string or parseInt throws, and column 2 is appended to the base link.
        activity.cursor.moveToPosition(position);

        showTextIntent
                .putExtra("id",
                        Integer.parseInt(activity.cursor.getString(0)))
                .putExtra("link",
                        "http://content.example/android/"
                                + activity.cursor.getString(2));

        activity.startActivity(showTextIntent);

    }

}
