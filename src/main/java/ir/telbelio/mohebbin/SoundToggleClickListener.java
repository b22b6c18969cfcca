package ir.telbelio.mohebbin;

import android.view.View;

final class SoundToggleClickListener implements View.OnClickListener {

    final DashboardActivity activity;

    SoundToggleClickListener(DashboardActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {

        // canPlayMusic and the button icon flip together on every click.
        if (activity.canPlayMusic) {
            activity.mediaPlayer.pause();
            activity.canPlayMusic = false;

            activity.soundButton.setImageResource(R.drawable.btn_sound_off);

        } else {
            // If start throws IllegalStateException the player is paused, and canPlayMusic becomes
            // true either way. A player that cannot start cannot pause either, so that second
            // failure is ignored.
            try {
                activity.mediaPlayer.start();
            } catch (IllegalStateException ex) {
                try {
                    activity.mediaPlayer.pause();
                } catch (IllegalStateException ignored) {
                }
            }
            activity.canPlayMusic = true;
            activity.soundButton.setImageResource(R.drawable.btn_sound_on);
        }

    }

}
