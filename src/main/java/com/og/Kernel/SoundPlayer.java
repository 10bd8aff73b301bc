package com.og.Kernel;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.HashMap;

import com.og.util.Logger;

/**
 * Plays the game's sounds by base name: effects from assets "sound/" through a SoundPool, loaded
 * when the player is made, and one looping music track from assets "music/" through a
 * MediaPlayer. Effects heed the sound switch and music the music switch; music switched back on
 * plays the last track asked for.
 */
public class SoundPlayer
{
	protected Context context;
	protected SoundPool pool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
	protected HashMap effects = new HashMap();
	protected HashMap streams = new HashMap();
	protected MediaPlayer music;
	protected String musicName;
	protected boolean musicOn = true;

	public SoundPlayer(Context context)
	{
		this.context = context;
		try
		{
			String[] files = context.getAssets().list("sound");
			for (int i = 0; i < files.length; i++)
			{
				AssetFileDescriptor fd = context.getAssets().openFd("sound/" + files[i]);
				effects.put(files[i].substring(0, files[i].lastIndexOf('.')), pool.load(fd, 1));
				fd.close();
			}
		}
		catch (Exception e)
		{
			Logger.logError("SoundPlayer: effects not loaded");
		}
	}

	/**
	 * Plays an effect once, or looping, at the volume (0 to 1).
	 */
	public void playSound(String name, float volume, boolean loop)
	{
		Integer id = (Integer) effects.get(name);
		if (id == null || !GameActivity.isSoundEnabled()) return;
		streams.put(name, pool.play(id, volume, volume, 1, loop ? -1 : 0, 1.0f));
	}

	public void play(String name)
	{
		playSound(name, 1.0f, false);
	}

	public void play(String name, float volume)
	{
		playSound(name, volume, false);
	}

	public void play(String name, boolean loop)
	{
		playSound(name, 1.0f, loop);
	}

	/**
	 * Plays the named track, looping, in place of the one playing; the same track goes on.
	 */
	public void playMusic(String name)
	{
		if (music != null && name.equals(musicName)) return;
		stopSound(musicName);
		musicName = name;
		if (!musicOn) return;
		try
		{
			String[] files = context.getAssets().list("music");
			for (int i = 0; i < files.length; i++)
			{
				if (!files[i].startsWith(name + ".")) continue;
				AssetFileDescriptor fd = context.getAssets().openFd("music/" + files[i]);
				music = new MediaPlayer();
				music.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
				fd.close();
				music.setLooping(true);
				music.prepare();
				music.start();
				return;
			}
		}
		catch (Exception e)
		{
			Logger.logError("SoundPlayer: music not played: " + name);
		}
	}

	/**
	 * Stops the named music track, or the named effect.
	 */
	public void stopSound(String name)
	{
		if (name == null) return;
		if (name.equals(musicName))
		{
			if (music != null) music.release();
			music = null;
			musicName = null;
		}
		else if (streams.containsKey(name))
		{
			pool.stop((Integer) streams.remove(name));
		}
	}

	public boolean isMusicOn()
	{
		return musicOn;
	}

	public void setMusicOn(boolean on)
	{
		musicOn = on;
		String name = musicName;
		if (!on && music != null)
		{
			music.release();
			music = null;
		}
		else if (on && name != null && music == null)
		{
			musicName = null;
			playMusic(name);
		}
	}
}
