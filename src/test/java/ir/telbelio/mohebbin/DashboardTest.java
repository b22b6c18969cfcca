/*
 * Robolectric tests of the launch path and the dashboard's own buttons: the splash delay, the
 * looping background music and its sound toggle, the live stream button, the messaging button and
 * the store notice. Each test builds a fresh dashboard on top of AppTest's fresh install. Some
 * tests turn on checkActivities(true), so that starting an intent no activity resolves throws.
 * That lets them reach the app's fallback notices.
 */
package ir.telbelio.mohebbin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.ImageButton;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1, 2, 15, 16 and 17: the start and the dashboard's own actions. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest extends AppTest {

    @Test
    public void launcherShowsSplashThenDashboard() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launch intent comes from the manifest's launcher entry, so this checks that the
        // manifest names the splash as the launcher.
        assertEquals(SplashScreenActivity.class.getName(), launch.getComponent().getClassName());
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();

        // Idling 1900 ms starts nothing, and 100 ms more (2000 ms in all) starts the dashboard,
        // pinning the splash delay above 1.9 s and at most 2 s.
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        // The splash must finish itself so it doesn't stay under the dashboard.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void musicLoopsAndSoundButtonPausesAndResumes() {
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        DashboardActivity activity = controller.get();
        // Music is already playing and looping right after setup, using the 3 s track from
        // AppTest's media info provider.
        assertTrue(activity.mediaPlayer.isPlaying());
        assertTrue(activity.mediaPlayer.isLooping());

        ImageButton sound = activity.findViewById(R.id.sound_btn);
        sound.performClick();
        assertFalse(activity.mediaPlayer.isPlaying());
        // icon reads the resource id that the drawable was created from, so the toggle must set
        // exactly these drawables.
        assertEquals(R.drawable.btn_sound_off, icon(sound));

        sound.performClick();
        assertTrue(activity.mediaPlayer.isPlaying());
        assertEquals(R.drawable.btn_sound_on, icon(sound));

        // Destroying the activity must release the player, which Robolectric's shadow reports as
        // state END.
        controller.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.mediaPlayer).getState());
    }

    @Test
    public void liveStreamGoesToAPlayerOrGivesANotice() {
        DashboardActivity activity = dashboard();
        // With checkActivities(true) and no player registered, the click can't resolve a view
        // intent, so it must show a notice naming MXPlayer instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.ziyarate_majazi_btn).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("MXPlayer"));

        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("rtmp://203.0.113.1/live/ih"));
        ResolveInfo player = new ResolveInfo();
        player.activityInfo = new android.content.pm.ActivityInfo();
        player.activityInfo.packageName = "player.app";
        player.activityInfo.name = "Player";
        // Registering a resolver for this view intent lets the second click start a player.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(view, player);
        activity.findViewById(R.id.ziyarate_majazi_btn).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // Only the action and the rtmp scheme are checked, not the full stream address.
        assertEquals("rtmp", started.getData().getScheme());
    }

    @Test
    public void messageButtonOpensMessagingWithAppName() {
        DashboardActivity activity = dashboard();
        activity.findViewById(R.id.message_send_btn).performClick();
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertEquals("5550100", sms.getStringExtra("address"));
        // The message body is the app name followed by one newline.
        assertEquals(activity.getString(R.string.app_name) + "\n", sms.getStringExtra("sms_body"));

        // Once unresolved intents throw, the same click must show error_send_sms rather than
        // crash.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.message_send_btn).performClick();
        assertEquals(activity.getString(R.string.error_send_sms), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storeButtonGivesUpdateNotice() {
        dashboard().findViewById(R.id.store_btn).performClick();
        // Only the toast's fixed text is checked for the store button.
        assertEquals("به روزرسانی در نسخه ی بعدی", ShadowToast.getTextOfLatestToast());
    }
}
