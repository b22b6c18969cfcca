/*
 * Finds the search row's text view in an inflated layout for SearchResultAdapter, which creates
 * one holder per getView call.
 */
package ir.telbelio.mohebbin.adapter;

import android.view.View;
import android.widget.TextView;

import ir.telbelio.mohebbin.R;

public class SearchResultHolder {

    final SearchResultAdapter adapter;
    TextView textView;

    public SearchResultHolder(SearchResultAdapter adapter, View view) {
        this.adapter = adapter;
        this.textView = (TextView) view.findViewById(R.id.item_search);
    }
}
