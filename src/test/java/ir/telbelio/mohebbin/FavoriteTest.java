/*
 * One Robolectric test follows a text through being marked as a favourite, listed, reopened from
 * the favourites list and unmarked. The dashboard stays open throughout, and each visit to
 * favourites builds a new FavoriteActivity. That way the list counts come from what was stored,
 * not from an open screen.
 */
package ir.telbelio.mohebbin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 9: favourites. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteTest extends AppTest {

    @Test
    public void markedTextIsListedAndOpensAndUnmarks() {
        DashboardActivity dashboard = dashboard();
        // Row 2 of the top index opens a text directly, and it starts unmarked.
        ShowTextActivity reader = openRow(index(dashboard), 2, ShowTextActivity.class);
        assertEquals(R.drawable.btn_un_favorited, icon(reader.favoriteButton));

        reader.favoriteButton.performClick();
        assertEquals(R.drawable.btn_favorited, icon(reader.favoriteButton));
        assertEquals(reader.getString(R.string.favorited), ShadowToast.getTextOfLatestToast());

        dashboard.findViewById(R.id.favorites_btn).performClick();
        // The favourites screen is built anew from the dashboard, so its single row must come from
        // stored data.
        FavoriteActivity favorites = follow(dashboard, FavoriteActivity.class);
        ListView list = favorites.findViewById(R.id.favorites_list);
        assertEquals(1, list.getAdapter().getCount());
        // A favourites row shows the parent folder and the title joined by " / ".
        assertEquals("مراسم / پرسش و پاسخ نمونه", row(list, 0).getText().toString());
        shadowOf(list).performItemClick(0);
        ShowTextActivity again = follow(favorites, ShowTextActivity.class);
        assertEquals("پرسش و پاسخ نمونه", again.titleView.getText().toString());
        // Opened from favourites, the reader must show the marked icon again.
        assertEquals(R.drawable.btn_favorited, icon(again.favoriteButton));

        again.favoriteButton.performClick();
        assertEquals(R.drawable.btn_un_favorited, icon(again.favoriteButton));
        assertEquals(reader.getString(R.string.un_favorited), ShadowToast.getTextOfLatestToast());
        dashboard.findViewById(R.id.favorites_btn).performClick();
        favorites = follow(dashboard, FavoriteActivity.class);
        // A second, fresh favourites screen lists nothing after unmarking.
        assertEquals(0, ((ListView) favorites.findViewById(R.id.favorites_list)).getAdapter().getCount());
    }
}
