/*
 * Finds the text view of an inflated list row for TextListAdapter, which builds one holder per
 * getView call.
 */
package ir.telbelio.mohebbin.adapter;

import android.view.View;
import android.widget.TextView;

import ir.telbelio.mohebbin.R;

public class ListItemHolder {
    final TextListAdapter adapter;
    TextView textView;

    public ListItemHolder(TextListAdapter adapter, View view) {
        this.adapter = adapter;
        this.textView = (TextView) view.findViewById(R.id.fehrest_list_text);
    }
}
