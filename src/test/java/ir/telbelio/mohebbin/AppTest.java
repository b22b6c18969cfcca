package ir.telbelio.mohebbin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ir.telbelio.mohebbin.adapter.TreeDatabase;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import server.ContentServer;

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

    HttpServer contentServer;

    /** Starts the content server stand-in on a free port, serving {@code folder}, and points the app at it. */
    void serveContent(Path folder) throws IOException {
        contentServer = ContentServer.start(0, folder);
        System.setProperty("http.proxyPort", String.valueOf(contentServer.getAddress().getPort()));
    }

    void serveContent() throws IOException {
        serveContent(Paths.get("stubs/content"));
    }

    @After
    public void stopContentServer() {
        if (contentServer != null) {
            contentServer.stop(0);
        }
    }

    /** Keeps the main looper running, as Android does, until {@code done} holds or 5 s pass. */
    static void runUntil(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.yield();
        }
        ShadowLooper.idleMainLooper();
    }

    static DashboardActivity dashboard() {
        return Robolectric.buildActivity(DashboardActivity.class).setup().get();
    }

    /** Opens the index of texts from the dashboard's button. */
    static ShowFehrestActivity index(DashboardActivity dashboard) {
        dashboard.findViewById(R.id.marasem_btn).performClick();
        return follow(dashboard, ShowFehrestActivity.class);
    }

    /** Taps row {@code position} of an index list and opens what it starts. */
    static <T extends Activity> T openRow(ShowFehrestActivity list, int position, Class<T> type) {
        shadowOf((ListView) list.findViewById(R.id.list_show_list)).performItemClick(position);
        return follow(list, type);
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

    /** The drawable resource that an image button shows. */
    static int icon(ImageView button) {
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    static void clickLink(TextView view) {
        Spanned text = (Spanned) view.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(view);
    }
}
