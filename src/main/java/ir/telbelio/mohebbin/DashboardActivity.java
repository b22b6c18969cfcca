/*
 * Sets up a portrait, title-less home screen whose nine image buttons each hand off to a listener
 * class built with this activity, and ties one looping background track to the lifecycle. onCreate
 * builds the MediaPlayer from a raw resource before any other callback uses it. onStart and
 * onResume start it, onPause pauses it and onDestroy releases it. Two flags gate playback:
 * musicEnabled and canPlayMusic, which is cleared once start throws IllegalStateException.
 */
package ir.telbelio.mohebbin;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageButton;

public class DashboardActivity extends Activity {

	ImageButton soundButton;

	ImageButton searchButton;

	ImageButton favoritesButton;

	ImageButton storeButton;

	ImageButton messageButton;

	ImageButton aboutButton;

	ImageButton marasemButton;

	ImageButton ziyaratMajaziButton;

	ImageButton paszamineButton;

	MediaPlayer mediaPlayer;

	/**
	 * Cleared when start() throws; after that onResume only pauses, though onStart still attempts
	 * start().
	 */
	boolean canPlayMusic = true;
	/**
	 * Checked before every start or pause; this class itself never assigns it.
	 */
	boolean musicEnabled = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.dashboard);
		mediaPlayer = MediaPlayer.create(this, R.raw.sound);
		mediaPlayer.setLooping(true);

		soundButton = (ImageButton) findViewById(R.id.sound_btn);
		searchButton = (ImageButton) findViewById(R.id.search_btn);
		favoritesButton = (ImageButton) findViewById(R.id.favorites_btn);
		storeButton = (ImageButton) findViewById(R.id.store_btn);
		messageButton = (ImageButton) findViewById(R.id.message_send_btn);
		aboutButton = (ImageButton) findViewById(R.id.about_btn);
		marasemButton = (ImageButton) findViewById(R.id.marasem_btn);
		ziyaratMajaziButton = (ImageButton) findViewById(R.id.ziyarate_majazi_btn);
		paszamineButton = (ImageButton) findViewById(R.id.paszamine_btn);

		// Each listener is constructed with this activity as its argument.
		marasemButton.setOnClickListener(new FehrestClickListener(this));
		ziyaratMajaziButton.setOnClickListener(new StreamPlayClickListener(
				this));
		paszamineButton.setOnClickListener(new GalleryOpenClickListener(this));
		soundButton.setOnClickListener(new SoundToggleClickListener(this));
		searchButton.setOnClickListener(new SearchOpenClickListener(this));
		favoritesButton.setOnClickListener(new FavoriteOpenClickListener(this));
		storeButton.setOnClickListener(new UpdateNoticeClickListener(this));
		messageButton.setOnClickListener(new SmsShareClickListener(this));
		aboutButton.setOnClickListener(new AboutClickListener(this));

	}

	@Override
	public void onPause() {
		super.onPause();
		if (musicEnabled) {
			mediaPlayer.pause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After release the player cannot be reused; onDestroy is the last callback, so nothing in
		// this class touches it afterwards.
		mediaPlayer.release();
	}

	@Override
	public void onResume() {
		super.onResume();

		if (musicEnabled) {
			if (canPlayMusic) {
				// If start() throws IllegalStateException, the player is paused and canPlayMusic
				// cleared, so later resumes only pause.
				try {
					mediaPlayer.start();
				} catch (IllegalStateException e) {
					mediaPlayer.pause();
					canPlayMusic = false;
				}

			} else
				mediaPlayer.pause();
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs before onResume, so when the screen becomes visible start() is called here
		// and again in onResume.
		if (musicEnabled)
			try {
				mediaPlayer.start();
			} catch (IllegalStateException e) {
				mediaPlayer.pause();
				canPlayMusic = false;
			}
	}
}
