/*
 * One Robolectric test walks the index of texts. The top level has 3 rows, and row 0 is a folder
 * holding 3 nights. Opening a night stores its number in the default shared preferences and passes
 * an audio link to the reader.
 */
package ir.telbelio.mohebbin;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 3: the index of texts. */
@RunWith(RobolectricTestRunner.class)
public class IndexTest extends AppTest {

    @Test
    public void indexOpensFoldersAndTextsAndKeepsNightNumber() {
        ShowFehrestActivity index = index(dashboard());
        assertEquals("فهرست مراسم", ((TextView) index.findViewById(R.id.page_title_show_list)).getText().toString());
        ListView list = index.findViewById(R.id.list_show_list);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("شب های مراسم", row(list, 0).getText().toString());

        ShowFehrestActivity nights = openRow(index, 0, ShowFehrestActivity.class);
        assertEquals("شب های مراسم", ((TextView) nights.findViewById(R.id.page_title_show_list)).getText().toString());
        ListView nightList = nights.findViewById(R.id.list_show_list);
        assertEquals(3, nightList.getAdapter().getCount());

        ShowTextActivity reader = openRow(nights, 1, ShowTextActivity.class);
        // Row 1 is stored as night 2, so NIGHT_NUMBER counts from 1; the 0 here is only the
        // default read back when nothing was stored.
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(nights).getInt("NIGHT_NUMBER", 0));
        assertEquals("شب دوم", reader.titleView.getText().toString());
        // The reader receives the night's audio link in its "link" extra.
        assertEquals("http://content.example/android/night2.mp3", reader.getIntent().getStringExtra("link"));
    }
}
