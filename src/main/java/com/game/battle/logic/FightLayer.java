/*
 * Runs the battle screen's skill and HUD layer: two timed skills, fire and frost, whose charge
 * strips fill over successive updateCooldowns calls, a gold-flash banner tied to kill streaks, and
 * draw calls for health, stage progress, kill counts and icons. It reaches the rest of the battle
 * through GameResources: prepare resets the managers and state machine, and useSkill spends stock
 * from ProgressRecords and restarts a charge. refreshCounts caches the stocks that flyRate,
 * renderStrips and renderSkillIcons read. The update methods move the state that the render
 * methods draw, though renderAnimations and renderKillReward also change fields.
 */
package com.game.battle.logic;

import com.galvilin.unit.Creature;
import com.game.config.ConfigTables;
import com.game.config.model.StageConfig;
import com.game.scene2.BuySkillScene;
import com.og.Kernel.Engine;
import com.og.Kernel.Scene;
import com.og.Kernel.SceneMessage;
import com.og.Kernel.TextureRegion;
import com.og.sprite.Sprite;
import com.og.util.MathUtil2;
import com.og.util.Rect;
import com.lorvefen.ProgressRecords;

public class FightLayer {
    private long flyStartTime;
    private boolean flyReady;
    /**
     * Filled width of the fire strip in the strip texture's pixels; renderStrips draws this many
     * pixels, and flyReady turns true once it is clamped to the full width.
     */
    private float flyCharge;
    private long frostStartTime;
    private boolean frostReady;
    private float frostCharge;
    private long goldFlashTime;
    private boolean goldFlashEnabled;
    private boolean goldFlashActive;
    private Sprite goldFlash;
    /**
     * Animation index of goldFlash: 0 is the idle wait counted down by flashTimer, and 1 plays
     * through to its last frame.
     */
    private int flashFrame;
    private int flashTimer;
    private Sprite fireAni = null;
    private Sprite frostAni = null;
    /**
     * Stocks cached by refreshCounts; a zero stock stops that strip charging and hides its strip
     * and count.
     */
    private int flyCount = 0;
    private int frostCount = 0;
    protected boolean cooldownActive = false;
    protected long cooldownStart = 0;

    /**
     * Charge added per updateCooldowns call: 1/cooldown while any fire skills are held, else 0, so
     * with cooldown 1 the strip grows one pixel per call.
     */
    private float flyRate(float cooldown) {
        return flyCount > 0 ? 1 / cooldown : 0.0F;
    }

    private float frostRate(float cooldown) {
        return frostCount > 0 ? 1 / cooldown : 0.0F;
    }

    /**
     * Index 1 restarts fire and 2 restarts frost: charge to zero, not ready, delay clock from now.
     * Any other index does nothing.
     */
    private void startCooldown(int idx) {
        if (1 == idx) {
            flyCharge = 0.0F;
            flyReady = false;
            flyStartTime = Engine.getTimestamp();
        } else if (2 == idx) {
            frostCharge = 0.0F;
            frostReady = false;
            frostStartTime = Engine.getTimestamp();
        }
    }

    /**
     * Both skills restart from empty, the gold flash is switched off but marked active with a
     * fresh timestamp, and the GoldFlash sprite is reloaded.
     */
    private void resetSkills() {
        startCooldown(1);
        startCooldown(2);
        goldFlashEnabled = false;
        markKillTime();
        initGoldFlash();
    }

    private void markKillTime() {
        goldFlashActive = true;
        goldFlashTime = Engine.getTimestamp();
    }

    /**
     * flashFrame and flashTimer are reset even if the sprite data fails to load; goldFlash is then
     * null and updateGoldFlash and renderGoldFlash skip it.
     */
    private void initGoldFlash() {
        flashFrame = 0;
        resetFlashTimer();
        goldFlash = Engine.loadSpriteData("GoldFlash");
        if (goldFlash != null) {
            goldFlash.setTexture(Engine.getTexture("GoldFlash"));
            goldFlash.setFrameDelay(100);
            goldFlash.setPosition(310, 65);
            goldFlash.setAnimation(flashFrame);
            goldFlash.setScale(0.5f, 0.5f);
            goldFlash.setLoaded(true);
            goldFlash.setDebugDraw(true);
        }
    }

    private void resetFlashTimer() {
        flashTimer = 60;
    }

    /**
     * Resets the whole battle. The skill cooldowns restart from now, and phase 1 puts
     * renderProgressBar in its first phase.
     */
    public void prepare() {
        // Managers are emptied first, then skills, state machine, pointer and revive flag are
        // reset; resetSkills runs on the shared GameResources.fightLayer instance.
        GameResources.npcBank.clearUnits();
        GameResources.unitBank.disposeUnits();
        GameResources.shadeBank.clear();
        GameResources.npcBank.resetWaveCount();
        GameResources.projectileBank.clear();
        GameResources.effectBank.clear();
        GameResources.weaponBank.release();
        GameResources.fightLayer.resetSkills();
        GameResources.stateMachine.setReady(true);
        GameResources.stateMachine.reset();
        GameResources.stateMachine.setDelay(0);
        // With the pointer inactive, clearBattle does nothing until the pointer is switched on
        // again.
        GameResources.pointer.setActive(false);
        GameResources.PlayerStatus.setReviveUsed(false);
        GameResources.stateMachine.resetStreakCount();
        GameResources.stateMachine.setStartTime(Engine.getTimestamp());
        GameResources.stateMachine.setPhase(1);
        GameResources.stateMachine.setBonusCount(0);
    }

    /**
     * Skill 1 is fire and 2 is frost; other numbers do nothing. With no stock the buy overlay
     * opens in that skill's mode and the bonus count resets. With stock, the skill fires only once
     * its strip is full, and the effect and cooldown restart only if ProgressRecords accepts the
     * decrement.
     */
    public void useSkill(int skillNum) {
        BuySkillScene buySkillScene;
        if (skillNum == 1) {
            if (ProgressRecords.getFireSkillCount() <= 0) {
                buySkillScene = (BuySkillScene) Engine.getScene("InterfaceBuySkills");
                if (buySkillScene != null) {
                    buySkillScene.mode = 1;
                    Engine.getScene("FightLayer").openOverlay("InterfaceBuySkills");
                }
                GameResources.stateMachine.setBonusCount(0);
            } else if (flyReady) {
                // The sound plays before the decrement, so it also plays when addFireSkills
                // returns false.
                Engine.sound.play("fly_low");
                if (ProgressRecords.addFireSkills(-1)) {
                    GameResources.effectBank.spawn(7);
                    startCooldown(1);
                }
            }
        } else if (skillNum == 2) {
            if (ProgressRecords.getFrostSkillCount() <= 0) {
                buySkillScene = (BuySkillScene) Engine.getScene("InterfaceBuySkills");
                if (buySkillScene != null) {
                    buySkillScene.mode = 2;
                    Engine.getScene("FightLayer").openOverlay("InterfaceBuySkills");
                }
                GameResources.stateMachine.setBonusCount(0);
            } else if (frostReady) {
                Engine.sound.play("skill_frost");
                if (ProgressRecords.addFrostSkills(-1)) {
                    GameResources.effectBank.spawn(9);
                    startCooldown(2);
                }
            }
        }
    }

    /**
     * Drawn centred across the screen with y at the screen height minus half the texture height,
     * e.g. 480 - 60 = 420 for a texture 120 high.
     */
    public void renderBackground(SceneMessage g) {
        TextureRegion bg = Engine.getTexture("FightOperaBg");
        if (bg != null) {
            g.drawImage(bg, Engine.getScreenWidth() / 2.0F, Engine.getScreenHeight() - bg.getHeight() / 2.0F, 0.5F, 0.5F, 1.0F, 1.0F, 0.0F, -1);
        }
    }

    public void renderNpcIcon(SceneMessage g, float x, float y) {
        StageConfig stage = ConfigTables.repetencyTable.getEntry(GameResources.level.getChapter(), GameResources.level.getStage());
        TextureRegion icon = Engine.getTexture(stage.iconName);
        g.drawImage(icon, x, y, 0.5F, 0.5F, 1.0F, 1.0F, 0.0F, -1);
    }

    /**
     * After a 1000 ms delay for fire or 1500 ms for frost, each call adds that skill's rate to its
     * charge until the charge passes the strip width; it is then clamped and marked ready. With a
     * 100-pixel strip and stock held, fire is ready on the 101st call after the delay. Nothing
     * charges while the SkillTimeStrip texture is missing.
     */
    public void updateCooldowns() {
        TextureRegion region;
        float len;
        region = Engine.getTexture("SkillTimeStrip");
        if (region != null) {
            len = region.getWidth();
            if (Engine.getTimestamp() - flyStartTime >= 1000) {
                if (!flyReady) {
                    flyCharge += flyRate(1);
                    if (flyCharge > len) {
                        flyCharge = len;
                        flyReady = true;
                    }
                }
            }
            if (Engine.getTimestamp() - frostStartTime >= 1500) {
                if (!frostReady) {
                    frostCharge += frostRate(1);
                    if (frostCharge > len) {
                        frostCharge = len;
                        frostReady = true;
                    }
                }
            }
        }
        // The gold-flash window closes 5000 ms after the last markKillTime; renderKillReward then
        // stops showing the multiplier.
        if (goldFlashEnabled) {
            if (Engine.getTimestamp() - goldFlashTime >= 5000) {
                goldFlashActive = false;
            }
        }
    }

    /**
     * Each strip is cut to its current charge, so it grows from the left: fire at x 21, frost at x
     * 110.
     */
    public void renderStrips(SceneMessage g) {
        TextureRegion strip = Engine.getTexture("SkillTimeStrip");
        if (strip != null) {
            if (flyCount > 0) {
                g.drawRegion(strip, new Rect(0, 0, flyCharge, strip.getHeight()), 21.0F, 403.0F, 0.0F, 0.5F, 1.0F, 1.0F, 0.0F, -1);
            }
            if (frostCount > 0) {
                g.drawRegion(strip, new Rect(0, 0, frostCharge, strip.getHeight()), 110.0F, 403.0F, 0.0F, 0.5F, 1.0F, 1.0F, 0.0F, -1);
            }
        }
    }

    // Returns true only on the call that starts a new interval; later calls return false
    // and re-arm once the given time in milliseconds has passed.
    protected boolean checkCooldown(int time) {
        boolean result = true;
        if (!cooldownActive) {
            cooldownStart = Engine.getTimestamp();
            cooldownActive = true;
        } else {
            if (Engine.getTimestamp() - cooldownStart >= time) {
                cooldownActive = false;
                // The call that finds the interval over clears the flag and still returns false;
                // only the following call re-arms and returns true.
                result = false;
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * Acts only while the pointer is active: it switches it off, refills health to the stage's
     * maxProgress, and gives every unit in npcBank 0 hp, passes it to handleDeath and spawns
     * effects 8 and 6 at its position.
     */
    public void clearBattle() {
        if (GameResources.pointer.isActive()) {
            GameResources.pointer.setActive(false);
            StageConfig stage = ConfigTables.repetencyTable.getEntry(GameResources.level.getChapter(), GameResources.level.getStage());
            if (stage != null) {
                GameResources.PlayerStatus.setHp(stage.maxProgress);
            }
            for (int i = 0; i < GameResources.npcBank.getUnits().size(); ++i) {
                Creature p = (Creature) GameResources.npcBank.getUnits().get(i);
                p.hp = 0;
                float x = p.sprite.getPositionX();
                float y = p.sprite.getPositionY();
                GameResources.stateMachine.handleDeath(p);
                GameResources.effectBank.spawn(8, x, y);
                GameResources.effectBank.spawn(6, x, y, p.level);
            }
            GameResources.stateMachine.setBonusCount(0);
            GameResources.pointer.setActive(false);
        }
    }

    /**
     * The filled width is the texture width minus missing health in pixels: with a 200-pixel
     * texture, maxLength 100 and hp 75, d is 2, w is 50 and 150 pixels are drawn.
     */
    public void renderBloodBar(SceneMessage g) {
        g.drawImage(Engine.getTexture("fight_RoleBloodFrame"), 120.0F, 45.0F, 0.5F, 0.5F, 1, 1, 0, -1);
        TextureRegion region = Engine.getTexture("blood");
        if (region != null) {
            float s = GameResources.pointer.getMaxLength();
            float p = GameResources.PlayerStatus.getHp();
            float d = region.getWidth() / s;
            float w = Math.abs(s - p) * d;
            g.drawRegion(region, new Rect(0, 0, region.getWidth() - w, region.getHeight()), 81.0F, 30.0F, 0.0F, 0.0F, 1.0F, 1.0F, 0.0F, -1);
        }
    }

    /**
     * Because checkCooldown returns true only when it arms, one of two background clips plays at
     * most once per 5000 ms window, picked by a roll against 50.
     */
    public void playNpcBackground() {
        if (checkCooldown(5000)) {
            if (MathUtil2.randomInt(0, 100) > 50) {
                Engine.sound.play("npc_bg0", false);
            } else {
                Engine.sound.play("npc_bg1", false);
            }
        }
    }

    /**
     * s is pixels per wave over both phases, and the marker moves right from x 250. With a
     * 300-pixel bar and phases of 10 and 20 waves, s is 10, so wave 5 of phase 2 puts it at 250 +
     * 15 * 10 = 400. Any other phase leaves it at x 0.
     */
    public void renderProgressBar(SceneMessage g) {
        g.drawImage(Engine.getTexture("fight_progress_bar_1"), 400.0F, 30.0F, 0.5F, 0.5F, 1, 1, 0, -1);
        StageConfig stage = ConfigTables.repetencyTable.getEntry(GameResources.level.getChapter(), GameResources.level.getStage());
        float s = Engine.getTexture("fight_progress_bar_1").getWidth() / (stage.firstPhaseLength + stage.secondPhaseLength);
        float w = 0;
        if (GameResources.stateMachine.getPhase() == 1) {
            w += 250 + GameResources.npcBank.waveCount * s;
        } else if (GameResources.stateMachine.getPhase() == 2) {
            w += 250 + (stage.firstPhaseLength + GameResources.npcBank.waveCount) * s;
        }
        g.drawImage(Engine.getTexture("fight_progress_bar_2"), w, 30.0F, 0.5F, 0.5F, 1, 1, 0, -1);
    }

    /**
     * Until this runs, flyCount and frostCount keep the stocks from its previous call. Each skill
     * animation advances only while that skill has stock.
     */
    public void refreshCounts() {
        flyCount = ProgressRecords.getFireSkillCount();
        frostCount = ProgressRecords.getFrostSkillCount();
        if (flyCount > 0 && fireAni != null) {
            fireAni.update();
        }
        if (frostCount > 0 && frostAni != null) {
            frostAni.update();
        }
    }

    /**
     * Draws the icons that two UI scenes name in param 1, skipping one whose name is empty or
     * texture missing, then the fire and frost stock counts at x 90 and 180 when positive.
     */
    public void renderSkillIcons(SceneMessage g) {
        Scene scene = Engine.getScene("FightLayerUI_Skill_0");
        if (scene != null) {
            String skillPath = MathUtil2.toSafeString(scene.getParam(1));
            if (!skillPath.equals("")) {
                TextureRegion skillIcon = Engine.getTexture(skillPath);
                if (skillIcon != null) {
                    float widthScale = scene.getWidth();
                    float heightScale = scene.getHeight();
                    // The four Rect values work out to 19, 44, 74 and 101, while the scale divides
                    // the scene size by 56 and 58.
                    float srcX = 18 + 1;
                    float srcY = 43 + 1;
                    float srcW = 56 + 18;
                    float srcH = 58 + 43;
                    Rect src = new Rect(srcX, srcY, srcW, srcH);
                    g.drawRegion(skillIcon, src, 730.0F, 417.0F, 0.5F, 0.5F, widthScale / 56.0F, heightScale / 58.0F, 0, -1);
                }
            }
        }
        scene = Engine.getScene("FightLayerUI_bag");
        if (scene != null) {
            float scenceX = scene.getX();
            float scenceY = scene.getY();
            String scenceFileName = MathUtil2.toSafeString(scene.getParam(1));
            if (!scenceFileName.equals("")) {
                TextureRegion scenceIcon = Engine.getTexture(scenceFileName);
                if (scenceIcon != null) {
                    float widthScale = scene.getWidth();
                    float heightScale = scene.getHeight();
                    // The bag icon is stretched to the scene's size, less 0.2 on the horizontal
                    // scale.
                    g.drawImage(scenceIcon, scenceX, scenceY, 0.5F, 0.5F, widthScale / scenceIcon.getWidth() - 0.2F, heightScale / scenceIcon.getHeight(), 0, -1);
                }
            }
        }
        TextureRegion useNumTexture = Engine.getTexture("UseNum0");
        TextureRegion titleIcon = Engine.getTexture("chenghao");
        if (useNumTexture != null) {
            int num = this.flyCount;
            if (num > 0) {
                if (titleIcon != null) {
                    g.drawImage(titleIcon, 90.0F, 460.0F, 0.5F, 0.5F, 1, 1, 0, -1);
                }
                g.drawNumber(useNumTexture, 90.0F + 5.0F, 460.0F, 0.0F, 0.5F, 1, 1, 0, num, 1.0F, -1);
            }
        }
        if (useNumTexture != null) {
            int num = this.frostCount;
            if (num > 0) {
                if (titleIcon != null) {
                    g.drawImage(titleIcon, 180.0F, 460.0F, 0.5F, 0.5F, 1, 1, 0, -1);
                }
                g.drawNumber(useNumTexture, 180.0F + 5.0F, 460.0F, 0.0F, 0.5F, 1, 1, 0, num, 1.0F, -1);
            }
        }
    }

    /**
     * In frame 0 the timer drops by one per call; at 0 the flash switches to animation 1, which
     * runs to its last frame and then returns to frame 0 with the timer back at 60.
     */
    public void updateGoldFlash() {
        if (goldFlash != null) {
            if (flashFrame == 0) {
                --flashTimer;
                if (flashTimer <= 0) {
                    flashFrame = 1;
                }
            } else if (flashFrame == 1 && goldFlash.isLastFrame()) {
                flashFrame = 0;
                resetFlashTimer();
            }
            goldFlash.update();
        }
    }

    public void renderUseNum(SceneMessage g) {
        TextureRegion texture = Engine.getTexture("UseNum0");
        if (texture != null) {
            int num = ProgressRecords.grantStartingMoney();
            g.drawNumber(texture, 336.0F, 64.0F, 0.0F, 0.5F, 1, 1, 0, num, 1.0F, -1);
        }
    }

    /**
     * The background is drawn at half scale; the state machine's kill count is drawn centred at
     * (503, 64).
     */
    public void renderKillNumBg(SceneMessage g) {
        g.drawImage(Engine.getTexture("Skill_NpcNum_bg"), 449.0F, 45.0F, 0.5F, 0.5F, 0.5F, 0.5F, 0, -1);
        TextureRegion texture = Engine.getTexture("KillNum");
        if (texture != null) {
            int num = GameResources.stateMachine.getKillCount();
            g.drawNumber(texture, 503.0F, 64.0F, 0.5F, 0.5F, 1, 1, 0, num, 1.0F, -1);
        }
    }

    public void renderKillReward(SceneMessage g) {
        int streak = GameResources.stateMachine.getStreakCount();
        // Nothing is shown below 5 kills. If bonusCount is 0 the streak is reset, but this call
        // still uses the old streak.
        if (streak >= 5) {
            if (GameResources.stateMachine.getBonusCount() != 0) {
                g.drawImage(Engine.getTexture("Img_Kill"), 50.0F, 300.0F, 0.5F, 0.5F, 1.5F, 1.5F, 0, -1);
                g.drawNumber(Engine.getTexture("KillNum"), 100.0F, 300.0F, 0.5F, 0.5F, 2, 2, 0, streak, 1.0F, -1);
            } else {
                GameResources.stateMachine.resetStreakCount();
            }
            // A streak that is a multiple of 10 switches the gold flash on and restarts its 5000
            // ms window; other streaks show the multiplier only while that window is open, and the
            // first call after it closes switches the flash off.
            if (streak % 10 == 0) {
                goldFlashEnabled = true;
                markKillTime();
            } else if (goldFlashEnabled && goldFlashActive) {
                // For 27 kills: 2, 20 and 10. The check on the third value means this shows only
                // from 20 kills.
                int first_NPC_killNum = streak / 10;
                int second_NPC_killNum = first_NPC_killNum * 10;
                int third_NPC_killNum = (first_NPC_killNum - 1) * 10;
                if (first_NPC_killNum >= 1 && second_NPC_killNum >= 1 && third_NPC_killNum >= 1) {
                    g.drawImage(Engine.getTexture("Img_KillPloidy"), 250.0F, 100.0F, 0.5F, 0.5F, 1.5F, 1.5F, 0, -1);
                    g.drawNumber(Engine.getTexture("KillNum"), 300.0F, 185.0F, 0.5F, 0.5F, 2, 2, 0, second_NPC_killNum, 1, -1);

                    g.drawNumber(Engine.getTexture("GoldNum"), 465.0F, 215.0F, 0.5F, 0.5F, 1, 1, 0, third_NPC_killNum, 1, -1);
                }
            } else {
                // markKillTime sets goldFlashActive again, but with goldFlashEnabled false the
                // multiplier stays hidden until the next multiple of 10.
                goldFlashEnabled = false;
                markKillTime();
            }
        }
    }

    /**
     * Each sprite is built on the first call and drawn from the next call on, so the first call
     * draws nothing. Only the fire sprite is scaled to 0.9.
     */
    public void renderAnimations(SceneMessage g) {
        if (fireAni == null) {
            fireAni = new Sprite(Engine.loadSpriteData("fire_ani"));
            if (fireAni != null) {
                fireAni.setTexture(Engine.getTexture("fire_ani"));
                fireAni.setPosition(55.0F, 429.0F);
                fireAni.setFrameDelay(200);
                fireAni.setAnimation(0);
                fireAni.setScale(0.9f, 0.9f);
                fireAni.setLoaded(true);
                fireAni.setDebugDraw(true);
            }
        } else {
            if (fireAni != null) {
                fireAni.draw(g);
            }
        }
        if (frostAni == null) {
            frostAni = new Sprite(Engine.loadSpriteData("frost_ani"));
            if (frostAni != null) {
                frostAni.setTexture(Engine.getTexture("frost_ani"));
                frostAni.setPosition(142.0F, 437.0F);
                frostAni.setFrameDelay(200);
                frostAni.setAnimation(0);
                frostAni.setLoaded(true);
                frostAni.setDebugDraw(true);
            }
        } else {
            if (frostAni != null) {
                frostAni.draw(g);
            }
        }
    }

    /**
     * Position and animation are re-applied before each draw so the sprite follows flashFrame as
     * updateGoldFlash changes it.
     */
    public void renderGoldFlash(SceneMessage g) {
        if (goldFlash != null) {
            goldFlash.setPosition(310, 65);
            goldFlash.setAnimation(flashFrame);
            goldFlash.draw(g);
        }
    }
}
