/*
 * Robolectric tests of ShowTextActivity showing the sample text, opened before each test from row
 * 1 of the top index. They check the rows styled by markers and the footnote dialog. They check
 * in-text search with its highlight, its three notices and closing the search. They check that the
 * font and size are saved and applied, that destroying the reader ends its queued callback and
 * closes its cursor, and the shared text. One test also builds a TextItemAdapter directly to check
 * an unclosed bracket.
 */
package ir.telbelio.mohebbin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import ir.telbelio.mohebbin.adapter.TextItemAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 5, 6, 7, 8 and 10: reading a text, its footnotes, search inside it, font and size, sharing. */
@RunWith(RobolectricTestRunner.class)
public class ReaderTest extends AppTest {

    /**
     * Filled by openSampleText before every test.
     */
    ShowTextActivity reader;
    ListView lines;

    /** Opens the sample text from the index, as a user does. */
    @Before
    public void openSampleText() {
        reader = openRow(index(dashboard()), 1, ShowTextActivity.class);
        lines = reader.findViewById(R.id.list_show_text);
    }

    @Test
    public void readerShowsTitleAndFirstPageStyledByMarkers() {
        assertEquals("زیارت نامه نمونه", reader.titleView.getText().toString());
        // The sample text yields 7 rows.
        assertEquals(7, lines.getAdapter().getCount());
        TextView heading = row(lines, 0);
        assertEquals("زیارت نامه نمونه", heading.getText().toString());
        // Row 0's raw line starts with "&", as the share test shows, but the shown text leaves the
        // marker out and gets this exact ARGB colour instead.
        assertEquals(0xFFA85F20, heading.getCurrentTextColor());
        assertEquals("به نام خداوند بخشنده مهربان", row(lines, 1).getText().toString());
        assertEquals("دعا برای همه نیکوکاران", row(lines, 4).getText().toString());
    }

    @Test
    public void footnoteMarkOpensItsFootnote() {
        clickLink(row(lines, 3));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Clicking row 3's first ClickableSpan opens a dialog whose pavaraghi_text shows the
        // numbered footnote.
        assertEquals("[1] پاورقی نخست: توضیح نمونه درباره دوستان خدا.",
                ((TextView) dialog.findViewById(R.id.pavaraghi_text)).getText().toString());
    }

    @Test
    public void searchInTextHighlightsFirstMatchOrGivesNotice() {
        View searchButton = reader.findViewById(R.id.search_show_text_btn);
        // The first click only swaps the title for the search field; it doesn't search yet.
        searchButton.performClick();
        assertEquals(View.VISIBLE, reader.searchEdit.getVisibility());
        assertEquals(View.INVISIBLE, reader.titleView.getVisibility());

        reader.searchEdit.setText("دوستان");
        searchButton.performClick();
        Spanned found = (Spanned) row(lines, 3).getText();
        // The match in row 3 gets exactly one highlight span.
        assertEquals(1, found.getSpans(0, found.length(), BackgroundColorSpan.class).length);

        reader.searchEdit.setText("ناپیدا");
        searchButton.performClick();
        assertEquals(reader.getString(R.string.search_not_find), ShadowToast.getTextOfLatestToast());
        // A single character is below the two-character minimum and gets its own notice, separate
        // from the empty-input notice.
        reader.searchEdit.setText("د");
        searchButton.performClick();
        assertEquals(reader.getString(R.string.enter_word_with_min_two_character), ShadowToast.getTextOfLatestToast());
        reader.searchEdit.setText("");
        searchButton.performClick();
        assertEquals(reader.getString(R.string.enter_word_for_search), ShadowToast.getTextOfLatestToast());

        reader.findViewById(R.id.close_show_text_btn).performClick();
        assertEquals(View.VISIBLE, reader.titleView.getVisibility());
        assertEquals(View.INVISIBLE, reader.searchEdit.getVisibility());
        // Close restores the title, hides the field and leaves search mode.
        assertFalse(reader.searchMode);
    }

    @Test
    public void anOpeningBracketWithoutItsCloseIsPlainText() {
        TextItemAdapter adapter = new TextItemAdapter(reader, new String[] {"سلام [بی پایان"}, 3);
        // A "[" with no closing "]" must stay as plain text rather than become a footnote link.
        assertEquals("سلام [بی پایان", ((TextView) adapter.getView(0, null, lines)).getText().toString());
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void fontAndSizeAreKeptAndRedrawTheText() {
        float before = row(lines, 2).getTextSize();
        reader.findViewById(R.id.change_font_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bzarbd_face).performClick();
        // Picking the bzarbd face stores the font file name BYekan.ttf under font_style.
        assertEquals("BYekan.ttf", PreferenceManager.getDefaultSharedPreferences(reader).getString("font_style", null));

        reader.findViewById(R.id.change_size_btn).performClick();
        SeekBar size = ShadowDialog.getLatestDialog().findViewById(R.id.change_size_seekbar);
        size.setProgress(10);
        // Dispatching ACTION_UP after setProgress mimics the finger lifting off the seek bar.
        size.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // font_size_min is read in pixels at xxhdpi; the saved size is min plus the progress, so
        // progress 10 gives min + 10, and the rows use that value as their pixel size.
        int min = (int) reader.getResources().getDimension(R.dimen.font_size_min);
        assertEquals(String.valueOf(min + 10), PreferenceManager.getDefaultSharedPreferences(reader).getString("font_size", null));
        // The row is bound again with the new size, which must differ from the size before.
        assertNotEquals(before, row(lines, 2).getTextSize(), 0.1f);
        assertEquals(min + 10, row(lines, 2).getTextSize(), 0.1f);
    }

    @Test
    public void leavingTheTextEndsItsRefreshAndClosesItsCursor() {
        // A second reader is built from the same intent so that its own controller can be
        // destroyed here.
        ActivityController<ShowTextActivity> again = Robolectric.buildActivity(ShowTextActivity.class, reader.getIntent()).setup();
        // After setup the activity is queued on its handler as a callback; destroy must remove it
        // and close its cursor.
        assertTrue(again.get().handler.hasCallbacks(again.get()));
        again.destroy();
        assertFalse(again.get().handler.hasCallbacks(again.get()));
        assertTrue(again.get().cursor.isClosed());
    }

    @Test
    public void shareOffersTheTextWithoutMarkers() {
        reader.findViewById(R.id.share_btn).performClick();
        Intent chooser = shadowOf(reader).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // Share sends text/plain inside a chooser; EXTRA_TEXT joins the raw lines with newlines,
        // keeping the "&" heading marker, but leaves out the footnote text.
        assertTrue(text.startsWith("&زیارت نامه نمونه\nبه نام خداوند بخشنده مهربان\n"));
        assertFalse(text.contains("پاورقی نخست"));
    }
}
