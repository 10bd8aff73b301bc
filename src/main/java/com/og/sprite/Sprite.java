/*
 * Loads a binary sprite description from the app's assets, then animates, draws and hit-tests it.
 * loadSprite first looks in a static registry for a sprite already loaded from the same file or
 * image key and shares its tables and texture. Otherwise loadFromAssets parses the file into three
 * short tables: shapes in the texture, frames built from shape clips, boxes and points, and
 * animations listing frame ids. update and updateAnimation step the current frame by time, and
 * draw culls each clip against a static screen rectangle before handing it to the scene message.
 * Drawing also refreshes the align offsets and bounds that the box, hit and collision methods
 * read, so their results follow the most recently drawn clip.
 */
package com.og.sprite;

import android.graphics.PointF;
import android.graphics.RectF;

import com.og.Kernel.Engine;
import com.og.Kernel.SceneMessage;
import com.og.Kernel.TextureRegion;
import com.og.util.Logger;
import com.og.util.Rect;

import java.io.DataInputStream;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.util.ArrayList;

/**
 * Sprites set up through loadSprite share table arrays with the registered sprite of the same
 * file, so writing into animations, frames or rects of one changes the others; the copy
 * constructor makes its own arrays instead.
 */
public class Sprite {

	/**
	 * Time at which the current frame's timer started, compared against getTime values in
	 * updateAnimation.
	 */
	private long lastTime;

	private float positionX;
	private float positionY;

	/**
	 * Passed through to drawRegion together with scale, rotation and tint; drawAt and setAnchor
	 * change them.
	 */
	private float anchorX = 0.5f;
	private float anchorY = 0.5f;
	private float scaleX = 1;
	private float scaleY = 1;
	private float rotation = 0;
	private int tint = 0xffffffff;
	/**
	 * Rebuilt by updateHitRect() as the first clip's shape, scaled and centered on the position.
	 */
	private RectF frameRect = new RectF();
	/**
	 * Not used as a rectangle: only its left and top are read back, as offsets subtracted from box
	 * coordinates in getFrameX and getFrameY.
	 */
	private RectF alignRect = new RectF();

	/**
	 * Growth added to every box and to each clip's cull rectangle, where a negative width or
	 * height shrinks them; set only through setBounds, which updateHitRect(width, height) calls
	 * after each drawn clip.
	 */
	private float boundLeft;
	private float boundTop;
	private float boundWidth;
	private float boundHeight;
	private boolean flashing = false;
	private int flashCount = 0;
	private boolean debugDraw = false;
	private boolean highlighted = false;
	/**
	 * Last cull rectangle from overlapsRect, recorded only in debug mode and read by drawFrame to
	 * place debug output.
	 */
	private RectF debugRect = new RectF();
	private int currentAnimation;

	/**
	 * Position within the current animation, not a row of frames; getCurrentFrameIndex maps it to
	 * the frame row.
	 */
	private int currentFrame;

	// per animation: [size, frame count, timed flag, param, frame ids (each followed by a duration when timed)]
	private short[][] animations;

	// per frame: [size, clip count, box count, point count, 4 bounds, clips * 4, boxes * 4, points * 2]
	private short[][] frames;

	// per shape: [x, y, width, height] in the texture
	private short[][] rects;

	/**
	 * Row counts as read from the file; the copy constructor sizes its arrays from these.
	 */
	private int animationCount;

	private int frameCount;

	private int shapeCount;


	private TextureRegion[] textures;

	private int[] textureIndices;

	private TextureRegion texture;

	/**
	 * Delay between frames for animations without per-frame times, in the units of
	 * Engine.getTimestamp; at 0 the frame advances on every update.
	 */
	private int frameDelay;

	/**
	 * Set true only after a complete parse; draw and the box and collision tests return early
	 * while it is false.
	 */
	private boolean loaded;

	private String spriteName;

	private String tag;

	private String label;
	/**
	 * Registry of sprites whose data or image had to be loaded; loadSprite searches it by file
	 * name and image key to share tables and textures instead of parsing again.
	 */
	private static ArrayList<Sprite> sprites = new ArrayList<Sprite>();

	/**
	 * Shared by every sprite; initScreenRect sets it to the engine screen size and draw culls
	 * clips against it.
	 */
	private static RectF screenRect = new RectF();

	private String imageKey;

	/**
	 * False after any frame or animation change, so the next updateAnimation call restarts the
	 * frame timer from that call's time.
	 */
	private boolean timerStarted;

	private boolean paused;

	private boolean loop = true;

	/**
	 * Copies the three tables into new arrays, taking each animation and frame row's length from
	 * its element 0 and using 4 for shape rows, and shares the texture. Scale, anchor, rotation,
	 * tint, frame delay and loop start at their defaults rather than the source's. With null the
	 * sprite stays empty and unloaded.
	 */
	public Sprite(Sprite spr) {
		if (spr != null) {
			animationCount = spr.animationCount;
			frameCount = spr.frameCount;
			shapeCount = spr.shapeCount;
			animations = new short[animationCount][];
			frames = new short[frameCount][];
			rects = new short[shapeCount][];

			for (int i = 0; i < animationCount; i++) {
				int size = spr.animations[i][0];
				animations[i] = new short[size];
				System.arraycopy(spr.animations[i], 0, animations[i], 0, size);
			}

			for (int i = 0; i < frameCount; i++) {
				int size = spr.frames[i][0];
				frames[i] = new short[size];
				System.arraycopy(spr.frames[i], 0, frames[i], 0, size);
			}

			for (int i = 0; i < shapeCount; i++) {
				int size = 4;
				rects[i] = new short[size];
				System.arraycopy(spr.rects[i], 0, rects[i], 0, size);
			}

			currentAnimation = spr.currentAnimation;
			currentFrame = spr.currentFrame;
			texture = spr.texture;

			positionX = spr.positionX;
			positionY = spr.positionY;
			loaded = spr.loaded;
			lastTime = spr.lastTime;
			timerStarted = spr.timerStarted;
			paused = spr.paused;
		}
	}

	/**
	 * Passes an empty image key, so no texture is looked up by name; loadSprite can still take a
	 * texture from a registered sprite whose key matches.
	 */
	public Sprite(String spriteName) {
		loadSprite(spriteName, "");
	}

	private static float screenWidth() {
		return screenRect.right - screenRect.left;
	}

	private static float screenHeight() {
		return screenRect.bottom - screenRect.top;
	}

	public static void register(Sprite sprite) {
		sprites.add(sprite);
	}

	private static float screenLeft() {
		return screenRect.left;
	}

	private static float screenTop() {
		return screenRect.top;
	}

	/**
	 * Mode 0 keeps x, mode 2 negates it, and every other mode, 1 and 3 included, returns 0; y is
	 * not read. getPointX passes the animation param as the mode.
	 */
	float applyFlipX(float x, float y, int mirror) {
		switch (mirror) {
		case 0:
			x = x;
			break;
		case 1:
		case 3:
		default:
			x = 0;
			break;
		case 2:
			x = -x;
			break;
		}
		return x;
	}

	/**
	 * Modes 0 and 2 keep y and every other mode returns 0; x is not read, so mode 2 changes only
	 * the x coordinate when paired with applyFlipX.
	 */
	float applyFlipY(float x, float y, int mirror) {
		switch (mirror) {
		case 0:
			y = y;
			break;
		case 1:
		case 3:
		default:
			y = 0;
			break;
		case 2:
			y = y;
			break;
		}

		return y;
	}

	/**
	 * Box accessors for the current frame; row counts boxes, not clips.
	 */
	public float getBoxX(int row) {
		return getFrameX(getCurrentFrameIndex(), row);
	}

	public float getBoxY(int row) {
		return getFrameY(getCurrentFrameIndex(), row);
	}

	public float getBoxW(int row) {
		return getFrameW(getCurrentFrameIndex(), row);
	}

	public float getBoxH(int row) {
		return getFrameH(getCurrentFrameIndex(), row);
	}

	/**
	 * Box left edge: the stored offset, already shifted so the frame zone starts at 0, plus
	 * positionX minus alignRect.left. Boxes start after the 8 header slots and the clip entries,
	 * so with 2 clips box 1 begins at 8 + 8 + 4 = 20. Rows outside the box count are logged and
	 * give -1.
	 */
	public float getFrameX(int frame, int row) {
		if (row < 0 || row >= frames[frame][2]) {
			Logger.logVerbose("throw new ArrayIndexOutOfBoundsException()");
			return -1;
		}
		int index = 8 + frames[frame][1] * 4 + row * 4 + 0;

		return (frames[frame][index] + positionX - alignRect.left);
	}

	/**
	 * Same layout as getFrameX one slot further, using positionY and alignRect.top.
	 */
	public float getFrameY(int frame, int row) {
		if (row < 0 || row >= frames[frame][2]) {
			Logger.logVerbose("throw new ArrayIndexOutOfBoundsException()");
			return -1;
		}
		int index = 8 + frames[frame][1] * 4 + row * 4 + 1;
		return (frames[frame][index] + positionY - alignRect.top);
	}

	/**
	 * Width and height come back as stored, without scale or position.
	 */
	public float getFrameW(int frame, int row) {
		if (row < 0 || row >= frames[frame][2]) {
			Logger.logVerbose("throw new ArrayIndexOutOfBoundsException()");
			return -1;
		}

		int index = 8 + frames[frame][1] * 4 + row * 4 + 2;
		return frames[frame][index];
	}

	public float getFrameH(int frame, int row) {
		if (row < 0 || row >= frames[frame][2]) {
			Logger.logVerbose("throw new ArrayIndexOutOfBoundsException()");
			return -1;
		}
		int index = 8 + frames[frame][1] * 4 + row * 4 + 3;
		return frames[frame][index];
	}

	/**
	 * Changes static state, so calling it on any sprite resets the cull rectangle for all of them.
	 */
	public void initScreenRect() {
		screenRect.set(0, 0, Engine.getScreenWidth(), Engine.getScreenHeight());
	}

	/**
	 * Rebuilds frameRect from the current frame, so the tables must already be present.
	 */
	public void setScaleX(float scaleX) {
		this.scaleX = scaleX;
		updateHitRect();
	}

	/**
	 * Moves only the position; frameRect keeps its old place until updateHitRect runs.
	 */
	public void setPosition(float x, float y) {
		positionX = x;
		positionY = y;
	}

	protected void setBounds(float x, float y, float w, float h) {
		boundLeft = x;
		boundTop = y;
		boundWidth = w;
		boundHeight = h;

	}

	/**
	 * Choosing the animation already playing changes nothing, so its frame and timer run on. Any
	 * other valid choice starts at frame 0 with the timer reset; out of range values are logged
	 * and ignored.
	 */
	public void setAnimation(int animation) {
		if (animation == currentAnimation)
			return;

		if (animation < 0 || animation >= animationCount) {
			Logger.logVerbose("throw new IndexOutOfBoundsException()");
			return;
		}
		currentAnimation = animation;
		currentFrame = 0;
		timerStarted = false;
	}

	/**
	 * The range is the current animation's frame count, so call setAnimation first when switching
	 * both.
	 */
	public void setFrame(int frame) {
		if (frame < 0 || frame >= getAnimationFrameCount()) {
			Logger.logVerbose("throw new IndexOutOfBoundsException()");
			return;
		}
		currentFrame = frame;
		timerStarted = false;
	}

	public final float getPositionX() {
		return positionX;
	}

	public final float getPositionY() {
		return positionY;
	}

	/**
	 * Element 3 of the animation row, read from the file as an int and stored as a short;
	 * getPointX and getPointY use it as the flip mode.
	 */
	protected int getAnimationParam() {
		return animations[currentAnimation][3];
	}


	/**
	 * The angle and both anchors are stored in the anchor and rotation fields, so they stay in
	 * effect for later plain draw calls.
	 */
	public void drawAt(SceneMessage msg, float angle, float anchorX, float anchorY) {
		this.anchorX = anchorX;
		this.anchorY = anchorY;
		this.rotation = angle;
		draw(msg);
	}

	/**
	 * Points follow the clips and boxes: with 1 clip and 2 boxes, point 0 starts at 8 + 4 + 8 =
	 * 20, its y in slot 21.
	 */
	public float getPointY(int row) {
		int f = getCurrentFrameIndex();
		int index = 8 + frames[f][1] * 4 + (frames[f][2] * 4) + (row * 2);
		return applyFlipY(frames[f][index], frames[f][index + 1], getAnimationParam())
				+ positionY ;
	}

	/**
	 * Gives -1 for an out of range frame row, which getPoints treats as having no points.
	 */
	public int getFramePointCount(int frame) {
		if (frame < 0 || frame >= frameCount) {
			Logger.logVerbose("throw new ArrayIndexOutOfBoundsException()");
			return -1;
		}
		return frames[frame][3];
	}

	/**
	 * True on the animation's last frame.
	 */
	public boolean isLastFrame() {
		return getAnimationFrameCount() - 1 == currentFrame;
	}

	/**
	 * Wraps to 0 after the last frame, so with 3 frames frame 2 becomes 0; resetting the timer
	 * makes the next updateAnimation start timing anew.
	 */
	public void nextFrame() {
		currentFrame = (currentFrame + 1) % getAnimationFrameCount();
		timerStarted = false;
	}

	/**
	 * Timed rows store id and duration in pairs, so frame 2 of a timed row is slot 4 + 4 = 8 and
	 * of an untimed row slot 4 + 2 = 6.
	 */
	public int getCurrentFrameIndex() {
		if (hasFrameTimes()) {
			return animations[currentAnimation][4 + currentFrame * 2];
		} else {
			return animations[currentAnimation][4 + currentFrame];
		}
	}

	public int getAnimationFrameCount() {
		return animations[currentAnimation][1];
	}

	public void setTint(int tint) {
		this.tint = tint;
	}

	/**
	 * Element 2 holds the byte read from the file; only the value 1 means per-frame durations.
	 */
	public boolean hasFrameTimes() {
		return animations[currentAnimation][2] == 1;
	}

	public void setFrameDelay(int delay) {
		frameDelay = delay;
	}

	/**
	 * Reads the duration stored after the frame id, which exists only when hasFrameTimes() is
	 * true, the one case in which updateAnimation calls it.
	 */
	public int getFrameDelay() {
		return animations[currentAnimation][4 + currentFrame * 2 + 1];
	}

	public int getPointCount() {
		return getFramePointCount(getCurrentFrameIndex());
	}

	public float getPointX(int row) {
		int f = getCurrentFrameIndex();
		int index = 8 + frames[f][1] * 4 + (frames[f][2] * 4) + (row * 2);
		return applyFlipX(frames[f][index], frames[f][index + 1], getAnimationParam())
				+ positionX ;
	}

	public void setScale(float scaleX, float scaleY) {
		setScaleX(scaleX);
		setScaleY(scaleY);
	}

	public TextureRegion getTexture() {
		return texture;
	}

	/**
	 * Derives align offsets and bounds from a clip size and the absolute scale. For width 100 and
	 * scaleX 0.5: alignLeft 25, alignRight -50, boundLeft 25 - 25 = 0, boundWidth -50. At scale 1
	 * alignLeft and boundWidth are 0 and boundLeft is -50.
	 */
	protected void updateHitRect(float width, float height) {
		float alignLeft = (1 - Math.abs(scaleX)) * width / 2;
		float alignRight = -alignLeft * 2;
		float alignTop = (1 - Math.abs(scaleY)) * height / 2;
		float alignBottom = -alignTop * 2;
		alignRect.set(alignLeft, alignTop, alignRight, alignBottom);
		setBounds(alignLeft - Math.abs(scaleX) * width / 2, alignTop - Math.abs(scaleY) * height / 2,
				alignRight, alignBottom);
		updateHitRect();
	}

	/**
	 * Returns null rather than an empty list when the frame has no points; otherwise one PointF
	 * per point with the flip and position applied.
	 */
	public ArrayList getPoints() {
		ArrayList points;
		int pointCount = getPointCount();
		if (pointCount <= 0) {
			points = null;
		} else {
			points = new ArrayList();
			for (int i = 0; i < pointCount; i++) {
				float pointRelX = getPointX(i);
				float pointRelY = getPointY(i);
				points.add(new PointF(pointRelX, pointRelY));
			}
		}
		return points;
	}

	public int getBoxCount() {
		int frame_index = getCurrentFrameIndex();
		return frames[frame_index][2];
	}

	protected float getBoundLeft() {
		return boundLeft;
	}

	protected float getBoundTop() {
		return boundTop;
	}

	protected float getBoundWidth() {
		return boundWidth;
	}

	protected float getBoundHeight() {
		return boundHeight;
	}

	/**
	 * Uses the shape of the first clip (slot 8) only, so the frame needs at least one clip. Shape
	 * 64 by 32 at scale (2, -1) around position (100, 50) gives left 36, top 34, right 164, bottom
	 * 66.
	 */
	public void updateHitRect() {
		int shape = frames[getCurrentFrameIndex()][8];
		float origWidth = rects[shape][2];
		float origHeight = rects[shape][3];
		float baseWidth = origWidth * Math.abs(scaleX);
		float baseHeight = origHeight * Math.abs(scaleY);
		float baseLeft = positionX - baseWidth / 2;
		float baseTop = positionY - baseHeight / 2;
		frameRect.set(baseLeft, baseTop, baseWidth + baseLeft, baseHeight + baseTop);
	}

	/**
	 * Keeps the low 31 bits of the engine timestamp, so the result is never negative and wraps
	 * back toward 0 once the timestamp passes that range.
	 */
	public int getTime() {
		long time = (Engine.getTimestamp() & Integer.MAX_VALUE);
		return (int) time;
	}

	public void update() {
		// Without loop the call is skipped on the last frame, which holds the sprite there.
		if (isPlaying() && (loop || !isLastFrame())) {
			updateAnimation(getTime());
		}
	}

	public void setAnchor(float anchorX, float anchorY) {
		this.anchorX = anchorX;
		this.anchorY = anchorY;
	}

	/**
	 * Without looping, the animation stops on its last frame.
	 */
	public void setLoop(boolean loop) {
		this.loop = loop;
	}

	public void setPlaying(boolean playing) {
		paused = !playing;
	}

	/**
	 * At most one frame advances per call. The first call after a frame change only starts the
	 * timer; later calls advance once the elapsed time reaches the delay. With delay 100 started
	 * at 1000, a call at 1099 keeps the frame and one at 1100 moves on and restarts timing from
	 * 1100. Timed animations take the delay from the table, others from frameDelay.
	 */
	protected void updateAnimation(long currentTime) {
		if (isPlaying()) {
			if (hasFrameTimes()) {
				if (!timerStarted) {
					timerStarted = true;
					lastTime = currentTime;
				}
				int nextFrameTime = getFrameDelay();
				if ((currentTime - lastTime) >= nextFrameTime) {
					nextFrame();
					lastTime = currentTime;
				}
			} else {
				if (!timerStarted) {
					timerStarted = true;
					lastTime = currentTime;
				}
				int frameDelay = this.frameDelay;
				if ((currentTime - lastTime) >= frameDelay) {
					nextFrame();
					lastTime = currentTime;
				}
			}
		}
	}

	/**
	 * Each clip of the current frame is placed at its stored offset plus the position and drawn
	 * only if its cull rectangle meets the screen rectangle. Because drawFrame updates the bounds,
	 * the cull test of each clip uses the bounds left by the clip drawn before it.
	 */
	public void draw(SceneMessage msg) {
		float curX = positionX;
		float curY = positionY;

		if (msg == null) {
			Logger.logVerbose("throw new NullPointerException()");
			return;
		}
		if (!loaded)
			return;
		float left = screenLeft();
		float top = screenTop();
		float width = screenWidth();
		float height = screenHeight();
		int frameIndex = getCurrentFrameIndex();

		int clipCount = frames[frameIndex][1];
		// Clip entries start after the 8 header slots, 4 slots each: shape index, x, y and one
		// more value.
		for (int i = 0, pFrame = 8; i < clipCount; i++, pFrame += 4) {
			int frameShapeIndex = frames[frameIndex][pFrame + 0];
			float fx = frames[frameIndex][pFrame + 1];
			float fy = frames[frameIndex][pFrame + 2];
			float x = fx + curX;
			float y = fy + curY;
			float frameShapeX = rects[frameShapeIndex][0];
			float frameShapeY = rects[frameShapeIndex][1];
			float frameShapeW = rects[frameShapeIndex][2];
			float frameShapeH = rects[frameShapeIndex][3];

			if (overlapsRect(x, y, frameShapeW, frameShapeH, left, top, width, height)) {
				drawFrame(msg, texture, frameShapeX, frameShapeY, frameShapeW, frameShapeH, x, y);
			}
		}
	}

	/**
	 * Grows the clip rectangle centered on (x, y) by the bounds and tests it against the view.
	 * Comparisons are strict, so rectangles that only touch still count as overlapping. Width 100
	 * at x 200 with bounds left -50 and width 0 tests the span 100 to 200.
	 */
	public boolean overlapsRect(float x, float y, float w, float h, float viewLeft, float viewTop,
			float viewWidth, float viewHeight) {
		float left = x - w / 2 + getBoundLeft();
		float top = y - h / 2 + getBoundTop();
		float width = getBoundWidth() + w;
		float height = getBoundHeight() + h;
		if (isDebugDraw()) {
			debugRect.set(left, top, left + width, top + height);
		}
		return !(viewTop + viewHeight < top) && !(viewTop > top + height) && !(viewLeft + viewWidth < left)
				&& !(viewLeft > left + width);
	}

	public void drawDebug(SceneMessage msg, float l,
			float t, float w, float h) {
		if (isDebugDraw()) {
			Engine.findTexture("touchNum");
		}
	}

	/**
	 * Draws the shape's source rectangle of the texture at (x, y) with the current anchor, scale,
	 * rotation and tint, then recomputes align offsets and bounds from this clip's size, which
	 * changes later box, hit and collision results. Nothing happens with a null message or
	 * texture.
	 */
	protected void drawFrame(SceneMessage msg, TextureRegion texture, float srcX, float srcY,
			float frameShapeWidth, float frameShapeHeight, float x, float y) {
		if (msg == null || texture == null) {
			return;
		}
		msg.drawRegion(texture, new Rect(srcX, srcY, srcX + frameShapeWidth, srcY
				+ frameShapeHeight), x, y, anchorX, anchorY, scaleX, scaleY, rotation, tint);
		updateHitRect(frameShapeWidth, frameShapeHeight);

		if (isDebugDraw()) {
			drawBoxes(msg);
			float left = debugRect.left;
			float top = debugRect.top;
			float right = debugRect.right;
			float bottom = debugRect.bottom;

			// Places debug output 30 units up and left of the cull rectangle's center.
			float centerX = (right - left) / 2 + left - 30;
			float centerY = (bottom - top) / 2 + top - 30;
			drawDebug(msg, centerX, centerY, x, y);
			drawDebug(msg, centerX, centerY + 50, positionX, positionY);
			if (flashing) {
				flashCount++;
				drawDebug(msg, right - 100, top, 99, 0);
				if (flashCount > 10) {
					flashing = false;
					flashCount = 0;
				}
			}

			// In debug mode a highlighted sprite is moved to the engine's touch point on every
			// drawn clip.
			if (isHighlighted()) {
				setPosition(Engine.getTouchPoint().x, Engine.getTouchPoint().y);
				drawDebug(msg, left, top, getPositionX(), getPositionY());
			}
		}
	}

	public void setTexture(TextureRegion tex) {
		texture = tex;
	}

	/**
	 * Reads big-endian values in this order: header, shapes, frames, animations. A failed read is
	 * caught and printed, leaving the fields read so far in place and loaded unchanged.
	 */
	public void loadFromAssets(String uri, TextureRegion texture) {
		// The stream is closed on every way out, an early return or a failed read too.
		try (InputStream inputStream = Engine.getContext().getAssets().open(uri)) {
			DataInputStream dis = new DataInputStream(inputStream);
			int magic = dis.readInt();
			int version = dis.readByte();
			// Both fixed values must match, else it logs and returns before any table changes.
			if (magic != 0x53505258 || version != 0x22) {
				Logger.logVerbose("throw new Exception(invalid SpriteX format or version no matching\n)");
				return;
			}

			byte collisionOptions = dis.readByte();
			// Bit 0 of the options byte must be set.
			if ((collisionOptions & 1) != 1) {
				Logger.logVerbose("throw new Exception(byte sequence error\n)");
				return;
			}

			shapeCount = dis.readInt();

			int[] shp_items = { shapeCount, 4 };
			// Allocates a shapeCount by 4 array of shorts in one call.
			rects = (short[][]) Array.newInstance(short.class, shp_items);
			for (int i = 0; i < shapeCount; i++) {
				rects[i][0] = dis.readShort();
				rects[i][1] = dis.readShort();
				rects[i][2] = dis.readShort();
				rects[i][3] = dis.readShort();

			}

			frameCount = dis.readInt();

			frames = new short[frameCount][];
			for (int i = 0; i < frameCount; i++) {
				int clt_count = dis.readInt();
				int shp_count = dis.readInt();
				int pot_count = dis.readInt();
				int prop_count = 4;
				int mask_count = 4;
				int items_per_shp = 4;
				int items_per_pot = 4;
				// A row needs 8 header slots, 4 per clip and per box and 2 per point: 2 clips, 1
				// box and 3 points make 8 + 8 + 4 + 6 = 26.
				int item_size = clt_count * items_per_shp + prop_count + mask_count + items_per_pot * shp_count
						+ 2 * pot_count;
				frames[i] = new short[item_size];

				frames[i][0] = (short) item_size;
				frames[i][1] = (short) clt_count;
				frames[i][2] = (short) shp_count;
				frames[i][3] = (short) pot_count;


				// Zone edges arrive in the order top, bottom, left, right.
				short zone_top = dis.readShort();
				short zone_bottom = dis.readShort();
				short zone_left = dis.readShort();
				short zone_right = dis.readShort();

				// Shifts every coordinate of the frame so the zone's left and top become 0: with
				// left -10 and right 30, frame_x is 10, slot 6 becomes 0 and slot 7 becomes 40.
				// Slots 4 to 7 thus hold top, bottom, left and right after the shift.
				short frame_x = (short) (0 - zone_left);
				short frame_y = (short) (0 - zone_top);
				frames[i][6] = (short) (zone_left + frame_x);
				frames[i][4] = (short) (zone_top + frame_y);
				frames[i][7] = (short) (zone_right + frame_x);
				frames[i][5] = (short) (zone_bottom + frame_y);

				int p_index = 8;


				// Clip offsets here and the box and point coordinates below all get the same
				// shift.
				for (int j = 0; j < clt_count; j++, p_index += items_per_shp) {
					short shapeIndex = dis.readShort();
					short x_ofs = dis.readShort();
					short y_ofs = dis.readShort();
					short trans = dis.readShort();

					frames[i][p_index + 0] = shapeIndex;
					frames[i][p_index + 1] = (short) (x_ofs + frame_x);
					frames[i][p_index + 2] = (short) (y_ofs + frame_y);
					frames[i][p_index + 3] = trans;

				}

				for (int j = 0; j < shp_count; j++, p_index += items_per_shp) {
					short left = dis.readShort();
					short top = dis.readShort();
					short width = dis.readShort();
					short height = dis.readShort();

					frames[i][p_index + 0] = (short) (left + frame_x);
					frames[i][p_index + 1] = (short) (top + frame_y);
					frames[i][p_index + 2] = width;
					frames[i][p_index + 3] = height;

				}

				for (int j = 0; j < pot_count; j++, p_index += 2) {
					short x = dis.readShort();
					short y = dis.readShort();
					frames[i][p_index + 0] = (short) (x + frame_x);
					frames[i][p_index + 1] = (short) (y + frame_y);

				}
			}


			animationCount = dis.readInt();

			animations = new short[animationCount][];
			for (int i = 0; i < animationCount; i++) {
				int frames_count = dis.readInt();
				// A byte of 1 stores a duration after each frame id; any other value stores ids
				// only.
				byte frame_times = dis.readByte();

				int items_per_frame = frame_times == 1 ? 2 : 1;
				int prop_count = 4;
				int item_size = frames_count * items_per_frame + prop_count;
				animations[i] = new short[item_size];

				animations[i][0] = (short) item_size;
				animations[i][1] = (short) frames_count;
				animations[i][2] = (short) frame_times;

				int refPose = dis.readInt();
				animations[i][3] = (short) refPose;
				int f_index = 4;


				if (frame_times == 1) {
					for (int n = 0; n < frames_count; n++, f_index += items_per_frame) {
						short frame_id = dis.readShort();
						short duration = dis.readShort();
						animations[i][f_index + 0] = frame_id;
						animations[i][f_index + 1] = duration;
					}
				} else {
					for (int n = 0; n < frames_count; n++, f_index += items_per_frame) {
						short frame_id = dis.readShort();
						animations[i][f_index + 0] = frame_id;
					}
				}
			}


			// The texture may be null; the tables then load but drawFrame draws nothing.
			setTexture(texture);

			setLoaded(true);

			// Sizes frameRect from the current frame of the current animation.
			updateHitRect();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Takes tables from the first registered sprite with the same file name and the texture from
	 * the first with the same image key, sharing the arrays rather than copying them. This sprite
	 * joins the registry when either was missing. Missing tables are parsed with no texture; a
	 * missing image is looked up, then loaded through the engine, and the file is parsed again
	 * with that texture.
	 */
	protected void loadSprite(String spriteFile, String image) {
		initScreenRect();
		spriteName = spriteFile;
		imageKey = image;
		boolean spriteLoaded = false;
		boolean imageLoaded = false;
		for (int i = 0; i < sprites.size(); i++) {
			if (spriteLoaded && imageLoaded) {
				break;
			}
			Sprite spr = sprites.get(i);
			if (!spriteLoaded && spriteFile.equals(spr.spriteName)) {
				animations = spr.animations;
				animationCount = spr.animationCount;
				frames = spr.frames;
				frameCount = spr.frameCount;
				rects = spr.rects;
				shapeCount = spr.shapeCount;
				textures = spr.textures;
				textureIndices = spr.textureIndices;
				tag = spr.tag;
				label = spr.label;
				frameDelay = spr.frameDelay;
				spriteLoaded = true;
			}
			if (!imageLoaded && image.equals(spr.imageKey)) {
				texture = spr.texture;
				imageLoaded = true;
			}
		}
		if (!imageLoaded || !spriteLoaded) {
			register(this);
		}
		if (!spriteLoaded) {
			loadFromAssets(spriteFile, null);
		}
		if (!imageLoaded) {
			TextureRegion texture = null;
			try {
				// An empty key skips both lookups and leaves the texture null.
				if (!image.equals("")) {
					texture = Engine.findTexture(image);
					if (texture == null) {
						texture = Engine.loadTexture(image);
					}
				}
			} catch (Exception e) {
				Logger.logVerbose("can't load spx image\n");
			}

			loadFromAssets(spriteFile, texture);
		}
	}

	public void setLoaded(boolean b) {
		loaded = b;
	}

	public void setScaleY(float scaleY) {
		this.scaleY = scaleY;
		updateHitRect();
	}

	public void drawBoxes(SceneMessage msg) {
		int count = getBoxCount();
		if (count <= 0)
			return;
		for (int i = 0; i != count; i++) {
			drawBox(msg, i);
		}
	}

	/**
	 * Outside the engine's debug mode the flag is forced off.
	 */
	public void setDebugDraw(boolean debugDraw) {
		if (Engine.isDebug())
			this.debugDraw = debugDraw;
		else
			this.debugDraw = false;
	}

	public boolean isDebugDraw() {
		return debugDraw;
	}

	public boolean isHighlighted() {
		return highlighted;
	}

	/**
	 * Draws the box with the bounds added; returns false only when not loaded.
	 */
	public boolean drawBox(SceneMessage msg, int boxIndex) {
		boolean drawn = false;
		if (!loaded)
			return drawn;

		float boxX = getBoxX(boxIndex);
		float boxY = getBoxY(boxIndex);
		float boxWidth = getBoxW(boxIndex);
		float boxHeight = getBoxH(boxIndex);
		boxX += getBoundLeft();
		boxY += getBoundTop();
		boxWidth += getBoundWidth();
		boxHeight += getBoundHeight();

		float right = boxX + boxWidth;
		float bottom = boxY + boxHeight;
		msg.drawRect(new RectF(boxX, boxY, right, bottom));
		drawn = true;
		return drawn;
	}

	/**
	 * boxIndex selects a box of other and otherBoxIndex one of this sprite, matching how
	 * collidesWith calls it: the other box, grown by other's bounds, is tested against this
	 * sprite's box in hitTestFrame.
	 */
	public boolean boxCollides(Sprite other, int boxIndex, int otherBoxIndex) {
		float boxX;
		float boxY;
		float boxWidth;
		float boxHeight;
		float outerBoxX;
		float outerBoxY;
		float outerBoxWidth;
		float outerBoxHeight;
		boolean collided = false;

		if (!other.loaded || !loaded)
			return collided;

		boxX = other.getBoxX(boxIndex);
		boxY = other.getBoxY(boxIndex);
		boxWidth = other.getBoxW(boxIndex);
		boxHeight = other.getBoxH(boxIndex);
		outerBoxX = boxX + other.getBoundLeft();
		outerBoxY = boxY + other.getBoundTop();
		outerBoxWidth = boxWidth + other.getBoundWidth();
		outerBoxHeight = boxHeight + other.getBoundHeight();
		collided = hitTestFrame(otherBoxIndex, outerBoxX, outerBoxY, outerBoxWidth, outerBoxHeight);

		return collided;
	}

	/**
	 * Returns boxIndex if the point lies inside the box grown by the bounds, else -1.
	 * RectF.contains includes the left and top edges but not the right and bottom ones, and an
	 * empty rectangle contains no point.
	 */
	public int checkBoxHit(float x, float y, int boxIndex) {
		boolean collided = false;
		float boxX, boxY, boxWidth;
		float boxHeight;
		float outerBoxX, outerBoxY, outerBoxWidth, outerBoxHeight;

		if (!loaded)
			return -1;
		if (getBoxCount() <= 0)
			return -1;

		boxX = getBoxX(boxIndex);
		boxY = getBoxY(boxIndex);
		boxWidth = getBoxW(boxIndex);
		boxHeight = getBoxH(boxIndex);
		outerBoxX = boxX + getBoundLeft();
		outerBoxY = boxY + getBoundTop();
		outerBoxWidth = boxWidth + getBoundWidth();
		outerBoxHeight = boxHeight + getBoundHeight();
		RectF frameRect = new RectF(outerBoxX, outerBoxY, outerBoxWidth + outerBoxX, outerBoxHeight + outerBoxY);

		if (frameRect.contains(x, y)) {
			collided = true;
		}
		if (collided) {
			return boxIndex;
		} else {
			return -1;
		}
	}

	/**
	 * The lowest box index containing the point wins; -1 when not loaded, without boxes or when no
	 * box contains it.
	 */
	public int findBoxAt(float x, float y) {
		boolean collided = false;
		int boxIndex;
		int count = 0;

		if (!loaded)
			return -1;
		count = getBoxCount();
		if (count <= 0)
			return -1;

		for (boxIndex = 0; boxIndex < count; boxIndex++) {
			collided = false;
			int hit = checkBoxHit(x, y, boxIndex);
			if (hit >= 0) {
				collided = true;
				break;
			}
		}

		if (collided) {
			return boxIndex;
		} else {
			return -1;
		}
	}

	/**
	 * True when any box of this sprite overlaps any box of the other, each grown by its own
	 * sprite's bounds; a sprite that is not loaded or has no boxes gives false.
	 */
	public boolean collidesWith(Sprite otherSprite) {
		int i = 0;
		int this_box_count;
		int that_box_count;
		boolean ret = false;

		if (!otherSprite.loaded || !loaded)
			return ret;

		this_box_count = getBoxCount();
		that_box_count = otherSprite.getBoxCount();
		if (this_box_count == 0 || that_box_count == 0)
			return ret;

		for (i = 0; i < this_box_count; i++) {
			for (int j = 0; j < that_box_count; j++) {
				if (boxCollides(otherSprite, j, i)) {
					ret = true;
					break;
				}
			}
		}
		return ret;
	}

	public boolean isPlaying() {
		return paused == false;
	}

	/**
	 * Builds this sprite's box grown by its bounds and tests it against the rectangle given as
	 * left, top, width and height. RectF.intersects is strict, so boxes that only share an edge do
	 * not hit, unlike the cull test in overlapsRect.
	 */
	protected boolean hitTestFrame(int boxIndex, float outerBoxX, float outerBoxY, float outerBoxWidth,
			float outerBoxHeight) {
		float hitTestLeft = 0;
		float hitTestTop = 0;
		float hitTestRight = 0;
		float hitTestBottom = 0;

		float left = 0;
		float top = 0;
		float right = 0;
		float bottom = 0;
		boolean hit = false;
		if (!loaded)
			return hit;

		hitTestLeft = outerBoxX;
		hitTestTop = outerBoxY;
		hitTestRight = hitTestLeft + outerBoxWidth;
		hitTestBottom = hitTestTop + outerBoxHeight;

		left = getBoxX(boxIndex) + getBoundLeft();
		top = getBoxY(boxIndex) + getBoundTop();
		right = left + getBoxW(boxIndex) + getBoundWidth();
		bottom = top + getBoxH(boxIndex) + getBoundHeight();
		RectF frameRect = new RectF(left, top, right, bottom);
		// a hit when the given box overlaps this box
		hit = frameRect.intersects(hitTestLeft, hitTestTop, hitTestRight, hitTestBottom);

		return hit;
	}
}
