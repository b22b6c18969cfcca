/*
 * Searches TreeDatabase records for the typed text and records every match position.
 * startSearchThread disables the controls, shows progress, writes run_thread="true" to the shared
 * preferences and starts a new thread running SearchRunnable. runSearch normalizes the query,
 * picks a content or title query according to the search_content preference and calls
 * collectMatches. collectMatches reloads each hit node, splits it into %-separated pieces and
 * fills parallel lists with match positions. The run_thread preference acts as a cancel flag:
 * onBackPressed writes "false", and both loops in collectMatches check it on every iteration.
 */
package ir.telbelio.mohebbin;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Pair;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import ir.telbelio.mohebbin.adapter.PersianTextUtils;
import ir.telbelio.mohebbin.adapter.SearchResultAdapter;
import ir.telbelio.mohebbin.adapter.StringUtils;
import ir.telbelio.mohebbin.adapter.TreeDatabase;

import java.util.ArrayList;

public class SearchActivity extends Activity {

	// //////////////////////////////////////////////////////////
	// UI components
	// //////////////////////////////////////////////////////////
	TreeDatabase dbHelper;
	EditText searchInput;
	ImageView searchButton;
	ImageView settingsButton;
	ProgressBar progressBar;
	ListView resultsList;
	SearchResultAdapter resultsAdapter;

	// //////////////////////////////////////////////////////////
	// preferences
	// //////////////////////////////////////////////////////////
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;

	// //////////////////////////////////////////////////////////
	// cursors
	// //////////////////////////////////////////////////////////
	Cursor cursor;

	// //////////////////////////////////////////////////////////
	// values associated to search
	// //////////////////////////////////////////////////////////
	TextView itemCountView;
	/**
	 * matchStarts, matchEnds, matchItemIndexes and recordIds grow together, one entry per match,
	 * so entries at the same index describe the same match.
	 */
	ArrayList matchStarts;
	ArrayList matchEnds;
	ArrayList matchCounts;
	ArrayList matchItemIndexes;
	ArrayList recordIds;
	/**
	 * One entry per node that has at least one match.
	 */
	ArrayList matchedRecordIds;
	String query;
	String[] pieces;
	int pageSize = 50;
	/**
	 * Paired with matchCounts: one entry per piece that holds at least one match.
	 */
	ArrayList matchRecordIds;

	// //////////////////////////////////////////////////////////
	// initialize search
	// //////////////////////////////////////////////////////////
	final void runSearch() {
		query = searchInput.getText().toString();
		// A missing preference counts as "true", so content search is the default; onCreate also
		// resets the preference to "true".
		if (prefs.getString("search_content", "true").equals("true"))
			cursor = dbHelper.searchContent(PersianTextUtils
					.normalize(query));
		else
			cursor = dbHelper.searchByTitle(PersianTextUtils
					.normalize(query));
		collectMatches();
	}

	// //////////////////////////////////////////////////////////
	// show search progress
	// //////////////////////////////////////////////////////////
	public void startSearchThread() {
		// The controls are disabled first, so a second search cannot be started from them while
		// the thread runs.
		searchButton.setEnabled(false);
		settingsButton.setEnabled(false);
		searchInput.setEnabled(false);
		progressBar.setVisibility(View.VISIBLE);
		itemCountView.setVisibility(View.VISIBLE);

		prefsEditor = prefs.edit();
		// Writing "true" before the thread starts clears any "false" left by an earlier back
		// press; commit writes synchronously.
		prefsEditor.putString("run_thread", "true");
		prefsEditor.commit();

		new Thread(new SearchRunnable(this)).start();
	}

	// //////////////////////////////////////////////////////////
	// search algorithm; stops as soon as "run_thread" becomes "false"
	// //////////////////////////////////////////////////////////
	public void collectMatches() {
		matchStarts = new ArrayList();
		matchEnds = new ArrayList();
		matchCounts = new ArrayList();
		matchItemIndexes = new ArrayList();
		matchRecordIds = new ArrayList();
		recordIds = new ArrayList();
		matchedRecordIds = new ArrayList();
		// The ids are copied out first because the cursor field is reused for each node below;
		// closing the search cursor here keeps only one cursor open at a time.
		int[] nodeIds = new int[cursor.getCount()];
		for (int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToPosition(i);
			nodeIds[i] = Integer.parseInt(cursor.getString(0));
		}
		cursor.close();
		for (int i = 0; i < nodeIds.length
				&& !prefs.getString("run_thread", "true").equals("false"); i++) {
			cursor = dbHelper.getNode(nodeIds[i]);
			cursor.moveToFirst();
			boolean hasMatch = false;
			// Content mode searches column 2 and title mode searches column 1. Both are split on
			// "%" into pieces, and the piece index j is recorded with each match.
			if (prefs.getString("search_content", "true").equals("true"))
				pieces = cursor.getString(2)
						.split("%");
			else
				pieces = cursor.getString(1).split("%");

			for (int j = 0; j < pieces.length
					&& !prefs.getString("run_thread", "true").equals("false"); j++) {
				String partToSearch;
				// Only the text before the first "\r\n[" is searched, or, if that is absent, the
				// text before the pasokhha string; if neither occurs, the whole piece is searched.
				int index = pieces[j].indexOf("\r\n[");
				if (index > -1)
					partToSearch = pieces[j].substring(0, index);
				else {
					index = pieces[j].indexOf(getString(R.string.pasokhha));
					if (index > -1)
						partToSearch = pieces[j].substring(0, index);
					else
						partToSearch = pieces[j];
				}

				// Match positions therefore refer to the truncated text with every "bc" and "cc"
				// removed, and can differ from offsets in the stored piece.
				partToSearch = partToSearch.replace("bc", "");
				partToSearch = partToSearch.replace("cc", "");

				int startIndex = 0;
				Pair matchIndices;
				int pieceMatchCount = 0;

				while (true) {
					matchIndices = StringUtils.findSubsequence(
							partToSearch,
							PersianTextUtils.normalize(query), startIndex);
					// A pair whose second value is not greater than its first ends the piece. For
					// example, calls returning (3,7), then (10,14), then such a pair add starts 3
					// and 10 and ends 7 and 14, then add the node id to matchRecordIds with a
					// count of 2.
					if ((Integer) matchIndices.second <= (Integer) matchIndices.first) {
						if (pieceMatchCount > 0) {
							matchRecordIds.add(Integer.parseInt(cursor
									.getString(0)));
							matchCounts.add(pieceMatchCount);
							hasMatch = true;
						}
						break;
					} else {
						// The next call starts at this match's second value, so matches within one
						// piece never overlap.
						startIndex = (Integer) matchIndices.second;
						matchStarts.add(matchIndices.first);
						matchEnds.add(matchIndices.second);
						// Each match posts a count update through runOnUiThread, so views change
						// only on the UI thread even when this method runs on a background thread.
						runOnUiThread(new SearchCountRunnable(this));
						matchItemIndexes.add(j);
						recordIds.add(Integer.parseInt(cursor
								.getString(0)));
						pieceMatchCount++;
					}
				}
			}
			if (hasMatch)
				matchedRecordIds.add(Integer.parseInt(cursor
						.getString(0)));
			cursor.close();
		}
	}

	// //////////////////////////////////////////////////////////
	// stop the search thread and close
	// //////////////////////////////////////////////////////////
	@Override
	public void onBackPressed() {
		// commit writes immediately, so the running loops see "false" at their next check;
		// finish() takes the place of the default back handling.
		prefsEditor = prefs.edit();
		prefsEditor.putString("run_thread", "false");
		prefsEditor.commit();

		finish();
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
		setContentView(R.layout.search);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// //////////////////////////////////////////////////////////
		// get preferences
		// //////////////////////////////////////////////////////////
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();

		// //////////////////////////////////////////////////////////
		// default search options
		// //////////////////////////////////////////////////////////
		prefsEditor.putString("search_content", "true");
		prefsEditor.putString("search_title", "false");
		prefsEditor.commit();

		// //////////////////////////////////////////////////////////
		// apply font
		// //////////////////////////////////////////////////////////
		Typeface font = Typeface.createFromAsset(getAssets(), "font/BZarBd.ttf");

		// //////////////////////////////////////////////////////////
		// search view
		// //////////////////////////////////////////////////////////
		searchInput = (EditText) findViewById(R.id.search_all_edt);
		searchButton = (ImageView) findViewById(R.id.search_all_btn);
		settingsButton = (ImageView) findViewById(R.id.search_setting_btn);
		progressBar = (ProgressBar) findViewById(R.id.search_progressbar);
		resultsList = (ListView) findViewById(R.id.result_searches_list);
		itemCountView = (TextView) findViewById(R.id.items_numbers);
		itemCountView.setTypeface(font);

		// //////////////////////////////////////////////////////////
		// database and list adapter
		// //////////////////////////////////////////////////////////
		dbHelper = new TreeDatabase(getBaseContext());
		resultsAdapter = new SearchResultAdapter(this);
		resultsList.setAdapter(resultsAdapter);

		// //////////////////////////////////////////////////////////
		// register event handlers
		// //////////////////////////////////////////////////////////
		searchButton.setOnClickListener(new SearchButtonClickListener(this));
		resultsList.setOnItemClickListener(new SearchResultClickListener(this));
	}

}
