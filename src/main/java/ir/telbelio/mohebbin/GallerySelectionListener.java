/*
 * Tracks the gallery's selection: each newly selected position is saved on the activity, then
 * highlighted, and its image is loaded. Clearing the selection changes nothing.
 */
package ir.telbelio.mohebbin;

import android.view.View;
import android.widget.AdapterView;

final class GallerySelectionListener implements AdapterView.OnItemSelectedListener {

    final GalleryActivity activity;

    GallerySelectionListener(GalleryActivity activity) {
        this.activity = activity;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int position,
            long id) {

        activity.selectedPosition = position;
        activity.highlightSelected(activity.selectedPosition);
        activity.loadImage(activity.selectedPosition);

    }

    public void onNothingSelected(AdapterView<?> parent) {
    }

}
