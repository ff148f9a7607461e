package com.torvara.delic.util;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays the short sounds in res/raw, one at a time: a new sound stops the one still playing.
 */
public class MediaPlayUtil {

    /**
     * One player for the whole app, so a new sound can stop the one before it.
     */
    private static final MediaPlayUtil INSTANCE = new MediaPlayUtil();

    private MediaPlayer player;

    public static MediaPlayUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so two calls cannot both swap the player at once.
     */
    public synchronized void play(Context context, int resId) {
        if (player != null) {
            player.release();
        }
        // Released before the new one is made, so only one player holds audio resources.
        player = MediaPlayer.create(context, resId);
        player.setOnCompletionListener(MediaPlayer::release);
        player.start();
    }
}
