/*
 * Short sound effects through one SoundPool on the music stream. At class load it reads the app
 * context from MainActivity and the stream's maximum and current volume, then raises the device
 * stream volume to the maximum. soundIds maps a file name to its loaded sound, and streamIds maps
 * it to its latest stream. currentVolume is a separate 0..maxVolume level applied to plays as a
 * ratio.
 */
package com.ly.a07.platform;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import com.ly.game.MainActivity;
import com.ly.a07.screen.GameView;

import java.io.IOException;
import java.util.Hashtable;

public final class SoundManager {

    public static boolean muted = false;
    /**
     * Static fields initialise in textual order when the class is first used, so MainActivity's
     * context must already exist by then.
     */
    private static Context context = MainActivity.getAppContext();
    private static AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    public final static int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    /**
     * One tenth of the maximum, but at least 1; e.g. a maximum of 15 gives 1, 25 gives 2 and 7
     * gives 1.
     */
    public final static int volumeStep = maxVolume / 10 <= 0 ? 1 : maxVolume / 10;
    /**
     * Read before the static block raises the device volume, so this holds the level that was set
     * before the class loaded.
     */
    public static int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    /**
     * Up to 30 streams play at once on the music stream.
     */
    private static SoundPool soundPool = new SoundPool(30, AudioManager.STREAM_MUSIC, 0);
    private static Hashtable soundIds;
    /**
     * The stream of each name's last play. stop and setVolume act on streams, not on sounds.
     */
    private static Hashtable streamIds = new Hashtable();

    static {
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        soundIds = new Hashtable();
    }

    /***************************************************************************
     * 功能:    载入指定声音
     * 参数:    fileName String  声音文件名
     * 返回:    声音ID，载入失败时为-1
     ***************************************************************************/
    public static int loadSound(String fileName) {
        // The result is -1 when the asset cannot be opened; failures are not cached, so the next
        // call tries again.
        int soundId = -1;
        if (soundIds.containsKey(fileName)) {
            soundId = ((Integer) soundIds.get(fileName)).intValue();
        } else {
            try {
                AssetFileDescriptor afd = GameView.getAssetManager().
                        openFd(fileName);
                soundId = soundPool.load(afd, 1);
                afd.close();
                float ratio = currentVolume / (float) maxVolume;
                soundPool.setVolume(soundId, ratio, ratio);
                soundIds.put(fileName, soundId);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return soundId;
    }

    /***************************************************************************
     * 功能:    停止并卸载所有声音
     ***************************************************************************/
    public static void unloadAll() {
        // The keys are copied first so that entries can be removed inside the loop.
        Object[] keys = soundIds.keySet().toArray();
        for (int i = 0, len = keys.length; i < len; i++) {
            int soundId = ((Integer) soundIds.get(keys[i])).intValue();
            soundPool.stop(soundId);
            soundPool.unload(soundId);
            soundIds.remove(keys[i]);
        }
    }

    /***************************************************************************
     * 功能:    调整音量大小
     ***************************************************************************/
    public static void changeVolume(int delta) {
        // Clamped to 0..maxVolume, then applied to every started stream as a 0..1 ratio.
        currentVolume += delta;
        if (currentVolume > maxVolume) {
            currentVolume = maxVolume;
        } else {
            if (currentVolume < 0) currentVolume = 0;
        }
        float ratio = currentVolume / (float) maxVolume;
        Object[] ids = streamIds.values().toArray();
        for (int i = 0, len = ids.length; i < len; i++) {
            int streamId = ((Integer) ids[i]).intValue();
            soundPool.setVolume(streamId, ratio, ratio);
        }
    }

    /***************************************************************************
     * 功能:    播放声音
     * 参数:    fileName  String  文件名
     ***************************************************************************/
    public static void playSound(String fileName) {
        // A sound is loaded the first time it is played; one that cannot be loaded gives -1.
        int soundId = loadSound(fileName);
        float volume = currentVolume / (float) maxVolume;
        // Loop 0 plays the sound once, at priority 1 and normal rate 1.0.
        int streamId = soundPool.play(
                soundId,
                volume,                //left volume
                volume,                //right volume
                1, 0, 1.0f);
        soundPool.resume(streamId);
        // This replaces any earlier stream for the name, so stopSound and changeVolume reach only
        // its latest play.
        streamIds.put(fileName, streamId);
    }

    /***************************************************************************
     * 功能:    停止播放声音
     * 参数:    fileName  String  文件名
     ***************************************************************************/
    public static void stopSound(String fileName) {
        // Names that were never played are ignored.
        if (streamIds.containsKey(fileName)) {
            int streamId = ((Integer) streamIds.get(fileName)).intValue();
            soundPool.stop(streamId);
        }
    }

    /***************************************************************************
     * 功能:    停止播放并卸载声音
     * 参数:    fileName  String  文件名
     ***************************************************************************/
    public static void unloadSound(String fileName) {
        if (soundIds.containsKey(fileName)) {
            int soundId = ((Integer) soundIds.get(fileName)).intValue();
            soundPool.stop(soundId);
            soundPool.unload(soundId);
            // Removing the entry makes a later loadSound load the file again.
            soundIds.remove(fileName);
        }
    }
}
