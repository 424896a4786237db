/*
 * Keeps one shared SoundPool with a single sound registered under key 1 and plays it at the music
 * stream's current volume. initSoundPool must run before play, since play uses the context, pool
 * and map it sets.
 */
package com.brideza.xiangkang.gas.gassend.hb.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.brideza.xiangkang.gas.R;

import java.util.HashMap;
import java.util.Map;

public class Util2 {
    public static SoundPool sp;
    public static Map<Integer, Integer> suondMap;
    public static Context context;

    //初始化声音
    public static void initSoundPool(Context mcontext) {
        context = mcontext;
        sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 1);
        suondMap = new HashMap<Integer, Integer>();
        suondMap.put(1, sp.load(context, R.raw.msg, 1));
    }


    /**
     * 播放
     *
     * @param loop -1循环放，0不循环，
     */
    public static void play(int sound, int loop) {
        // The stream index is used directly as the volume: an index of 7 is passed as 7.0f to both
        // channels. Any key other than 1 gets null from suondMap and fails on unboxing.
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        //获取系统声音的当前音量
        float audioCurrentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        // 音量调节
        float volume = audioCurrentVolume;
        // 第一个参数为响声池的ID
        // 第二个和第三个参数为左右声道
        // 第四个参数为优先级
        // 第五个参数是指播放的次数，0代表不循环，-1代表一直播放
        // 第六个参数是播放的速度，1.0代表原速
        sp.play(suondMap.get(sound), volume, volume, 1, loop, 1.0f);
    }

}
