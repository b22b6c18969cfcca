/*
 * Holds a row's item_text view, looked up once per construction, so TextItemAdapter.bindText can
 * style and fill it.
 */
package ir.telbelio.mohebbin.adapter;

import android.view.View;
import android.widget.TextView;

import ir.telbelio.mohebbin.R;

public class ViewHolder {

    TextView textView;
    final TextItemAdapter adapter;

    public ViewHolder(TextItemAdapter adapter, View convertView) {
        this.adapter = adapter;
        textView = (TextView) convertView.findViewById(R.id.item_text);

    }
}
