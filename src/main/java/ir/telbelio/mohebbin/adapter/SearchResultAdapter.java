/*
 * Shows either plain titles or search matches in a list. Match mode takes over whenever result
 * lists are set. For a match, getView loads the node through TreeDatabase.getNode and splits its
 * content or title on '%'. It then highlights the match in the chosen piece and cuts a window of
 * text around it. Depending on preferences, it prefixes a path taken from column 6 and appends
 * that column as a small blue centred footer. Font and size come from an asset typeface and the
 * font_size preference.
 */
package ir.telbelio.mohebbin.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AlignmentSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import ir.telbelio.mohebbin.R;

import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.Locale;

public class SearchResultAdapter extends BaseAdapter {
    Context context;
    Typeface typeface;
    TreeDatabase database;
    ArrayList cursorIds;
    ArrayList pieceIndexes;
    ArrayList startPositions;
    ArrayList endPositions;
    ArrayList titles;
    SearchResultHolder holder;

    /**
     * Number of break-iterator steps taken on each side of the match; a word instance places a
     * boundary at both ends of each word and each run of spaces.
     */
    private static int wordLimit = 32;
    SharedPreferences prefs;

    public SearchResultAdapter(Context context) {
        this.context = context;
        this.titles = null;
        this.typeface = Typeface.createFromAsset(context.getAssets(), "font/BNazanin.ttf");
        this.database = new TreeDatabase(context);
    }

    /**
     * Only titles are dropped; results set through setResults keep the list filled, since getCount
     * prefers startPositions.
     */
    public void clear()
    {
        setTitles(null);
    }
    /**
     * Drops the results of setResults. With no titles set, the list then shows nothing.
     */
    public void clearResults()
    {
        setResults(null, null, null, null);
    }
    /**
     * Any list of CharSequence works; getView casts each entry when no cursorIds are set.
     */
    public void setTitles(ArrayList titles) {
        this.titles = titles;
        this.notifyDataSetChanged();
    }
    /**
     * The four lists are parallel, so index i of each describes one match. cursorIds holds node
     * ids, pieceIndexes picks a '%' segment, and the positions mark the match inside that segment.
     */
    public void setResults(ArrayList cursorIds, ArrayList pieceIndexes, ArrayList startPositions, ArrayList endPositions) {
        this.cursorIds = cursorIds;
        this.pieceIndexes = pieceIndexes;
        this.startPositions = startPositions;
        this.endPositions = endPositions;
        this.notifyDataSetChanged();
    }
    public int getCount() {

        // startPositions decides the count, while getView checks cursorIds, so both must be set or
        // cleared together.
        return startPositions == null ? (titles == null ? 0 : titles.size()) : startPositions.size();
    }

    public Object getItem(int position) {
        return 0;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            view = inflater.inflate(R.layout.item_show_search, null);
        }
        // A new holder is built on every call instead of being kept in the view's tag.
        this.holder = new SearchResultHolder(this, view);
        this.holder.textView.setVisibility(View.VISIBLE);
        prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        holder.textView.setTypeface(this.typeface);
        // The default size is one third of the way from min to max, e.g. min 12 and max 30 give
        // 18. A stored non-numeric value makes parseFloat throw. Sizes are in pixels, as
        // getDimension gives them.
        this.holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Float.parseFloat(prefs.getString("font_size", String
                .valueOf((this.context.getResources().getDimension(R.dimen.font_size_max) - this.context
                        .getResources().getDimension(R.dimen.font_size_min))
                        / 3 + this.context.getResources().getDimension(R.dimen.font_size_min)))));
        if (this.cursorIds != null) {
            // getNode's select list fixes the indexes used below: 1 is Title, 2 is Content and 6
            // is ContentType.
            Cursor cursor = this.database.getNode((Integer) this.cursorIds.get(position));
            cursor.moveToFirst();
            // The search_content preference picks which column was searched, and pieceIndexes must
            // index into that column's '%' split.
            String[] pieces = ((prefs.getString("search_content", "true").equals("true")) ?
                    cursor.getString(2) : cursor.getString(1)).split("%");
            // The removals happen before the span is set, so start and end positions must be
            // offsets in the piece after "bc" and "cc" are taken out.
            String st = pieces[(Integer) this.pieceIndexes.get(position)].
                    replace("bc", "").
                    replace("cc", "");
            SpannableStringBuilder ssb = SpannableStringBuilder.valueOf(st);
            ssb.setSpan(new BackgroundColorSpan(Color.YELLOW), (Integer) this.startPositions.get(position),
                    (Integer) this.endPositions.get(position), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            BreakIterator bi = BreakIterator.getWordInstance(new Locale("ar-AE"));
            bi.setText(ssb.toString());
            SpannableStringBuilder section = new SpannableStringBuilder();
            int wordStart = (Integer) this.startPositions.get(position);
            int word;
            int start = wordStart;
            int end = (Integer) this.endPositions.get(position);
            word = 0;
            // Step back up to wordLimit words before the match
            while (word < wordLimit) {
                int preceding = bi.preceding(start);
                if (preceding == BreakIterator.DONE)
                    break;
                word++;
                start = preceding;
            }
            word = end;
            // Step forward up to wordLimit words after the match
            for (int i = 0; i < wordLimit; i++) {
                int following = bi.following(word);
                if (following == BreakIterator.DONE)
                    break;
                word = following;
            }
            if (word > start)
            {
                // A window that begins after offset 0 is marked with a leading ellipsis.
                if(start > 0)
                    section.append("... ");
                if(prefs.getString("search_title", "true").equals("true"))
                {
                    // Needs at least two '/'-separated parts in column 6, as both tree[0] and
                    // tree[1] are read.
                    String[] tree = cursor.getString(6).split("/");
                    section.append(tree[0] + " / " + tree[1] + " / ");
                }

                int shift = section.length();
                section.append(st, start, word);
                // Copies the highlight from its offset in the piece to its offset in the section.
                // For example, a prefix of length 4 with start 10 and wordStart 25 puts it at 4 +
                // 15 = 19.
                TextUtils.copySpansFrom(ssb,
                        wordStart,
                        end,
                        BackgroundColorSpan.class,
                        section,
                        shift + (wordStart - start));

                if(word < ssb.length())
                {
                    section.append(" ...");
                }
            }
            // The footer is added in content mode only, in a smaller size, blue and centred, after
            // a blank line.
            if(prefs.getString("search_content", "true").equals("true")) {

                Spannable s = new SpannableString("\n\n" + cursor.getString(6));
                s.setSpan(new RelativeSizeSpan(0.65f), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                s.setSpan(new ForegroundColorSpan(Color.parseColor("#114FA3")), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                s.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                section.append(s);
            }
            // The cursor is closed once its columns have been read, so every call runs a fresh
            // query.
            cursor.close();
            this.holder.textView.setText(section);
        }
        else this.holder.textView.setText((CharSequence) this.titles.get(position));
        return view;
    }
}
