package com.dalmemex.passenger.utils;

import android.content.Context;
import android.media.MediaPlayer;

import com.dalmemex.passenger.R;

/**
 * Plays the short chat sounds from res/raw. Each sound gets its own player, released when done.
 */
public class MediaUtils {

    private static MediaUtils instance;

    private MediaUtils() {
    }

    public static synchronized MediaUtils getInstance() {
        if (instance == null) instance = new MediaUtils();
        return instance;
    }

    public void playChatSound(Context context) {
        play(context, R.raw.chat_alert);
    }

    public void playChatSentSound(Context context) {
        play(context, R.raw.chat_sent);
    }

    private void play(Context context, int soundId) {
        // create returns null when the sound can not be opened; the message still shows.
        MediaPlayer mediaPlayer = MediaPlayer.create(context, soundId);
        if (mediaPlayer == null) return;
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        mediaPlayer.start();
    }
}
