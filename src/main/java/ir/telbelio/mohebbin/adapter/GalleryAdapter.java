/*
 * Feeds a Gallery with images read from the app's gallery_items asset folder. The constructor
 * lists the folder's file names once, and those names are the items by position. getView opens and
 * decodes the named asset on each call. It then sizes the ImageView from the image_width and
 * image_height dimensions. Each cell keeps its holder in the view tag, so a recycled cell is
 * refilled rather than rebuilt.
 */
package ir.telbelio.mohebbin.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import ir.telbelio.mohebbin.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class GalleryAdapter extends BaseAdapter {

    /**
     * Static, so the holder and image are shared by every adapter instance and are overwritten on
     * each getView call.
     */
    private static GalleryItemHolder currentHolder;
    ArrayList items;
    private Activity activity;
    private static ImageView currentImage;
    int screenWidth;
    int screenHeight;

    public GalleryAdapter(Activity activity) {
        this.activity = activity;
        Display display = ((WindowManager) activity
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        try {
            // A failure to list the folder is only printed, and items is then never assigned.
            String[] names = activity.getAssets().list("gallery_items");
            items = new ArrayList();
            for (int i = 0; i < names.length; i++) {
                items.add(names[i]);

            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getCount() {

        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // A new cell gets a padded ImageView, and its holder goes into the tag so later calls
            // with this view reuse it.
            currentHolder = new GalleryItemHolder();
            currentImage = new ImageView(activity);
            currentImage.setPadding(3, 3, 3, 3);
            view = currentImage;
            currentHolder.imageView = currentImage;
            view.setTag(currentHolder);
        } else {
            currentHolder = (GalleryItemHolder) view.getTag();

        }

        Drawable d;
        try {

            // The asset is opened and decoded on every call; nothing is cached, so scrolling back
            // reads the file again.
            InputStream image = activity.getAssets().open(
                    "gallery_items/" + getItem(position));
            d = Drawable.createFromStream(image, null);
            image.close();

            currentHolder.imageView.setImageDrawable(d);
            // FIT_XY stretches the picture to the fixed cell size without keeping its aspect
            // ratio.
            currentHolder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            currentHolder.imageView
                    .setLayoutParams(new Gallery.LayoutParams((int) activity
                            .getResources().getDimension(
                                    R.dimen.image_width),
                            (int) activity.getResources().getDimension(
                                    R.dimen.image_height)));

        } catch (IOException e) {
            // On a read failure the cell keeps whatever drawable it already had, and the view is
            // still returned.
            System.out.println("Error for image loading with name");
        }

        return view;

    }

}
