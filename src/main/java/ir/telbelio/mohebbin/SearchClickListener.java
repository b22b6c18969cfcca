/*
 * Search button handler with two roles. The first click swaps the title for the search box and
 * enters search mode, and later clicks run the search. A query of two or more characters scrolls
 * to and highlights the first line that contains it, with both sides normalized by
 * PersianTextUtils. Shorter queries clear the highlights and prompt for input. The keyboard is
 * hidden after each search attempt.
 */
package ir.telbelio.mohebbin;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import ir.telbelio.mohebbin.adapter.PersianTextUtils;

final class SearchClickListener implements View.OnClickListener {
	final ShowTextActivity activity;
	final InputMethodManager inputManager;
	
	SearchClickListener(ShowTextActivity a, InputMethodManager i){
		activity = a;
		inputManager = i;
	}

	@Override
	public void onClick(View v) {

		if (!activity.searchMode) {
			activity.titleView.setVisibility(View.INVISIBLE);
			activity.searchEdit.setVisibility(View.VISIBLE);
			activity.closeSearchButton.setVisibility(View.VISIBLE);
			activity.searchMode = true;
		} else {
			if (activity.searchWord.length() >= 2) {

				int index = 0;
				for (; index < activity.lines.length; index++) {
					// Only the first matching line is used, so clicking again with the same word
					// lands on that same line.
					if (PersianTextUtils.normalize(activity.lines[index]).indexOf(
							PersianTextUtils.normalize(activity.searchWord)) > -1) {
						activity.textAdapter.setSearchHighlight(activity.searchWord, index);
						activity.listView.setSelection(index);
						break;
					}
				}
				// The loop reaches lines.length only when no line matched: with 3 lines and no
				// hit, index ends at 3.
				if (index == activity.lines.length) {
					Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.search_not_find),
							Toast.LENGTH_LONG).show();
				}

			} else {
				activity.textAdapter.refresh();
				if (activity.searchWord.length() == 1) {
					Toast.makeText(activity.getApplicationContext(),
							activity.getString(R.string.enter_word_with_min_two_character), Toast.LENGTH_LONG)
							.show();
				} else {
					Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.enter_word_for_search),
							Toast.LENGTH_LONG).show();
				}

			}
			inputManager.hideSoftInputFromWindow(activity.searchEdit.getWindowToken(), 0);
		}

	}
}
