/*
 * Opens a tapped search match in ShowTextActivity, passing the record id, page, match start,
 * query, and a content link built from the record's column 4.
 */
package ir.telbelio.mohebbin;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

final class SearchResultClickListener implements
        AdapterView.OnItemClickListener {

    final SearchActivity activity;

    SearchResultClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // find record index from match index
        int searchListIndex = 0;
        int matchCount = 0;
        // Match rows are grouped by record, so running totals of matchCounts locate the record.
        // With counts 3 and 2, position 4 passes the first total of 3 and reaches 5, which exceeds
        // 4, so the second record is chosen.
        for (; searchListIndex < activity.matchRecordIds.size(); searchListIndex++) {
            matchCount += (Integer) activity.matchCounts.get(searchListIndex);
            if (matchCount > position) {
                break;
            }
        }

        Cursor cursor = activity.dbHelper.getNode((Integer) activity.matchRecordIds
                .get(searchListIndex));
        cursor.moveToFirst();
        // pageNumber is the match's item index plus one, so index 0 becomes page 1.
        activity.startActivity(new Intent(activity.getApplicationContext(),
                ShowTextActivity.class)

                .putExtra("id", (Integer) activity.matchRecordIds.get(searchListIndex))
                .putExtra("pageNumber",
                        (Integer) activity.matchItemIndexes.get(position) + 1)
                .putExtra("startIndex", (Serializable) activity.matchStarts.get(position))
                .putExtra("searchedWord", activity.query)
                .putExtra("link", "http://content.example/android/" + cursor.getString(4)));
        cursor.close();

    }

}
