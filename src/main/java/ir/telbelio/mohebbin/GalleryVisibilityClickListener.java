/*
 * Toggles the gallery strip on each click, using the activity's galleryReady flag to record
 * whether it is shown. INVISIBLE keeps the strip's layout space.
 */
package ir.telbelio.mohebbin;

import android.view.View;

final class GalleryVisibilityClickListener implements View.OnClickListener {

    final GalleryActivity activity;

    GalleryVisibilityClickListener(GalleryActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (activity.galleryReady) {
            activity.gallery.setVisibility(View.INVISIBLE);
            activity.galleryReady = false;
        } else {
            activity.gallery.setVisibility(View.VISIBLE);
            activity.galleryReady = true;
        }
    }

}
