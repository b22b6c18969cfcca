/*
 * Shows one text as a scrollable list of lines, taken either from a database node (the id extra,
 * split into pages on %) or from a raw resource. The screen offers search, font and size choices,
 * a favorite toggle and optional audio. With a link extra, the sound plays from a local file named
 * after the link; if play() returns 1, the user is offered a download whose FileDownloader calls
 * back into this activity, and on completion the temp file is renamed and play is retried. The
 * package's small listener classes act directly on its package-private fields, and a
 * self-reposting Handler task keeps the sound seek bar in step.
 */
package ir.telbelio.mohebbin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import ir.telbelio.mohebbin.adapter.AudioPlayer;
import ir.telbelio.mohebbin.adapter.CancelListener;
import ir.telbelio.mohebbin.adapter.CompleteListener;
import ir.telbelio.mohebbin.adapter.ErrorListener;
import ir.telbelio.mohebbin.adapter.FileDownloader;
import ir.telbelio.mohebbin.adapter.ProgressListener;
import ir.telbelio.mohebbin.adapter.ResponseListener;
import ir.telbelio.mohebbin.adapter.StartListener;
import ir.telbelio.mohebbin.adapter.TextItemAdapter;
import ir.telbelio.mohebbin.adapter.TreeDatabase;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class ShowTextActivity extends Activity implements SeekBar.OnSeekBarChangeListener, CancelListener, ResponseListener, ErrorListener, StartListener, ProgressListener, CompleteListener,
        Runnable {

	/**
	 * Codes returned by getNetworkType. play tests only for NETWORK_NONE and offers the download
	 * for either of the other two.
	 */
	public static int NETWORK_WIFI = 1;
	public static int NETWORK_MOBILE = 2;
	public static int NETWORK_NONE = 0;

	ImageButton favoriteButton;
	ImageButton changeFontButton;
	ImageButton shareButton;
	ImageButton changeSizeButton;
	AudioPlayer player;
	Dialog downloadDialog;


	/**
	 * Database node id from the id extra, or -1 when absent. Every book-only action checks bookId
	 * > -1.
	 */
	int bookId;
	/**
	 * Character offset into the text from the startIndex extra, mapped to a line in onCreate. The
	 * value -1 means none was given.
	 */
	int startIndex;
	/**
	 * Lines shown by the list: the first page of a node, or the non-blank lines of a raw resource.
	 */
	String[] lines;
	/**
	 * The second page of a node, split into lines. It stays null when the node text contains no %.
	 */
	String[] secondLines;
	String[] pages;


	TextView downloadTitle;
	ProgressBar progressBar;

	TextView titleView;
	EditText searchEdit;
	ImageView closeSearchButton;
	ListView listView;
	/**
	 * True while the search box replaces the title. SearchClickListener and
	 * CloseSearchClickListener switch it.
	 */
	boolean searchMode = false;
	String searchWord = "";

	TextItemAdapter textAdapter;
	TreeDatabase database;

	Cursor cursor;
	SharedPreferences preferences;
	SharedPreferences.Editor editor;

	/**
	 * Non-blank lines from the last loadRawResource call, which onCreate copies into lines.
	 */
	ArrayList rawLines;
	int resourceId;

	ImageButton playButton;
	/**
	 * Records whether play last started or paused the player. play and onPause keep the button
	 * icon in step with it.
	 */
	boolean isPlaying = false;
	/**
	 * Set and cleared by the download callbacks and by DownloadCancelListener.
	 */
	boolean isDownloading = false;
    int pageCount;

    /**
     * The Handler is created on the UI thread, so the run task it posts executes there.
     */
    Handler handler = new Handler();

    FileDownloader downloader;
    /**
     * Local file the player uses for the link extra. The download writes soundPath plus .tmp, and
     * onComplete renames it to this name.
     */
    String soundPath;

    /**
     * Maps the active network to the codes above: Wi-Fi gives 1 and mobile gives 2. It returns 0
     * when there is no active network or the network is of another type, such as Ethernet.
     */
    public static int getNetworkType(Context context) {
		final ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

		if (activeNetworkInfo != null) {
			if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				return NETWORK_WIFI;
			} else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				return NETWORK_MOBILE;
			}
		}

		return NETWORK_NONE;
	}
    
	/**
	 * Opens the size dialog with its seek bar spanning font_size_min to font_size_max and set to
	 * the saved size. FontSizeTouchListener saves any change.
	 */
	final void showChangeSizeDialog() {

		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.change_size);

		final SeekBar seekBar = (SeekBar) dialog.findViewById(R.id.change_size_seekbar);

		final float min = getResources().getDimension(R.dimen.font_size_min);
		final float max = getResources().getDimension(R.dimen.font_size_max);

		seekBar.setMax((int) (max - min));
		// The default size sits one third up the range: a minimum of 14 and a maximum of 32 give
		// 14 + 6 = 20, shown as progress 6.
		final int defaultSize = (int) (min + (max - min) / 3);
		final int size = Integer.parseInt(preferences.getString("font_size", defaultSize + ""));
		seekBar.setProgress(size - (int) min);

		seekBar.setOnTouchListener(new FontSizeTouchListener(this));

		dialog.show();
		dialog.setCanceledOnTouchOutside(true);

	}
    
	/**
	 * Each choice is labelled in its own font from the assets. Clicking one stores that font's
	 * file name in font_style and refreshes the list.
	 */
	final void showChangeFontDialog() {

		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.change_font);

		final TextView royaFont = (TextView) dialog.findViewById(R.id.mitra_face);
		final TextView nazaninFont = (TextView) dialog.findViewById(R.id.bnazanin_face);
		final TextView yagutFont = (TextView) dialog.findViewById(R.id.bzar_face);
		final TextView yekanFont = (TextView) dialog.findViewById(R.id.bzarbd_face);

		royaFont.setText(getString(R.string.roya));
		nazaninFont.setText(getString(R.string.bnazanin));
		yagutFont.setText(getString(R.string.yagut));
		yekanFont.setText(getString(R.string.yekan));

		royaFont.setTypeface(Typeface.createFromAsset(getAssets(), "font/BRoya.ttf"));
		nazaninFont.setTypeface(Typeface.createFromAsset(getAssets(), "font/BNazanin.ttf"));
		yagutFont.setTypeface(Typeface.createFromAsset(getAssets(), "font/BYagut.ttf"));
		yekanFont.setTypeface(Typeface.createFromAsset(getAssets(), "font/BYekan.ttf"));

		royaFont.setOnClickListener(new RoyaFontClickListener(this));
		nazaninFont.setOnClickListener(new NazaninFontClickListener(this));
		yagutFont.setOnClickListener(new YagutFontClickListener(this));
		yekanFont.setOnClickListener(new YekanFontClickListener(this));

		dialog.show();
		dialog.setCanceledOnTouchOutside(true);

	}
    
	/**
	 * Shows str in a plain dialog set in the BZarBd font, closed by touching outside it.
	 */
	final void showPavaraghiDialog(String str) {

		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.pavaraghi_dialog);

		final TextView title = (TextView) dialog.findViewById(R.id.pavaraghi_text);
		title.setTypeface(Typeface.createFromAsset(getAssets(), "font/BZarBd.ttf"));
		title.setText(str);

		dialog.show();
		dialog.setCanceledOnTouchOutside(true);

	}

	/**
	 * Creates the download dialog and stores it, its bar and its title in fields that the download
	 * callbacks update. Touching outside does not close it, but cancelling it, for example with
	 * back, runs the listener that DownloadStartRunnable sets.
	 */
	final void showDownloadDialog() {

		downloadDialog = new Dialog(this);
		downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		downloadDialog.setContentView(R.layout.update_progressbar);

		final Typeface tf = Typeface.createFromAsset(getAssets(), "font/BZarBd.ttf");
		progressBar = (ProgressBar) downloadDialog.findViewById(R.id.progress_download);
		downloadTitle = (TextView) downloadDialog.findViewById(R.id.title_download);
		downloadTitle.setTypeface(tf);

		downloadDialog.show();
		downloadDialog.setCanceledOnTouchOutside(false);


	}

	private void showUpdateDescriptionDialog(String description) {

		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.update_description);

		final Typeface tf = Typeface.createFromAsset(getAssets(), "font/BZarBd.ttf");
		final TextView title = (TextView) dialog.findViewById(R.id.update_description);
		title.setTypeface(tf);
		title.setText(description);

		dialog.show();
		dialog.setCanceledOnTouchOutside(true);

	}

	/**
	 * Asks the user to confirm the sound download. OK starts DownloadOkClickListener's download,
	 * and cancel just closes the dialog.
	 */
	private void showUpdateConfirmDialog() {

		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.update_ok_no);

		final Typeface tf = Typeface.createFromAsset(getAssets(), "font/BZarBd.ttf");
		final TextView title = (TextView) dialog.findViewById(R.id.title_update_ok_no);
		title.setTypeface(tf);
		title.setText(getString(R.string.not_sound_downloading));

		final ImageButton okBtn = (ImageButton) dialog.findViewById(R.id.ok_update_btn);
		final ImageButton cancelBtn = (ImageButton) dialog.findViewById(R.id.cancel_update_btn);

		okBtn.setOnClickListener(new DownloadOkClickListener(this, dialog));
		cancelBtn.setOnClickListener(new DismissDialogClickListener(this, dialog));

		dialog.show();
		dialog.setCanceledOnTouchOutside(false);

	}
    
	@Override
	public void onDownloadStart() {

		// The start callback builds a dialog, so its work is posted to the UI thread.
		runOnUiThread(new DownloadStartRunnable(this));

	}

	/**
	 * Reads a raw resource line by line into a fresh rawLines list, skipping lines that are empty
	 * or hold only whitespace. Any exception is printed and ends the reading.
	 */
	public void loadRawResource(int resId) {

		try {
			InputStream is = this.getResources().openRawResource(resId);
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			rawLines = new ArrayList();
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.trim().length() > 0)
					rawLines.add(line);
			}
			is.close();
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
	@Override
	public void onResponseReceived(int contentLength, int responseCode) {
		// A response code of 0 is treated as no sound being available: the user is told and the
		// download is cancelled.
		if (responseCode == 0) {
			Toast.makeText(this, getString(R.string.not_sound), Toast.LENGTH_LONG).show();
            downloader.cancel();
    	} else {

			isDownloading = true;
			// From here on the bar is determinate, measured in bytes up to contentLength, which
			// matches the sizes onProgress reports.
			progressBar.setIndeterminate(false);
			progressBar.setMax(contentLength);
		    
			
		}

	}
    
	@Override
	public void onError(int responseCode, String responseMessage) {
		isDownloading = false;
		downloadDialog.dismiss();

	}

	@Override
	public void onProgress(long downloadedSize) {

		// The title change is posted to the UI thread, while the bar is set directly with the
		// downloaded byte count.
		runOnUiThread(new DownloadingTitleRunnable(this));
		isDownloading = true;
		progressBar.setProgress((int) downloadedSize);

	}

	@Override
	public void onComplete(String filePath) {
		isDownloading = false;
		File newFile = new File(filePath);
		// Drops the four-character .tmp suffix, so x.mp3.tmp becomes x.mp3, the file in the
		// player's playlist. Play is then retried as if the play button were clicked.
		newFile.renameTo(new File(filePath.substring(0, filePath.length() - 4)));
		downloadDialog.dismiss();
		play(findViewById(R.id.play_btn));

	}

	@Override
	public void onCancelled(String filePath) {
		
		// Deletes the partial file at filePath, if there is one, so no half-written file stays
		// behind.
		File file = new File(filePath);
		if (file.exists())
			file.delete();
		downloadDialog.dismiss();

	}

	/**
	 * Builds the screen from the intent extras. link sets up audio, id selects a database node,
	 * and otherwise resource picks a raw text. title, and startIndex with searchedWord, are
	 * optional.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.show_text);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		player = new AudioPlayer();

		playButton = (ImageButton) findViewById(R.id.play_btn);
		database = new TreeDatabase(getBaseContext());

		// Audio setup runs only when there is a link. Without one the playlist stays empty and run
		// is never posted.
		if (getIntent().getStringExtra("link") != null) {

			final String[] s = getIntent().getStringExtra("link").split("/");
			// The file name is the link's last path segment: a link ending in /a/b.mp3 gives
			// .../Mohebbin/Sounds/b.mp3.
			soundPath = Environment.getExternalStorageDirectory().getPath() + "/Mohebbin/Sounds/" + s[s.length - 1];
			final ArrayList<String> list = new ArrayList<String>();
			list.add(soundPath);
			player.setPlaylist(list);

			((SeekBar) findViewById(R.id.seekbar_sound)).setOnSeekBarChangeListener(this);
			handler.post(this);

		}

		final Typeface perTf = Typeface.createFromAsset(getAssets(), "font/BZarBd.ttf");

		bookId = getIntent().getIntExtra("id", -1);
		startIndex = getIntent().getIntExtra("startIndex", -1);
		titleView = (TextView) findViewById(R.id.page_title_show_text);
		titleView.setTypeface(perTf);
        
		listView = (ListView) findViewById(R.id.list_show_text);
		changeFontButton = (ImageButton) findViewById(R.id.change_font_btn);
		changeSizeButton = (ImageButton) findViewById(R.id.change_size_btn);
		shareButton = (ImageButton) findViewById(R.id.share_btn);
		favoriteButton = (ImageButton) findViewById(R.id.favorite_btn);

		if (bookId > -1) {

			// IsFolder 2 marks a favorite, the same value FavoriteClickListener writes.
			if (database.getIsFolder(bookId) == 2)
				favoriteButton.setImageResource(R.drawable.btn_favorited);
			else
				favoriteButton.setImageResource(R.drawable.btn_un_favorited);

			cursor = database.getNode(bookId);
			cursor.moveToFirst();
			// Column 2 holds the node text, with pages separated by %. For example, "a\nb%c" gives
			// lines a and b, and secondLines c. Column 1 is used as the title below.
			pages = cursor.getString(2).split("%");
			pageCount = pages.length;
			lines = pages[0].split("\\r?\\n");
			if (pages.length > 1) {
				secondLines = pages[1].split("\\r?\\n");
			}

		} else {
			// about_app is loaded when no resource extra, or -2, was passed.
			resourceId = getIntent().getIntExtra("resource", -2);
			if (resourceId == -2)
				loadRawResource(R.raw.about_app);
			else
				loadRawResource(resourceId);
			lines = new String[rawLines.size()];
			for(int i=0 ;i<rawLines.size();i++)
				lines[i] = (String) rawLines.get(i);
		}

		// cursor is set only when bookId > -1. A resource opened without a title gets none.
		if (getIntent().getStringExtra("title") == null && cursor != null)
			titleView.setText(cursor.getString(1));
		else
			titleView.setText(getIntent().getStringExtra("title"));

		textAdapter = new TextItemAdapter(this, lines, bookId);
		listView.setAdapter(textAdapter);
		if (startIndex >= 0 && searchWord.equals("")) {
			int sum = 0;
			for (int i = 0; i < lines.length; i++) {
				sum += lines[i].length();
				if (sum >= startIndex) {
					textAdapter.setSearchHighlight(getIntent().getStringExtra("searchedWord"), i);
					listView.setSelection(i);
					break;
				}
			}
		}
		textAdapter.setListener(new HighlightSearchListener(this));
		searchEdit = (EditText) findViewById(R.id.search_edt);
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		final ImageView searchBtn = (ImageView) findViewById(R.id.search_show_text_btn);

		final InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

		searchBtn.setOnClickListener(new SearchClickListener(this, inputManager));

		closeSearchButton = (ImageView) findViewById(R.id.close_show_text_btn);
		closeSearchButton.setOnClickListener(new CloseSearchClickListener(this));

		changeFontButton.setOnClickListener(new ChangeFontClickListener(this));

		changeSizeButton.setOnClickListener(new ChangeSizeClickListener(this));

		favoriteButton.setOnClickListener(new FavoriteClickListener(this));

		shareButton.setOnClickListener(new ShareClickListener(this));
        
        // Makes sure the folder for downloaded sounds exists before any download writes there.
        final File soundDirectory = new File(Environment.getExternalStorageDirectory().getPath() + "/Mohebbin/Sounds/");
		if (!soundDirectory.exists())
			soundDirectory.mkdirs();

		playButton.setOnClickListener(new PlayClickListener(this));

	}

	@Override
	public void onPause() {
		super.onPause();
		if (player != null) {
			player.pause();
			playButton.setImageResource(R.drawable.btn_play);
			isPlaying = false;
		}

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (bookId > -1) {
			if (fromUser) {
				player.seek(progress * 1000);
			}
		} else
			Toast.makeText(getApplicationContext(), getString(R.string.un_active_favorite), Toast.LENGTH_LONG).show();

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}


    /**
     * Toggles playback; it is called by the play button and by onComplete. v must be the play
     * button, since it receives the pause icon. play() returning 1 offers a download, or shows a
     * no-connection note when offline. A return of 0 means playback started, and other results
     * change nothing.
     */
    public void play(View v) {
		if (isPlaying) {
			playButton.setImageResource(R.drawable.btn_play);
			player.pause();
			isPlaying = false;
		} else {
			final int p = player.play();
			if (p == 1) {
				int networkType = ShowTextActivity.getNetworkType(this);
				if (networkType == NETWORK_NONE)
					showUpdateDescriptionDialog(getString(R.string.not_connection));
				else
					showUpdateConfirmDialog();
			} else if (p == 0) {
				((ImageButton) v).setImageResource(R.drawable.btn_pause);
				isPlaying = true;
			}
		}

	}

	@Override
	public void run() {
		// Updates the seek bar in seconds while audio plays. The task reposts itself every 100 ms
		// until onDestroy removes it.
		if (player.isPlaying()) {
			((SeekBar) findViewById(R.id.seekbar_sound)).setMax(player.getDuration() / 1000);
			((SeekBar) findViewById(R.id.seekbar_sound)).setProgress(player.getPosition() / 1000);
		}
		handler.postDelayed(this, 100);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the refresh loop and frees the text's cursor and the player.
		handler.removeCallbacks(this);
		if (cursor != null)
			cursor.close();
		player.release();
	}

}
