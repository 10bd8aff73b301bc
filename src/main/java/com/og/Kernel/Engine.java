package com.og.Kernel;

import android.content.Context;
import android.graphics.RectF;

import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

import com.og.record.RecordStore;
import com.og.sprite.Sprite;
import com.og.util.TouchPoint;
import com.og.xml.XmlTable;

/**
 * Static entry point of the engine: the managers that Engine.init makes for the activity, and
 * lookups of scenes, images, data and records by name. All sizes are in design units.
 */
public class Engine
{
	public static GL10 gl;
	public static SoundPlayer sound;

	protected static GameActivity activity;
	protected static SceneManager sceneManager;
	protected static WindowRegistry windowRegistry;
	protected static TimerManager timerManager;
	protected static ImageManager imageManager;
	protected static HashMap xmlTables = new HashMap();
	protected static HashMap sprites = new HashMap();
	/**
	 * The program always runs in release mode; the other mode hands out gold and stages.
	 */
	protected static final boolean releaseMode = true;
	protected static boolean debug = false;

	public static void init(GameActivity gameActivity)
	{
		activity = gameActivity;
		windowRegistry = new WindowRegistry();
		timerManager = new TimerManager();
		imageManager = new ImageManager();
		xmlTables.clear();
		sprites.clear();
		sound = new SoundPlayer(gameActivity);
		// The scene manager reads the design size, which initGame has set by now.
		sceneManager = new SceneManager();
	}

	// ---------------------------------------------------------------- context and managers

	public static GameActivity getActivity()
	{
		return activity;
	}

	public static Context getContext()
	{
		return activity;
	}

	public static SceneManager getSceneManager()
	{
		return sceneManager;
	}

	public static WindowRegistry getWindowRegistry()
	{
		return windowRegistry;
	}

	public static TimerManager getTimerManager()
	{
		return timerManager;
	}

	public static GLRender getGLRender()
	{
		return GLRender.getInstance();
	}

	public static ImageManager getImageManager()
	{
		return imageManager;
	}

	public static TextImageCache getTextBuilder()
	{
		return TextImageCache.getInstance();
	}

	/**
	 * Where purchases are paid: the activity's billing.
	 */
	public static GameActivity getBilling()
	{
		return activity;
	}

	// ---------------------------------------------------------------- flags

	public static boolean isReleaseMode()
	{
		return releaseMode;
	}

	public static boolean isDebug()
	{
		return debug;
	}

	public static boolean isFocused()
	{
		return GameActivity.isFocused();
	}

	public static void setRunning(boolean running)
	{
		GameActivity.setRunning(running);
	}

	public static void setShowFps(boolean showFps)
	{
		GameActivity.setShowFps(showFps);
	}

	public static boolean isSoundEnabled()
	{
		return GameActivity.isSoundEnabled();
	}

	public static void setSoundEnabled(boolean enabled)
	{
		GameActivity.setSoundEnabled(enabled);
	}

	public static boolean isMusicEnabled()
	{
		return sound.isMusicOn();
	}

	public static void setMusicEnabled(boolean enabled)
	{
		sound.setMusicOn(enabled);
	}

	/**
	 * The program's own events: "exit_game" ends the activity.
	 */
	public static void postEvent(String event)
	{
		if ("exit_game".equals(event))
		{
			activity.runOnUiThread(new Runnable()
			{
				public void run()
				{
					activity.finish();
				}
			});
		}
	}

	// ---------------------------------------------------------------- clock, sizes, touch

	/**
	 * Milliseconds of one monotonic clock, shared by every caller.
	 */
	public static long getTimestamp()
	{
		return System.nanoTime() / 1000000L;
	}

	public static float getScreenWidth()
	{
		return GameActivity.getDesignWidth();
	}

	public static float getScreenHeight()
	{
		return GameActivity.getDesignHeight();
	}

	public static TouchPoint getTouchPoint()
	{
		return GameActivity.getFirstTouchPoint();
	}

	public static float getTouchX()
	{
		return getTouchPoint().x;
	}

	public static float getTouchY()
	{
		return getTouchPoint().y;
	}

	/**
	 * Applies a scene's viewport: the screen shows that many design units.
	 */
	public static void setViewport(RectF viewport)
	{
		if (GameActivity.screenWidth > 0)
		{
			getGLRender().setViewport((int) GameActivity.screenWidth, (int) GameActivity.screenHeight,
					(int) viewport.width(), (int) viewport.height());
		}
	}

	// ---------------------------------------------------------------- scenes and windows

	public static void addScene(Scene2 scene, boolean load)
	{
		sceneManager.addScene(scene, load);
	}

	/**
	 * The scene registered under the name, or else the window registered under it; null if none.
	 */
	public static <T extends Scene> T getScene(String name)
	{
		Scene scene = sceneManager.getScene(name);
		if (scene == null) scene = windowRegistry.getWindowByName(name);
		return (T) scene;
	}

	public static Scene getSceneById(int handle)
	{
		return windowRegistry.getWindow(handle);
	}

	/**
	 * Unregisters the named child window and takes it out of its parent.
	 */
	public static void removeChild(String name)
	{
		Scene window = windowRegistry.getWindowByName(name);
		windowRegistry.removeNamedWindow(name);
		if (window != null && window.parent != null)
		{
			window.parent.children.remove(window);
		}
	}

	// ---------------------------------------------------------------- images

	/**
	 * Loads an image from an assets path; it is then known by its file name without extension.
	 */
	public static TextureRegion loadTexture(String path)
	{
		return imageManager.loadImage(path);
	}

	/**
	 * The loaded image of that name, or null.
	 */
	public static TextureRegion findTexture(String name)
	{
		ImageSet set = imageManager.getImageSet(name);
		return (set != null) ? set.getRegion(name) : null;
	}

	/**
	 * The loaded image of that name, or the errorDefault image.
	 */
	public static TextureRegion getTexture(String name)
	{
		return imageManager.getImage(name);
	}

	public static TextureRegion getImage(String name)
	{
		return getTexture(name);
	}

	public static void unloadTexture(String name)
	{
		imageManager.removeImage(name);
	}

	/**
	 * Unloads an image by its file name.
	 */
	public static void releaseImage(String fileName)
	{
		int dot = fileName.lastIndexOf('.');
		unloadTexture((dot == -1) ? fileName : fileName.substring(0, dot));
	}

	public static void invalidateImageset(String name)
	{
		ImageSet set = imageManager.getImageSet(name);
		if (set != null) set.invalidate();
	}

	// ---------------------------------------------------------------- sprites

	/**
	 * The sprite of that asset name, read once and shared; callers that change it for themselves
	 * copy it first.
	 */
	public static Sprite loadSpriteData(String name)
	{
		Sprite sprite = (Sprite) sprites.get(name);
		if (sprite == null)
		{
			sprite = new Sprite(name);
			sprites.put(name, sprite);
		}
		return sprite;
	}

	// ---------------------------------------------------------------- data

	public static RecordStore getRecord(String name)
	{
		return new RecordStore(name);
	}

	/**
	 * The table read from assets "data/NAME.xml", kept once read; null if there is none.
	 */
	public static XmlTable getXml(String name)
	{
		XmlTable table = (XmlTable) xmlTables.get(name);
		if (table == null)
		{
			table = XmlTable.load("data/" + name + ".xml");
			if (table != null) xmlTables.put(name, table);
		}
		return table;
	}

	/**
	 * Forgets the read table, so the next use reads the asset again.
	 */
	public static void releaseTable(String name)
	{
		xmlTables.remove(name);
	}
}
