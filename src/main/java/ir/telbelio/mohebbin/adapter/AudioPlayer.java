package ir.telbelio.mohebbin.adapter;

import android.media.MediaPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

/**
 * This class will handle all operations of audio.
 * like, play, pause, resume, shuffling, repeating the playlist.
 * <br>
 * Repeat modes can be<br>
 * <ul>
 * <li>Stop after the current track - 0
 * <li>Play on until the end of the playlist - 1
 * <li>Repeat all - 2
 * <li>Repeat the current track - 3
 * </ul>
 */
public class AudioPlayer implements MediaPlayer.OnCompletionListener {

    /* This is to hold the reference of current track that is playing or played */
    private int currentIndex = -1;
    private TrackChangeListener listener = null;
    private MediaPlayer player;
    private ArrayList playlist;
    //Flag for repeat mode
    private int repeatMode = 0;
    //Flag for shuffle
    private boolean shuffle = false;
    //Flag to indicate if user has yet to resume after pausing
    private boolean paused = false;

    public AudioPlayer() {
        player = new MediaPlayer();
        player.setOnCompletionListener(this);
        playlist = new ArrayList();
    }

    public void release() {
        player.release();
    }

    /**
     * Plays the file at the given current index
     *
     * @return 0 when playing, 1 when the file does not exist or cannot be prepared, -1 when no
     * track is selected
     */
    public int play() {
        // Resuming skips the file check. Otherwise the track is prepared again and starts from the
        // beginning, even if it is already playing.
        if (paused) {
            player.start();
            paused = false;
            return 0;
        } else if (currentIndex != -1) {
            File f = new File((String) playlist.get(currentIndex));
            if (f.exists() && f.isFile()) {
                if (!prepareCurrent()) {
                    return 1;
                }
                player.start();
                return 0;
            } else {
                return 1;
            }
        }
        return -1;
    }

    public void seek(int position) {
        if (currentIndex != -1)
            player.seekTo(position);
    }

    /**
     * A null or empty playlist leaves no track selected (-1).
     */
    private void resetIndex() {
        if (playlist != null && playlist.size() > 0) {
            currentIndex = 0;
        } else {
            currentIndex = -1;
        }
    }

    /**
     * Stores the given list and selects its first track. Playback in progress is not stopped.
     */
    public void setPlaylist(ArrayList playlist) {
        this.playlist = playlist;
        resetIndex();
    }

    public void pause() {

        // paused is set only if something was playing. A later play() then reloads the track
        // instead of resuming it.
        if (player.isPlaying()) {
            player.pause();
            paused = true;
        }

    }

    public void next() {
        if (currentIndex != -1) {
            // Wraps from the last track back to the first. Clearing paused makes the next play()
            // load the new track.
            if (currentIndex < playlist.size() - 1) {
                currentIndex++;
            } else {
                // start from beginning
                currentIndex = 0;
            }
            paused = false;
            if (listener != null)
                listener.onTrackChanged();
        }
    }

    /**
     * Sets the prepared index currentIndex as media data source
     *
     * @return false when the file could not be prepared; the failure is logged
     */
    private boolean prepareCurrent() {
        try {
            player.reset();
            player.setDataSource((String) playlist.get(currentIndex));
            player.prepare();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public int getPosition() {
        return player.getCurrentPosition();
    }

    public int getDuration() {
        return player.getDuration();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }


    /**
     * According to repeat mode we need to do next or following next operation
     */
    @Override
    public void onCompletion(MediaPlayer player) {
        // Shuffle ignores repeatMode. Mode 0 and unknown modes stop after the current track.
        if (shuffle) {
            Random r = new Random();
            currentIndex = r.nextInt(playlist.size() - 1);
            play();
        } else {

            switch (repeatMode) {
                case 1:
                    //Play on until the end of the playlist
                    if (currentIndex < playlist.size() - 1) {
                        next();
                        play();
                    }
                    break;
                case 2:
                    //Repeat all
                    next();
                    play();
                    break;
                case 3:
                    //Repeat the current track
                    play();
                    break;

            }

        }
    }

}
