/*
 * Shows the splash layout full screen in portrait, then after a fixed delay runs SplashThread
 * through a Handler.
 */
package ir.telbelio.mohebbin;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

public class SplashScreenActivity extends Activity {

    /**
     * Delay before SplashThread runs: 2 * 1000 = 2000 ms.
     */
    private int splashDelayMs = 2 * 1000; //ms

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.splash);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The Handler is made in onCreate on the main thread, so SplashThread runs there rather
        // than on a new thread.
        new Handler().postDelayed(new SplashThread(this), splashDelayMs);

    }


}
