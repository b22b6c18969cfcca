/*
 * One Robolectric test of the gallery opened from the dashboard, which shows 3 images in a strip.
 * Selecting one shows it large, and tapping the large image hides and shows the strip. The set-as
 * button copies the selected asset to external storage and offers it through an ATTACH_DATA intent
 * wrapped in a chooser.
 */
package ir.telbelio.mohebbin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Job 13: the gallery. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest extends AppTest {

    @Test
    public void galleryShowsChosenImageTogglesStripAndSharesCopy() throws Exception {
        DashboardActivity dashboard = dashboard();
        dashboard.findViewById(R.id.paszamine_btn).performClick();
        GalleryActivity gallery = follow(dashboard, GalleryActivity.class);
        Gallery strip = gallery.findViewById(R.id.gallery);
        assertEquals(3, strip.getAdapter().getCount());

        strip.setSelection(1);
        // The selection is reported through the main looper, so it is idled before
        // selectedPosition is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(1, gallery.selectedPosition);
        ImageView large = gallery.findViewById(R.id.selected_imageview);
        assertNotNull(large.getDrawable());

        large.performClick();
        assertEquals(View.INVISIBLE, strip.getVisibility());
        // Each tap on the large image flips the strip between INVISIBLE and VISIBLE.
        large.performClick();
        assertEquals(View.VISIBLE, strip.getVisibility());

        gallery.findViewById(R.id.set_as_gallery_btn).performClick();
        // Position 1 maps to image2.jpg, so the image file names count from 1.
        File copy = new File(Environment.getExternalStorageDirectory(), "Mohebbin/Gallery/image2.jpg");
        try (InputStream asset = gallery.getAssets().open("gallery/image2.jpg")) {
            // The copy must match the asset byte for byte.
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(copy.toPath()));
        }
        Intent offer = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("android.intent.action.ATTACH_DATA", offer.getAction());
        // The attach intent arrives inside a chooser and points at the copy's file path.
        assertEquals(copy.getPath(), offer.getData().getPath());
    }
}
