/*
 * Callback that AudioPlayer.next invokes, when one is set, after changing tracks.
 */
package ir.telbelio.mohebbin.adapter;

public interface TrackChangeListener {
    public void onTrackChanged();
}
