package com.syverel.game;

import android.media.AudioManager;
import android.media.SoundPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plays the game's sounds by file path through one SoundPool. load() preloads a sound and returns
 * its id, play() returns the stream id that stop() takes. Muting silences the streams playing and
 * those started later.
 */
public class AudioEngine {
    private static SoundPool pool;
    private static final Map<String, Integer> sounds = new HashMap<>();
    private static final List<Integer> streams = new ArrayList<>();
    private static boolean muted = false;

    private static SoundPool pool() {
        if (pool == null) {
            pool = new SoundPool(16, AudioManager.STREAM_MUSIC, 0);
        }
        return pool;
    }

    public static synchronized int load(String audio) {
        Integer id = sounds.get(audio);
        if (id == null) {
            id = pool().load(audio, 1);
            sounds.put(audio, id);
        }
        return id;
    }

    /**
     * Loads the sound first if it was never loaded. Returns 0 when it could not play, as when it
     * is still loading.
     */
    public static synchronized int play(String audio, boolean loop) {
        float volume = muted ? 0f : 1f;
        int stream = pool().play(load(audio), volume, volume, 1, loop ? -1 : 0, 1f);
        if (stream != 0) {
            streams.add(stream);
        }
        return stream;
    }

    public static synchronized void setMuted(boolean muted) {
        AudioEngine.muted = muted;
        float volume = muted ? 0f : 1f;
        for (int stream : streams) {
            pool().setVolume(stream, volume, volume);
        }
    }

    public static synchronized void stop(int id) {
        pool().stop(id);
        streams.remove(Integer.valueOf(id));
    }

    public static synchronized void stopAll() {
        for (int stream : streams) {
            pool().stop(stream);
        }
        streams.clear();
    }
}
