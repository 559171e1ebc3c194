/*
 * Plays raw sound resources through one SoundPool limited to a single stream, caching the pool's
 * sound id for each resource. The first request for a resource only starts an asynchronous load,
 * and the load-complete listener then plays it. Later requests play the cached id directly.
 */
package com.dorderix.app.utils;

import android.media.AudioAttributes;
import android.media.SoundPool;
import android.support.annotation.RawRes;
import android.util.SparseIntArray;

import com.dorderix.app.DordeRix;

/**
 * Plays short sounds from raw resources; each is loaded once and kept for later plays.
 */
public class SoundPlayer {

    private final SoundPool soundPool;
    /**
     * Maps resource id to SoundPool sound id; 0, the SparseIntArray default, means no load has
     * been started.
     */
    private final SparseIntArray soundIds = new SparseIntArray();

    public static SoundPlayer getInstance() {
        return SingletonHolder.instance;
    }

    private SoundPlayer() {
        // With one stream, starting a sound while another plays stops the older one.
        soundPool = new SoundPool.Builder()
                .setMaxStreams(1)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                        .build())
                .build();
        // The first play of a sound happens once it has loaded.
        soundPool.setOnLoadCompleteListener((pool, soundId, status) -> {
            // A status other than 0 means the load failed, so nothing plays; the id stays cached
            // anyway.
            if (status == 0) {
                play(pool, soundId);
            }
        });
    }

    public synchronized void play(@RawRes int rawRes) {
        int soundId = soundIds.get(rawRes);
        // put() stores the new id at once, so a repeat call doesn't start a second load.
        if (soundId == 0) {
            soundIds.put(rawRes, soundPool.load(DordeRix.getAppContext(), rawRes, 1));
        } else {
            play(soundPool, soundId);
        }
    }

    private static void play(SoundPool pool, int soundId) {
        pool.play(soundId, 1f, 1f, 1, 0, 1f);
    }

    private static class SingletonHolder {
        private static final SoundPlayer instance = new SoundPlayer();
    }
}
