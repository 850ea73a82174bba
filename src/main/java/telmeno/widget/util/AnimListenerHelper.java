package telmeno.widget.util;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays one spoken notice from res/raw (over-speed, fatigue, performance start/end) and reports
 * when it has finished. Setting the dismiss callback starts playback; start() plays it without a
 * callback. When playback ends the player is released and the callback, if any, runs once.
 */
public class AnimListenerHelper {

    public interface DialogDismissCallback {
        void onDismiss();
    }

    private MediaPlayer player;
    private DialogDismissCallback dismissCallback;

    public AnimListenerHelper(Context context, int rawResId) {
        player = MediaPlayer.create(context, rawResId);
        if (player != null) {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    release();
                    if (dismissCallback != null) {
                        dismissCallback.onDismiss();
                    }
                }
            });
        }
    }

    /**
     * A notice that could not be loaded counts as finished at once, so the screen waiting on it
     * goes on.
     */
    public void setDismissCallback(DialogDismissCallback callback) {
        this.dismissCallback = callback;
        if (player == null) {
            callback.onDismiss();
            return;
        }
        start();
    }

    public void start() {
        if (player != null && !player.isPlaying()) {
            player.start();
        }
    }

    /**
     * Stops a notice still playing; the dismiss callback does not run.
     */
    public void stop() {
        if (player != null) {
            player.stop();
            release();
        }
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
