/*
 * Robolectric tests of searching all texts from SearchActivity. The search runs on a worker thread
 * and posts its progress to the main thread. The search button is disabled while the search runs
 * and enabled again at its end, which is what searchFor and runUntil wait for. The tests cover the
 * live hit counter, the listed and highlighted results, the summary toast, the closed cursor,
 * opening a reader at a hit, the short-input notices, and stopping on back.
 */
package ir.telbelio.mohebbin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Job 12: search in all texts. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppTest {

    /**
     * Set by openSearch before each test: the search screen and its results list.
     */
    SearchActivity search;
    ListView results;

    @Before
    public void openSearch() {
        DashboardActivity dashboard = dashboard();
        dashboard.findViewById(R.id.search_btn).performClick();
        search = follow(dashboard, SearchActivity.class);
        results = search.findViewById(R.id.result_searches_list);
    }

    /** Runs the search thread to its end, letting the UI thread take what it posts. */
    private void searchFor(String query) {
        search.searchInput.setText(query);
        search.searchButton.performClick();
        runUntil(() -> search.searchButton.isEnabled());
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void searchCountsAndListsHighlightedHitsAndOpensReaderAtHit() throws InterruptedException {
        search.searchInput.setText("دوستی");
        search.searchButton.performClick();
        assertEquals(View.VISIBLE, search.itemCountView.getVisibility());
        // The counter is shown only while the thread runs, so main-looper tasks are run one at a
        // time, up to 500 times 5 ms, to catch its first value before the end hides it.
        for (int i = 0; i < 500 && search.itemCountView.getText().length() == 0; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals(View.VISIBLE, search.itemCountView.getVisibility());
        assertTrue(Integer.parseInt(search.itemCountView.getText().toString()) > 0);
        runUntil(() -> search.searchButton.isEnabled());
        assertEquals(View.INVISIBLE, search.itemCountView.getVisibility());
        assertEquals(2, results.getAdapter().getCount());
        assertEquals("2 مورد در 2 متن یافت شد", ShadowToast.getTextOfLatestToast());
        // At the end the counter is hidden, 2 hits are listed, the toast gives the hit and text
        // counts, and the cursor is closed.
        assertTrue(search.cursor.isClosed());
        Spanned hit = (Spanned) row(results, 0).getText();
        BackgroundColorSpan mark = hit.getSpans(0, hit.length(), BackgroundColorSpan.class)[0];
        assertEquals("دوستی", hit.subSequence(hit.getSpanStart(mark), hit.getSpanEnd(mark)).toString());
        // Each result row ends with its text's path, the folders and title joined by " / ".
        assertTrue(hit.toString().endsWith("مراسم / شب های مراسم / شب اول"));
        float min = search.getResources().getDimension(R.dimen.font_size_min);
        float max = search.getResources().getDimension(R.dimen.font_size_max);
        // Result rows are sized a third of the way from min to max; for example, min 20 px and max
        // 50 px give 30 px.
        assertEquals(min + (max - min) / 3, row(results, 0).getTextSize(), 0.1f);

        shadowOf(results).performItemClick(1);
        ShowTextActivity reader = follow(search, ShowTextActivity.class);
        assertEquals("شب دوم", reader.titleView.getText().toString());
        Spanned line = (Spanned) row(reader.listView, 2).getText();
        // Row 1 opens the second night with the search word highlighted once in row 2.
        assertEquals(1, line.getSpans(0, line.length(), BackgroundColorSpan.class).length);
    }

    @Test
    public void shortInputClearsResultsWithNotice() {
        searchFor("دوستی");
        searchFor("د");
        // A one-character search after a successful one must empty the list and show the
        // minimum-length notice.
        assertEquals(0, results.getAdapter().getCount());
        assertEquals(search.getString(R.string.enter_word_with_min_two_character), ShadowToast.getTextOfLatestToast());
        searchFor("");
        assertEquals(search.getString(R.string.enter_word_for_search), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backStopsTheSearch() throws InterruptedException {
        search.searchInput.setText("دوستی");
        search.searchButton.performClick();
        search.onBackPressed();
        assertTrue(search.isFinishing());
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertNull(ShadowToast.getLatestToast());
        // Back during the search finishes the activity; after 300 ms and idling, no toast has
        // appeared and no results were added.
        assertEquals(0, results.getAdapter().getCount());
    }
}
