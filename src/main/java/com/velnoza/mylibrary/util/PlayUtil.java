/*
 * Plays one audio file from the app's assets at a time through a lazily created shared instance.
 * play stops and releases any current player, then builds a new MediaPlayer over the asset's
 * descriptor, prepares it asynchronously and starts it once prepared. stop releases the current
 * player and nulls the field, so calling stop twice or before any play does nothing.
 */
package com.velnoza.mylibrary.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

public class PlayUtil {

    private static volatile PlayUtil playUtil;
    private MediaPlayer mediaPlayer;

    private PlayUtil() {
    }

    public static PlayUtil getInstanceFor() {
        if (playUtil == null) {
            synchronized (PlayUtil.class) {
                if (playUtil == null) {
                    playUtil = new PlayUtil();
                }
            }
        }
        return playUtil;
    }

    public void play(Context context, String mp3FileName) {
        try {
            //获取Assets下文件描述
            AssetFileDescriptor fileDescriptor = context.getAssets().openFd(mp3FileName);
            stop();
            mediaPlayer = new MediaPlayer();
            // The asset descriptor can cover a larger file, so the start offset and length limit
            // reading to this asset's bytes.
            mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
        } catch (Exception e) {
            // A missing asset or a bad data source is printed and swallowed, so the caller gets no
            // signal of failure.
            e.printStackTrace();
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
