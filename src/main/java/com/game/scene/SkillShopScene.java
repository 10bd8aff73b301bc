/*
 * Shows a horizontal strip with one button for each skill that has been bought, taken from the
 * "SkillConfig" table, drawn over a semi-transparent full-screen fill. initSkills lays the buttons
 * out 195 apart, starting at the screen centre, and adds a hidden centre marker whose position
 * getMidX and getMidY return. Selecting an index calls focusLabel, which enters STATE_SCROLL, so
 * that animateScroll in tick slides every button until the selected one sits on the marker. A
 * press saves each button's x, and a move enters STATE_DRAG so that tick moves the strip with the
 * finger. On release, a drag snaps to the nearest skill, while a tap with no move opens
 * "DialogSkillTips" over "SceneSkill" with that skill's config data.
 */
package com.game.scene;

import android.graphics.RectF;
import android.view.KeyEvent;

import com.lorvefen.ProgressRecords;
import com.game.battle.logic.MapActivateLabels;
import com.og.Kernel.Engine;
import com.og.Kernel.Layer;
import com.og.Kernel.Scene;
import com.og.Kernel.SceneMessage;
import com.og.Kernel.TextureRegion;
import com.og.util.Logger;
import com.og.util.MathUtil2;
import com.og.util.SafeList;
import com.og.widget.Button;
import com.og.xml.XmlTable;

import java.util.Vector;

/**
 * 이 클래스는 스킬 구매장면을 정의한다.
 */
public class SkillShopScene extends Layer implements MapActivateLabels {
	/** 스킬단추들의 간격 */
	private final float itemSpacing = 195.f;
	/** 장면의 상태들 */
	private final int STATE_NONE = 0;
	/**
	 * STATE_DRAG is the drag state. onTouchMove sets it, and tick then moves every skill button
	 * with the finger.
	 */
	private final int STATE_SCROLL = 1;
	private final int STATE_DRAG = 2;
	/** 장면의 상태 */
	protected int state = STATE_NONE;
	/** 스킬설정표 */
	private XmlTable config = null;
	/**
	 * Engine label names of the skill buttons, "LabelSkill_" plus the icon id, in strip order;
	 * after initSkills count equals its size.
	 */
	private Vector<String> skillNames;
	private int count;
	private int selectedIndex = -1;
	private int previousIndex = -1;
	private boolean scrolling;
	private boolean dragging;
	/**
	 * Touch x at the last press; tick measures the drag offset from it.
	 */
	private float dragStartX = 0.f;
	/**
	 * Pixels added to every button's x in each animateScroll step; the sign gives the direction.
	 */
	private float scrollSpeed;

	/**
	 * 함수 SkillShopScene에서는 스킬구매면의 내용들을 초기화한다.
	 */
	public SkillShopScene(float x, float y, float initWidth, float initHeight, float refX, float refY) {
		super(x, y, initWidth, initHeight, refX, refY);

		selectedIndex = 0;
		previousIndex = 0;
		scrolling = false;
		scrollSpeed = 0.0f;
		dragStartX = 0.0f;
		setState(STATE_NONE);
		dragging = false;

		skillNames = new Vector<>();

		initSkills();
	}

	/**
	 * 함수 selectSkill에서는 지정한 위치에 해당한 스킬을 선택한다. 선택하기 전에 알맞는 파라메터들을 검사한다.
	 */
	private boolean selectSkill(int index) {
		// Out-of-range indexes, including -1 from a missed hit test, are ignored; the result is
		// false in every case.
		if (index >= 0 && index < count) {
			previousIndex = selectedIndex;
			selectedIndex = index;
			focusLabel(skillNames.get(selectedIndex));
		}
		return false;
	}

	public int indexAt(float x, float y) {
		int returnIndex = -1;
		for (int i = 0; i < count; i++) {
			String resName = skillNames.get(i);
			Scene constraint = Engine.getScene(resName);
			if (constraint != null) {
				float width = constraint.getWidth();
				float height = constraint.getHeight();
				float cx = constraint.getX();
				float cy = constraint.getY();
				float left = cx - width / 2.0f;
				float top = cy - height / 2.0f;
				RectF rect = new RectF(left, top, width + left, height + top);
				// The returned index counts only labels the engine finds, so it equals the loop
				// index only while every earlier label exists.
				returnIndex++;
				if (rect.contains(x, y))
					return returnIndex;
			}
		}
		return -1;
	}

	/**
	 * 함수 initSkills에서는 설정표 'SkillConfig'의 행들을 읽어 구매한 스킬마다 스킬단추를 만든다.
	 */
	public void initSkills() {
		config = Engine.getXml("SkillConfig");
		if (config == null) {
			Logger.logError("Kernel.GetXml(SkillConfig) error");
		}

		int rownum = config.getRowCount();

		TextureRegion p_midTx = Engine.getTexture("skill_bg");

		float midCx = Engine.getScreenWidth() / 2;

		skillNames.clear();
		count = 0;
		// A row gets no button, and no place in the strip, if its name (column 1) is empty, the
		// skill is not bought, or its icon id (column 6) is empty.
		for (int i = 0; i < rownum; i++) {
			config.getCell(i, 0);
			Object skillname = config.getCell(i, 1);
			Object iconid = config.getCell(i, 6);
			config.getCell(i, 2);

			String name = MathUtil2.toSafeString(skillname);
			if (name.equals(""))
				continue;
			boolean hasBy = ProgressRecords.isShopSkillBought(name);
			if (!hasBy)
				continue;
			String rid = MathUtil2.toSafeString(iconid);
			if (rid.equals(""))
				continue;

			// Each kept skill sits itemSpacing to the right of the one before: on a screen 800
			// wide, the third kept skill (count 2) gets x = 195 * 2 + 400 = 790.
			float cx = itemSpacing * count + midCx;

			TextureRegion p_txReg = Engine.getTexture(rid);

			Button pButt = new Button(cx, 200, p_txReg);

			String l_nBodyBtnLabel = "LabelSkill_" + rid;
			skillNames.add(l_nBodyBtnLabel);
			pButt.clearParams();
			// Param 0 holds the button's x and is later overwritten by onTouchDown; the values
			// pushed from the config row follow it.
			pButt.pushArgs(new Object[]{cx});
			pButt.pushArgs(config.getRow(i));

			addChild(pButt, l_nBodyBtnLabel);
			count++;
		}

		if (hasSkills()) {
			// The centre marker stays hidden and serves only as the reference point for centring
			// and snapping.
			addChild(new Button(midCx, 200, p_midTx), "LabelSkill_mid");
			Scene s = Engine.getScene("LabelSkill_mid");
			if (s != null)
				s.setVisible(false);

			((Button) Engine.getScene(skillNames.get(0))).setFrame(1);

			selectedIndex = 0;
			previousIndex = 0;
			selectSkill(selectedIndex);
		}
	}

	public void setState(int state) {
		this.state = state;
	}

	@Override
	public void onSizeChanged(int vpWidth, int vpHeight) {

	}

	@Override
	public void draw(SceneMessage m) {
		float vpWidth = Engine.getScreenWidth();
		float vpHeight = Engine.getScreenHeight();
		RectF mask_rect = new RectF(0, 0, vpWidth, vpHeight);
		// The colour value has 120 in its top byte and zeros below it, and the fill covers the
		// whole screen before the buttons are drawn.
		m.fillRect(mask_rect, (120 << 24));
		drawChildren();
	}

	/**
	 * 선택한 스킬단추가 가운데로 오도록 이동방향을 설정한다.
	 *
	 * @param labelName
	 */
	public void focusLabel(String labelName) {
		Scene pLabel = Engine.getScene(labelName);
		if (pLabel != null) {
			float pCurPosX = pLabel.getX();
			float pMidPosX = getMidX();
			// A label left of the marker gets a positive speed; a label at or right of it gets a
			// negative one. animateScroll speeds up from there.
			if (pCurPosX < pMidPosX) {
				scrolling = true;
				scrollSpeed = 3.0f;
				setState(STATE_SCROLL);
			} else {
				scrolling = true;
				scrollSpeed = -3.0f;
				setState(STATE_SCROLL);
			}
		}
	}

	@Override
	public boolean onTouchDown(int down_count, float x, float y) {
		if (hasSkills()) {
			dragStartX = x;

			for (int i = 0; i < count; i++) {
				Scene pLabel = Engine.getScene(skillNames.get(i));
				if (pLabel != null) {
					float tagPosX = pLabel.getX();
					// Saving the press-time x lets tick set each position as that saved x plus the
					// total finger offset, instead of adding offsets frame by frame.
					pLabel.setParam(0, tagPosX);
				}
			}
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		return false;
	}

	@Override
	public void onSelect(int type) {

	}

	@Override
	public void drawExtra(SceneMessage m) {

	}

	/**
	 * Touch handlers and tick do nothing until at least one bought skill has a button.
	 */
	public boolean hasSkills() {
		return count > 0;
	}

	@Override
	public boolean onTouchMove(int state, float x, float y) {
		if (hasSkills()) {
			// Any move after a press counts as a drag, so onTouchUp snaps instead of opening the
			// tips dialog.
			dragging = true;
			setState(STATE_DRAG);
		}
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
		return false;
	}

	@Override
	public void tick() {
		if (!hasSkills())
			return;

		switch (getState()) {
		case STATE_NONE:
			// Nothing to do in idle state
			break;

		case STATE_SCROLL: {
			// 애니메이션부분
			animateScroll();
		}
			break;

		case STATE_DRAG:
			// 끌기
			if (dragging) {
				// 모든 단추들이 끌기를 따라 움직인다.
				float off = Engine.getTouchX() - dragStartX;
				for (int i = 0; i < count; i++) {
					Scene pLabel = Engine.getScene(skillNames.get(i));
					if (pLabel != null) {
						float curX = MathUtil2.parseFloat(pLabel.getParam(0));
						curX += off;
						curX += 0.f;
						pLabel.setX(curX);
					}
				}
			}
			break;
		}

	}

	@Override
	public void onStateChange(int state) {

	}

	@Override
	public boolean onTouchUp(int eventType, float x, float y) {
		if (hasSkills()) {
			dragStartX = 0.f;
			if (!dragging) {
				int index = indexAt(x, y);

				if (index >= 0) {
					Scene pLabel = Engine.getScene(skillNames.get(index));
					if (pLabel != null) {
						SafeList args = pLabel.getParams();

						SafeList tips = new SafeList(args);
						// Dropping param 0, the saved x, leaves only the config-row values for the
						// dialog.
						tips.remove(0);

						Engine.getScene("DialogSkillTips").setParams(tips);

						Engine.getScene("SceneSkill").openOverlay("DialogSkillTips");
						Engine.sound.play("button1");
					}
				}
			} else {
				setState(STATE_SCROLL);
				dragging = false;
				snapToNearest();
			}
		}
		return false;
	}

	public float getMidX() {
		Scene s = Engine.getScene("LabelSkill_mid");
		return ((s == null) ? 0 : s.getX());
	}

	@Override
	public void onCommand(int command) {

	}

	public float getMidY() {
		Scene s = Engine.getScene("LabelSkill_mid");
		return ((s == null) ? 0 : s.getY());
	}

	public boolean animateScroll() {
		if (!scrolling)
			return false;

		boolean stop = false;
		if (scrollSpeed < 0) {
			// The speed grows by 3 in its own direction at each step: 3 becomes 6, then 9. The
			// check runs before the move, so the target can pass the marker; the next step then
			// uses off to pull it back. Example: a target at 390 moving at 15 is still left of a
			// marker at 400, so it moves to 405. On the next step, 405 >= 400 gives off = -5 and
			// speed 0, and the target lands on 400.
			scrollSpeed += -3.f;
		} else {
			scrollSpeed += 3.f;
		}
		Scene tar = Engine.getScene(skillNames.get(selectedIndex));
		if (tar != null) {
			float cx = tar.getX();
			float midX = getMidX();
			float off = 0;
			if (scrollSpeed < 0) {
				if (cx <= midX) {
					off = (midX - cx);
					scrollSpeed = 0.f;
					scrolling = false;
					stop = true;
				}
			} else {
				if (cx >= midX) {
					off = (midX - cx);
					scrollSpeed = 0.f;
					scrolling = false;
					stop = true;
				}
			}

			for (int i = 0; i < count; i++) {
				Scene pLabel = Engine.getScene(skillNames.get(i));
				if (pLabel != null) {
					float curX = pLabel.getX();
					curX += scrollSpeed;
					curX += off;
					pLabel.setX(curX);
				}
			}
		}

		return stop;
	}

	/**
	 * 끌기가 끝나면 가운데에 가까운 스킬을 선택한다.
	 */
	public void snapToNearest() {
		float midX = getMidX();
		float midY = getMidY();

		Scene label1 = Engine.getScene(skillNames.get(count - 1));
		if (label1 == null)
			return;

		float lastLabelX = label1.getX();

		float observedX = 0.0f;
		boolean nodeTouchedMid = false;
		// If the last button is at or left of the marker, the strip was dragged past its end and
		// the last skill is chosen. If the first button is at or right of the marker, the first
		// skill is chosen. Otherwise the skill under the marker point is chosen.
		if (lastLabelX <= midX) {
			observedX = lastLabelX;
			nodeTouchedMid = true;
		}

		if (!nodeTouchedMid) {
			Scene label2 = Engine.getScene(skillNames.get(0));
			if (label2 == null)
				return;
			observedX = label2.getX();
			if (observedX >= midX) {
				nodeTouchedMid = true;
			}
		}

		if (nodeTouchedMid) {
			// A hit test at a label's own x with the marker's y finds that label, because the
			// buttons and the marker all share y 200.
			selectSkill(indexAt(observedX, midY));
		} else {
			selectSkill(indexAt(midX, midY));
		}
	}

	/**
	 * 장면의 상태를 되돌린다.
	 *
	 * @return 장면의 상태
	 */
	public int getState() {
		return state;
	}
}
