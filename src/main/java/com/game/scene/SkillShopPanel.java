package com.game.scene;

import android.annotation.SuppressLint;
import android.graphics.RectF;
import android.view.KeyEvent;

import com.lorvefen.ProgressRecords;
import com.og.Kernel.Engine;
import com.og.Kernel.Graphics;
import com.og.Kernel.Panel;
import com.og.Kernel.Scene;
import com.og.Kernel.TextureRegion;
import com.og.util.MathUtil2;
import com.og.util.SafeList;
import com.og.widget.FrameButton;
import com.og.xml.XmlTable;

import java.util.ArrayList;

/**
 * Shop panel with three skill tabs that slide to a middle marker; choosing a tab makes its group
 * of buy buttons fly in from the right.
 */
@SuppressLint("UseSparseArrays")
public class SkillShopPanel extends Panel implements com.game.battle.logic.MapActivateLabels {
	private XmlTable skillConfig = null;
	
	@SuppressWarnings("rawtypes")
	private ArrayList[] skillItems;
	
	private int prevIndex = -1;
	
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
	public SkillShopPanel(float paramFloat1, float paramFloat2, float paramFloat3,
			float paramFloat4, float paramFloat5, float paramFloat6) {
		super(paramFloat1, paramFloat2, paramFloat3, paramFloat4, paramFloat5,
				paramFloat6);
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

		populateSkills();

		tabButtonNames = new String[] { 
		"LabelShopSkill_TypeBtn_0",
				"LabelShopSkill_TypeBtn_1", "LabelShopSkill_TypeBtn_2" };

		initTabs();
	}

	@Override
	public void onMessage(int paramInt1, int paramInt2) {
	}

	@Override
	public void draw(Graphics paramGraphics) {
		drawChildren();
	}

	@Override
	public void onShow(int paramInt) {
	}

	@Override
	public boolean onTouchMove(int paramInt1, float paramFloat1, float paramFloat2) {
		return false;
	}

	@Override
	public boolean onKeyUp(int paramInt, KeyEvent paramKeyEvent) {
		return false;
	}

	@Override
	public boolean onTouchDown(int paramInt1, float paramFloat1, float paramFloat2) {
		// Touches above y 333 start no drag. Otherwise each tab's current x goes into data slot 0,
		// the base that the MODE_DRAG branch of update adds the finger offset to.
		if (!(paramFloat2 < dragThresholdY)) {
			dragOriginX = paramFloat1;
			// remember each tab's current x as the base for dragging
			for (int i = 0; i < 3; i++) {
				Scene localSprite = Engine
						.getLabel(this.tabButtonNames[i]);
				if (localSprite == null)
					continue;
				float f = localSprite.getX();
				localSprite.clearData();
				localSprite.addData(new Object[] { Float.valueOf(f) });
			}
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
		return false;
	}

	@Override
	public boolean onTouchUp(int paramInt, float paramFloat1, float paramFloat2) {
		// Taps are ignored while items are still flying in. Either way the state becomes
		// MODE_SCROLL, so update keeps running the snap and the fly-in.
		dragOriginX = 0f;
		if (!dragging) {
			setState(MODE_SCROLL);
			if (!flinging) {
				int i = hitTabIndex(paramFloat1, paramFloat2);
				selectTab(i);
				// This sound plays on every tap outside a fly-in, even when hitTabIndex returns -1
				// and selectTab changes nothing.
				com.og.Kernel.Engine.sound.play("button");
			}
		} else {
			setState(MODE_SCROLL);
			if (!flinging) {
				dragging = false;
				settleSelection();
			}
		}

		return false;
	}

	@Override
	public void onHide(int paramInt) {
	}

	@Override
	public void onCommand(int paramInt) {
		switch (paramInt) {
		default:
			return;
		}
	}

	public void setState(int paramInt) {
		state = paramInt;
	}

	public int getState() {
		return state;
	}

	private boolean snapping;

	private float snapVelocity;

	private float dragOriginX;

	protected int state;

	private final float dragThresholdY = 333f;

	private boolean flinging;

	private float flingOffset;

	private boolean dragging;

	String[][] skillButtonNames = { 
			{ "button_skill_1_0", "button_skill_1_1" }, 
			{ "button_skill_2_0", "button_skill_2_1" },
			{ "button_skill_3_0", "button_skill_3_1" } };

	public float getItemBaseX(int paramInt) {

		// The group's first item is the reference, and slot 0 holds its resting x. An empty group
		// makes get(0) throw.
		Scene localSprite = (Scene) skillItems[paramInt].get(0);

		if (localSprite != null) {
			// 获取X坐标
			return MathUtil2.parseFloat(localSprite.getData(0));
		}
		return 0f;
	}

	public float getItemX(int paramInt) {

		Scene localSprite = (Scene) skillItems[paramInt].get(0);

		if (localSprite != null) {
			// 获取X坐标
			return localSprite.getX();
		}
		return 0f;
	}

	@Override
	public void update() {
		switch (getState()) {
		case MODE_SCROLL:

			// updateSnap returns true only on the frame the snap ends. The new group then starts
			// flying in and the previous group is parked off screen again.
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
			float f1 = Engine.getTouchPoint().x - dragOriginX;
			for (int i = 0; i < 3; i++) {
				Scene localSprite = Engine
						.getLabel(this.tabButtonNames[i]);
				if (localSprite == null)
					continue;
				// 设置X坐标
				localSprite.setX(MathUtil2.parseFloat(localSprite
						.getData(0))
						+ f1 + 0);
			}
			break;
		default:
		}
	}

	public boolean updateSnap() {
		if (!snapping)
			return false;

		// Speed grows by 3 per frame in the snap direction: -3, -6, -9, and so on.
		if (snapVelocity < 0.0f) {
			snapVelocity += -3f;
		} else {
			snapVelocity += 3f;
		}

		Scene localSprite = Engine
				.getLabel(this.tabButtonNames[selectedIndex]);

		if (localSprite == null)
			return false;
		float f1 = localSprite.getX();
		float f2 = getMidX();
		float f3 = 0.0f;
		// Once the selected tab reaches or passes the marker, f3 is the overshoot back to it and
		// speed is zeroed, so the last move lands the tab exactly on the marker.
		if (snapVelocity < 0.0f) {
			if (f1 <= f2) {
				f3 = f2 - f1;
				snapVelocity = 0.0f;
				snapping = false;
			}
		} else if (f1 >= f2) {
			f3 = f2 - f1;
			snapVelocity = 0.0f;
			snapping = false;
		}

		for (int i = 0; i < 3; i++) {
			Scene localSprite2 = Engine
					.getLabel(this.tabButtonNames[i]);
			if (localSprite2 == null)
				continue;
			// 设置X坐标
			localSprite2.setX(f3 + (localSprite2.getX() + snapVelocity));
		}
		if (!snapping)
			return true;
		return false;
	}

	public void updateFling() {
		if (!flinging)
			return;

		// The pull starts from -15 and grows by 5 per frame: -20, -25, -30, and so on.
		flingOffset += -5f;
		float f = getItemBaseX(selectedIndex);
		float f2 = getItemX(selectedIndex);
		// All items in a group start the same screen width right of their slots, so checking the
		// first one ends the fly-in for the whole group.
		if (f2 + flingOffset <= f) {
			flingOffset = f - f2;
			flinging = false;
			setState(MODE_IDLE);
		}

		@SuppressWarnings("unchecked")
		ArrayList localFunctionArrayList = this.skillItems[selectedIndex];
		int i = 0;
		for (int j = localFunctionArrayList.size(); i < j; i++) {
			Scene localSprite = (Scene) localFunctionArrayList
					.get(i);
			if (localSprite == null)
				continue;
			// 设置X坐标
			localSprite.setX(localSprite.getX() + flingOffset + 0);
		}
	}

	// 选择
	private boolean selectTab(int index) {
		// An out-of-range index, including -1 from a missed hit test, changes nothing.
		if ((index >= 0) && (index < 3)) {
			prevIndex = selectedIndex;
			selectedIndex = index;
			FrameButton localButton1 = (FrameButton) Engine
					.getLabel(this.tabButtonNames[selectedIndex]);
			FrameButton localButton2 = (FrameButton) Engine
					.getLabel(this.tabButtonNames[prevIndex]);

			// Choosing the current tab again while it isn't highlighted only restores frame 1 and
			// skips the snap. If it is highlighted, it snaps again.
			if ((prevIndex == selectedIndex) && (localButton1.getFrameIndex() != 1)) {
				localButton1.setFrameIndex(1);
				return true;
			} else {
				if (-1 != prevIndex && prevIndex < 3 && localButton2 != null) {
					localButton2.setFrameIndex(0);
				}

				if (-1 != selectedIndex && selectedIndex < 3
						&& localButton1 != null) {
					localButton1.setFrameIndex(1);
					if (prevIndex != selectedIndex) {
						com.og.Kernel.Engine.sound.play("button");
					}
				}
				snapToLabel(this.tabButtonNames[index]);
			}
		}
		return false;
	}

	public void drawItems(Graphics paramGraphics) {
		// Items get no bought overlay while they are flying in.
		if (this.flinging)
			return;
		TextureRegion localImage = Engine
				.getTexture("shop_ym");
		if (localImage == null)
			return;
		ArrayList localArrayList = this.skillItems[selectedIndex];
		int i = 0;
		for (int j = localArrayList.size(); i < j; i++) {
			Scene localSprite = (Scene) localArrayList
					.get(i);
			if (localSprite != null
					&& MathUtil2.parseBoolean(localSprite.getData(6))) {
				paramGraphics.drawImage(localImage, localSprite.getX(),
						localSprite.getY(), 0.5F, 0.5F, 0.5F, 0.5F, 0, -1);
			}
		}
	}

	@SuppressWarnings("unchecked")
	public void initTabs() {

		TextureRegion bImage = Engine
				.getTexture("shop_midle_select");

		// Tabs sit 85 px apart from the screen centre at y 396. For example, an 800 px wide screen
		// puts them at 400, 485 and 570, with the marker at 400.
		float f1 = Engine.getScreenWidth();
		f1 /= 2.0F;
		float f3 = 396f;
		int i = 0;
		if (this.skillButtonNames.length == 3) {
			for (; i < this.skillButtonNames.length; i++) {
				String str1 = this.skillButtonNames[i][0];
				String str2 = this.skillButtonNames[i][1];

				TextureRegion[] arrayOfImage = {
						Engine.getTexture(str1),
						Engine.getTexture(str2) };

				FrameButton localButton = new FrameButton(
						f1 + 85f * i, f3, arrayOfImage);

				localButton.setData(0, Float.valueOf(f1 + 85f * i));

				addLabel(localButton,
						this.tabButtonNames[i]);
			}

			FrameButton localButton2 = new FrameButton(
					f1, f3, bImage);
			addLabel(localButton2,
					"LabelShopSkill_mid");

			((FrameButton) Engine
					.getLabel(this.tabButtonNames[0])).setFrameIndex(1);
			this.selectedIndex = 0;
			this.prevIndex = 0;

			selectTab(this.selectedIndex);
		}
	}

	public int hitTabIndex(float paramFloat1, float paramFloat2) {

		Scene[] arrayOfSprite = new Scene[3];

		for (int i = 0; i < 3; i++) {
			arrayOfSprite[i] = ((Scene) Engine
					.getLabel(this.tabButtonNames[i]));
		}

		// only tabs that exist are counted
		int index = -1;
		// index counts only tabs that exist, so a missing tab shifts the numbers of the ones after
		// it. Each rect is centred on the sprite's x and y.
		for (int i = 0; i < arrayOfSprite.length; i++) {
			Scene localSprite1 = arrayOfSprite[i];
			if (localSprite1 != null) {
				float f2 = localSprite1.getWidth();
				float f1 = localSprite1.getHeight();
				float f3 = localSprite1.getX();
				float f4 = localSprite1.getY();
				float f5 = f3 - f2 / 2.0F;
				float f6 = f4 - f1 / 2.0F;
				RectF localRectF = new RectF(
						f5, f6, f5 + f2, f6 + f1);
				index++;
				if (localRectF.contains(paramFloat1, paramFloat2)) {
					return index;
				}
			}
		}
		return -1;
	}

	public float getMidX() {
		Scene localSprite = (Scene) Engine
				.getLabel("LabelShopSkill_mid");
		if (localSprite == null)
			return 0.0F;
		return localSprite.getX();
	}

	public float getMidY() {
		Scene localSprite = (Scene) Engine
				.getLabel("LabelShopSkill_mid");
		if (localSprite == null)
			return 0.0F;
		return localSprite.getY();
	}

	@SuppressWarnings("unchecked")
	public int addSkillItem(int paramInt1, int paramInt2, float paramFloat1,
			float paramFloat2) {
		skillConfig.getValue(paramInt2, 0);
		
		// key
		Object str2 = skillConfig.getValue(paramInt2, 1);
		
		Object localObject2 = skillConfig.getValue(paramInt2, 2);
		Object localObject3 = skillConfig.getValue(paramInt2, 3);
		Object localObject4 = skillConfig.getValue(paramInt2, 4);
		skillConfig.getValue(paramInt2, 5);

		String str3 = MathUtil2.toSafeString(str2);
		
		// starts one screen width to the right of its slot
		float f56 = Engine.getScreenWidth() + paramFloat1;
		
		// For example, an 800 px wide screen and a slot x of 143 give a start x of 943.
		SkillBuyButton localButton = new SkillBuyButton(this, f56,
				paramFloat2, Engine.getTexture(str3));
		
		int j = addItem(localButton);
		localButton.clearData();
		
		boolean bool = ProgressRecords
				.isShopSkillBought(str3);
		
		// Data layout used elsewhere: 0 resting x, 1 start x, 2 to 5 config columns 1 to 4, 6
		// bought flag, 7 item id.
		localButton.addData(Float.valueOf(paramFloat1),
				Float.valueOf(f56), str2, localObject2,
				localObject3, localObject4, Boolean.valueOf(bool),
				Integer.valueOf(j));
	
		// A group index of 3 or more still adds the button to the panel, but it joins no group, so
		// it never flies in or gets parked.
		if (paramInt1 < 3) {
			// 数据
			this.skillItems[paramInt1].add(localButton);
		}
		return j;
	}

	@Override
	public void drawForeground(Graphics paramGraphics) {
		drawItems(paramGraphics);
	}

	public void populateSkills() {
		SafeList xs = new SafeList();

		SafeList ys = new SafeList();
		float f1, f2;
		int iy = 0;
		// Builds six slots row by row, with x at 143, 336 and 529 and y at 140 and 254.
		for (;;) {
			if (iy == 2) {
				break;
			}
			int ix = 0;
			for (;;) {
				if (ix == 3) {
					break;
				}
				f1 = iy * 114.0f;
				f1 += 140f;

				f2 = ix * 193.0f;
				f2 += 143f;

				xs.add(Float.valueOf(f2));
				ys.add(Float.valueOf(f1));
				ix++;
			}
			iy++;
		}

		// Config rows 0 to 5 fill group 0, rows 6 to 11 fill group 1, and row 12 takes the first
		// slot of group 2.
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

	public void snapToLabel(String paramString) {
		Scene localSprite = (Scene) Engine
				.getLabel(paramString);
		if (localSprite == null)
			return;
		// x
		float f = localSprite.getX();
		// A tab left of the marker moves right, otherwise it moves left. A tab already on the
		// marker takes the leftward path and stops on the first step.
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

	public void restoreItemsX() {
		if (prevIndex == -1)
			return;
		@SuppressWarnings("unchecked")
		ArrayList localArrayList = this.skillItems[prevIndex];
		for (int i = 0;; i++) {
			if (i >= localArrayList.size())
				return;
			Scene localSprite = (Scene) localArrayList
					.get(i);
			if (localSprite != null)
				// 设置X坐标
				localSprite.setX(MathUtil2
						.parseFloat(localSprite.getData(1)));
		}
	}

	// picks the tab at the last tab's x, else the first tab's x, else the middle
	public void settleSelection() {
		float f1 = getMidX();
		float f2 = getMidY();
		boolean bool = false;
		float f3 = 0.0F;
		Scene localSprite2 = (Scene) Engine
				.getLabel(this.tabButtonNames[2]);
		if (localSprite2 != null) {
			float x2 = localSprite2.getX();
			if (x2 <= f1) {
				bool = true;
				f3 = x2;
			}
			if (!bool) {
				Scene localSprite1 = (Scene) Engine
						.getLabel(this.tabButtonNames[0]);
				if (localSprite1 == null)
					return;
				float x0 = localSprite1.getX();
				if (x0 >= f1) {
					bool = true;
					f3 = x0;
				}
			}
			if (bool)
				selectTab(hitTabIndex(f3, f2));
			else
				selectTab(hitTabIndex(f1, f2));
		}
	}
}
