/*
 * Skill purchase overlay for the fight. It dims the screen and draws a panel and a title. In mode
 * 1 or 2 it also shows an animated fire or frost skill sprite, and that sprite's hit boxes choose
 * a purchase option. A touch on box 0, 1 or 2 routes GameResources.stateMachine to a fixed state,
 * and drawExtra renders that state machine. The mode is set to 0 on enter and on update, so the
 * sprites and boxes only become active after a setMode call. Each sprite is built on the first
 * frame drawn in its mode and is kept for later visits.
 */
package com.game.scene2;

import android.graphics.RectF;
import android.view.KeyEvent;

import com.game.battle.logic.GameResources;
import com.og.Kernel.Engine;
import com.og.Kernel.Scene2;
import com.og.Kernel.SceneMessage;
import com.og.sprite.Sprite;

// 购买技能
public class BuySkillScene extends Scene2 {
    private Sprite fireEffect = null;
    private Sprite frostEffect = null;
    /**
     * 0 shows no skill sprite and ignores touches, 1 selects the fire sprite and 2 the frost
     * sprite. Any other value acts like 0.
     */
    public int mode;

    public BuySkillScene(String name) {
        super(name);
    }

    @Override
    public void onEnter() {
        resetMode();
    }

    @Override
    public void onExit() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns to the fight, the same as the close button, and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            switchScene("FightLayer");
            Engine.sound.play("button");
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onTouchDown(int pointerId, float x, float y) {
        return false;
    }

    @Override
    public boolean onTouchMove(int pointerId, float x, float y) {
        return false;
    }

    @Override
    public boolean onTouchUp(int pointerId, float x, float y) {
        // The hit boxes map in reverse order. In fire mode boxes 0, 1 and 2 route to 7, 6 and 5,
        // and in frost mode to 10, 9 and 8. For example, a touch in box 1 of the frost sprite
        // routes to 9. With no sprite built yet the index is -1, and any index other than 0, 1 or
        // 2 returns false with no sound.
        switch (mode) {
            case 1:
                int fireHitIndex = fireEffect != null ? fireEffect.findBoxAt(x, y) : -1;
                if (fireHitIndex == 0) {
                    GameResources.stateMachine.route(7);
                    Engine.sound.play("button");
                    return true;
                } else if (fireHitIndex == 1) {
                    GameResources.stateMachine.route(6);
                    Engine.sound.play("button");
                    return true;
                } else if (fireHitIndex != 2) {
                    return false;
                } else {
                    GameResources.stateMachine.route(5);
                    Engine.sound.play("button");
                    return true;
                }
            case 2:
                int frostHitIndex = frostEffect != null ? frostEffect.findBoxAt(x, y) : -1;
                if (frostHitIndex == 0) {
                    GameResources.stateMachine.route(10);
                    Engine.sound.play("button");
                    return true;
                } else if (frostHitIndex == 1) {
                    GameResources.stateMachine.route(9);
                    Engine.sound.play("button");
                    return true;
                } else if (frostHitIndex != 2) {
                    return false;
                } else {
                    GameResources.stateMachine.route(8);
                    Engine.sound.play("button");
                    return true;
                }
            default:
                return false;
        }
    }

    @Override
    public void onPrimaryUp() {
    }

    @Override
    public void onPrimaryDown() {
        // The transition's first point is (w/2, -h/2), above the top edge, and its second is the
        // centre (w/2, h/2), with 400 as the last argument. For an 800 by 480 scene that is (400,
        // -240) to (400, 240).
        startTransition(getWidth() / 2.0f, (-getHeight()) / 2.0f, getWidth() / 2.0f, getHeight() / 2.0f, 400);
    }

    @Override
    public void update() {
        // The mode is cleared before the close button is added, so each rebuild starts with no
        // skill chosen.
        resetMode();
        addChild(new BuySkillCloseButton(this, 640.0f, 96.0f, Engine.getTexture("Btn_Close")));
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    private void resetMode() {
        mode = 0;
    }

    @Override
    public void draw(SceneMessage sceneMessage) {
        float width = Engine.getScreenWidth();
        float height = Engine.getScreenHeight();
        // A full-screen fill of a fixed colour goes under the panel, and the panel is drawn with
        // anchor 0.5, 0.5 at (400, 240).
        sceneMessage.fillRect(new RectF(0.0f, 0.0f, width, height), 1778384896);
        sceneMessage.drawImage(Engine.getTexture("UI_Set"), 400.0f, 240.0f, 0.5f, 0.5f, 1.0f, 1.0f, 0.0f, -1);
        sceneMessage.drawImage(Engine.getTexture("Title_BuySkill"), 400.0f, 110.0f, 0.5f, 0.5f, 1.0f, 1.0f, 0.0f, -1);
        drawSkillEffect(sceneMessage);
    }

    public void drawSkillEffect(SceneMessage sceneMessage) {
        float width = Engine.getScreenWidth();
        float height = Engine.getScreenHeight();
        switch (mode) {
            case 1:
                // The first frame in a mode only builds the sprite and returns, so the effect
                // appears from the next frame on. It sits 50 units below the screen centre and has
                // a frame delay of 200.
                if (fireEffect == null) {
                    fireEffect = new Sprite(Engine.loadSpriteData("big_skill_fire"));
                    if (fireEffect != null) {
                        fireEffect.setTexture(Engine.getTexture("big_skill_fire"));
                        fireEffect.setPosition(width / 2.0f, (height / 2.0f) + 50.0f);
                        fireEffect.setFrameDelay(200);
                        fireEffect.setAnimation(0);
                        fireEffect.setLoaded(true);
                        fireEffect.setDebugDraw(true);
                        return;
                    }
                    return;
                } else if (fireEffect == null) {
                    return;
                } else {
                    fireEffect.draw(sceneMessage);
                    return;
                }
            case 2:
                if (frostEffect == null) {
                    frostEffect = new Sprite(Engine.loadSpriteData("big_skill_frost"));
                    if (frostEffect != null) {
                        frostEffect.setTexture(Engine.getTexture("big_skill_frost"));
                        frostEffect.setPosition(width / 2.0f, (height / 2.0f) + 50.0f);
                        frostEffect.setFrameDelay(200);
                        frostEffect.setAnimation(0);
                        frostEffect.setLoaded(true);
                        frostEffect.setDebugDraw(true);
                        return;
                    }
                    return;
                } else if (frostEffect == null) {
                    return;
                } else {
                    frostEffect.draw(sceneMessage);
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public void drawExtra(SceneMessage sceneMessage) {
        // The state machine renders here, apart from the panel and sprite drawn in draw.
        GameResources.stateMachine.render(sceneMessage);
    }

    @Override
    public void onSelect(int type) {
    }

    @Override
    public void tick() {
    }
}
