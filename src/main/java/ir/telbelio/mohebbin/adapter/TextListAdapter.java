/*
 * Lists the rows of a cursor supplied by the caller, one centred line per row, using the BNazanin
 * asset font. The count comes straight from the cursor. getView moves the cursor to the row's
 * position before reading column 1, so the adapter and any other user of the cursor share its
 * position.
 */
package ir.telbelio.mohebbin.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import ir.telbelio.mohebbin.R;

public class TextListAdapter extends BaseAdapter {
    Context context;
    String fontFileName;
    Cursor cursor;
    Typeface typeface;
    String searchText = "";

    public TextListAdapter(Context context, Cursor cursor) {
        this.context = context;
        this.cursor = cursor;
        this.fontFileName = "BNazanin.ttf";
        this.typeface = Typeface.createFromAsset(context.getAssets(), "font/"
                + fontFileName);

    }

    @Override
    public int getCount() {
        // The caller owns the cursor, and it must stay open while the list is shown.
        return this.cursor.getCount();
    }

    @Override
    public Object getItem(int position) {
        // Items are not exposed, and every id is 0; rows are read only through the cursor.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        ListItemHolder holder;
        if (view == null) {

            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            view = inflater.inflate(R.layout.item_list, null);
        }
        // Moving the cursor must come before reading column 1, or the text would belong to
        // whichever row was read last.
        this.cursor.moveToPosition(position);
        holder = new ListItemHolder(this, view);
        holder.textView.setTypeface(this.typeface);
        holder.textView.setGravity(Gravity.CENTER);
        // If the row layout sets marquee ellipsizing, selection is what starts long titles
        // scrolling.
        holder.textView.setSelected(true);
        // Trimming runs after the replacements, so those characters at either end leave no blanks
        // behind.
        holder.textView.setText(this.cursor.getString(1)
                .replace('\u200f', ' ').replace('\u200e', ' ').trim());


        return view;
    }

}
