/*
 * Shop scene with weapon and skill tabs, a buy button, a back button, and a coin count beside a
 * flashing gold icon. A tab click only stores a pending action. tick applies that action after a
 * short delay: it sets both toggle frames and adds or removes a full-screen shop panel. The same
 * delay opens the weapon tab when the scene is built and when state 13 arrives. On exit the scene
 * can move on to the payment scene or to a tip scene, chosen by nextScene or by the extras held in
 * WeaponSkillManager.
 */
package com.game.scene2;

import com.lorvefen.ProgressRecords;
import com.lorvefen.WeaponSkillManager;
import com.game.scene.SkillShopPanel;
import com.game.scene.WeaponShopScene;
import com.og.Kernel.Engine;
import com.og.Kernel.Scene2;
import com.og.Kernel.SceneMessage;
import com.og.Kernel.TextureRegion;
import com.og.util.MathUtil2;
import com.og.widget.Button;
import com.og.widget.ToggleButton;

/**
 * 游戏商场场景（武器/技能切换、购买入口）。
 */
public class GameMallScene extends Scene2 {
    private String nextScene;
    /**
     * This is package-visible so that WeaponButton and SkillButton can queue a tab change. It
     * stays true while a change waits for tick.
     */
    boolean pendingSwitch;
    /**
     * 0 selects the weapon tab and 1 the skill tab. tick sets it to -1 once the change is handled.
     */
    int pendingAction;
    private int tipTimer;
    private com.og.sprite.Sprite goldFlash;
    /**
     * 0 while waiting between flashes and 1 while the flash plays. It is also used as the sprite's
     * animation index.
     */
    private int flashState;
    private int flashTimer;

    public GameMallScene(String name) {
        super(name);
    }

    @Override
    public void update() {
        // resetState queues action 0, so a few ticks after the build the weapon tab and its panel
        // appear without any click.
        resetState();
        initFlash();
        addChild(new WeaponButton(this, 247, 31,
                Engine.getTexture("weapon_btn_0"),
                Engine.getTexture("weapon_btn_1")), "GameMall_eqitem_0");
        addChild(new SkillButton(this, 385, 31,
                Engine.getTexture("skill_btn_1"),
                Engine.getTexture("skill_btn_2")), "GameMall_eqitem_1");
        addChild(new BuyButton(this, 716, 31,
                Engine.getTexture("Btn_buy")));
        addChild(new BackButton(this, 85, 31,
                Engine.getTexture("btn_return_back_0")), "GameMall_back");
        // This plain button only serves as a hit area near the coin count. It is hidden below, and
        // onTouchUp tests touches against its window by name.
        addChild(new Button(550, 40,
                Engine.getTexture("GoldClickBox")), "GameMall_SceneWPay");
        Engine.getScene("GameMall_SceneWPay").setParams(new Object[]{"SceneWPay"});
        Engine.getScene("GameMall_SceneWPay").setVisible(false);
    }

    private void selectTab(int index, boolean unused) {
        ToggleButton item0 = (ToggleButton) Engine.getScene("GameMall_eqitem_0");
        ToggleButton item1 = (ToggleButton) Engine.getScene("GameMall_eqitem_1");
        // If either toggle is not registered, no frames or panels change. Indexes other than 0 and
        // 1 are ignored as well.
        if (item0 == null || item1 == null) return;
        if (index == 0) {
            // Frame 1 marks the chosen tab and frame 0 the other one. The chosen panel is added
            // before the other panel is removed.
            item0.setFrame(1);
            item1.setFrame(0);
            setLabelVisible(0, true);
            setLabelVisible(1, false);
        } else if (1 == index) {
            item0.setFrame(0);
            item1.setFrame(1);
            setLabelVisible(1, true);
            setLabelVisible(0, false);
        }
    }

    /**
     * The getScene guards keep repeated calls from adding a second panel or removing one that is
     * absent. Panels are sized to the full screen.
     */
    private void setLabelVisible(int index, boolean visible) {
        float w = Engine.getScreenWidth();
        float h = Engine.getScreenHeight();
        if (visible) {
            switch (index) {
                case 0:
                    if (Engine.getScene("LabelShopWeapon") == null) {
                        addChild(new WeaponShopScene(0, 0, w, h, 0, 0), "LabelShopWeapon");
                    }
                    break;
                case 1:
                    if (Engine.getScene("LabelShopSkill") == null) {
                        addChild(new SkillShopPanel(0, 0, w, h, 0, 0), "LabelShopSkill");
                    }
                    break;
            }
        } else {
            switch (index) {
                case 0:
                    if (Engine.getScene("LabelShopWeapon") != null) {
                        Engine.removeChild("LabelShopWeapon");
                    }
                    break;
                case 1:
                    if (Engine.getScene("LabelShopSkill") != null) {
                        Engine.removeChild("LabelShopSkill");
                    }
                    break;
            }
        }
    }

    @Override
    public void draw(SceneMessage h) {
        h.drawImage(Engine.getTexture("mapmenu"), 0, 0);
        drawUseCount(h);
    }

    public void setNextScene(String s) {
        nextScene = s;
    }

    @Override
    public boolean onTouchUp(int pointerId, float x, float y) {
        // A touch released inside the gold hit area opens the payment scene the same way BuyButton
        // does, but the event is still reported as not handled.
        if (MathUtil2.isInsideWindow("GameMall_SceneWPay", x, y)) {
            Engine.getScene("SceneWPay").reset();
            Engine.getScene("SceneWPay").setParams(new Object[]{"GameMall"});
            Engine.getScene("GameMall").switchTo("SceneWPay");
            Engine.sound.play("button");
            return false;
        }
        return false;
    }

    @Override
    public boolean onTouchMove(int pointerId, float x, float y) {
        return false;
    }

    @Override
    public boolean onTouchDown(int pointerId, float x, float y) {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            // Back is consumed even when handleBack stays in this scene because its first
            // parameter is empty.
            handleBack();
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        return false;
    }

    @Override
    public void onPrimaryDown() {
    }

    public void resetState() {
        tipTimer = 0;
        // pendingSwitch with action 0 makes the next ticks open the weapon tab. The empty
        // nextScene keeps onExit from opening the payment scene.
        pendingSwitch = true;
        pendingAction = 0;
        nextScene = "";
    }

    @Override
    public void tick() {
        if (pendingSwitch) {
            // For example, after a tab click with tipTimer at 0, the counter reads 1, 2, 3 and
            // then 4. On the fourth tick 4 > 3 holds, so the tab is applied and the flag and
            // counter are cleared.
            tipTimer++;
            if (tipTimer > 3) {
                switch (pendingAction) {
                    case 0:
                        selectTab(0, true);
                        break;
                    case 1:
                        selectTab(1, true);
                        break;
                }
                pendingAction = -1;
                pendingSwitch = false;
                tipTimer = 0;
            }
        }
        updateFlash();
    }

    @Override
    public void onStateChange(int n) {
        super.onStateChange(n);
        switch (n) {
            // State 12 resets the scene and removes both shop panels. State 13 only queues the
            // default weapon tab again.
            case 12:
                reset();
                setLabelVisible(0, false);
                setLabelVisible(1, false);
                break;
            case 13:
                resetState();
                break;
        }
    }

    @Override
    public void onPrimaryUp() {
    }

    @Override
    public void onSelect(int n) {
    }

    @Override
    public void onEnter() {
        reset();
    }

    @Override
    public void onExit() {
        // A payment request stored with setNextScene takes priority over tips. It is cleared after
        // use so the next exit does not reopen payment.
        if (getNextScene().equals("SceneWPay")) {
            Engine.getScene("SceneWPay").reset();
            Engine.getScene("SceneWPay").setParams(new Object[]{"GameMall"});
            Engine.getScene("GameMall").switchTo("SceneWPay");
            setNextScene("");
        } else if (MathUtil2.toSafeString(WeaponSkillManager.getExtra(0)).equals("SceneTips")) {
            Object extra1 = WeaponSkillManager.getExtra(1);
            Object extra2 = WeaponSkillManager.getExtra(2);
            TipScene tips = (TipScene) Engine.getScene("SceneTips");
            if (tips != null) {
                tips.setText(MathUtil2.toSafeString(extra1));
                tips.setDisplayFrames(40);
                tips.setTextColor(MathUtil2.parseInt(extra2));
                Engine.getScene("SceneTips").reset();
                Engine.getScene("SceneTips").setParams(new Object[]{"GameMall"});
                Engine.getScene("GameMall").switchTo("SceneTips");
                WeaponSkillManager.clearExtras();
            }
        }
    }

    @Override
    public void drawExtra(SceneMessage h) {
        drawOverlay(h);
    }

    protected void drawOverlay(SceneMessage h) {
    }

    protected void drawUseCount(SceneMessage h) {
        // The flash is drawn first so the number at (520, 40) lies on top of it. No number is
        // drawn if the UseNum0 texture is missing.
        drawFlash(h);
        TextureRegion tr = Engine.getTexture("UseNum0");
        if (tr != null) {
            h.drawNumber(tr, 520f, 40f, 0f, 0.5f, 1f, 1f, 0f, ProgressRecords.grantStartingMoney(), 1f, -1);
        }
    }

    private void drawFlash(SceneMessage h) {
        if (goldFlash != null) {
            goldFlash.setPosition(495f, 42f);
            goldFlash.setAnimation(flashState);
            goldFlash.draw(h);
        }
    }

    private void initFlash() {
        flashState = 0;
        resetFlashTimer();
        // If the sprite is missing, goldFlash stays null and both drawFlash and updateFlash do
        // nothing.
        goldFlash = Engine.loadSpriteData("GoldFlash");
        if (goldFlash != null) {
            goldFlash.setTexture(Engine.getTexture("GoldFlash"));
            goldFlash.setFrameDelay(100);
            goldFlash.setAnimation(flashState);
            goldFlash.setScale(0.5f, 0.5f);
            goldFlash.setLoaded(true);
            goldFlash.setDebugDraw(true);
        }
    }

    private void updateFlash() {
        if (goldFlash != null) {
            if (flashState == 0) {
                // For example, starting from 60 the timer reaches 0 on the 60th tick and the flash
                // starts. When the flash reaches its last frame, the state goes back to 0 and the
                // timer to 60.
                flashTimer--;
                if (flashTimer <= 0) {
                    flashState = 1;
                }
            } else if (flashState == 1) {
                if (goldFlash.isLastFrame()) {
                    flashState = 0;
                    resetFlashTimer();
                }
            }
            goldFlash.update();
        }
    }

    private void resetFlashTimer() {
        flashTimer = 60;
    }

    public String getNextScene() {
        return nextScene;
    }

    /**
     * Argument 0 names the scene to return to; empty means stay. "FightLayer" is switched to with
     * no click sound, and any other target after one.
     */
    public void handleBack() {
        String target = MathUtil2.toSafeString(getParam(0));
        if (target.equals("")) return;
        if (target.equals("FightLayer")) {
            switchScene(target);
        } else {
            Engine.sound.play("button");
            switchScene(target);
        }
    }
}
