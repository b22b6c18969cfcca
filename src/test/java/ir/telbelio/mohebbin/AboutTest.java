/*
 * Robolectric tests of the about text in ShowTextActivity, opened either from the dashboard's
 * about button or directly by a raw resource id. One test checks the title, the row count and what
 * each link row starts: a mail intent wrapped in a chooser, a dial intent, a messaging intent and
 * a web URL span. It also checks that the favourite button only gives a notice here. Another test
 * checks that an in-text search highlights exactly the query. A fresh install comes from AppTest
 * before each test.
 */
package ir.telbelio.mohebbin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 14: the about text and its links. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest extends AppTest {

    /** Opens the about text from the dashboard's button. */
    private static ShowTextActivity openAbout() {
        DashboardActivity dashboard = dashboard();
        dashboard.findViewById(R.id.about_btn).performClick();
        // follow asserts that the started intent targets ShowTextActivity before building it, so a
        // wrong target fails here rather than later.
        return follow(dashboard, ShowTextActivity.class);
    }

    @Test
    public void aboutTextLinksMailDialMessageAndWeb() {
        ShowTextActivity about = openAbout();
        assertEquals(about.getString(R.string.about), about.titleView.getText().toString());
        ListView lines = about.findViewById(R.id.list_show_text);
        // The about text gives 8 rows; the link rows checked below sit at positions 4 to 7.
        assertEquals(8, lines.getAdapter().getCount());
        assertEquals("درباره برنامه محبین", row(lines, 0).getText().toString());

        clickLink(row(lines, 4));
        // The mail link is wrapped in a chooser, so the send intent is read from its EXTRA_INTENT,
        // unlike the dial and messaging intents below, which are started directly.
        Intent mail = shadowOf(about).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("info@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        clickLink(row(lines, 5));
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:09000000000", dial.getDataString());

        clickLink(row(lines, 6));
        Intent sms = shadowOf(about).getNextStartedActivity();
        // Messaging is matched by its MIME type and an "address" extra, not by a URI.
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertEquals("50000000000", sms.getStringExtra("address"));

        // The web row is not clicked; only the URL of its first URLSpan is checked.
        Spanned web = (Spanned) row(lines, 7).getText();
        assertEquals("http://example.com/", web.getSpans(0, web.length(), URLSpan.class)[0].getURL());

        // The about text can't be marked as a favourite; the button only shows the
        // un_active_favorite notice.
        about.findViewById(R.id.favorite_btn).performClick();
        assertEquals(about.getString(R.string.un_active_favorite), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchHighlightsAMatchRightAfterItsFirstLetterRepeats() {
        ShowTextActivity about = openAbout();
        View searchButton = about.findViewById(R.id.search_show_text_btn);
        // The first click opens the search field and the second runs the search on the entered
        // query.
        searchButton.performClick();
        about.searchEdit.setText("ی که");
        searchButton.performClick();
        Spanned line = (Spanned) row(about.listView, 2).getText();
        BackgroundColorSpan mark = line.getSpans(0, line.length(), BackgroundColorSpan.class)[0];
        // The first BackgroundColorSpan must cover exactly the query, so a highlight that starts
        // or ends even one character off fails.
        assertEquals("ی که", line.subSequence(line.getSpanStart(mark), line.getSpanEnd(mark)).toString());
    }

    @Test
    public void aGivenResourceOpensWithoutATitle() {
        // The raw resource id goes straight into the "resource" extra, skipping the dashboard, and
        // no title is given, so the title view stays empty.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ShowTextActivity.class).putExtra("resource", R.raw.about_app);
        ShowTextActivity text = Robolectric.buildActivity(ShowTextActivity.class, open).setup().get();
        assertEquals("", text.titleView.getText().toString());
        // It gives the same 8 rows as when opened from the dashboard.
        assertEquals(8, text.listView.getAdapter().getCount());
    }
}
