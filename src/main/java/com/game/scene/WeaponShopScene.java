/*
 * Runs the weapon shop: a strip of six weapon-type buttons at y 396, centred on a marker label.
 * For each type there is a column of WeaponBuyButton children, built from the "WeaponConfig"
 * table, that waits off-screen to the right until its type is chosen. Choosing a type goes through
 * selectType to focusLabel, which puts the scene into STATE_SELECT. In that state tick runs
 * animateScroll until the chosen type sits on the marker, then sends the previous column back
 * off-screen and lets updateSnap slide the chosen column left to its resting x. Each weapon button
 * keeps its positions and its bought flag in its params, and the snap, restore and mark code read
 * them by index.
 */
package com.game.scene;

import android.annotation.SuppressLint;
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
import com.og.widget.Button;
import com.og.xml.XmlTable;

import java.util.ArrayList;

/**
 * 이 클래스는 무기구매 장면을 정의한다.
 */
@SuppressLint("UseSparseArrays")
public class WeaponShopScene extends Layer implements MapActivateLabels {
    /**
     * 무기종류단추들의 간격
     */
	private final float cellSize = 85;
    /**
     * 장면의 상태들
     **/
    private final int STATE_IDLE = 0;
    private final int STATE_SELECT = 1;
    private final int STATE_DRAG = 2;
    /**
     * Number of weapon types; weaponTypeSprites, typeLabelNames and labelLists each need this many
     * entries.
     */
    private final int SLOT_COUNT = 6;

    private XmlTable config = null;
    /**
     * Type selected before the current one; restorePreviousColumn sends its column back
     * off-screen.
     */
    private int previousIndex = -1;
    private int currentIndex = -1;
    /**
     * 무기종류단추들의 그림이름
     */
    String[][] weaponTypeSprites = {
            {"shop_gunchong_0", "shop_gunchong_1"},
            {"shop_gunsan_0", "shop_gunsan_1"},
            {"shop_gunhand_0", "shop_gunhand_1"},
            {"shop_gunbu_0", "shop_gunbu_1"},
            {"shop_gunju_0", "shop_gunju_1"},
            {"shop_gunji_0", "shop_gunji_1"}
    };
    /**
     * Engine names of the type buttons, indexed by type.
     */
    private final String[] typeLabelNames = {
            "LabelShopWeapon_TypeBtn_0",
            "LabelShopWeapon_TypeBtn_1",
            "LabelShopWeapon_TypeBtn_2",
            "LabelShopWeapon_TypeBtn_3",
            "LabelShopWeapon_TypeBtn_4",
            "LabelShopWeapon_TypeBtn_5"
    };
    /**
     * 끌기를 시작한 x좌표
     */
    private float dragStartX = 0;
    /**
     * 장면의 상태
     **/
    protected int state = 0;
    /**
     * 무기종류별 무기단추 목록
     **/
    private ArrayList[] labelLists;
    /**
     * True while animateScroll still has to move the type strip.
     */
    private boolean scrolling;
    /**
     * Pixels added to each type button's x per step; the sign gives the direction.
     */
    private float scrollSpeed;
    /**
     * Top of the list background, set to 333 by draw; onTouchDown ignores presses above it. It is
     * 0 before the first draw.
     */
    private float listTop;
    /**
     * True while updateSnap is sliding the chosen column; owned marks are hidden and taps are
     * dropped during that time.
     */
    private boolean snapping;
    /**
     * x change applied to the chosen column at each snap step; negative values move it left.
     */
    private float snapOffset;
    private boolean dragging;

    /**
     * 함수 WeaponShopScene에서 클래스의 성원 변수들을 초기화하고 구매창면에 필요한 무기종류단추와 무기구매단추들을 작성한다.
     */
    public WeaponShopScene(float x, float y, float w, float h, float refX, float refY) {
        super(x, y, w, h, refX, refY);

        config = Engine.getXml("WeaponConfig");
        if (config == null) {
            Logger.logError("Kernel.GetXml(WeaponConfig) error");
        }

        // One list per type, filled by addWeaponLabel and read by the column, snap, restore and
        // owned-mark methods.
        labelLists = new ArrayList[SLOT_COUNT];
        for (int i = 0; i != SLOT_COUNT; i++)
            labelLists[i] = new ArrayList();

        currentIndex = 0;
        previousIndex = 0;

        scrolling = false;
        scrollSpeed = 0.0f;
        listTop = 0.0f;
        dragStartX = 0.0f;

        setState(STATE_IDLE);

        snapping = false;
        snapOffset = 0.0f;
        dragging = false;

        // 구매창면을 구축한다.
        populateWeapons();
        // initTypeButtons ends by selecting type 0, which starts the first scroll and snap and
        // brings that type's weapons on screen over the following ticks.
        initTypeButtons();
    }

    /**
     * 함수 selectType에서 지정한 위치에 해당한 무기류형을 선택한다. 선택하기 전에 알맞는 파라메터들을 검사한다.
     */
    private boolean selectType(int index) {
        boolean checkflag = false;
        // Indexes outside 0 to 5, such as -1 from a missed hit test, change nothing and return
        // false.
        if (index < 0 || index >= SLOT_COUNT) return false;

        previousIndex = currentIndex;
        currentIndex = index;

        Button currentWeaponTypeButAct = Engine.getScene(typeLabelNames[currentIndex]);
        Button previousWeaponTypeButAct = Engine.getScene(typeLabelNames[previousIndex]);

        // Only when the same type is chosen again while its button is not on frame 1 does the
        // method just set the frame and return true, with no scroll. In every other case the old
        // button goes to frame 0 and the new one to frame 1, the sound plays only on a real
        // change, focusLabel starts the scroll, and the result is false. Because initTypeButtons
        // sets button 0 to frame 1 first, its selectType(0) takes the scroll path.
        if (previousIndex == currentIndex && currentWeaponTypeButAct.getFrame() != 1) {
            checkflag = true;
            currentWeaponTypeButAct.setFrame(1);
        } else {
            if (-1 != previousIndex && previousIndex < SLOT_COUNT) {
                if (null != previousWeaponTypeButAct) {
                    previousWeaponTypeButAct.setFrame(0);
                }
            }

            if (-1 != currentIndex && currentIndex < SLOT_COUNT) {
                if (null != currentWeaponTypeButAct) {
                    currentWeaponTypeButAct.setFrame(1);
                    if (previousIndex != currentIndex)
                        Engine.sound.play("button");
                }
            }

            focusLabel(typeLabelNames[currentIndex]);
        }

        return checkflag;
    }


    /**
     * 함수 addWeaponLabel에서는 해당 무기단추들을 생성하고 기정파라메터들을 설정한다.
     * ID값으로부터 매개 값들을 얻는다.
     */
    public int addWeaponLabel(int slot, String weaponID) {
        // A missing id is only logged. A row lacking any of cells 0 to 6 gets no button, and the
        // method returns -1.
        int configIndex = config.findRow(weaponID);
        if (configIndex < 0)
            Logger.logWarning("AddWeaponLabel FindIndexRow invalid");

        Object wid = config.getCell(configIndex, 0);
        Object rwt = config.getCell(configIndex, 1);
        Object rst = config.getCell(configIndex, 2);
        Object ssp = config.getCell(configIndex, 3);
        Object rx = config.getCell(configIndex, 4);
        Object ry = config.getCell(configIndex, 5);
        Object prc = config.getCell(configIndex, 6);

        Button label = null;
        int labelID = -1;

        if (wid == null || rwt == null || rst == null || ssp == null || rx == null || ry == null || prc == null) {
            Logger.logWarning("AddWeaponLabel FindIndexRow invalid");
        } else {
            String rid = MathUtil2.toSafeString(rwt);
            float f_rx = MathUtil2.parseFloat(rx);
            float f_ry = MathUtil2.parseFloat(ry);
            // The button starts one screen width to the right of its resting x: on a screen 800
            // wide, an rx of 120 gives a start x of 920, off-screen.
            float startX = Engine.getScreenWidth() + f_rx;
            label = new WeaponBuyButton(this, startX, f_ry, Engine.getTexture(rid));
            labelID = addChild(label);
            label.clearParams();
            // 구매여부와 다른 정보들도 덧붙인다.(화면설정용)
            boolean hasBy = ProgressRecords.isShopWeaponBought(rid);
            label.clearParams();
            // The param order is read elsewhere by index: 0 is the resting x (getColumnTargetX), 1
            // is the start x (restorePreviousColumn), 6 is the bought flag (drawOwnedMarks), and 7
            // is the child id.
            label.pushArgs(f_rx, startX, rwt, rst, ssp, prc, hasBy, labelID);

            // A slot of SLOT_COUNT or more still adds the child but leaves it out of every column.
            if (slot < SLOT_COUNT) {
                labelLists[slot].add(label);
            }
        }

        return labelID;
    }

    public void initTypeButtons() {
        TextureRegion midKuangTx = Engine.getTexture("shop_midle_select");

        float xoff = Engine.getScreenWidth() / 2;
        // If the sprite table has another size, neither type buttons nor the marker are made.
        if (weaponTypeSprites.length != SLOT_COUNT) return;

        for (int i = 0; i < weaponTypeSprites.length; i++) {
            String tx0 = weaponTypeSprites[i][0];
            String tx1 = weaponTypeSprites[i][1];
            TextureRegion[] btn = new TextureRegion[]{Engine.getTexture(tx0), Engine.getTexture(tx1),};
            // Each type button gets the frame 0 and frame 1 textures of its row and sits cellSize
            // apart from the centre: on a screen 800 wide, x runs 400, 485, 570 and on up to 825.
            Button but = new Button(i * cellSize + xoff, 396, btn);
            String resName = typeLabelNames[i];
            addChild(but, resName);
        }

        // The marker shares y 396 with the type buttons, so hit tests at getMidY land on them.
        addChild(new Button(xoff, 396, midKuangTx), "LabelShopWeapon_mid");
        ((Button) Engine.getScene(typeLabelNames[0])).setFrame(1);

        currentIndex = 0;
        previousIndex = 0;
        selectType(currentIndex);
    }

    /**
     * 함수 getColumnTargetX에서는 지정한 종류의 첫 무기단추에 보관한 기준위치를 되돌려준다.
     */
    public float getColumnTargetX(int columnIndex) {
        float targetX = 0.f;
        // Only the first button is read; the whole column moves by the same offsets, so this x
        // stands for the column.
        Scene firstNode = (Scene) labelLists[columnIndex].get(0);
        if (firstNode != null) {
            Object tag = firstNode.getParam(0);
            targetX = MathUtil2.parseFloat(tag);
        }
        return targetX;
    }

    /**
     * 함수 indexAt에서는 지정한 좌표에 놓인 무기종류단추의 번호를 얻는다. 없으면 -1을 되돌린다.
     */
    public int indexAt(float x, float y) {
        int returnIndex = -1;
        for (int i = 0; i < SLOT_COUNT; i++) {
            String resName = typeLabelNames[i];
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
                // index while all earlier labels exist.
                returnIndex++;

                if (rect.contains(x, y)) {
                    return returnIndex;
                }
            }
        }
        return -1;
    }

    /**
     * 함수 focusLabel에서는 선택한 무기종류단추가 가운데로 오도록 이동방향을 설정한다.
     *
     * @param labelname 단추이름
     */
    public void focusLabel(String labelname) {
        Scene pLabel = Engine.getScene(labelname);
        if (pLabel != null) {
            float pCurPosX = pLabel.getX();
            float pMidPosX = getMidX();
            // A label left of the marker gets a positive speed and any other label a negative one.
            // A label already on the marker therefore gets -3, and animateScroll stops on its
            // first step without moving it.
            if (pCurPosX < pMidPosX) {
                scrolling = true;
                scrollSpeed = 3.0f;
                setState(STATE_SELECT);
            } else {
                scrolling = true;
                scrollSpeed = -3.0f;
                setState(STATE_SELECT);
            }
        }
    }

    @Override
    public void onSizeChanged(int vpWidth, int vpHeight) {
    }

    @Override
    public void draw(SceneMessage m) {
        // listTop is set here on each draw, so onTouchDown filters against 333 only after the
        // first frame.
        listTop = 333.f;

        // 아래의 리스트를 보기 좋게 하기 위하여 배경을 그린다
        RectF rect = new RectF(21, listTop, 770, 420);
        // Colour 0 fills the list area behind the weapon buttons before the children are drawn.
        m.fillRect(rect, 0);
        drawChildren();
    }

    @Override
    public boolean onTouchDown(int down_count, float x, float y) {
        if (y < listTop)
            return false;
        dragStartX = x;
        for (int i = 0; i < SLOT_COUNT; i++) {
            Scene pLabel = Engine.getScene(typeLabelNames[i]);
            if (pLabel != null) {
                float tagPosX = pLabel.getX();
                // Each type button's params are replaced by its current x alone; the STATE_DRAG
                // branch of tick adds the finger offset to it.
                pLabel.clearParams();
                pLabel.pushArgs(new Object[]{tagPosX});
            }
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        return false;
    }


    /**
     * 함수 populateWeapons에서는 무기종류별로 무기단추들을 구성한다.
     */
    public void populateWeapons() {
        // Each call puts one weapon id under a type index, and every index from 0 to 5 gets at
        // least one weapon.
        addWeaponLabel(0, "weapon_4");
        addWeaponLabel(0, "weapon_5");
        addWeaponLabel(0, "weapon_6");

        addWeaponLabel(1, "weapon_2");
        addWeaponLabel(1, "weapon_3");

        addWeaponLabel(2, "weapon_0");
        addWeaponLabel(2, "weapon_1");

        addWeaponLabel(3, "weapon_7");
        addWeaponLabel(3, "weapon_8");
        addWeaponLabel(3, "weapon_9");

        addWeaponLabel(4, "weapon_10");
        addWeaponLabel(4, "weapon_11");

        addWeaponLabel(5, "weapon_12");
    }

    @Override
    public void onSelect(int type) {

    }

    @Override
    public void drawExtra(SceneMessage m) {
        drawOwnedMarks(m);
    }

    @Override
    public boolean onTouchMove(int state, float x, float y) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        return false;
    }

    @Override
    public void tick() {

        switch (getState()) {
            case STATE_IDLE:
                // 아이들상태처리
                break;

            case STATE_SELECT: {
                // 선택된 종류단추를 가운데로 이동한다.
                boolean finished = animateScroll();

                if (finished) {
                    snapping = true;
                    // Starting at -15, updateSnap subtracts 5 before each move, so the column
                    // moves 20, 25, 30 px and so on to the left on successive steps.
                    snapOffset = -15.0f;

                    // 이전 종류의 무기단추들을 원래 위치로 돌린다.
                    restorePreviousColumn();
                }
            }
            // updateSnap runs on every STATE_SELECT tick and returns at once while snapping is
            // false, so the snap starts on the same tick the scroll ends.
            updateSnap();
            break;

            case STATE_DRAG:
                // 끌기
                if (dragging) {
                    // 모든 행렬들이 동시에 이동한다.
                    float off = Engine.getTouchX() - dragStartX;
                    for (int i = 0; i < SLOT_COUNT; i++) {
                        Scene pLabel = Engine.getScene(typeLabelNames[i]);
                        if (pLabel != null) {
                            // Position is the press-time x plus the total finger offset since the
                            // press, so offsets do not add up across frames.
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

    /**
     * 구매한 무기단추 위에 표식을 그린다.
     **/
    public void drawOwnedMarks(SceneMessage m) {
        // No marks are drawn while the chosen column is sliding in.
        if (snapping) return;

        final TextureRegion mark = Engine.getTexture("shop_ym");
        if (mark == null) return;

        ArrayList labels = labelLists[currentIndex];
        for (int i = 0; i < labels.size(); i++) {
            Scene pLabel = (Scene) labels.get(i);
            if (pLabel == null) continue;

            // Param 6 is the bought flag that addWeaponLabel pushed; the mark is drawn at the
            // button's current position.
            Object needMark = pLabel.getParam(6);
            if (MathUtil2.parseBoolean(needMark)) {
                float tx = pLabel.getX();
                float ty = pLabel.getY();
                m.drawImage(mark, tx, ty, 0.5f, 0.5f, 0.5f, 0.5f, 0.f, -1);
            }
        }
    }

    @Override
    public boolean onTouchUp(int eventType, float x, float y) {
        dragStartX = 0.f;
        if (!dragging) {
            setState(STATE_SELECT);
            // A tap during a snap is dropped, while the state stays STATE_SELECT so that the snap
            // keeps running.
            if (snapping)
                return false;

            // A tap that misses every type button selects nothing, but the "button" sound is
            // played either way.
            selectType(indexAt(x, y));
            Engine.sound.play("button");
        } else {
            setState(STATE_SELECT);
            if (snapping)
                return false;

            dragging = false;
            // After a drag, the type nearest the marker is chosen, which then scrolls it onto the
            // marker.
            snapToNearest();
        }
        return false;
    }

    public float getMidX() {
        Scene s = Engine.getScene("LabelShopWeapon_mid");
        return ((s == null) ? 0 : s.getX());
    }

    @Override
    public void onCommand(int command) {

    }

    public float getMidY() {
        Scene s = Engine.getScene("LabelShopWeapon_mid");
        return ((s == null) ? 0 : s.getY());
    }

    public float getColumnX(int columnIndex) {
        float targetX = 0;
        // Returns the first button's current x, which updateSnap compares with the resting x from
        // getColumnTargetX.
        Scene firstNode = (Scene) labelLists[columnIndex].get(0);
        if (firstNode != null) {
            targetX = firstNode.getX();
        }
        return targetX;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean animateScroll() {
        if (!scrolling) 
        	return false;
        
        boolean stop = false;
        if (scrollSpeed < 0) {
            // The speed grows by 3 in its own direction at each step. The check runs before the
            // move, so the type may overshoot and be pulled back next step: at 390 with speed 15
            // and the marker at 400, it moves to 405, then off = -5 lands it on 400.
            scrollSpeed += -3.f;
        } else {
            scrollSpeed += 3.f;
        }
        Scene tar = Engine.getScene(typeLabelNames[currentIndex]);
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

            // 모든 행렬들이 동시에 움직인다.
            for (int i = 0; i < SLOT_COUNT; i++) {
                Scene pLabel = Engine.getScene(typeLabelNames[i]);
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

    public void updateSnap() {
        if (!snapping) 
        	return ;
        
        // Example: a first button at 920 with a resting x of 120 moves by -20, -25, -30 and so on
        // until the next step would reach 120. There the offset becomes exactly the remaining gap.
        snapOffset += -5.f;
        float targetX = getColumnTargetX(currentIndex);
        float curX = getColumnX(currentIndex);
        // When the next step would reach or pass the resting x, the offset is the gap left. The
        // loop below then lands the column on it, and the scene returns to STATE_IDLE.
        if (curX + snapOffset <= targetX) {
            snapOffset = targetX - curX;
            snapping = false;
            setState(STATE_IDLE);
        }

        // Every button in the column moves by the same offset, so the spacing within the column
        // stays fixed.
        ArrayList labels = labelLists[currentIndex];
        for (int i = 0; i < labels.size(); i++) {
            Scene pLabel = (Scene) labels.get(i);
            if (pLabel == null) continue;

            float cx = pLabel.getX();
            cx += snapOffset;
            cx += 0.f;
            pLabel.setX(cx);
        }
    }

    public void restorePreviousColumn() {
        // tick calls this before updateSnap. When the previous type equals the current one, as
        // when a type is chosen again, the current column is first reset to its start x and then
        // slides back in.
        if (previousIndex == -1) 
        	return ;        

        ArrayList labels = labelLists[previousIndex];
        for (int i = 0; i < labels.size(); i++) {
            Scene pLabel = (Scene) labels.get(i);
            if (pLabel == null) continue;

            Object oldPos = pLabel.getParam(1);
            // Param 1 is the off-screen start x stored by addWeaponLabel.
            pLabel.setX(MathUtil2.parseFloat(oldPos));
        }
    }

    /**
     * 끌기가 끝나면 가운데에 가까운 무기종류를 선택한다.
     */
    public void snapToNearest() {
        float midX = getMidX();
        float midY = getMidY();

        Scene label1 = Engine.getScene(typeLabelNames[SLOT_COUNT - 1]);
        if (label1 == null) return;

        float lastLabelX = label1.getX();

        float observedX = 0.0f;
        boolean nodeTouchedMid = false;
        // If the last type button is at or left of the marker, the last type is chosen. If the
        // first is at or right of it, the first type is chosen. Otherwise the type under the
        // marker point is chosen.
        if (lastLabelX <= midX) {
            observedX = lastLabelX;
            nodeTouchedMid = true;
        }

        if (!nodeTouchedMid) {
            Scene label2 = Engine.getScene(typeLabelNames[0]);
            if (label2 == null) return;

            observedX = label2.getX();
            if (observedX >= midX) {
                nodeTouchedMid = true;
            }
        }

        if (nodeTouchedMid) {
            // A hit test at the button's own x and the marker's y finds that button, because the
            // type buttons and the marker share y 396.
            selectType(indexAt(observedX, midY));
        } else {
            selectType(indexAt(midX, midY));
        }
    }

    /**
     * @return the state
     */
    public int getState() {
        return state;
    }
}
