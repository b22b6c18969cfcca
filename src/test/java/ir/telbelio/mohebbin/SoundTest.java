/*
 * Tests the reader screen's sound button under Robolectric. A missing sound is fetched after the
 * user confirms a prompt, then played, paused and sought. The download can be cancelled with the
 * back key, and a failed fetch closes its dialog. A file that cannot be read as audio brings the
 * prompt back, and having no network gives a notice. Setup replaces the JVM-wide default
 * ProxySelector with one that holds every connection lookup on the networkAnswers latch, so each
 * test chooses when the network may answer; teardown puts the saved selector back.
 */
package ir.telbelio.mohebbin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Job 11: playing a text's sound, downloading it first when it is missing. */
@RunWith(RobolectricTestRunner.class)
public class SoundTest extends AppTest {

    ShowTextActivity reader;
    File sound;
    /**
     * Captured when the test object is built, before setup replaces the default, so select can
     * delegate to it and restoreProxies can reinstate it.
     */
    ProxySelector proxies = ProxySelector.getDefault();
    /**
     * A count of one: a single countDown releases the waiting lookup and every later one, since
     * the latch stays at zero.
     */
    CountDownLatch networkAnswers = new CountDownLatch(1);

    @Before
    public void openSampleText() throws Exception {
        serveContent();
        // On a phone the network answers long after the UI thread has shown the download dialog.
        // Robolectric draws that dialog slower than the stand-in answers, so the network waits for it.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                try {
                    // Capped at five seconds, so a test that never counts down still lets its
                    // connection proceed instead of hanging.
                    networkAnswers.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag that catching the exception cleared, so the
                    // connecting thread can still see it.
                    Thread.currentThread().interrupt();
                }
                // The saved selector decides the actual route once the wait ends.
                return proxies.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        reader = openRow(index(dashboard()), 1, ShowTextActivity.class);
        sound = new File(reader.soundPath);
    }

    @After
    public void restoreProxies() {
        // Without this, later tests in the same JVM would keep going through this test's latch.
        ProxySelector.setDefault(proxies);
    }

    /** Taps play, then OK on the download prompt. */
    private void startDownload() {
        reader.playButton.performClick();
        // The prompt raised by the play click is the newest dialog.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals(reader.getString(R.string.not_sound_downloading),
                ((TextView) prompt.findViewById(R.id.title_update_ok_no)).getText().toString());
        prompt.findViewById(R.id.ok_update_btn).performClick();
    }

    @Test
    public void missingSoundIsDownloadedThenPlaysPausesAndSeeks() throws Exception {
        assertFalse(sound.exists());
        startDownload();
        // The dialog must exist while the latch still holds the network back, which is why its
        // title still reads connecting here.
        runUntil(() -> reader.downloadDialog != null);
        assertEquals(reader.getString(R.string.connecting), reader.downloadTitle.getText().toString());
        // Lets the network answer; the download then runs to completion and playback starts.
        networkAnswers.countDown();
        runUntil(() -> reader.isPlaying);

        assertTrue(sound.isFile());
        assertFalse(new File(reader.soundPath + ".tmp").exists());
        // The progress bar counts bytes, so its maximum is the served file's length.
        assertEquals(new File("stubs/content/ziyarat.mp3").length(), reader.progressBar.getMax());
        assertEquals(reader.progressBar.getMax(), reader.progressBar.getProgress());
        assertEquals(reader.getString(R.string.downloading), reader.downloadTitle.getText().toString());
        assertFalse(reader.downloadDialog.isShowing());
        assertEquals(R.drawable.btn_pause, icon(reader.playButton));

        // Advancing 1100 ms of playback gives a seek position of 1 second out of 3.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        SeekBar seek = reader.findViewById(R.id.seekbar_sound);
        assertEquals(3, seek.getMax());
        assertEquals(1, seek.getProgress());
        long now = SystemClock.uptimeMillis();
        // A touch at the right end of the track, which is the width minus the right padding, maps
        // to the maximum of 3, so the player moves to 3000 ms.
        seek.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, seek.getWidth() - seek.getPaddingRight(), 5, 0));
        ShadowLooper.idleMainLooper();
        assertEquals(3000, reader.player.getPosition());

        reader.playButton.performClick();
        assertFalse(reader.player.isPlaying());
        assertEquals(R.drawable.btn_play, icon(reader.playButton));
    }

    @Test
    public void backKeyCancelsDownloadAndLeavesNoFile() throws Exception {
        startDownload();
        runUntil(() -> reader.downloadDialog != null);
        reader.downloadDialog.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertFalse(reader.downloadDialog.isShowing());
        assertFalse(reader.isDownloading);
        // Releasing the network only after cancelling checks that a late answer writes nothing,
        // neither the sound nor its .tmp file.
        networkAnswers.countDown();
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertFalse(sound.exists());
        assertFalse(new File(reader.soundPath + ".tmp").exists());
    }

    @Test
    public void failedDownloadClosesItsDialogAndUnreadableSoundIsOfferedAgain() throws Exception {
        // With the sound's folder removed, the test expects the download to fail and its dialog to
        // close.
        sound.getParentFile().delete();
        startDownload();
        runUntil(() -> reader.downloadDialog != null);
        networkAnswers.countDown();
        runUntil(() -> !reader.downloadDialog.isShowing());
        assertFalse(reader.downloadDialog.isShowing());
        assertFalse(reader.isDownloading);

        sound.getParentFile().mkdirs();
        Files.write(sound.toPath(), "<html>not found</html>".getBytes("UTF-8"));
        // Makes the media player reject this file, so play must offer the download again instead
        // of playing.
        ShadowMediaPlayer.addException(DataSource.toDataSource(reader.soundPath), new IOException("not audio"));
        reader.playButton.performClick();
        assertEquals(reader.getString(R.string.not_sound_downloading),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title_update_ok_no)).getText().toString());
        assertFalse(reader.isPlaying);
    }

    @Test
    public void offlineGivesNotice() {
        ConnectivityManager network = (ConnectivityManager) reader.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network stands for being offline.
        shadowOf(network).setActiveNetworkInfo(null);
        reader.playButton.performClick();
        assertEquals(reader.getString(R.string.not_connection),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.update_description)).getText().toString());
    }
}
