/*
 * Shows a dimmed full-screen backdrop with a pop-in image and two buttons, driven by scene
 * parameters. update() builds the Cancel and Employ buttons and hides them, and onEnter() resets
 * state through handleAction(1). tick() then grows and shrinks the image before revealing the
 * buttons. A primary press loads the image name from parameter 2. Employ calls handleAction(2),
 * which selects the weapon named by parameter 0 only while the first parameter of the
 * FightLayerUI_bag scene is true.
 */
package com.game.bag;

import android.graphics.RectF;
import android.view.KeyEvent;

import com.game.battle.logic.MapActivateLabels;
import com.og.Kernel.Engine;
import com.og.Kernel.Scene;
import com.og.Kernel.Scene2;
import com.og.Kernel.SceneMessage;
import com.og.Kernel.TextureRegion;
import com.og.util.MathUtil2;
import com.og.util.SafeList;
import com.lorvefen.WeaponSkillManager;

import java.util.Vector;

public class BagLayer extends Scene2 implements MapActivateLabels
{
    /**
     * Child ids of the two buttons; tick() and resetState() show and hide them as a group.
     */
    private Vector buttonIds = new Vector();
    private float scale;
    /**
     * Animation step: 0 grows, 1 shrinks and 2 is settled with buttons visible; tick() has no case
     * for 2, so nothing changes once it is reached.
     */
    private int phase;
    private String textureName;

    public BagLayer(String name)
    {
        super(name);
    }

    @Override
    public void draw(SceneMessage msg)
    {
        float sw = Engine.getScreenWidth();
        float sh = Engine.getScreenHeight();
        // semi-transparent black backdrop over the whole screen
        msg.fillRect(new RectF(0.0F, 0.0F, sw, sh), 1778384896);

        float cx = Engine.getScreenWidth() / 2.0F;
        // The image centre sits 40 pixels above the vertical middle of the screen.
        float cy = Engine.getScreenHeight() / 2.0F - 40.0F;

        if (!textureName.equals("")) {
            TextureRegion texture = Engine.getTexture(textureName);
            if (texture != null)
            {
                msg.drawImage(texture, cx, cy, 0.5F, 0.6F, this.scale, this.scale, 0.0F, -1);
            }
        }
    }

    /**
     * Sets textureName to empty so draw shows no texture until handleAction(0) names one.
     */
    public void resetState()
    {
        hideButtons(this.buttonIds);
        this.scale = 0.05F;
        this.phase = 0;
        this.textureName = "";
    }

    @Override
    public void tick()
    {
        // pop-in animation: grow past full size, shrink back, then show the buttons
        switch (this.phase) {
        case 0:
            // From 0.05, five ticks give 0.25, 0.45, 0.65, 0.85 and 1.05, and the last one passes
            // 1.0 and starts the shrink.
            this.scale += 0.2F;
            if (this.scale > 1.0F) {
                this.phase = 1;
            }
            break;
        case 1:
            // From 1.05, five ticks give 0.97, 0.89, 0.81, 0.73 and 0.65; the last is clamped to
            // 0.7 and the buttons appear, about ten ticks after a reset.
            this.scale -= 0.08F;
            if (this.scale < 0.7F) {
                this.scale = 0.7F;
                this.phase = 2;
                showButtons(this.buttonIds);
            }
            break;
        }
    }

    @Override
    public void onSelect(int type)
    {
    }

    @Override
    public boolean onTouchDown(int id, float x, float y)
    {
        return false;
    }

    @Override
    public boolean onTouchUp(int id, float x, float y)
    {
        return false;
    }

    @Override
    public boolean onTouchMove(int id, float x, float y)
    {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean handled = false;

        // Like Cancel, the back key returns to SceneBag.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            switchScene("SceneBag");
            Engine.sound.play("button");
            handled = true;
        }
        return handled;
    }

    @Override
    public void onEnter()
    {
        // When parameters are present, this resets the animation and then clears them.
        handleAction(1);
    }

    @Override
    public void onExit()
    {
    }

    @Override
    public void onPrimaryDown()
    {
        // Copies parameter 2 into textureName; until then draw shows only the backdrop.
        handleAction(0);
    }

    @Override
    public void onPrimaryUp()
    {
    }

    @Override
    public void drawOverlay(SceneMessage msg)
    {
    }

    @Override
    public void update()
    {
        // Resets before the buttons exist, so the hideButtons call below is what hides the new
        // ones.
        resetState();
        // The buttons sit 100 pixels left and right of the horizontal centre of the scene, at y
        // 340.
        int idCancel = addChild(new CancelButton(this, getWidth() / 2.0F - 100.0F, 340.0F, Engine.getTexture("buy_cancel")));
        int idEmploy = addChild(new EmployButton(this, getWidth() / 2.0F + 100.0F, 340.0F, Engine.getTexture("Btn_Employ")));
        this.buttonIds.add(Integer.valueOf(idEmploy));
        this.buttonIds.add(Integer.valueOf(idCancel));
        this.buttonIds.trimToSize();
        hideButtons(this.buttonIds);
    }

    /**
     * Reads parameter 0 as the weapon tag and parameter 2 as the texture tag before choosing; a
     * null parameter list makes every action do nothing.
     */
    public void handleAction(int what)
    {
        SafeList params = getParams();
        if (params == null) {
            return;
        }
        Object weaponTag = params.get(0);
        Object textureTag = params.get(2);

        switch (what) {
        case 0:
            this.textureName = MathUtil2.toSafeString(textureTag);
            break;
        case 1:
            resetState();
            clearParams();
            break;
        case 2:
            Scene uiScene = Engine.getScene("FightLayerUI_bag");
            if (uiScene != null) {
                // Parameter 0 of FightLayerUI_bag works as a one-shot flag: it is cleared before
                // the selection, so repeated Employ clicks select at most once per raising of the
                // flag.
                if (MathUtil2.parseBoolean(uiScene.getParam(0))) {
                    uiScene.setParam(0, Boolean.valueOf(false));
                    WeaponSkillManager.selectWeapon(MathUtil2.toSafeString(weaponTag));
                }
            }
            break;
        }
    }
}
