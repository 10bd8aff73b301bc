/*
 * Drives a map-selection screen: four vertically stacked map labels on the left and a 4×5 grid of
 * stage buttons whose frames reflect progress records for the chosen map. The constructor's setup
 * builds the stage buttons first, then the labels, then selects map 0, so that updateButtonStates
 * can read buttonIds. Touch-up goes to a stage button first (onButtonClicked unlocks, highlights,
 * or starts the fight on a quick second tap) and otherwise selects a label or ends a drag. update
 * then runs the lock-tip timer, label scrolling or dragging in mode 1 or 2, and the gold flash
 * animation.
 */
package com.game.scene;

import android.graphics.RectF;

import com.og.Kernel.Scene;

import java.util.Vector;

public class MapSelectScene extends com.og.Kernel.UILayer implements com.game.battle.logic.MapActivateLabels {
	private final float ROW_SPACING = 94F;
	private final int STATE_IDLE = 0;
	private final int STATE_ACTIVE = 1;
	private final int STATE_SELECTED = 2;
	private final int STATE_DISABLED = 4;
	private int lastMapIndex = -1;
	/**
	 * Index of the label that updateScroll brings to the middle row; selectMap moves the previous
	 * value into lastMapIndex.
	 */
	private int labelIndex = -1;
	private float touchStartY = 0F;
	protected int mode;
	/**
	 * Map whose stages the button grid shows; -1 until applyMapSelection succeeds, and
	 * getCurrentMapIndex reports -1 for anything outside 0..3.
	 */
	private int currentMapIndex = -1;
	private int pendingIndex = -1;
	/**
	 * Scene id of the stage button drawn with frame 2 (highlighted); -1 when none, which
	 * getSceneById lookups tolerate through their null checks.
	 */
	private int activeButtonId = -1;
	private final float PANEL_HEIGHT = 245F;
	private String[][] mapSpriteNames;
	private int tipTimer = 0;
	private boolean showLockTip = false;
	protected long lastClickTime = 0L;
	/**
	 * Set when a tap has just moved the highlight to a new button, so the next tap on that button
	 * inside 1000 ms starts the fight.
	 */
	protected boolean doubleClickPending = false;
	protected int clickCount = 0;
	private boolean scrolling;
	private float scrollSpeed;
	private boolean dragging;
	private Vector labelNames;
	/**
	 * Stage-button scene ids in creation order, so position i here is stage i of the current map
	 * in ProgressRecords calls.
	 */
	private Vector buttonIds;
	private com.og.sprite.Sprite goldFlashEffect;
	/**
	 * 0 while flashTimer counts down, 1 while the flash animation plays out to its last frame.
	 */
	private int flashState;
	private int flashTimer;

	private void initGoldFlash() {
		flashState = 0;
		resetFlashTimer();
		goldFlashEffect = com.og.Kernel.Engine.loadSpriteData("GoldFlash");
		if (goldFlashEffect != null) {
			goldFlashEffect.setTexture(com.og.Kernel.Engine.getTexture("GoldFlash"));
			goldFlashEffect.setPosition(455F, 42F);
			goldFlashEffect.setFrameDelay(100);
			goldFlashEffect.setFrame(flashState);
			goldFlashEffect.setAnchor(0.5F, 0.5F);
			goldFlashEffect.setLoop(true);
			goldFlashEffect.setPlaying(true);
		}
	}

	/**
	 * With the 60-tick timer, state 0 lasts 60 calls, then state 1 holds until the sprite reports
	 * its last frame, and the cycle restarts.
	 */
	private void updateGoldFlash() {
		if (goldFlashEffect != null) {
			if (flashState == 0) {
				flashTimer--;
				if (flashTimer <= 0) flashState = 1;
			} else if (flashState == 1 && goldFlashEffect.isLastFrame()) {
				flashState = 0;
				resetFlashTimer();
			}
			goldFlashEffect.update();
		}
	}

	private void resetFlashTimer() {
		flashTimer = 60;
	}

	private void drawGoldFlash(com.og.Kernel.SceneMessage message) {
		if (goldFlashEffect != null) {
			goldFlashEffect.setPosition(455F, 42F);
			goldFlashEffect.setFrame(flashState);
			goldFlashEffect.draw(message);
		}
	}

	/**
	 * Indices outside 0..3 are ignored, which lets callers pass findMapAt's -1 straight through;
	 * the result is always false.
	 */
	private boolean selectMap(int index) {
		if (index >= 0 && index < 4) {
			lastMapIndex = labelIndex;
			labelIndex = index;
			onMapLabelChanged((new StringBuilder())
					.append((String) labelNames.get(index)).toString());
		}
		return false;
	}

	/**
	 * labelNames and buttonIds must be created before setup(), because buildMapLabels clears and
	 * fills them.
	 */
	public MapSelectScene(float x, float y, float width, float height, float px, float py) {
		super(x, y, width, height, px, py);
		mapSpriteNames = (new String[][] {
			{
				"map_0", "map_select"
			}, {
				"map_1", "map_select"
			}, {
				"map_2", "map_select"
			}, {
				"map_3", "map_select"
			}
		});
		labelIndex = 0;
		lastMapIndex = 0;
		scrolling = false;
		scrollSpeed = 0.0F;
		touchStartY = 0.0F;
		setMode(0);
		dragging = false;
		labelNames = new Vector();
		buttonIds = new Vector();
		activeButtonId = -1;
		setup();
	}

	public void setup() {
		buildMapLabels();
		initGoldFlash();
	}

	/**
	 * Picks the label the post-drag scroll will centre. If the list was pulled so the last label
	 * sits at or above the middle row, or the first at or below it, the label at that end is
	 * chosen; otherwise the one under the middle point. Only labelIndex changes here, not the
	 * shown map.
	 */
	public void snapToNearestMap() {
		float cx = getMidX();
		float cy = getMidY();
		Scene last = getMapLabel(3);
		if (last != null) {
			float lastY = last.getY();
			int snapMode = -1;
			float snapY = 0.0F;
			if (lastY <= cy) {
				snapMode = 1;
				snapY = lastY;
			}
			float firstY = 0.0F;
			if (snapMode == -1) {
				Scene first = getMapLabel(0);
				if (first == null) {
					return;
				}
				firstY = first.getY();
				if (firstY >= cy) {
					snapMode = 1;
					snapY = firstY;
				}
			}
			// when the list is dragged past an end, snap to the label at that end
			if (snapMode != -1) {
				selectMap(findMapAt(cx, snapY));
			} else {
				selectMap(findMapAt(cx, cy));
			}
		}
	}

	/**
	 * New buttons start with param 0 false, meaning locked until updateButtonStates or
	 * activateButton sets it.
	 */
	public void addButton(float x, float y, com.og.Kernel.TextureRegion... framelist) {
		com.og.ui.Button btn = new com.og.ui.Button(x, y, framelist);
		btn.setParams(new Object[] {
			Boolean.valueOf(false)
		});
		int id = addChild(btn);
		buttonIds.add(Integer.valueOf(id));
	}

	/**
	 * Frames encode state: 0 locked, 1 unlocked, 2 highlighted. The lowest-index passed stage gets
	 * the highlight. Map 0 always has stage 0 unlocked; for a later map, stage 0 unlocks once the
	 * previous map's last stage (index 19 with the 20 buttons) is passed. Needs at least one
	 * button in buttonIds.
	 */
	public void updateButtonStates(int mapIndex) {
		activeButtonId = -1;
		int activeFound = 0;
		for (int i = 0; i != buttonIds.size(); i++) {
			int id = ((Integer) buttonIds.get(i)).intValue();
			com.og.ui.Button btn = (com.og.ui.Button) com.og.Kernel.Engine.getSceneById(id);
			if (btn == null) {
				continue;
			}
			if (com.lorvefen.ProgressRecords.isMapPassed(mapIndex, i)) {
				if (activeFound == 0) {
					activeButtonId = id;
					btn.setFrame(2);
					btn.setParam(0, Boolean.valueOf(true));
					activeFound = 1;
				} else {
					btn.setFrame(1);
					btn.setParam(0, Boolean.valueOf(true));
				}
			} else {
				btn.setFrame(0);
				btn.setParam(0, Boolean.valueOf(false));
			}
		}

		com.og.ui.Button highlight;
		if (mapIndex == 0) {
			activateButton(0, 0);
			return;
		}
		int lastIndex = buttonIds.size() - 1;
		int lastId = ((Integer) buttonIds.get(lastIndex)).intValue();
		highlight = (com.og.ui.Button) com.og.Kernel.Engine.getSceneById(lastId);
		if (highlight != null && com.lorvefen.ProgressRecords.isMapPassed(mapIndex - 1, lastIndex)
				&& !com.lorvefen.ProgressRecords.isMapPassed(mapIndex, 0)) {
			activateButton(mapIndex, 0);
		}
	}

	/**
	 * No-op when the stage is already passed; otherwise records it as passed and, only if the
	 * record call succeeds, moves the highlight from the old button (demoted to frame 1) to this
	 * one.
	 */
	public void activateButton(int mapIndex, int buttonIndex) {
		if (com.lorvefen.ProgressRecords.isMapPassed(mapIndex, buttonIndex)) {
			return;
		}
		int id = ((Integer) buttonIds.get(buttonIndex)).intValue();
		com.og.ui.Button btn = (com.og.ui.Button) com.og.Kernel.Engine.getSceneById(id);
		if (btn == null) {
			return;
		}
		if (com.lorvefen.ProgressRecords.setMapPassed(mapIndex, buttonIndex, true)) {
			com.og.ui.Button curBtn = (com.og.ui.Button) com.og.Kernel.Engine.getSceneById(activeButtonId);
			if (curBtn != null) {
				curBtn.setFrame(1);
			}
			activeButtonId = id;
			btn.setFrame(2);
			btn.setParam(0, Boolean.valueOf(true));
		}
	}

	/**
	 * Paints map_bg at the origin, the description panel whose frame is the current map (0 while
	 * none is chosen) at 535,428, the counter, then the children.
	 */
	@Override
	public void draw(com.og.Kernel.SceneMessage message) {
		com.og.Kernel.TextureRegion mapBg = com.og.Kernel.Engine.getTexture("map_bg");
		if (mapBg != null) {
			message.drawImage(mapBg, 0.0F, 0.0F);
		}
		if (canInteract()) {
			com.og.sprite.Sprite panel = com.og.Kernel.Engine.loadSpriteData("map_desc");
			if (panel != null) {
				// A sprite without a texture is configured once here; later draws only reposition
				// it and change its frame.
				if (panel.getTexture() == null) {
					panel.setTexture(com.og.Kernel.Engine.getTexture("map_desc"));
					panel.setFrameDelay(300);
					panel.setFrame(0);
					panel.setLoop(true);
					panel.setPlaying(true);
				}
				int frame = currentMapIndex >= 0 ? currentMapIndex : 0;
				panel.setPosition(535F, 428F);
				panel.setFrame(frame);
				panel.draw(message);
				panel.update();
			}
		}
		drawUseCount(message);
		drawChildren();
	}

	/**
	 * Runs stage numbers, the two map_bg strips, the lock icons and then the lock tip, so the tip
	 * is painted last, centred on screen.
	 */
	@Override
	public void drawOverlay(com.og.Kernel.SceneMessage message) {
		drawButtonCounts(message);
		drawMapBackground(message);
		drawLockIcons(message);
		if (showLockTip) {
			message.drawImage(com.og.Kernel.Engine.getTexture("error_lockspass_tip"),
					com.og.Kernel.Engine.getScreenWidth() / 2.0F, com.og.Kernel.Engine.getScreenHeight() / 2.0F,
					0.5F, 0.5F, 1.0F, 1.0F, 0.0F, -1);
		}
	}

	/**
	 * Draws the gold flash behind the number returned by ProgressRecords.grantStartingMoney(),
	 * which is read again on every draw.
	 */
	protected void drawUseCount(com.og.Kernel.SceneMessage message) {
		drawGoldFlash(message);
		com.og.Kernel.TextureRegion digitLabel = com.og.Kernel.Engine
				.getTexture("UseNum0");
		if (digitLabel != null) {
			message.drawNumber(digitLabel, 480F, 40F, 0F, 0.5F, 1.0F, 1.0F, 0.0F,
					com.lorvefen.ProgressRecords.grantStartingMoney(), 1.0F, -1);
		}
	}

	/**
	 * Label positions are centres, so each hit box extends half the size either way; a
	 * hypothetical 200×80 label at (138,129) would cover x 38..238 and y 89..169.
	 */
	public int findMapAt(float x, float y) {
		// the returned index counts only the labels that exist
		int found = -1;
		for (int i = 0; i < 4; i++) {
			Scene label = getMapLabel(i);
			if (label == null) {
				continue;
			}
			float w = label.getWidth();
			float h = label.getHeight();
			float cx = label.getX();
			float cy = label.getY();
			float left = cx - w / 2.0F;
			float top = cy - h / 2.0F;
			RectF bounds = new RectF(left, top, left + w, top + h);
			found++;
			if (bounds.contains(x, y)) {
				return found;
			}
		}

		return -1;
	}

	/**
	 * Tag buttons are created first so buttonIds is filled before applyMapSelection at the end
	 * reads it.
	 */
	public void buildMapLabels() {
		createTagButtons();
		com.og.Kernel.TextureRegion midBg = com.og.Kernel.Engine.getTexture("map_select_bg");
		labelNames.clear();
		for (int i = 0; i < 4; i++) {
			// Label rows sit at y 129, 223, 317 and 411; param 0 keeps each label's y, which
			// onTouchDown later overwrites with the drag start position.
			float cy = i * 94F + 129F;
			String normalName = mapSpriteNames[i][0];
			String activeName = mapSpriteNames[i][1];
			com.og.Kernel.TextureRegion frames[] = {
				com.og.Kernel.Engine.getTexture(normalName),
				com.og.Kernel.Engine.getTexture(activeName)
			};
			com.og.ui.Button button = new com.og.ui.Button(138F, cy, frames);
			String labelName = (new StringBuilder()).append("LabelMap_").append(normalName)
					.toString();
			labelNames.add(labelName);
			button.setToggleMode();
			button.setParams(new Object[] {
				Float.valueOf(cy)
			});
			addChild(button, labelName);
		}

		// LabelMap_mid shares the first row's position and is the reference point for getMidX,
		// getMidY, snapping and scrolling.
		if (canInteract()) {
			com.og.ui.Button midButton = new com.og.ui.Button(138F, 129F, new com.og.Kernel.TextureRegion[] {
				midBg
			});
			addChild(midButton, "LabelMap_mid");
			labelIndex = 0;
			lastMapIndex = 0;
			selectMap(labelIndex);
			applyMapSelection(labelIndex);
		}
	}

	/**
	 * Row-major order makes button index = row*5 + col; for example index 7 is row 1, column 2,
	 * placed at (535,192).
	 */
	public void createTagButtons() {
		com.og.Kernel.TextureRegion tagFrames[] = {
			com.og.Kernel.Engine.getTexture("maptagbtn0"),
			com.og.Kernel.Engine.getTexture("maptagbtn1"),
			com.og.Kernel.Engine.getTexture("maptagbtn2")
		};
		for (int row = 0; row < 4; row++) {
			for (int col = 0; col < 5; col++) {
				float tx = 355F + col * 90F;
				float ty = 125F + row * 67F;
				addButton(tx, ty, tagFrames);
			}
		}
		buttonIds.trimToSize();
	}

	/**
	 * Does nothing unless the stage is passed. applyMapSelection recomputes every frame first, and
	 * the frame-2 setting comes after it so it is not overwritten. Stage 0 skips onButtonClicked
	 * because, once passed, it is already the highlighted button.
	 */
	public void chooseMap(int mapIndex, int buttonIndex) {
		if (com.lorvefen.ProgressRecords.isMapPassed(mapIndex, buttonIndex)) {
			selectMap(mapIndex);
			applyMapSelection(mapIndex);
			int id = ((Integer) buttonIds.get(buttonIndex)).intValue();
			com.og.ui.Button btn = (com.og.ui.Button) com.og.Kernel.Engine.getSceneById(id);
			if (btn != null) {
				btn.setFrame(2);
			}
			if (buttonIndex != 0) {
				onButtonClicked(id);
			}
		}
	}

	/**
	 * Speed grows by 3 per call in its current direction; a speed of 0 counts as moving down.
	 * Example: middle y 129, label at 135, speed -9: the labels move to 126. Next call the speed
	 * is -12, and since 126 ≤ 129 the speed is zeroed and every label shifts by +3, landing
	 * exactly on 129.
	 */
	public boolean updateScroll() {
		if (!scrolling)
			return false;
		if (scrollSpeed < 0.0F)
			scrollSpeed += -3F;
		else
			scrollSpeed += 3F;
		Scene mapLabel = getMapLabel(labelIndex);
		if (mapLabel == null)
			return false;
		float cy = mapLabel.getY();
		float midY = getMidY();
		float offset = 0.0F;
		if (scrollSpeed < 0.0F) {
			if (cy <= midY) {
				offset = midY - cy;
				scrollSpeed = 0.0F;
				scrolling = false;
			}
		} else if (cy >= midY) {
			offset = midY - cy;
			scrollSpeed = 0.0F;
			scrolling = false;
		}

		int j = 0;
		do {
			if (j >= 4)
				break;
			Scene mapLabel2 = getMapLabel(j);
			if (mapLabel2 != null)
				mapLabel2.setY(mapLabel2.getY() + scrollSpeed + offset);
			j++;
		} while (true);
		// True only on the call where scrolling finishes.
		return !scrolling;
	}

	/**
	 * If mapIndex is out of range, setMapIndex keeps the previous map and the grid is refreshed
	 * for that one.
	 */
	public void applyMapSelection(int mapIndex) {
		setMapIndex(mapIndex);
		updateButtonStates(currentMapIndex);
	}

	/**
	 * Only maps whose first stage is not passed get an icon, drawn 18 right and 30 below the label
	 * centre; maps 1, 2 and 3 use map_lock_0, _1 and _2.
	 */
	protected void drawLockIcons(com.og.Kernel.SceneMessage message) {
		for (int i = 0; i < 4; i++) {
			if (com.lorvefen.ProgressRecords.isMapPassed(i, 0))
				continue;
			String iconName = "";
			switch (i) {
			default:
				break;

			case 3:
				iconName = "map_lock_2";
				break;

			case 1:
				iconName = "map_lock_0";
				break;

			case 2:
				iconName = "map_lock_1";
				break;
			}
			Scene label = getMapLabel(i);
			if (label == null)
				continue;
			float cx = label.getX();
			float cy = label.getY();
			message.drawImage(com.og.Kernel.Engine.getTexture(iconName), cx + 18F, cy + 30F,
					0.5F, 0.5F, 1.0F, 1.0F, 0.0F, -1);
		}

	}

	/**
	 * Repaints two strips of map_bg over the label column at their own positions, covering labels
	 * that scrolled into them.
	 */
	protected void drawMapBackground(com.og.Kernel.SceneMessage message) {
		com.og.Kernel.TextureRegion conBg = com.og.Kernel.Engine.getTexture("map_bg");
		if (conBg != null) {
			message.drawRegion(conBg, new com.og.util.Rect(0.0F, 0.0F, 265F, 80F), 0.0F, 1.0F,
					0.0F, 1.0F, 1.0F, 1.0F, 0.0F, -1);
			message.drawRegion(conBg, new com.og.util.Rect(0.0F, 460F, 265F, 485F), 0.0F, 460F,
					0.0F, 1.0F, 1.0F, 1.0F, 0.0F, -1);
		}
	}

	/**
	 * Restarting the counter means a repeated locked tap keeps the tip up for another 60 updates.
	 */
	protected void showLockTipTimer() {
		showLockTip = true;
		tipTimer = 0;
	}

	/**
	 * Each button shows its 1-based stage number at its centre, for example the 20th button shows
	 * 20.
	 */
	protected void drawButtonCounts(com.og.Kernel.SceneMessage message) {
		com.og.Kernel.TextureRegion digitLabel = com.og.Kernel.Engine.getTexture("UseNum0");
		if (digitLabel == null)
			return;
		for (int i = 0; i != buttonIds.size(); i++) {
			int id = ((Integer) buttonIds.get(i)).intValue();
			Scene btn = com.og.Kernel.Engine.getSceneById(id);
			if (btn == null) {
				continue;
			}
			message.drawNumber(digitLabel, btn.getX(), btn.getY(), 0.5F, 0.5F, 1.0F, 1.0F, 0.0F,
					i + 1, 1.0F, -1);
		}

	}

	/**
	 * Overridable hook called by selectMap with the new label's name; empty here.
	 */
	public void onMapLabelChanged(String labelName) {
	}

	/**
	 * Returns the position in buttonIds, not the scene id, of the first button on frame 2, or -1.
	 */
	public int findActiveButtonIndex() {
		for (int i = 0; i != buttonIds.size(); i++) {
			int id = ((Integer) buttonIds.get(i)).intValue();
			com.og.ui.Button btn = (com.og.ui.Button) com.og.Kernel.Engine.getSceneById(id);
			if (btn != null && 2 == btn.getFrame()) {
				return i;
			}
		}

		return -1;
	}

	public Scene getMapLabel(int index) {
		if (index < 0 || index >= labelNames.size()) {
			return null;
		}
		String labelName = (String) labelNames.get(index);
		Scene scene = com.og.Kernel.Engine
				.getScene(labelName);
		if (scene == null) {
			return null;
		} else {
			return scene;
		}
	}

	/**
	 * Param 0 true means unlocked. A tap on a different unlocked button moves the highlight and
	 * starts the double-tap window. A tap on the highlighted button enters the stage if the
	 * previous tap was within 1000 ms. Example: highlight at t=5000 and tap again at 5800 starts
	 * the fight; at 6200 it does not, and the click counter takes over.
	 */
	protected void onButtonClicked(int buttonId) {
		com.og.ui.Button button = (com.og.ui.Button) com.og.Kernel.Engine
				.getSceneById(buttonId);
		if (button != null) {
			if (com.og.util.MathUtil2.parseBoolean(button.getParam(0))) {
				button.setFrame(2);
				// a second tap on the active button within a second enters the stage
				if (activeButtonId == buttonId) {
					if (doubleClickPending) {
						long now = com.og.Kernel.Engine.getTimestamp();
						if (now - lastClickTime <= 1000L) {
							MapScene scene = (MapScene) com.og.Kernel.Engine.getScene("SceneMapPass");
							if (scene != null) {
								scene.startFight();
							}
						}
					} else {
						// Used when the window was not opened by a highlight change: the first
						// click stores the time, the second starts the fight if it comes within
						// 1000 ms, and the count resets either way.
						if (clickCount == 0) {
							lastClickTime = com.og.Kernel.Engine.getTimestamp();
						}
						clickCount++;
						if (2 == clickCount) {
							long now = com.og.Kernel.Engine.getTimestamp();
							if (now - lastClickTime <= 1000L) {
								MapScene scene = (MapScene) com.og.Kernel.Engine.getScene("SceneMapPass");
								if (scene != null) {
									scene.startFight();
								}
							}
							clickCount = 0;
						}
					}
					doubleClickPending = false;
				} else {
					com.og.ui.Button prevButton = (com.og.ui.Button) com.og.Kernel.Engine.getSceneById(activeButtonId);
					if (prevButton != null) {
						prevButton.setFrame(1);
					}
					activeButtonId = buttonId;
					lastClickTime = com.og.Kernel.Engine.getTimestamp();
					doubleClickPending = true;
				}
			} else {
				// Locked stage. For the third button only, the tip is replaced: nothing happens if
				// stage 1 is not passed, and ActionRouter.route(1) runs when stage 1 is passed but
				// stage 2 is not.
				button.setFrame(0);
				int mapIndex = getCurrentMapIndex();
				if (((Integer) buttonIds.get(2)).intValue() == buttonId) {
					if (!com.lorvefen.ProgressRecords.isMapPassed(mapIndex, 1)) return;
					if (!com.lorvefen.ProgressRecords.isMapPassed(mapIndex, 2)) {
						com.game.battle.logic.ActionRouter.route(1);
						return;
					}
				}
				showLockTipTimer();
			}
		}
	}

	/**
	 * Stops at the first button whose hit test matches, so overlapping buttons resolve to the
	 * lower index; a hit plays the click sound before handling.
	 */
	public boolean hitButton(float x, float y) {
		int i = 0;
		boolean result = false;
		do {
			if (i == buttonIds.size()) {
				break;
			}
			int id = ((Integer) buttonIds.get(i)).intValue();
			com.og.ui.Button b = (com.og.ui.Button) com.og.Kernel.Engine.getSceneById(id);
			if (b != null && b.hitTest(x, y)) {
				com.og.Kernel.Engine.sound.play("button");
				onButtonClicked(id);
				result = true;
				break;
			}
			i++;
		} while (true);
		return result;
	}

	/**
	 * Always true here; it gates label touches, the description panel, the middle reference label
	 * and the update loop.
	 */
	public boolean canInteract() {
		return true;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public float getMidX() {
		Scene mapLabel = com.og.Kernel.Engine.getScene("LabelMap_mid");
		if (mapLabel == null) {
			return 0.0F;
		} else {
			return mapLabel.getX();
		}
	}

	public float getMidY() {
		Scene mapLabel = com.og.Kernel.Engine.getScene("LabelMap_mid");
		if (mapLabel == null) {
			return 0.0F;
		} else {
			return mapLabel.getY();
		}
	}

	public int getCurrentMapIndex() {
		if (currentMapIndex < 0 || currentMapIndex >= 4) {
			return -1;
		} else {
			return currentMapIndex;
		}
	}

	/**
	 * Out-of-range indices leave everything unchanged; otherwise exactly the chosen label is
	 * toggled on and the others are turned off.
	 */
	protected void setMapIndex(int mapIndex) {
		if (mapIndex < 0 || mapIndex >= 4) {
			return;
		}
		currentMapIndex = mapIndex;
		int i = 0;
		do {
			if (i >= 4) {
				break;
			}
			Scene label = getMapLabel(i);
			if (label != null) {
				com.og.ui.Button button = (com.og.ui.Button) label;
				if (i != mapIndex) {
					if (button.isSelected()) {
						button.setSelected(false);
					}
				} else {
					button.setSelected(true);
				}
			}
			i++;
		} while (true);
	}

	/**
	 * A stage-button hit consumes the touch before any label handling. A plain tap selects the
	 * label under the finger; the end of a drag switches to mode 1 so updateScroll can settle the
	 * label chosen by snapToNearestMap.
	 */
	@Override
	public boolean onTouchUp(int id, float x, float y) {
		if (hitButton(x, y)) {
			return false;
		}
		if (!canInteract()) {
			return false;
		}
		touchStartY = 0.0F;
		if (!dragging) {
			int mapIndex = findMapAt(x, y);
			if (mapIndex >= 0) {
				applyMapSelection(mapIndex);
				com.og.Kernel.Engine.sound.play("button1");
			}
		} else {
			setMode(1);
			dragging = false;
			snapToNearestMap();
		}
		return false;
	}

	/**
	 * Stores each label's y in param 0 as the base that mode-2 dragging offsets by the finger's
	 * vertical travel.
	 */
	@Override
	public boolean onTouchDown(int id, float x, float y) {
		if (!canInteract()) {
			return false;
		}
		touchStartY = y;
		
		for (int i = 0; i < 4; i++) {
			Scene label = getMapLabel(i);
			if (label == null)
				continue;
			label.setParam(0, Float.valueOf(label.getY()));
		}

		return false;
	}

	@Override
	public boolean onTouchMove(int id, float x, float y) {
		return false;
	}

	/**
	 * The tip timer runs before the canInteract check, so the tip expires even when interaction is
	 * off.
	 */
	@Override
	public void update() {
		if (showLockTip) {
			tipTimer++;
			if (tipTimer >= 60) {
				tipTimer = 0;
				showLockTip = false;
			}
		}
		if (!canInteract()) {
			return;
		}
		switch (getMode()) {
		case 1:
			updateScroll();
			break;

		case 2:
			if (!dragging) {
				return;
			}
			// Labels follow the finger from their touch-down positions, for example a start at y
			// 300 and a current y of 260 give dt -40, so a label based at 223 moves to 183.
			float dt = com.og.Kernel.Engine.getTouchPoint().y
							- touchStartY;
			for (int i = 0; i < 4; i++) {
				Scene label = getMapLabel(i);
				if (label != null) {
					label.setY(com.og.util.MathUtil2
							.parseFloat(label.getParam(0)) + dt + 0.0F);
				}
				continue;
			}
			break;
		default:
			break;
		}
		updateGoldFlash();
	}
}
