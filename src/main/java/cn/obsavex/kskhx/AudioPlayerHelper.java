/*
 * Holds at most one MediaPlayer: each play releases the previous one, prepares the new source
 * asynchronously and starts it once prepared.
 */
package cn.obsavex.kskhx;

import android.media.MediaPlayer;

/**
 * Plays one voice clip at a time from its URL or file.
 */
public class AudioPlayerHelper {

    private MediaPlayer player;

    public void play(String url, final MediaPlayer.OnCompletionListener listener) {
        // Releasing first cuts off a clip still playing, and its completion listener never fires.
        stop();
        player = new MediaPlayer();
        try {
            player.setDataSource(url);
            player.setOnCompletionListener(listener);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            player.prepareAsync();
        } catch (Exception e) {
            // A bad source or state frees the player, so a failed play holds nothing.
            stop();
        }
    }

    public void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
