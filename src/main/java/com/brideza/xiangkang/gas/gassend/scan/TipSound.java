package com.brideza.xiangkang.gas.gassend.scan;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.brideza.xiangkang.gas.R;

/**
 * Scan beeps. The constructor loads the screen's sound into a SoundPool that play() then sounds;
 * playScanSound starts the scan sound in a MediaPlayer, which onCompletion1 stops and releases.
 */
public class TipSound {

    private static SoundPool soundPool;
    private static int soundId;
    private static MediaPlayer player;

    public TipSound(Context context, int resId) {
        if (soundPool != null) {
            soundPool.release();
        }
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        soundId = soundPool.load(context, resId, 1);
    }

    public static void play() {
        if (soundPool != null) {
            soundPool.play(soundId, 1, 1, 0, 0, 1);
        }
    }

    public static void playScanSound(Context context) {
        onCompletion1();
        player = MediaPlayer.create(context, R.raw.scan);
        if (player != null) {
            player.start();
        }
    }

    public static void onCompletion1() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }
}
