package ir.telbelio.mohebbin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.ListView;
import android.widget.TextView;

import ir.telbelio.mohebbin.adapter.TreeDatabase;

import java.io.File;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Host set-up shared by the tests: a fresh install of the app, and ways to follow what it starts. */
abstract class AppTest {

    @Before
    public void freshInstall() {
        // Robolectric's media player plays any source as a 3 s track.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // A new process with no data: the database is copied again from the app's asset.
        TreeDatabase.database = null;
        new File(System.getenv("ANDROID_DATA"), "data/ir.telbelio.mohebbin/databases/yekan.ttf").delete();
    }

    static DashboardActivity dashboard() {
        return Robolectric.buildActivity(DashboardActivity.class).setup().get();
    }

    /** Opens the activity that {@code from} started last, checking its class. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The row that the list's adapter binds at {@code position}. */
    static TextView row(ListView list, int position) {
        return (TextView) list.getAdapter().getView(position, null, list);
    }

    static void clickLink(TextView view) {
        Spanned text = (Spanned) view.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(view);
    }
}
