/*
 * Lists the child nodes of one TreeDatabase node whose id arrives as the "id" intent extra, with
 * -1 as the default. The page is titled with that node's cleaned title, or with the about string
 * when the id is -1. onCreate opens the children cursor into a field and passes it to
 * TextListAdapter; onDestroy closes it. The class also has helpers for downloading: getNetworkType
 * classifies the active connection, showUpdateDialog builds a confirm/cancel dialog, and
 * showDescriptionDialog shows text in a dialog that a tap outside closes.
 */
package ir.telbelio.mohebbin;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import ir.telbelio.mohebbin.adapter.Downloader;
import ir.telbelio.mohebbin.adapter.TextListAdapter;
import ir.telbelio.mohebbin.adapter.TreeDatabase;

public class ShowFehrestActivity extends Activity {

	// //////////////////////////////////////////////////////////
	// list view components
	// //////////////////////////////////////////////////////////
	TextListAdapter listAdapter;
	Cursor cursor;

	// //////////////////////////////////////////////////////////
	// values associated with short description window
	// //////////////////////////////////////////////////////////
	String title;
	int itemId;

	// //////////////////////////////////////////////////////////
	// helping values
	// //////////////////////////////////////////////////////////
	int selectedIndex;
	int visibleIndex;

	// //////////////////////////////////////////////////////////
	// database and preferences
	// //////////////////////////////////////////////////////////
	TreeDatabase dbHelper;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;

	// //////////////////////////////////////////////////////////
	// connectivity
	// //////////////////////////////////////////////////////////
	public static int NETWORK_WIFI = 1;
	public static int NETWORK_MOBILE = 2;
	public static int NETWORK_NONE = 0;
	boolean isDownloading = false;

	// //////////////////////////////////////////////////////////
	// for downloading
	// //////////////////////////////////////////////////////////
	Downloader downloader = new Downloader();
	ProgressDialog progressDialog;
	String lastUpdateText;

	// //////////////////////////////////////////////////////////
	// determine if the network connection is wifi or mobile or no network
	// at all:
	// return values:
	// NETWORK_WIFI for wifi
	// NETWORK_MOBILE for mobile
	// NETWORK_NONE otherwise
	// //////////////////////////////////////////////////////////
	public static int getNetworkType(Context context) {
		// getActiveNetworkInfo requires the ACCESS_NETWORK_STATE permission, and a null result
		// means there is no active network.
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		if (activeNetwork != null) {
			if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
				return NETWORK_WIFI;
			else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE)
				return NETWORK_MOBILE;
		}
		// Reached when there is no active network, or when its type is neither wifi nor mobile.
		return NETWORK_NONE;
	}

	// //////////////////////////////////////////////////////////
	// DIALOG: download
	// //////////////////////////////////////////////////////////
	final void showUpdateDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.update_ok_no);

		Typeface font = Typeface.createFromAsset(getAssets(), "font/BZarBd.ttf");
		TextView message = (TextView) dialog
				.findViewById(R.id.title_update_ok_no);
		message.setTypeface(font);
		message.setText(getString(R.string.not_text_downloading));

		ImageButton ok = (ImageButton) dialog.findViewById(R.id.ok_update_btn);
		ImageButton cancel = (ImageButton) dialog
				.findViewById(R.id.cancel_update_btn);
		// Both button listeners are constructed with this activity and the dialog.
		ok.setOnClickListener(new DownloadConfirmListener(this, dialog));
		cancel.setOnClickListener(new DismissClickListener(this, dialog));
		dialog.show();
		// Taps outside do not dismiss this dialog, so it closes through its buttons or the back
		// key.
		dialog.setCanceledOnTouchOutside(false);

	}

	// //////////////////////////////////////////////////////////
	// DIALOG: for viewing the description
	// //////////////////////////////////////////////////////////
	void showDescriptionDialog(String text) {
		Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.update_description);

		Typeface font = Typeface.createFromAsset(getAssets(), "font/BZarBd.ttf");
		TextView description = (TextView) dialog
				.findViewById(R.id.update_description);
		description.setTypeface(font);
		description.setText(text);

		dialog.show();
		// Unlike the download dialog, this one closes on a tap outside.
		dialog.setCanceledOnTouchOutside(true);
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
		setContentView(R.layout.show_list);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// //////////////////////////////////////////////////////////
		// get preferences
		// //////////////////////////////////////////////////////////
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		// //////////////////////////////////////////////////////////
		// apply font
		// //////////////////////////////////////////////////////////
		Typeface font = Typeface.createFromAsset(getAssets(), "font/BZarBd.ttf");

		// //////////////////////////////////////////////////////////
		// get intent extra info
		// //////////////////////////////////////////////////////////
		itemId = getIntent().getIntExtra("id", -1);

		// //////////////////////////////////////////////////////////
		// get node title: different id code for fixed items
		// //////////////////////////////////////////////////////////
		dbHelper = new TreeDatabase(getBaseContext());
		// Children are fetched for any id, -1 included, and this cursor is the one the list
		// adapter receives.
		cursor = dbHelper.getChildren(itemId);
		cursor.moveToFirst();
		if (itemId == -1)
			title = getString(R.string.about);
		else {
			// This local cursor shadows the field, which leaves the children cursor untouched for
			// the adapter.
			Cursor cursor = dbHelper.getNode(itemId);
			// trim runs after the marks are replaced, so a mark at either end leaves no space in the
			// title.
			cursor.moveToFirst();
			// replace right-to-left and left-to-right marks with spaces
			title = cursor.getString(1)
					.replace('\u200f', ' ')
					.replace('\u200e', ' ').trim();
			// Only the local node cursor is closed here; the field stays open.
			cursor.close();
		}

		// //////////////////////////////////////////////////////////
		// set item's title
		// //////////////////////////////////////////////////////////
		TextView pageTitle = (TextView) findViewById(R.id.page_title_show_list);
		pageTitle.setTypeface(font);
		pageTitle.setText(title);

		// //////////////////////////////////////////////////////////
		// initialize list
		// //////////////////////////////////////////////////////////
		ListView listView = (ListView) findViewById(R.id.list_show_list);
		// The adapter receives the open cursor, so that cursor is closed only in onDestroy.
		listAdapter = new TextListAdapter(this, cursor);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(new FehristItemClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the children cursor opened in onCreate.
		cursor.close();
	}

}
