package ir.telbelio.mohebbin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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
        DashboardActivity dashboard = dashboard();
        dashboard.findViewById(R.id.marasem_btn).performClick();
        ShowFehrestActivity index = follow(dashboard, ShowFehrestActivity.class);
        assertEquals("فهرست مراسم", ((TextView) index.findViewById(R.id.page_title_show_list)).getText().toString());
        ListView list = index.findViewById(R.id.list_show_list);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("شب های مراسم", row(list, 0).getText().toString());

        shadowOf(list).performItemClick(0);
        ShowFehrestActivity nights = follow(index, ShowFehrestActivity.class);
        assertEquals("شب های مراسم", ((TextView) nights.findViewById(R.id.page_title_show_list)).getText().toString());
        ListView nightList = nights.findViewById(R.id.list_show_list);
        assertEquals(3, nightList.getAdapter().getCount());

        shadowOf(nightList).performItemClick(1);
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(nights).getInt("NIGHT_NUMBER", 0));
        ShowTextActivity reader = follow(nights, ShowTextActivity.class);
        assertEquals("شب دوم", reader.titleView.getText().toString());
        assertEquals("http://content.example/android/night2.mp3", reader.getIntent().getStringExtra("link"));
    }
}
