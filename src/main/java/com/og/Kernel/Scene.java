package com.og.Kernel;

import android.graphics.RectF;
import android.view.KeyEvent;

import java.util.Vector;

import com.og.action.ComboAction;
import com.og.action.ComboPlayer;
import com.og.util.Logger;
import com.og.util.SafeList;

/**
 * A window of the scene tree: the manager at the root, the registered scenes under it, and their
 * child panels and widgets. The position is the pivot point (the centre with pivot 0.5), in design
 * units. The root keeps its scenes in draw order, bottom to top: the open ones are the stack of
 * screens, and a scene that opens is raised to the top. Only the top scene runs its logic and gets
 * touches and keys; open scenes are drawn while visible and active.
 *
 * Messages to a scene that comes up: 13 (shown), then state 10 (on top); the scene it covers gets
 * cover change 9. A scene that goes away gets state 9 (left), then 12 (closed); the scene below it
 * that is on top again gets cover change 10.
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
	protected boolean enabled = true;
	protected boolean opened;
	protected Scene parent;
	protected Vector children = new Vector();
	protected SceneMessage message;
	protected boolean childrenDrawn;
	protected SafeList args = new SafeList();
	protected float shiftX;
	protected float shiftY;
	protected ComboPlayer mover;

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

	public void setX(float x)
	{
		setPosition(x, y);
	}

	public void setY(float y)
	{
		setPosition(x, y);
	}

	public float getWidth()
	{
		return width;
	}

	public float getHeight()
	{
		return height;
	}

	// ---------------------------------------------------------------- tree and visibility

	/**
	 * Adds the registered window as a scene under this root, closed until it is opened.
	 */
	public void registerScene(int handle)
	{
		Scene scene = Engine.getSceneById(handle);
		scene.sceneHandle = handle;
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

	/**
	 * Gives the child of that handle the focus among this window's children.
	 */
	public void focusChild(int handle)
	{
		for (int i = 0; i < children.size(); i++)
		{
			Scene child = (Scene) children.get(i);
			child.setFocus(child.handle == handle);
		}
	}

	/**
	 * Drawn: visible and active, and for a scene, open.
	 */
	public boolean isShown()
	{
		return visible && active && (opened || !(parent instanceof SceneManager));
	}

	/**
	 * Showing a scene that is not open opens it on top; hiding one only stops its drawing.
	 */
	public void setVisible(boolean visible)
	{
		this.visible = visible;
		if (visible && !opened && parent instanceof SceneManager) parent.raise(this);
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	/**
	 * Shows and enables the windows of these handles.
	 */
	public void showButtons(Vector handles)
	{
		for (int i = 0; i < handles.size(); i++)
		{
			Scene window = Engine.getSceneById(((Integer) handles.get(i)).intValue());
			window.setVisible(true);
			window.setEnabled(true);
		}
	}

	public void hideButtons(Vector handles)
	{
		for (int i = 0; i < handles.size(); i++)
		{
			Engine.getSceneById(((Integer) handles.get(i)).intValue()).setVisible(false);
		}
	}

	/**
	 * A scene made inactive is closed.
	 */
	public void setActive(boolean active)
	{
		this.active = active;
		if (!active && opened && parent instanceof SceneManager)
		{
			parent.leave(this);
			parent.uncoverTop();
		}
	}

	public void setRenderState(int state)
	{
		renderState = state;
	}

	/**
	 * The topmost open scene under this root, or null.
	 */
	public Scene getTopScene()
	{
		for (int i = children.size() - 1; i >= 0; i--)
		{
			Scene scene = (Scene) children.get(i);
			if (scene.opened && scene.active) return scene;
		}
		return null;
	}

	protected void raise(Scene scene)
	{
		scene.opened = true;
		scene.visible = true;
		children.remove(scene);
		Scene covered = getTopScene();
		children.add(scene);
		if (covered != null && covered.focused)
		{
			covered.setFocus(false);
			covered.onCoverChange(9);
		}
		scene.onStateChange(13);
		scene.onStateChange(10);
		scene.setFocus(true);
	}

	protected void leave(Scene scene)
	{
		scene.opened = false;
		scene.setFocus(false);
		scene.onStateChange(9);
		scene.onStateChange(12);
	}

	protected void uncoverTop()
	{
		Scene top = getTopScene();
		if (top != null && !top.focused)
		{
			top.setFocus(true);
			top.onCoverChange(10);
		}
	}

	protected void setFocus(boolean hasFocus)
	{
		if (focused != hasFocus) onFocusChanged(hasFocus);
	}

	/**
	 * Called on the root: closes every scene above the target if it is open, otherwise every open
	 * scene, and brings the target up.
	 */
	protected void goTo(Scene target)
	{
		boolean wasOpen = target.opened && target.active;
		for (int i = children.size() - 1; i >= 0; i--)
		{
			Scene scene = (Scene) children.get(i);
			if (scene == target && wasOpen) break;
			if (scene != target && scene.opened) leave(scene);
		}
		if (wasOpen) uncoverTop();
		else raise(target);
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

	/**
	 * Goes back to the named scene if it is shown, otherwise opens it over this one.
	 */
	public void switchTo(String name)
	{
		Scene target = Engine.getScene(name);
		if (target != null && target.opened) switchScene(name);
		else openOverlay(name);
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
		if (!overlay.opened) Engine.getSceneManager().raise(overlay);
	}

	// ---------------------------------------------------------------- arguments

	public void clearParams()
	{
		args.clear();
	}

	public void pushArgs(Object... values)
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

	public SafeList getParams()
	{
		return args;
	}

	/**
	 * Replaces the arguments with copies of these values.
	 */
	public void setParams(Object... values)
	{
		clearParams();
		pushArgs(values);
	}

	public void setParams(SafeList values)
	{
		setParams(values.toArray());
	}

	/**
	 * Sets one argument, growing the list with nulls as needed.
	 */
	public void setParam(int index, Object value)
	{
		while (args.size() <= index)
		{
			args.add(null);
		}
		args.set(index, value);
	}

	public void reset()
	{
		clearParams();
	}

	// ---------------------------------------------------------------- timed move

	/**
	 * Moves the scene's drawing from one position to another over the duration in ms; onSelect(0)
	 * follows when it arrives.
	 */
	public void startTransition(float fromX, float fromY, float toX, float toY, int duration)
	{
		if (mover == null) mover = new ComboPlayer();
		mover.setComboAction(new ComboAction(0, duration, fromX - x, fromY - y, toX - x, toY - y));
		mover.play();
		shiftX = mover.getActionData().x;
		shiftY = mover.getActionData().y;
	}

	protected void advanceTransition()
	{
		if (mover == null || !mover.isPlaying()) return;
		mover.update();
		shiftX = mover.getActionData().x;
		shiftY = mover.getActionData().y;
		if (!mover.isPlaying())
		{
			onSelect(0);
		}
	}

	// ---------------------------------------------------------------- frame

	/**
	 * The logic pass, on the root: the top scene builds once if not built, runs its per-frame
	 * hook tick, then its children do the same. The scenes it covers wait.
	 */
	public synchronized void beginFrame()
	{
		Scene top = getTopScene();
		if (active && top != null) top.runFrame();
	}

	protected void runFrame()
	{
		if (!ready)
		{
			ready = true;
			update();
		}
		tick();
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
		drawBeforeScenes(message);
		drawChildren();
		drawAfterScenes(message);
	}

	protected void drawTree(SceneMessage msg)
	{
		message = msg;
		childrenDrawn = false;
		msg.offsetX += shiftX;
		msg.offsetY += shiftY;
		draw(msg);
		if (!childrenDrawn) drawChildren();
		drawOverlay(msg);
		drawExtra(msg);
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
		if (top != null && top.visible) top.dispatchTouch(0, id, x, y);
	}

	public synchronized void onPrimaryTouchMove(int id, float x, float y)
	{
		Scene top = getTopScene();
		if (top != null && top.visible) top.dispatchTouch(1, id, x, y);
	}

	public synchronized void onPrimaryTouchUp(int id, float x, float y)
	{
		Scene top = getTopScene();
		if (top != null && top.visible) top.dispatchTouch(3, id, x, y);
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
				boolean taken = onTouchUp(id, x, y);
				return onTouchTap(id, x, y) || taken;
		}
	}

	public synchronized boolean dispatchKeyDown(int keyCode, KeyEvent event)
	{
		Scene top = getTopScene();
		if (top != null && top.visible && top.onKeyDown(keyCode, event)) return true;
		return handleKeyDown(keyCode, event);
	}

	public synchronized boolean dispatchKeyUp(int keyCode, KeyEvent event)
	{
		Scene top = getTopScene();
		if (top != null && top.visible && top.onKeyUp(keyCode, event)) return true;
		return handleKeyUp(keyCode, event);
	}

	// ---------------------------------------------------------------- hooks

	/** Build once (scenes), or per frame (child panels). */
	public void update()
	{
	}

	public void tick()
	{
	}

	public void draw(SceneMessage msg)
	{
	}

	protected void drawOverlay(SceneMessage msg)
	{
	}

	public void drawExtra(SceneMessage msg)
	{
	}

	/** The root's draw hooks, before and after the scenes. */
	public void drawBeforeScenes(SceneMessage msg)
	{
	}

	public void drawAfterScenes(SceneMessage msg)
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

	/** A touch released: the tap hook of scenes that take taps. */
	public boolean onTouchTap(int id, float x, float y)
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

	public void onCoverChange(int change)
	{
	}

	public void onSizeChanged(int width, int height)
	{
	}

	public void onFocusChanged(boolean hasFocus)
	{
		focused = hasFocus;
	}

	/** The scene's timed move has ended. */
	public void onSelect(int type)
	{
	}

	public void onCommand(int command)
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
