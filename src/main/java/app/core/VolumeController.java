/*
 * Computes the music stream's next volume one step down or up, clamped to 0 and the stream
 * maximum; neither method changes the volume, so the caller passes the result to setVolume.
 */
package app.core;

import android.content.Context;
import android.media.AudioManager;

/**
 * Steps the music stream's volume, one step at a time, within 0 and its maximum.
 */
public class VolumeController {
    private final AudioManager audioManager;

    public VolumeController(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public int lowerVolume() {
        // At volume 0 this gives max(0, -1) = 0, so pressing down again stays at 0.
        return Math.max(0, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) - 1);
    }

    public int raiseVolume() {
        return Math.min(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + 1);
    }

    public void setVolume(int volume) {
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }
}
