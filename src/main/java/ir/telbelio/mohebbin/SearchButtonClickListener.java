/*
 * Search button handler. Input of two or more characters starts a search; shorter input clears the
 * results and shows a toast. The soft keyboard is then hidden in every case.
 */
package ir.telbelio.mohebbin;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

final class SearchButtonClickListener implements View.OnClickListener {

    final SearchActivity activity;

    SearchButtonClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {

        // Lengths count the raw text, so two spaces pass and a single space gets the one-character
        // message.
        if (activity.searchInput.getText().toString().length() > 1) {
            activity.startSearchThread();
        } else {
            activity.resultsAdapter
                    .clearResults();
            if (activity.searchInput.getText().toString().length() == 1) {
                Toast.makeText(activity.getApplicationContext(),
                        activity.getString(R.string.enter_word_with_min_two_character),
                        Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(activity.getApplicationContext(),
                        activity.getString(R.string.enter_word_for_search),
                        Toast.LENGTH_LONG).show();
            }
        }

        // Runs after either branch and closes the keyboard attached to the search field's window.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.searchInput.getWindowToken(), 0);

    }

}
