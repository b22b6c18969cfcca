/*
 * Backs a list of text lines shown one per row, turning each raw line into styled, partly
 * clickable text. getView inflates or reuses a row, wraps it in a fresh ViewHolder, reloads
 * preferences and typeface, then hands the line to bindText. bindText highlights search matches
 * and turns numeric bracket markers into enlarged links. It then picks a layout by markers found
 * in the line, cutting the marker off before display. The prefs, holder and spannedText fields are
 * rewritten on every bind, so bindText depends on getView having run first.
 */
package ir.telbelio.mohebbin.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import ir.telbelio.mohebbin.R;

import java.util.ArrayList;

public class TextItemAdapter extends BaseAdapter {

    TextCallback listener;
    ViewHolder holder;
    Context context;

    String[] items;
    SpannableStringBuilder spannedText;
    String searchText = "";
    int highlightOffset = 0;
    Typeface face;
    Typeface face1;
    SharedPreferences prefs;

    /**
     * Loads both typefaces from assets; getView replaces face on each bind from the font_style
     * preference.
     */
    public TextItemAdapter( Context context, String[] list,int type) {
        this.context = context;
        this.items = list;
        face = Typeface.createFromAsset(this.context.getAssets(),  "font/BNazanin.ttf");
        face1 = Typeface.createFromAsset(this.context.getAssets(),  "font/BZarBd.ttf");
    }

    /**
     * True only when Integer.parseInt accepts the whole string: "12", "-3" and "+3" pass, while
     * "", " 12" and values beyond int range fail.
     */
    public static boolean isNumeric(String s) {
        boolean numeric = true;
        try {
            Integer.parseInt(s);
        } catch (NumberFormatException e) {
            numeric = false;

        }
        return numeric;
    }


    public void refresh() {
        notifyDataSetChanged();
    }

    public void setListener(TextCallback listener) {
        this.listener = listener;
    }

    /**
     * Redraws all rows so bindText reapplies highlighting with the new query.
     */
    public void setSearchHighlight(String searchText, int offset) {

        highlightOffset = offset;
        this.searchText = searchText;
        notifyDataSetChanged();
    }

    /**
     * Needs prefs, which getView assigns. The fallback size is min plus a third of the range, e.g.
     * min 12 and max 24 give 16. A stored "font_size" must parse as a float. Sizes are in pixels,
     * as getDimension gives them.
     */
    public void bindText(String text, ViewHolder holder, int position, View convertView) {
        Resources r = context.getResources();
        float max = r.getDimension(R.dimen.font_size_max);
        float min = r.getDimension(R.dimen.font_size_min);
        float px = max - min;
        MovementMethod m ;
        float size=px/3+min;
        this.spannedText = new SpannableStringBuilder(text);

        // Matches are found on normalized copies of both strings; since normalize swaps characters
        // one for one, the returned offsets apply unchanged to the original text. An empty query
        // skips this loop.
        if (searchText.length() > 0) {
            int i = 0;
            while (true) {
                Pair<Integer, Integer> result = StringUtils.findSubsequence(PersianTextUtils.normalize(text), PersianTextUtils.normalize(this.searchText), i);
                // An empty or backward range ends the loop; otherwise the next search starts where
                // this match ended.
                if (result.second <= result.first)
                    break;
                this.spannedText.setSpan(new BackgroundColorSpan(Color.YELLOW), result.first, result.second, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                i = result.second;
            }
        }
        m = holder.textView.getMovementMethod();
        // Clickable spans only respond to taps under LinkMovementMethod, so it is installed once
        // and kept on reused views.
        if ((m == null) || !(m instanceof LinkMovementMethod)) {
            holder.textView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // Collect the ranges of numeric markers such as [12]
        ArrayList<Integer> markerStarts = new ArrayList<Integer>();
        ArrayList<Integer> markerEnds = new ArrayList<Integer>();
        // i starts at -1 so the first search begins at 0, and each pass resumes one past the last
        // closing bracket. For "a[12]b[x]" this records 1 to 5 for [12] and skips [x]; in "[a[3]"
        // the first "[" pairs with the only "]", so [3] is never seen.
        for (int i = -1; i < text.length(); ) {
            i = i + 1;
            int open = text.indexOf("[", i);
            if (open == -1) {
                break;
            }
            i = text.indexOf("]", open);
            // An opening bracket with no closing one after it ends the markers.
            if (i == -1) {
                break;
            }
            String s = text.substring(open + 1, i);
            if (isNumeric(s)) {
                markerStarts.add(open);
                markerEnds.add(i + 1);
            }
        }


        for (int i = 0; i < markerStarts.size(); i++) {
            if (markerStarts.get(i) >= 0) {
                // Each marker gets three spans over the same range: 1.5x size, light grey colour
                // and a LinkSpan holding the bracketed text such as "[12]". No int-range number
                // contains an at sign or either eleven-digit string, so such a click always
                // reaches the listener.
                LinkSpan linkSpan = new LinkSpan(this, text.substring(markerStarts.get(i), markerEnds.get(i)));
                spannedText.setSpan(new RelativeSizeSpan(1.5f), markerStarts.get(i), markerEnds.get(i), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannedText.setSpan(new ForegroundColorSpan(0xFFCACACA), markerStarts.get(i), markerEnds.get(i),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannedText.setSpan(linkSpan, markerStarts.get(i), markerEnds.get(i), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


            }
        }
        // An ampersand anywhere gives a centered brown heading showing only what follows the first
        // ampersand; with it as first character, e.g. "&Title", the 1.5x span from index 1 covers
        // all shown text.
        if (text.indexOf("&") > -1) {
            // Gravity, colour and size are set in every branch because a recycled row view keeps
            // whatever the previous row left.
            holder.textView.setGravity(Gravity.CENTER);
            holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Float.parseFloat(prefs.getString("font_size", String.valueOf(size))));
            holder.textView.setTextColor(0xFFA85F20);
            spannedText.setSpan(new RelativeSizeSpan(1.5f), 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.textView.setText(spannedText.subSequence(text.indexOf("&") + 1, spannedText.length()));
        }
        else if (text.indexOf("bc") > -1 || text.indexOf("cc") > -1 || text.indexOf("#em") > -1 || text.indexOf("#te") > -1 || text.indexOf("#sa") > -1  || text.indexOf("#pa") > -1) {
            holder.textView.setGravity(Gravity.CENTER);
            holder.textView.setTextColor(Color.BLACK);
            if (text.indexOf("bc") > -1) {
                holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Float.parseFloat(prefs.getString("font_size", String.valueOf(size))));
                spannedText.setSpan(new RelativeSizeSpan(1.5f), 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Shows the text after the first "bc"; "bcTitle" shows "Title", fully covered by
                // the 1.5x span from index 1.
                holder.textView.setText(spannedText.subSequence(text.indexOf("bc") + 2, spannedText.length()));
            } else if (text.indexOf("cc") > -1) {
                holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Float.parseFloat(prefs.getString("font_size", String.valueOf(size))));
                holder.textView.setText(spannedText.subSequence(text.indexOf("cc") + 2, spannedText.length()));
            } else if (text.indexOf("#em") > -1) {
                // Link text is taken from index 3, which equals the displayed start only when the
                // marker opens the line; LinkSpan then routes the click by that text's content.
                LinkSpan linkSpan = new LinkSpan(this, text.substring(3, text.length()));
                spannedText.setSpan(linkSpan, text.indexOf("#em") + 3, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Float.parseFloat(prefs.getString("font_size", String.valueOf(size))));
                holder.textView.setText(spannedText.subSequence(text.indexOf("#em") + 3, spannedText.length()));
            } else if (text.indexOf("#te") > -1) {
                LinkSpan linkSpan = new LinkSpan(this, text.substring(3, text.length()));
                spannedText.setSpan(linkSpan, text.indexOf("#te") + 3, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Float.parseFloat(prefs.getString("font_size", String.valueOf(size))));
                holder.textView.setText(spannedText.subSequence(text.indexOf("#te") + 3, spannedText.length()));
            } else if (text.indexOf("#sa") > -1) {
                holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Float.parseFloat(prefs.getString("font_size", String.valueOf(size))));
                holder.textView.setMovementMethod(LinkMovementMethod.getInstance());
                // Only the text after the marker is parsed as HTML, and toString drops every span
                // built above, including search highlights and bracket links.
                holder.textView.setText(Html.fromHtml(spannedText.subSequence(text.indexOf("#sa") + 3, spannedText.length()).toString()));
            } else if (text.indexOf("#pa") > -1) {
                LinkSpan linkSpan = new LinkSpan(this, text.substring(3, text.length()));
                spannedText.setSpan(linkSpan, text.indexOf("#pa") + 3, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Float.parseFloat(prefs.getString("font_size", String.valueOf(size))));
                holder.textView.setText(spannedText.subSequence(text.indexOf("#pa") + 3, spannedText.length()));
            }
        }


        else {
            if (markerStarts.size() > 0)
                holder.textView.setGravity(Gravity.CENTER);
            else
                holder.textView.setGravity(Gravity.RIGHT);

            // Lines equal, after trimming, to one of two string resources are centered and drawn
            // dark red, overriding the alignment just chosen.
            if (text.trim().equals(context.getString(R.string.porsesh)) || text.trim().equals(context.getString(R.string.pasokh))) {
                holder.textView.setGravity(Gravity.CENTER);
                holder.textView.setTextColor(Color.parseColor("#FF570909"));
            }
            else
                holder.textView.setTextColor(Color.BLACK);

            holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Float.parseFloat(prefs.getString("font_size", String.valueOf(size))));
            holder.textView.setText(spannedText);

        }
    }


    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.item_show_text, null);
        }
        // A new ViewHolder is built on every call, not kept on the view, and also replaces the
        // shared holder field.
        holder = new ViewHolder(this, convertView);
        // prefs must be set before bindText, which reads font_size in every branch; the typeface
        // file comes from font_style, with BNazanin.ttf as default.
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        face = Typeface.createFromAsset(context.getAssets(),  "font/" + prefs.getString("font_style", "BNazanin.ttf"));
        holder.textView.setTypeface(face);
        bindText((String) getItem(position), holder, position, convertView);
        return convertView;
    }

}
