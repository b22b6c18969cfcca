/*
 * Mirrors an edit field into ShowTextActivity.searchWord; only afterTextChanged acts, replacing
 * the stored word with the field's full text after every change.
 */
package ir.telbelio.mohebbin;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps searchWord equal to the search field's text, which SearchClickListener reads.
 */
final class SearchTextWatcher implements TextWatcher {
	final ShowTextActivity activity;

	SearchTextWatcher(ShowTextActivity a) {
		activity = a;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// toString takes a snapshot, so later edits to the Editable don't change the stored word.
		activity.searchWord = s.toString();
	}

}
