/*
 * Displays images bundled under the gallery assets folder as a horizontal Gallery of thumbnails
 * backed by GalleryAdapter, plus a large ImageView for the chosen image. onCreate lists the asset
 * file names into imageNames before initViews, so the array is set when the adapter and listeners
 * are created. loadImage(index) decodes the named asset into the large view, and highlightSelected
 * redraws the thumbnail borders. shareImage hands a file to a system chooser using
 * ACTION_ATTACH_DATA. The listener classes receive this activity as their argument.
 */
package ir.telbelio.mohebbin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import ir.telbelio.mohebbin.adapter.GalleryAdapter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class GalleryActivity extends Activity {

	private GalleryAdapter galleryAdapter;
	private ImageView selectedImageView;
	Gallery gallery;
	int selectedPosition = 0;
	boolean galleryReady = true;
	/**
	 * Asset file names listed directly under gallery; loadImage indexes into it, and it stays null
	 * if the listing fails.
	 */
	String[] imageNames;

	// //////////////////////////////////////////////////////////
	// initialize view
	// //////////////////////////////////////////////////////////
	private void initViews() {
		selectedImageView = (ImageView) findViewById(R.id.selected_imageview);
		gallery = (Gallery) findViewById(R.id.gallery);
		ImageButton shareButton = (ImageButton) findViewById(R.id.set_as_gallery_btn);
		// The button with id set_as_gallery_btn gets GalleryDownloadClickListener, built with this
		// activity.
		shareButton.setOnClickListener(new GalleryDownloadClickListener(this));
		gallery.setOnItemSelectedListener(new GallerySelectionListener(this));
		galleryAdapter = new GalleryAdapter(this);
		gallery.setAdapter(galleryAdapter);
	}

	// //////////////////////////////////////////////////////////
	// draw a border around all thumbnails, highlighting the selected one
	// //////////////////////////////////////////////////////////
	void highlightSelected(int selectedPosition) {
		// getChildCount covers only the thumbnails currently laid out as child views, not every
		// adapter item.
		int count = gallery.getChildCount();
		for (int i = 0; i < count; i++) {
			ImageView imageView = (ImageView) gallery.getChildAt(i);
			imageView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.image_border));
			imageView.setPadding(3, 3, 3, 3);
		}
		// Styled after the loop, so the selected view's border overrides the default border that
		// the loop just gave it.
		ImageView imageView = (ImageView) gallery.getSelectedView();
		imageView.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.selected_image_border));
		imageView.setPadding(3, 3, 3, 3);
	}

	// //////////////////////////////////////////////////////////
	// load image
	// //////////////////////////////////////////////////////////
	final void loadImage(int index) {
		try {
			// Precondition: index must be inside imageNames. The path is relative to the assets
			// root; for example, index 0 opens "gallery/" followed by the first listed name.
			InputStream image = getAssets().open("gallery/" + imageNames[index]);
			Drawable d = Drawable.createFromStream(image, null);
			// createFromStream has already read the image, so the stream can be closed before the
			// drawable is shown.
			image.close();
			selectedImageView.setImageDrawable(d);
		} catch (IOException e) {

			// On failure the large view keeps whatever image it showed before.
			System.out.println("Error for image loading with name");
		}
	}

	// //////////////////////////////////////////////////////////
	// apply image wrapper
	// //////////////////////////////////////////////////////////
	public void shareImage(File file) {
		Uri uri = Uri.fromFile(file);
		Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setDataAndType(uri, "image/*");
		// The same MIME type is also put in a "mimeType" extra for receivers that read it from the
		// extras.
		intent.putExtra("mimeType", "image/*");
		startActivity(Intent.createChooser(intent, "Set As :"));
	}

	// //////////////////////////////////////////////////////////
	// life cycle
	// //////////////////////////////////////////////////////////
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// //////////////////////////////////////////////////////////
		// initialize view
		// //////////////////////////////////////////////////////////
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.gallery);
		// Unlike the favorites screen, this flag is set here without checking any preference.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// //////////////////////////////////////////////////////////
		// apply font
		// //////////////////////////////////////////////////////////
		Typeface font = Typeface.createFromAsset(getAssets(), "font/BZarBd.ttf");

		TextView pageTitle = (TextView) findViewById(R.id.page_title_gallery);

		pageTitle.setTypeface(font);
		pageTitle.setText(getString(R.string.gallery));

		// //////////////////////////////////////////////////////////
		// associate image names to image array from ./gallery/ directory
		// //////////////////////////////////////////////////////////
		try {
			// AssetManager.list returns only the entry names, so loadImage prepends the "gallery/"
			// folder itself.
			imageNames = getAssets().list("gallery");
		} catch (IOException e) {
			e.printStackTrace();
		}

		// //////////////////////////////////////////////////////////
		// initialize views
		// //////////////////////////////////////////////////////////
		initViews();

		// //////////////////////////////////////////////////////////
		// adjust exist screen
		// //////////////////////////////////////////////////////////
		selectedImageView.setOnClickListener(new GalleryVisibilityClickListener(
				this));
	}
}
