/*
 * Shows a portrait list of titles read from TreeDatabase.getFolders, using the same
 * SearchResultAdapter type as the search screen. onCreate copies column 1 of every row into the
 * titles list through readTitles and passes that list to the adapter; item clicks go to
 * FavoriteItemClickListener. The cursor stays open in a field until onDestroy closes it. titles
 * must be created before readTitles runs, because readTitles appends to it instead of building a
 * new list.
 */
package ir.telbelio.mohebbin;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import ir.telbelio.mohebbin.adapter.SearchResultAdapter;
import ir.telbelio.mohebbin.adapter.TreeDatabase;

import java.util.ArrayList;

public class FavoriteActivity extends Activity {

	// //////////////////////////////////////////////////////////
	// UI Components
	// //////////////////////////////////////////////////////////
	ListView favoritesList;
	SearchResultAdapter favoritesAdapter;
	TreeDatabase dbHelper;
	/**
	 * Filled only by readTitles, and created in onCreate before the first read.
	 */
	ArrayList titles;
	Cursor cursor;

	// //////////////////////////////////////////////////////////
	// format list content
	// //////////////////////////////////////////////////////////
	public ArrayList readTitles(Cursor cursor) {
		// Appends to the titles field and returns that same list, so a second call would add the
		// rows again; an empty cursor adds nothing and returns the list unchanged.
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToPosition(i);
			// Each title is copied out as a SpannableString, so the adapter holds strings rather
			// than cursor rows.
			titles.add(new SpannableString(cursor.getString(1)));
		}
		return titles;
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
		setContentView(R.layout.favorite);

		// //////////////////////////////////////////////////////////
		// keep screen on if requested
		// //////////////////////////////////////////////////////////
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(this);
		// Defaults to false when the preference has never been written, leaving the screen timeout
		// in effect.
		if (pref.getBoolean("KEEP_SCREEN", false)) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		// //////////////////////////////////////////////////////////
		// page title
		// //////////////////////////////////////////////////////////
		Typeface font = Typeface.createFromAsset(getAssets(), "font/BZarBd.ttf");
		TextView pageTitle = (TextView) findViewById(R.id.page_title_favorite);
		pageTitle.setTypeface(font);
		pageTitle.setText(getString(R.string.favorite_title));

		// //////////////////////////////////////////////////////////
		// favorites list view
		// //////////////////////////////////////////////////////////
		favoritesList = (ListView) findViewById(R.id.favorites_list);

		// //////////////////////////////////////////////////////////
		// database and list adapter
		// //////////////////////////////////////////////////////////
		dbHelper = new TreeDatabase(getBaseContext());
		// Must exist before readTitles is called below, since readTitles adds into it.
		titles = new ArrayList();
		favoritesAdapter = new SearchResultAdapter(this);

		favoritesList.setAdapter(favoritesAdapter);
		cursor = dbHelper.getFolders();
		favoritesAdapter.setTitles(readTitles(cursor));
		favoritesList.setOnItemClickListener(new FavoriteItemClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the getFolders cursor held since onCreate; the titles were already copied out of
		// it.
		cursor.close();
	}
}
