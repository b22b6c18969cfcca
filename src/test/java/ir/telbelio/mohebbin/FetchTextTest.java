/*
 * Robolectric tests of fetching a text that is still empty in the database, from the nights
 * folder. Tapping such a row shows a prompt, and OK shows a progress dialog while the download
 * runs off the main thread. The fetched text is then saved and opened. The tests also check that a
 * wrong or absent file is not saved, that cancelling starts nothing, and that being offline gives
 * a notice. Tests that need content start the HTTP server through AppTest.serveContent first.
 */
package ir.telbelio.mohebbin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 4: fetching a text that the database does not hold yet. */
@RunWith(RobolectricTestRunner.class)
public class FetchTextTest extends AppTest {

    /**
     * Set by openNights before each test: the nights folder screen and its list.
     */
    ShowFehrestActivity nights;
    ListView list;

    @Before
    public void openNights() {
        // Row 0 of the top index is a folder, so it opens another ShowFehrestActivity rather than
        // a reader.
        nights = openRow(index(dashboard()), 0, ShowFehrestActivity.class);
        list = nights.findViewById(R.id.list_show_list);
    }

    /** Taps the third night, whose text is empty, and answers OK to the download prompt. */
    private void fetchThirdNight() {
        // The tap brings up the prompt rather than opening a reader.
        shadowOf(list).performItemClick(2);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals(nights.getString(R.string.not_text_downloading),
                ((TextView) prompt.findViewById(R.id.title_update_ok_no)).getText().toString());
        prompt.findViewById(R.id.ok_update_btn).performClick();
        assertFalse(prompt.isShowing());
        assertTrue(nights.progressDialog.isShowing());
        // The download runs off the main thread, so runUntil keeps the looper going until the
        // progress dialog closes, or 5 s pass.
        runUntil(() -> !nights.progressDialog.isShowing());
    }

    @Test
    public void fetchedTextIsSavedAndOpened() throws Exception {
        serveContent();
        fetchThirdNight();
        ShowTextActivity reader = follow(nights, ShowTextActivity.class);
        assertEquals("شب سوم", reader.titleView.getText().toString());
        assertEquals("شب سوم مراسم", row(reader.listView, 0).getText().toString());
        // The fetched text opens straight away with its title and 4 rows.
        assertEquals(4, reader.listView.getAdapter().getCount());

        // Tapping row 2 again now opens a reader directly, which shows that the text was saved to
        // the database.
        assertEquals("شب سوم", openRow(nights, 2, ShowTextActivity.class).titleView.getText().toString());
    }

    @Test
    public void textForAnotherAppOrAMissingTextIsNotSaved() throws Exception {
        Path folder = Files.createTempDirectory("content");
        // A served file whose first line is "another app" must be refused and open nothing.
        Files.write(folder.resolve("night3.txt"), "another app\nsome text\n".getBytes("UTF-8"));
        serveContent(folder);
        fetchThirdNight();
        assertNull(shadowOf(nights).getNextStartedActivity());
        Files.delete(folder.resolve("night3.txt"));
        // With the file deleted the server has nothing at that path, and again nothing opens.
        fetchThirdNight();
        assertNull(shadowOf(nights).getNextStartedActivity());
        Cursor node = nights.dbHelper.getNode(7);
        node.moveToFirst();
        // Node 7 is read through dbHelper, and column 2 must still be an empty string, so neither
        // failed fetch wrote anything.
        assertEquals("", node.getString(2));
    }

    @Test
    public void cancelClosesThePromptAndOfflineGivesNotice() {
        shadowOf(list).performItemClick(2);
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.cancel_update_btn).performClick();
        assertFalse(prompt.isShowing());
        // Cancel closes the prompt before any download, so the progress dialog is never created
        // and stays null.
        assertNull(nights.progressDialog);

        ConnectivityManager network = (ConnectivityManager) nights.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        shadowOf(list).performItemClick(2);
        // With no active network the tap shows not_connection in a dialog instead of the download
        // prompt.
        assertEquals(nights.getString(R.string.not_connection),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.update_description)).getText().toString());
    }
}
