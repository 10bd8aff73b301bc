package com.og.Kernel;

import android.graphics.RectF;
import android.view.KeyEvent;

import java.util.Vector;

import com.og.util.Logger;
import com.og.util.SafeList;

/**
 * A window of the scene tree: the manager at the root, the registered scenes under it, and their
 * child panels and widgets. The position is the pivot point (the centre with pivot 0.5), in design
 * units. The root keeps its scenes in draw order, bottom to top; a scene is shown while it is both
 * visible and active, and a scene that comes up is raised to the top. Only the top scene gets
 * touches and keys.
 *
 * Messages to a scene that comes up: 13 (shown), then state 10 (on top); the scene it covers gets
 * key event 9. A scene that goes away gets state 9 (left), then 12 (closed); the scene below it
 * that is on top again gets key event 10.
 */
public class Scene
{
	public int handle = -1;
	public int sceneHandle = -1;
	public boolean ready = true;
	public boolean added;
	public boolean focused;

	protected float x;
	protected float y;
	protected float width;
	protected float height;
	protected float pivotX = 0.5f;
	protected float pivotY = 0.5f;
	protected float referenceWidth;
	protected float referenceHeight;
	protected int scaleMode;
	protected int renderState;
	protected RectF bounds = new RectF();
	protected boolean visible = true;
	protected boolean active = true;
	protected Scene parent;
	protected Vector children = new Vector();
	protected SceneMessage message;
	protected boolean childrenDrawn;
	protected SafeList args = new SafeList();
	protected float shiftX;
	protected float shiftY;
	protected float[] transition;
	protected long transitionStart;

	public Scene()
	{
	}

	// ---------------------------------------------------------------- layout

	public void setDesignSize(float width, float height)
	{
		setSize(width, height);
		setPosition(width / 2, height / 2);
	}

	public void setSize(float width, float height)
	{
		this.width = width;
		this.height = height;
		applyLayout();
		onSizeChanged((int) width, (int) height);
	}

	public void setPosition(float x, float y)
	{
		this.x = x;
		this.y = y;
		applyLayout();
	}

	public void setPivot(float pivotX, float pivotY)
	{
		this.pivotX = pivotX;
		this.pivotY = pivotY;
		applyLayout();
	}

	public void setReferenceWidth(float width)
	{
		referenceWidth = width;
	}

	public void setReferenceHeight(float height)
	{
		referenceHeight = height;
	}

	public void setScaleMode(int mode)
	{
		scaleMode = mode;
	}

	/**
	 * Works out the bounds from the position, size and pivot.
	 */
	public void applyLayout()
	{
		float left = x - pivotX * width;
		float top = y - pivotY * height;
		bounds.set(left, top, left + width, top + height);
	}

	public RectF getViewport()
	{
		return new RectF(bounds);
	}

	public float getX()
	{
		return x;
	}

	public float getY()
	{
		return y;
	}

	public float getWidth()
	{
		return width;
	}

	public float getHeight()
	{
		return height;
	}

	public float getScreenWidth()
	{
		return width;
	}

	public float getSceneWidth()
	{
		return width;
	}

	public float getSceneHeight()
	{
		return height;
	}

	public float getScreenHeight()
	{
		return height;
	}

	// ---------------------------------------------------------------- tree and visibility

	/**
	 * Adds the registered window as a scene under this root, hidden until it is shown.
	 */
	public void registerScene(int handle)
	{
		Scene scene = Engine.getSceneById(handle);
		scene.sceneHandle = handle;
		scene.visible = false;
		scene.parent = this;
		children.add(scene);
		scene.onCreate();
	}

	/**
	 * Adds a child window, registered under the name if one is given; returns its handle.
	 */
	public int addChild(Scene child, String name)
	{
		int handle = (name == null) ? Engine.getWindowRegistry().addWindow(child)
				: Engine.getWindowRegistry().addNamedWindow(child, name);
		child.parent = this;
		children.add(child);
		return handle;
	}

	public int addChild(Scene child)
	{
		return addChild(child, null);
	}

	public int addItem(Scene child, String name)
	{
		return addChild(child, name);
	}

	public int addItem(Scene child)
	{
		return addChild(child, null);
	}

	public boolean isShown()
	{
		return visible && active;
	}

	public void setVisible(boolean visible)
	{
		boolean wasShown = isShown();
		this.visible = visible;
		shownChanged(wasShown);
	}

	public void setActive(boolean active)
	{
		boolean wasShown = isShown();
		this.active = active;
		shownChanged(wasShown);
	}

	public void setPaused(boolean paused)
	{
		setActive(!paused);
	}

	public void setRenderState(int state)
	{
		renderState = state;
	}

	protected void shownChanged(boolean wasShown)
	{
		if (wasShown == isShown() || !(parent instanceof SceneManager)) return;
		if (isShown())
		{
			parent.raise(this);
		}
		else
		{
			parent.leave(this);
			parent.uncoverTop();
		}
	}

	/**
	 * The topmost shown scene under this root, or null.
	 */
	public Scene getTopScene()
	{
		for (int i = children.size() - 1; i >= 0; i--)
		{
			Scene scene = (Scene) children.get(i);
			if (scene.isShown()) return scene;
		}
		return null;
	}

	protected void raise(Scene scene)
	{
		children.remove(scene);
		Scene covered = getTopScene();
		children.add(scene);
		if (covered != null && covered.focused)
		{
			covered.setFocus(false);
			covered.onKeyEvent(9);
		}
		scene.sendMessage(13);
		scene.onStateChange(10);
		scene.setFocus(true);
	}

	protected void leave(Scene scene)
	{
		scene.setFocus(false);
		scene.onStateChange(9);
		scene.sendMessage(12);
	}

	protected void uncoverTop()
	{
		Scene top = getTopScene();
		if (top != null && !top.focused)
		{
			top.setFocus(true);
			top.onKeyEvent(10);
		}
	}

	protected void setFocus(boolean hasFocus)
	{
		if (focused != hasFocus) onFocusChanged(hasFocus);
	}

	/**
	 * Called on the root: closes every scene above the target if it is shown, otherwise every shown
	 * scene, and brings the target up.
	 */
	protected void goTo(Scene target)
	{
		boolean wasShown = target.isShown();
		for (int i = children.size() - 1; i >= 0; i--)
		{
			Scene scene = (Scene) children.get(i);
			if (scene == target && wasShown) break;
			if (scene != target && scene.isShown())
			{
				scene.visible = false;
				leave(scene);
			}
		}
		if (wasShown) uncoverTop();
		else target.setVisible(true);
	}

	/**
	 * Goes from this scene to the named scene; see goTo.
	 */
	public void switchScene(String name)
	{
		Scene target = Engine.getScene(name);
		if (target == null)
		{
			Logger.logError("switchScene: no scene " + name);
			return;
		}
		Engine.getSceneManager().goTo(target);
	}

	public void showScene(String name)
	{
		switchScene(name);
	}

	public void gotoScene(String name)
	{
		switchScene(name);
	}

	public void goToScene(String name)
	{
		switchScene(name);
	}

	public void changeScene(String name)
	{
		switchScene(name);
	}

	/**
	 * Opens the named scene over this one.
	 */
	public void openOverlay(String name)
	{
		Scene overlay = Engine.getScene(name);
		if (overlay == null)
		{
			Logger.logError("openOverlay: no scene " + name);
			return;
		}
		overlay.setVisible(true);
	}

	public void sendMessage(int message)
	{
		onStateChange(message);
	}

	// ---------------------------------------------------------------- arguments

	public void clearArgs()
	{
		args.clear();
	}

	public void pushArgs(Object[] values)
	{
		for (int i = 0; i < values.length; i++)
		{
			args.add(values[i]);
		}
	}

	public Object getParam(int index)
	{
		return args.get(index);
	}

	/**
	 * Resets the scene's arguments.
	 */
	public void refresh()
	{
		clearArgs();
	}

	// ---------------------------------------------------------------- timed move

	/**
	 * Moves the scene's drawing from one position to another over the duration in ms; onSelect(0)
	 * follows when it arrives.
	 */
	public void startTransition(float fromX, float fromY, float toX, float toY, int duration)
	{
		transition = new float[] { fromX - x, fromY - y, toX - x, toY - y, duration };
		transitionStart = Engine.getTimestamp();
		shiftX = transition[0];
		shiftY = transition[1];
	}

	public void slide(float fromX, float fromY, float toX, float toY, int duration)
	{
		startTransition(fromX, fromY, toX, toY, duration);
	}

	protected void advanceTransition()
	{
		if (transition == null) return;
		float done = (transition[4] <= 0) ? 1 : Math.min(1, (Engine.getTimestamp() - transitionStart) / transition[4]);
		shiftX = transition[0] + (transition[2] - transition[0]) * done;
		shiftY = transition[1] + (transition[3] - transition[1]) * done;
		if (done >= 1)
		{
			transition = null;
			onSelect(0);
		}
	}

	// ---------------------------------------------------------------- frame

	/**
	 * The logic pass, on the root: each shown scene builds once if not built, runs its per-frame
	 * hooks, then its children do the same.
	 */
	public synchronized void beginFrame()
	{
		if (!active) return;
		runChildren();
	}

	protected void runFrame()
	{
		if (!ready)
		{
			ready = true;
			update();
		}
		step();
		tick();
		update2();
		update3();
		animate();
		advanceTransition();
		if (isShown()) runChildren();
	}

	protected void runChildren()
	{
		Object[] nodes = children.toArray();
		for (int i = 0; i < nodes.length; i++)
		{
			Scene node = (Scene) nodes[i];
			if (node.isShown() && node.parent == this) node.runFrame();
		}
	}

	/**
	 * The draw pass, on the root: the shown scenes bottom to top, each with its children.
	 */
	public synchronized void endFrame()
	{
		if (renderState != 1) return;
		if (message == null) message = new SceneMessage(Engine.getGLRender());
		handleMessage(message);
		drawChildren();
		postMessage(message);
	}

	protected void drawTree(SceneMessage msg)
	{
		message = msg;
		childrenDrawn = false;
		msg.offsetX += shiftX;
		msg.offsetY += shiftY;
		draw(msg);
		onDraw(msg);
		if (!childrenDrawn) drawChildren();
		drawOverlay(msg);
		drawExtra(msg);
		onDrawOver(msg);
		msg.offsetX -= shiftX;
		msg.offsetY -= shiftY;
	}

	/**
	 * Draws the shown children now, with the current draw context.
	 */
	public void drawChildren()
	{
		childrenDrawn = true;
		Object[] nodes = children.toArray();
		for (int i = 0; i < nodes.length; i++)
		{
			Scene node = (Scene) nodes[i];
			if (node.isShown()) node.drawTree(message);
		}
	}

	// ---------------------------------------------------------------- input

	public synchronized void onPrimaryTouchDown(int id, float x, float y)
	{
		Scene top = getTopScene();
		if (top != null) top.dispatchTouch(0, id, x, y);
	}

	public synchronized void onPrimaryTouchMove(int id, float x, float y)
	{
		Scene top = getTopScene();
		if (top != null) top.dispatchTouch(1, id, x, y);
	}

	public synchronized void onPrimaryTouchUp(int id, float x, float y)
	{
		Scene top = getTopScene();
		if (top != null) top.dispatchTouch(3, id, x, y);
	}

	/**
	 * Children topmost first, then this scene's own hook; true once one takes the touch.
	 */
	protected boolean dispatchTouch(int state, int id, float x, float y)
	{
		Object[] nodes = children.toArray();
		for (int i = nodes.length - 1; i >= 0; i--)
		{
			Scene node = (Scene) nodes[i];
			if (node.isShown() && node.dispatchTouch(state, id, x, y)) return true;
		}
		switch (state)
		{
			case 0:
				return onTouchDown(id, x, y);
			case 1:
				return onTouchMove(id, x, y);
			default:
				return onTouchUp(id, x, y);
		}
	}

	public synchronized boolean dispatchKeyDown(int keyCode, KeyEvent event)
	{
		Scene top = getTopScene();
		if (top != null && top.onKeyDown(keyCode, event)) return true;
		return handleKeyDown(keyCode, event);
	}

	public synchronized boolean dispatchKeyUp(int keyCode, KeyEvent event)
	{
		Scene top = getTopScene();
		if (top != null && top.onKeyUp(keyCode, event)) return true;
		return handleKeyUp(keyCode, event);
	}

	// ---------------------------------------------------------------- hooks

	/** Build once (scenes), or per frame (child panels). */
	public void update()
	{
	}

	public void step()
	{
	}

	public void tick()
	{
	}

	public void update2()
	{
	}

	public void update3()
	{
	}

	public void animate()
	{
	}

	public void draw(SceneMessage msg)
	{
	}

	public void onDraw(SceneMessage msg)
	{
	}

	public void drawOverlay(SceneMessage msg)
	{
	}

	public void drawExtra(SceneMessage msg)
	{
	}

	public void onDrawOver(SceneMessage msg)
	{
	}

	/** The root's draw hooks, before and after the scenes. */
	public void handleMessage(SceneMessage msg)
	{
	}

	public void postMessage(SceneMessage msg)
	{
	}

	public boolean onTouchDown(int id, float x, float y)
	{
		return false;
	}

	public boolean onTouchMove(int id, float x, float y)
	{
		return false;
	}

	public boolean onTouchUp(int id, float x, float y)
	{
		return false;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return false;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		return false;
	}

	/** The root's key hooks, for keys the top scene leaves. */
	public boolean handleKeyDown(int keyCode, KeyEvent event)
	{
		return false;
	}

	public boolean handleKeyUp(int keyCode, KeyEvent event)
	{
		return false;
	}

	public void onStateChange(int state)
	{
	}

	public void onKeyEvent(int key)
	{
	}

	public void onSizeChanged(int width, int height)
	{
	}

	public void onFocusChanged(boolean hasFocus)
	{
		focused = hasFocus;
	}

	public void onSelect(int type)
	{
	}

	public void onPrimaryEvent(int type)
	{
	}

	public void onEnter()
	{
	}

	/** Build hook of a scene, run when it is registered. */
	public void onCreate()
	{
	}
}
