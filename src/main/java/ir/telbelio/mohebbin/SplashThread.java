/*
 * Thread body that opens DashboardActivity and then finishes the splash activity, so the splash
 * screen leaves the back stack.
 */
package ir.telbelio.mohebbin;

import android.content.Intent;

final class SplashThread extends Thread {

    final SplashScreenActivity activity;

    SplashThread(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        Intent intent = new Intent(activity, DashboardActivity.class);
        activity.startActivity(intent);
        activity.finish();

    }

}
