/*
 * Builds a skill shop with three category tabs that slide under a fixed marker, and for each tab a
 * group of item buttons that fly in from the right edge. The constructor creates the items from
 * SkillConfig rows and then the tabs. A tap picks a tab, and selectTab starts a snap through
 * snapToLabel. While the state is MODE_SCROLL, update runs updateSnap each frame until the chosen
 * tab sits on the marker. On the frame the snap ends, the previous group is sent back off screen
 * and updateFling slides the chosen group in, after which the state returns to MODE_IDLE.
 */
package com.game.scene;

import android.annotation.SuppressLint;
import android.graphics.RectF;
import android.view.KeyEvent;

import com.lorvefen.ProgressRecords;
import com.og.Kernel.Engine;
import com.og.Kernel.Panel;
import com.og.Kernel.Scene;
import com.og.Kernel.SceneMessage;
import com.og.Kernel.TextureRegion;
import com.og.util.MathUtil2;
import com.og.util.SafeList;
import com.og.widget.Button;
import com.og.xml.XmlTable;

import java.util.ArrayList;

@SuppressLint("UseSparseArrays")
public class SkillShopPanel extends Panel implements com.game.battle.logic.MapActivateLabels {
	private XmlTable skillConfig = null;
	
	/**
	 * One list of item buttons per tab group, indexed like tabButtonNames. getItemBaseX and
	 * getItemX read element 0, so any group the fly-in runs on must hold at least one item.
	 */
	@SuppressWarnings("rawtypes")
	private ArrayList[] skillItems;
	
	/**
	 * Group whose items restoreItemsX sends back off screen when the next snap ends. It equals
	 * selectedIndex when the same tab is chosen again, so that group flies in anew.
	 */
	private int prevIndex = -1;
	
	/**
	 * Chosen tab and item group: the tab updateSnap aligns with the marker, the group updateFling
	 * moves and the group drawItems marks.
	 */
	private int selectedIndex = -1;
	
	private final String[] tabButtonNames;

	
	private final float ITEM_SPACING = 85f;
	
	/**
	 * MODE_SCROLL runs the tab snap and the item fly-in in update; MODE_DRAG makes the tabs follow
	 * the finger.
	 */
	private final int MODE_IDLE = 0;
	
	private final int MODE_SCROLL = 1;
	
	private final int MODE_DRAG = 2;
	
	private final int MODE_FLING = 3;

	
	@SuppressWarnings("rawtypes")
	public SkillShopPanel(float x, float y, float width,
			float height, float pivotX, float pivotY) {
		super(x, y, width, height, pivotX,
				pivotY);
		skillConfig = Engine.getXml("SkillConfig");
		if (skillConfig == null)
			com.og.util.Logger.logError("Kernel.GetXml(SkillConfig) error");

		this.skillItems = new ArrayList[3];
		for (int i = 0; i != 3; i++) {
			this.skillItems[i] = new ArrayList();
		}
		selectedIndex = 0;
		prevIndex = 0;
		snapping = false;
		snapVelocity = 0f;
		dragOriginX = 0f;
		setState(MODE_IDLE);
		flinging = false;
		flingOffset = 0f;
		dragging = false;

		// Items are built before tabButtonNames is assigned, which works because addSkillItem
		// never reads the tab names; initTabs does read them, so it must stay after that
		// assignment.
		populateSkills();

		tabButtonNames = new String[] { 
		"LabelShopSkill_TypeBtn_0",
				"LabelShopSkill_TypeBtn_1", "LabelShopSkill_TypeBtn_2" };

		initTabs();
	}

	@Override
	public void onMessage(int message, int value) {
	}

	@Override
	public void draw(SceneMessage g) {
		drawChildren();
	}

	@Override
	public void onShow(int handle) {
	}

	@Override
	public boolean onTouchMove(int id, float x, float y) {
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onTouchDown(int id, float x, float y) {
		// Touches above y 333 start no drag. Otherwise each tab's current x goes into data slot 0,
		// the base that the MODE_DRAG branch of update adds the finger offset to.
		if (!(y < dragThresholdY)) {
			dragOriginX = x;
			// remember each tab's current x as the base for dragging
			for (int i = 0; i < 3; i++) {
				Scene tab = Engine
						.getScene(this.tabButtonNames[i]);
				if (tab == null)
					continue;
				float f = tab.getX();
				tab.clearParams();
				// clearParams followed by pushArgs makes this x the only param, slot 0, which
				// replaces the start x that initTabs stored there.
				tab.pushArgs(new Object[] { Float.valueOf(f) });
			}
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onTouchUp(int id, float x, float y) {
		// Taps are ignored while items are still flying in. Either way the state becomes
		// MODE_SCROLL, so update keeps running the snap and the fly-in.
		dragOriginX = 0f;
		// A release that was not a drag selects the tab under the finger. A miss gives -1, which
		// selectTab ignores, but the click sound still plays.
		if (!dragging) {
			setState(MODE_SCROLL);
			if (!flinging) {
				selectTab(hitTabIndex(x, y));
				com.og.Kernel.Engine.sound.play("button");
			}
		} else {
			setState(MODE_SCROLL);
			if (!flinging) {
				dragging = false;
				// After a drag the tabs may rest anywhere, so settleSelection chooses a tab from
				// where they now sit and starts its snap.
				settleSelection();
			}
		}

		return false;
	}

	@Override
	public void onHide(int handle) {
	}

	@Override
	public void onCommand(int command) {
		switch (command) {
		default:
			return;
		}
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getState() {
		return state;
	}

	/**
	 * True while updateSnap still moves the tabs; snapToLabel sets it.
	 */
	private boolean snapping;

	/**
	 * Signed tab speed per frame: the sign gives the direction, and updateSnap grows the magnitude
	 * by 3 on each frame.
	 */
	private float snapVelocity;

	/**
	 * Finger x at touch down, from which the MODE_DRAG branch of update measures the drag offset.
	 */
	private float dragOriginX;

	protected int state;

	private final float dragThresholdY = 333f;

	/**
	 * True while the chosen group slides in. Meanwhile taps are ignored and drawItems draws no
	 * bought marks.
	 */
	private boolean flinging;

	/**
	 * Per-frame x step for the items. It is set to -15 when a fly-in starts, and updateFling
	 * subtracts 5 before each move.
	 */
	private float flingOffset;

	/**
	 * When true, a release settles the selection instead of counting as a tap, and MODE_DRAG moves
	 * the tabs with the finger.
	 */
	private boolean dragging;

	/**
	 * Texture names for each tab: frame 0 is the normal look and frame 1 the selected look,
	 * matching the frames that setFrame switches between.
	 */
	String[][] skillButtonNames = { 
			{ "button_skill_1_0", "button_skill_1_1" }, 
			{ "button_skill_2_0", "button_skill_2_1" },
			{ "button_skill_3_0", "button_skill_3_1" } };

	/**
	 * Rest x of a group, read from param 0 of its first item, where addSkillItem stored the grid
	 * x; returns 0 if that element is null.
	 */
	public float getItemBaseX(int group) {

		Scene firstItem = (Scene) skillItems[group].get(0);

		if (firstItem != null) {
			// 获取X坐标
			return MathUtil2.parseFloat(firstItem.getParam(0));
		}
		return 0f;
	}

	/**
	 * Current x of the group's first item; updateFling compares it with getItemBaseX to detect the
	 * end of the fly-in.
	 */
	public float getItemX(int group) {

		Scene firstItem = (Scene) skillItems[group].get(0);

		if (firstItem != null) {
			// 获取X坐标
			return firstItem.getX();
		}
		return 0f;
	}

	@Override
	public void update() {
		switch (getState()) {
		case MODE_SCROLL:

			// updateSnap returns true only on the frame the snap ends. On that frame the previous
			// group returns to its start x and the chosen group starts moving, with a first step
			// of -20 once updateFling subtracts 5.
			if (updateSnap()) {
				flinging = true;
				flingOffset = -15f;
				restoreItemsX();
			}
			updateFling();
			break;
		case MODE_DRAG:
			if (!dragging)
				break;
			// Each tab goes to its touch-down x plus the distance the finger has moved since, so
			// the tabs keep their spacing.
			float offset = Engine.getTouchPoint().x - dragOriginX;
			for (int i = 0; i < 3; i++) {
				Scene tab = Engine
						.getScene(this.tabButtonNames[i]);
				if (tab == null)
					continue;
				// 设置X坐标
				tab.setX(MathUtil2.parseFloat(tab
						.getParam(0))
						+ offset + 0);
			}
			break;
		default:
		}
	}

	public boolean updateSnap() {
		if (!snapping)
			return false;

		// Speed grows by 3 in its own direction, so -3 becomes -6, then -9, and the tabs
		// accelerate.
		if (snapVelocity < 0.0f) {
			snapVelocity += -3f;
		} else {
			snapVelocity += 3f;
		}

		Scene selectedTab = Engine
				.getScene(this.tabButtonNames[selectedIndex]);

		if (selectedTab == null)
			return false;
		float tabX = selectedTab.getX();
		float midX = getMidX();
		float overshoot = 0.0f;
		// Once the selected tab reaches or passes the marker, overshoot is the distance back to it and
		// speed is zeroed, so the last move lands the tab exactly on the marker.
		if (snapVelocity < 0.0f) {
			if (tabX <= midX) {
				overshoot = midX - tabX;
				snapVelocity = 0.0f;
				snapping = false;
			}
		} else if (tabX >= midX) {
			overshoot = midX - tabX;
			snapVelocity = 0.0f;
			snapping = false;
		}

		// All tabs move by the same amount. Example: the selected tab is 10 right of the marker
		// and the speed becomes -9, so it ends 1 right. Next the speed is -12 and it ends 11 left.
		// On the frame after that, tabX <= midX, so every tab moves by +11 and the selected tab
		// lands on the marker.
		for (int i = 0; i < 3; i++) {
			Scene tab = Engine
					.getScene(this.tabButtonNames[i]);
			if (tab == null)
				continue;
			// 设置X坐标
			tab.setX(overshoot + (tab.getX() + snapVelocity));
		}
		if (!snapping)
			return true;
		return false;
	}

	public void updateFling() {
		if (!flinging)
			return;

		// The step grows by 5 each frame, so the items accelerate left. Each item started one
		// screen width right of its slot and all get the same steps, so every item reaches its own
		// slot on the same frame.
		flingOffset += -5f;
		float restX = getItemBaseX(selectedIndex);
		float itemX = getItemX(selectedIndex);
		// The last step is clamped to the remaining distance so the first item stops exactly at
		// its rest x; then the fly-in ends and the state goes idle.
		if (itemX + flingOffset <= restX) {
			flingOffset = restX - itemX;
			flinging = false;
			setState(MODE_IDLE);
		}

		@SuppressWarnings("unchecked")
		ArrayList items = this.skillItems[selectedIndex];
		int i = 0;
		for (int j = items.size(); i < j; i++) {
			Scene item = (Scene) items
					.get(i);
			if (item == null)
				continue;
			// 设置X坐标
			item.setX(item.getX() + flingOffset + 0);
		}
	}

	// 选择
	private boolean selectTab(int index) {
		// Indices outside 0 to 2, such as the -1 from a missed hit test, change nothing.
		if ((index >= 0) && (index < 3)) {
			prevIndex = selectedIndex;
			selectedIndex = index;
			Button tab = Engine
					.getScene(this.tabButtonNames[selectedIndex]);
			Button prevTab = Engine
					.getScene(this.tabButtonNames[prevIndex]);

			// Choosing the same tab while its selected frame is not showing only restores the
			// frame and returns true, with no snap. In every other case the old tab is cleared,
			// the new tab is shown as selected and a snap begins, even for the same tab.
			if ((prevIndex == selectedIndex) && (tab.getFrame() != 1)) {
				tab.setFrame(1);
				return true;
			} else {
				if (-1 != prevIndex && prevIndex < 3 && prevTab != null) {
					prevTab.setFrame(0);
				}

				if (-1 != selectedIndex && selectedIndex < 3
						&& tab != null) {
					tab.setFrame(1);
					if (prevIndex != selectedIndex) {
						com.og.Kernel.Engine.sound.play("button");
					}
				}
				snapToLabel(this.tabButtonNames[index]);
			}
		}
		return false;
	}

	/**
	 * Draws the "shop_ym" texture over each item of the chosen group whose param 6, the bought
	 * flag taken from ProgressRecords when the item was created, is true.
	 */
	public void drawItems(SceneMessage g) {
		if (this.flinging)
			return;
		TextureRegion boughtMark = Engine
				.getTexture("shop_ym");
		if (boughtMark == null)
			return;
		ArrayList items = this.skillItems[selectedIndex];
		int i = 0;
		for (int j = items.size(); i < j; i++) {
			Scene item = (Scene) items
					.get(i);
			if (item != null
					&& MathUtil2.parseBoolean(item.getParam(6))) {
				g.drawImage(boughtMark, item.getX(),
						item.getY(), 0.5F, 0.5F, 0.5F, 0.5F, 0, -1);
			}
		}
	}

	@SuppressWarnings("unchecked")
	public void initTabs() {

		TextureRegion midImage = Engine
				.getTexture("shop_midle_select");

		// Tabs start at the screen centre and then every 85 to the right, all at y 396. The marker
		// sits at the centre, so tab 0 starts on it.
		float centerX = Engine.getScreenWidth();
		centerX /= 2.0F;
		float tabY = 396f;
		int i = 0;
		if (this.skillButtonNames.length == 3) {
			for (; i < this.skillButtonNames.length; i++) {
				String normalName = this.skillButtonNames[i][0];
				String selectedName = this.skillButtonNames[i][1];

				TextureRegion[] frames = {
						Engine.getTexture(normalName),
						Engine.getTexture(selectedName) };

				Button tab = new Button(
						centerX + 85f * i, tabY, frames);

				// Param 0 keeps the starting x. onTouchDown overwrites it with the tab's x at each
				// touch.
				tab.setParam(0, Float.valueOf(centerX + 85f * i));

				addChild(tab,
						this.tabButtonNames[i]);
			}

			Button mid = new Button(
					centerX, tabY, midImage);
			addChild(mid,
					"LabelShopSkill_mid");

			((Button) Engine
					.getScene(this.tabButtonNames[0])).setFrame(1);
			this.selectedIndex = 0;
			this.prevIndex = 0;

			// Both indices are 0 and frame 1 is already set, so selectTab takes its snap branch.
			// Tab 0 is already on the marker, so the first updateSnap ends the snap at once and
			// group 0 flies in.
			selectTab(this.selectedIndex);
		}
	}

	/**
	 * Treats each tab's x and y as its centre, so a tab 80 wide at x 400 covers 360 to 440.
	 * Returns -1 when no tab contains the point.
	 */
	public int hitTabIndex(float x, float y) {

		Scene[] tabs = new Scene[3];

		for (int i = 0; i < 3; i++) {
			tabs[i] = ((Scene) Engine
					.getScene(this.tabButtonNames[i]));
		}

		// only tabs that exist are counted
		int index = -1;
		for (int i = 0; i < tabs.length; i++) {
			Scene tab = tabs[i];
			if (tab != null) {
				float width = tab.getWidth();
				float height = tab.getHeight();
				float cx = tab.getX();
				float cy = tab.getY();
				float left = cx - width / 2.0F;
				float top = cy - height / 2.0F;
				RectF rect = new RectF(
						left, top, left + width, top + height);
				index++;
				if (rect.contains(x, y)) {
					return index;
				}
			}
		}
		return -1;
	}

	/**
	 * X of the marker that snapping aligns the chosen tab with; 0 when the marker scene is
	 * missing.
	 */
	public float getMidX() {
		Scene mid = Engine
				.getScene("LabelShopSkill_mid");
		if (mid == null)
			return 0.0F;
		return mid.getX();
	}

	public float getMidY() {
		Scene mid = Engine
				.getScene("LabelShopSkill_mid");
		if (mid == null)
			return 0.0F;
		return mid.getY();
	}

	@SuppressWarnings("unchecked")
	public int addSkillItem(int group, int row, float x,
			float y) {
		skillConfig.getCell(row, 0);
		
		// key
		Object image = skillConfig.getCell(row, 1);
		
		Object picture = skillConfig.getCell(row, 2);
		Object price = skillConfig.getCell(row, 3);
		Object prompt = skillConfig.getCell(row, 4);
		skillConfig.getCell(row, 5);

		String imageName = MathUtil2.toSafeString(image);
		
		// starts one screen width to the right of its slot
		float startX = Engine.getScreenWidth() + x;
		
		SkillBuyButton button = new SkillBuyButton(this, startX,
				y, Engine.getTexture(imageName));
		
		int itemId = addChild(button);
		button.clearParams();
		
		boolean bought = ProgressRecords
				.isShopSkillBought(imageName);
		
		// Param slots the rest of the panel relies on: 0 is the rest x, 1 the start x, 2 to 5 the
		// row's cells 1 to 4, 6 the bought flag and 7 the child id. On click, this whole list
		// becomes the buy dialog's params.
		button.pushArgs(Float.valueOf(x),
				Float.valueOf(startX), image, picture,
				price, prompt, Boolean.valueOf(bought),
				Integer.valueOf(itemId));
	
		// An item for group 3 or higher still becomes a child but enters no list, so no tab moves
		// or marks it.
		if (group < 3) {
			// 数据
			this.skillItems[group].add(button);
		}
		return itemId;
	}

	@Override
	public void drawExtra(SceneMessage g) {
		drawItems(g);
	}

	public void populateSkills() {
		SafeList xs = new SafeList();

		SafeList ys = new SafeList();
		float itemY, itemX;
		int iy = 0;
		for (;;) {
			if (iy == 2) {
				break;
			}
			int ix = 0;
			for (;;) {
				if (ix == 3) {
					break;
				}
				// Slots form a 3 by 2 grid: x is 143, 336 or 529, y is 140 or 254, and the order
				// runs along the top row first.
				itemY = iy * 114.0f;
				itemY += 140f;

				itemX = ix * 193.0f;
				itemX += 143f;

				xs.add(Float.valueOf(itemX));
				ys.add(Float.valueOf(itemY));
				ix++;
			}
			iy++;
		}

		// Rows 0 to 5 fill group 0, rows 6 to 11 fill group 1 on the same six slots, and row 12
		// alone forms group 2 in the first slot.
		for (int index = 0; index != 6; index++) {
			int x = index, y = index;
			float fx = MathUtil2.parseFloat(xs.get(x)), fy = MathUtil2
					.parseFloat(ys.get(y));
			this.addSkillItem(0, index, fx, fy);
		}

		for (int index1 = 6, index2 = 0; index1 != 12; index1++, index2++) {
			this.addSkillItem(1, index1, MathUtil2.parseFloat(xs
					.get(index2)), MathUtil2.parseFloat(ys.get(index2)));
		}

		for (int index1 = 12, index2 = 0; index1 != 13; index1++, index2++) {
			this.addSkillItem(2, index1, MathUtil2.parseFloat(xs
					.get(index2)), MathUtil2.parseFloat(ys.get(index2)));
		}
	}

	/**
	 * A label left of the marker moves right at +3, otherwise left at -3. A label already on the
	 * marker gets -3, and updateSnap ends that snap on its first frame.
	 */
	public void snapToLabel(String name) {
		Scene label = Engine
				.getScene(name);
		if (label == null)
			return;
		// x
		float f = label.getX();
		if (f < getMidX()) {
			snapping = true;
			snapVelocity = 3.0F;
			setState(MODE_SCROLL);
		} else {
			snapping = true;
			snapVelocity = -3.0F;
			setState(MODE_SCROLL);
		}
	}

	/**
	 * Puts every item of the previous group back at its start x from param 1, one screen width
	 * right of its slot, so it leaves the view and can fly in again.
	 */
	public void restoreItemsX() {
		if (prevIndex == -1)
			return;
		@SuppressWarnings("unchecked")
		ArrayList items = this.skillItems[prevIndex];
		for (int i = 0;; i++) {
			if (i >= items.size())
				return;
			Scene item = (Scene) items
					.get(i);
			if (item != null)
				// 设置X坐标
				item.setX(MathUtil2
						.parseFloat(item.getParam(1)));
		}
	}

	// picks the tab at the last tab's x, else the first tab's x, else the middle
	public void settleSelection() {
		float midX = getMidX();
		float midY = getMidY();
		boolean atEnd = false;
		float endX = 0.0F;
		Scene lastTab = Engine
				.getScene(this.tabButtonNames[2]);
		if (lastTab != null) {
			float x2 = lastTab.getX();
			if (x2 <= midX) {
				atEnd = true;
				endX = x2;
			}
			if (!atEnd) {
				Scene firstTab = Engine
						.getScene(this.tabButtonNames[0]);
				if (firstTab == null)
					return;
				float x0 = firstTab.getX();
				if (x0 >= midX) {
					atEnd = true;
					endX = x0;
				}
			}
			// The tab is found by hit test at the marker's y. If the point falls between tabs, -1
			// comes back, and neither a selection nor a snap happens.
			if (atEnd)
				selectTab(hitTabIndex(endX, midY));
			else
				selectTab(hitTabIndex(midX, midY));
		}
	}
}
