/*
 * Plays tutorial videos from the app's assets through one shared instance that also receives every
 * MediaPlayer and surface callback. startTutorial records which video to play and asks the
 * activity's handler to show the video surface. surfaceCreated then calls prepare, which builds a
 * new MediaPlayer, points it at the asset and prepares it asynchronously so onPrepared can seek
 * and start. setStopped(true) saves the playback position and releases the player, and
 * setStopped(false) starts a thread that waits for the surface before preparing again. When the
 * video ends or its file cannot be opened, the tutorial is marked seen, saved under "Info" and the
 * main menu is shown.
 */
package com.ly.game.core;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Message;
import android.view.SurfaceHolder;

import com.ly.game.MainActivity;
import com.ly.a07.screen.GameView;
import com.ly.a07.screen.MainMenuScreen;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Video Player for tutorial videos
 */
public final class VideoPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback, Runnable 
{
	
	private static final VideoPlayer instance = new VideoPlayer();
	
    private MediaPlayer player;
    /**
     * Milliseconds that onPrepared seeks to; it is reset to 1 after each video so the next one
     * starts from its beginning.
     */
    private int position = 1;
    private String videoPath;
    /**
     * Holds the current MediaPlayer; prepare stops and releases any players left in it before
     * making a new one.
     */
    private HashSet players = new HashSet();
    /**
     * True until a surface exists; run polls it, surfaceCreated clears it and surfaceDestroyed
     * sets it again.
     */
    private boolean paused = true;
    /**
     * Set to 1 by startTutorial; when it is 0, an ended video goes to the main menu without
     * marking a tutorial.
     */
    private int fromMenu;
    private int tutorialId;

    private VideoPlayer()
    {
    }
    
	public static VideoPlayer getInstance()
    {
		return instance;
	}
	
	/**
	 * Plays tutorial tutorialId: the game view pauses until onCompletion, and message 0 swaps in
	 * the video surface, whose surfaceCreated starts the video.
	 */
	public static void startTutorial(int tutorialId)
	{
		instance.fromMenu = 1;
		instance.tutorialId = tutorialId;
		instance.videoPath = "Video/Tutorial" + tutorialId + ".mp4";
		GameView.setPaused(true);
		Message message = new Message();
		message.what = 0;
		MainActivity.sendToHandler(message);
	}
	
	public static void setStopped(boolean stopped)
	{
		// Stopping needs a live player, which there is not before the surface exists. The
		// position is kept so onPrepared can resume there, then the player is released.
		if (stopped)
		{
			if (instance.player != null)
			{
		        instance.position = instance.player.getCurrentPosition();
		        instance.player.release();
		        instance.players.remove(instance.player);
		        instance.player = null;
			}
		}
		else if (instance.fromMenu != 0)
		{
			instance.videoPath = "Video/Tutorial" + instance.tutorialId + ".mp4";
            new Thread(instance).start();
		}
	}
	
	
    private synchronized void prepare()
    {
        // surfaceCreated and the thread that setStopped(false) starts may both get here; the
        // second finds the player already made and leaves it playing.
        if (this.player != null)
        {
            return;
        }
        Iterator iterator = this.players.iterator();

        while (iterator.hasNext())
        {
            MediaPlayer mediaPlayer = (MediaPlayer)iterator.next();

            mediaPlayer.stop();
            mediaPlayer.release();
        }

        this.players.clear();
        this.players.add(new MediaPlayer());
        // The set holds only the new player at this point, so its iterator returns that one.
        this.player = (MediaPlayer) this.players.iterator().next();
        this.player.reset();
        this.player.setOnCompletionListener(this);
        this.player.setOnErrorListener(this);
        this.player.setOnInfoListener(this);
        this.player.setOnPreparedListener(this);
        this.player.setOnSeekCompleteListener(this);
        this.player.setOnVideoSizeChangedListener(this);
        this.player.setDisplay(MainActivity.getSurfaceView().getHolder());

        try
        {
        	// openFd gives the asset's offset and length within the package file, and
        	// setDataSource uses them to read only that video.
        	AssetFileDescriptor fd = GameView.getAssetManager().openFd(this.videoPath);
            this.player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            fd.close();
            // Returns at once; playback begins in onPrepared.
            this.player.prepareAsync();
        }
        catch (IOException ioException)
        {
            // A missing or unreadable video ends the tutorial the same way onCompletion does, so
            // the game still resumes and the tutorial counts as seen.
            instance.position = 1;
            this.player.release();
            this.players.remove(this.player);
            this.player = null;
            Message message = new Message();

            message.what = 1;
            MainActivity.sendToHandler(message);
            GameView.setPaused(false);

            if (this.fromMenu == 0)
            {
                GameView.setScreen(new MainMenuScreen());
            }
            else
            {
                // tutorialId must be a valid index into FourValueStore.INSTANCE.values.
                FourValueStore.INSTANCE.values[this.tutorialId] = 1;
                SaveManager.save("Info", FourValueStore.INSTANCE);
                openMenu();
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    private static void openMenu()
    {
    	GameView.setScreen(new MainMenuScreen());
    }

    @Override
    public final void onCompletion(MediaPlayer player)
    {
        instance.position = 1;
        player.release();
        this.players.remove(player);
        this.player = null;
        Message message = new Message();

        message.what = 1;
        MainActivity.sendToHandler(message);
        GameView.setPaused(false);

        if (this.fromMenu == 0)
        {
            GameView.setScreen(new MainMenuScreen());
        }
        else
        {
            FourValueStore.INSTANCE.values[this.tutorialId] = 1;
            SaveManager.save("Info", FourValueStore.INSTANCE);
            openMenu();
        }
    }

    @Override
    public final boolean onError(MediaPlayer player, int what, int extra) {
        System.out.println("onError");
        // Returning false makes MediaPlayer call onCompletion, so a playback error also ends the
        // tutorial and returns to the menu.
        return false;
    }

    @Override
    public final boolean onInfo(MediaPlayer player, int what, int extra) {
        return false;
    }

    @Override
    public final void onPrepared(MediaPlayer player) {
        player.seekTo(position);
        player.start();
    }

    @Override
    public final void onSeekComplete(MediaPlayer mediaPlayer)
    {
    }

    @Override
    public final void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height)
    {
    }

    @Override
    public final void run()
    {
        try
        {
            // Wait until the surface exists
            while (this.paused)
            {
                // Polls every half second until surfaceCreated clears paused.
                Thread.sleep(500L);
            }
        }
        catch (InterruptedException interruptedException)
        {
            interruptedException.printStackTrace();
        }

        instance.prepare();
    }

    @Override
    public final void surfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height)
    {
    }

    @Override
    public final void surfaceCreated(SurfaceHolder surfaceholder)
    {
        this.paused = false;
        this.prepare();
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder surfaceholder)
    {
        // Set so that a thread started by setStopped(false) waits for a new surface before
        // preparing.
        this.paused = true;
        this.players.clear();
    }

}
