/*
 * Holds the ImageView that GalleryAdapter stores in each gallery cell's tag.
 */
package ir.telbelio.mohebbin.adapter;

import android.widget.ImageView;

class GalleryItemHolder {
    ImageView imageView;
}
