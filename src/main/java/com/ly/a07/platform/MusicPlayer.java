/*
 * Looping background tracks played through MediaPlayer, with one player per asset file name.
 * players holds each prepared player and playing marks the names that have been started; stopAll
 * and adjustVolume act only on names in playing. The volume ranges from 0 to
 * SoundManager.maxVolume and is applied as a 0..1 ratio.
 */
package com.ly.a07.platform;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.ly.a07.screen.GameView;

import java.util.Hashtable;

public final class MusicPlayer {
    public static int volume = SoundManager.maxVolume;
    /**
     * Maps file name to its prepared MediaPlayer, which is kept across pause and reused by later
     * play calls.
     */
    private static Hashtable players = new Hashtable();
    /**
     * Names started and not yet stopped; only the keys matter.
     */
    private static Hashtable playing = new Hashtable();

    /***************************************************************************
     * 功能:    停止播放所有音频
     ***************************************************************************/
    public static void stopAll() {
        // The keys are copied first so that entries can be removed inside the loop.
        Object[] keys = playing.keySet().toArray();
        for (int i = 0; i < keys.length; i++) {
            MediaPlayer mp = (MediaPlayer) players.get(keys[i]);
            mp.stop();
            mp.release();
            players.remove(keys[i]);
            playing.remove(keys[i]);
        }
    }

    /***************************************************************************
     * 功能:    改变音量
     * 参数:    delta  int    预设改变的音量
     ***************************************************************************/
    public static void adjustVolume(int delta) {
        // E.g. with a maximum of 15, a volume of 12 plus 5 clamps to 15 (ratio 1.0), and 3 minus 5
        // clamps to 0.
        MusicPlayer.volume += delta;
        if (MusicPlayer.volume > SoundManager.maxVolume) {
            MusicPlayer.volume = SoundManager.maxVolume;
        } else {
            if (MusicPlayer.volume < 0) MusicPlayer.volume = 0;
        }
        float ratio = volume / (float) SoundManager.maxVolume;
        Object[] keys = playing.keySet().toArray();
        for (int i = 0; i < keys.length; i++) {
            MediaPlayer mp = (MediaPlayer) players.get(keys[i]);
            mp.setVolume(ratio, ratio);
        }
    }

    /***************************************************************************
     * 功能:    播放音频
     * 参数:    fileName  String   文件路径及文件名
     ***************************************************************************/
    public static void play(String fileName) {
        if (fileName != null) {
            // Only the first play of a name creates and prepares a player; prepare runs
            // synchronously, so start can follow at once.
            if (players.containsKey(fileName) == false) {
                MediaPlayer mp = new MediaPlayer();
                try {
                    AssetFileDescriptor afd = GameView.getAssetManager().openFd(fileName);
                    mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    afd.close();
                    mp.prepare();
                } catch (Exception e) {
                    // A track that cannot be opened or prepared is not kept or started.
                    e.printStackTrace();
                    mp.release();
                    return;
                }
                players.put(fileName, mp);
            }
            // A later call on a paused name resumes it, and start on an already playing player has
            // no effect.
            MediaPlayer mp = (MediaPlayer) players.get(fileName);
            mp.setLooping(true);
            float ratio = volume / (float) SoundManager.maxVolume;
            mp.setVolume(ratio, ratio);
            mp.start();
            playing.put(fileName, Boolean.TRUE);
        }
    }

    /***************************************************************************
     * 功能:    暂停播放声音
     * 参数:    fileName   String  文件名
     ***************************************************************************/
    public static void pause(String fileName) {
        // Pausing leaves the name in playing, so stopAll and adjustVolume still reach it.
        if (players.containsKey(fileName)) {
            ((MediaPlayer) players.get(fileName)).pause();
        }
    }

    /***************************************************************************
     * 功能:    停止播放声音
     * 参数:    fileName  String   文件名
     ***************************************************************************/
    public static void stop(String fileName) {
        // A released MediaPlayer cannot be reused, so the name is dropped from both maps and the
        // next play builds a fresh player.
        if (playing.containsKey(fileName)) playing.remove(fileName);
        if (players.containsKey(fileName)) {
            MediaPlayer mp = (MediaPlayer) players.get(fileName);
            mp.stop();
            mp.release();
            players.remove(fileName);
        }
    }
}
