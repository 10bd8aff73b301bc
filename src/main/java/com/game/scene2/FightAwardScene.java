/*
 * Shows the result screen after a fight. applyFinishInfo takes the win flag, two scores and a
 * time, and each tick counts the shown values up toward them while a ring animation and a sprite
 * play beside the result text. Once every count has reached its target the stage becomes 2, and
 * only then do button taps act. The buttons are looked up by name through Engine.getScene, so
 * update must have added them before applyFinishInfo or onTouchUp can find them. Leaving reopens
 * the fight layer either as a restart or on the map-pass screen, and a win records map progress
 * first.
 */
package com.game.scene2;

import android.graphics.RectF;
import android.view.KeyEvent;

import com.lorvefen.ProgressRecords;
import com.game.battle.logic.GameResources;
import com.og.Kernel.Engine;
import com.og.Kernel.GameActivity;
import com.og.Kernel.Scene;
import com.og.Kernel.Scene2;
import com.og.Kernel.SceneMessage;
import com.og.Kernel.TextureRegion;
import com.og.sprite.Sprite;
import com.og.util.Logger;
import com.og.util.MathUtil2;
import com.og.widget.Button;

public class FightAwardScene extends Scene2{
    /** 旋转圆的角度. defaults to 0. */
    private float ringAngle = 0;
    /** 旋转圆的速度. */
    private final float spinSpeed = 10;
    /**
     * The step fields are per-tick increments from valueToSteps. The shown fields are the values
     * drawn on screen and only grow toward their targets.
     */
    private int stepTime;
    private int shownTime;
    private int stepA;
    private int shownA;
    private int stepB;
    private int shownB;

    /**
     * This is 0 while counting and 2 once accumulateRewards finds all targets at zero.
     */
    private int stage;
    /**
     * Each target is cleared to 0 when its count reaches it, so after counting the shown fields,
     * not the targets, hold the final values.
     */
    private int targetA;
    private int targetB;
    private float targetTime;
    private boolean won;
    private final int countDelayMax = 50;
    /**
     * Index 0 is used for a win and index 1 for a loss in both arrays.
     */
    private final String[] resultTextNames = new String[] {"win_text", "lose_text"};
    private final String[] resultAnimNames = new String[] {"Win_angle_ani", "Fail_angle_ani"};
	
    private Sprite alphabetView;

    private int alphabetStep;

    public FightAwardScene(String name) {
    	super(name);
        resetState();
    }

    private boolean isAwardReady() {
        return 2 == stage;
    }

    /**
     * Picks a per-tick increment so large values finish in about 50 ticks. Zero or less gives 0,
     * up to 50 gives 1, and above that value/50 is rounded, e.g. 120 gives 2 and 1000 gives 20.
     */
    protected int valueToSteps(float value) {
        if (value <= 0) return 0;
        if (value <= 50) return 1;
        return (int) (value / 50 + 0.5f);
    }

    protected int intToSteps(int value) {
        return valueToSteps(value);
    }

    @Override
    public void update() {
    	

        // A new sprite and new buttons are created on each call. The sprite sits at (535, 285),
        // where drawResultText draws the ring animation.
        alphabetView = new Sprite(Engine.loadSpriteData("Alphabet"));
        if (alphabetView != null) {
            alphabetView.setTexture(Engine.getTexture("Alphabet"));
           
            alphabetView.setPosition(400+135, 240+45);
            alphabetView.setFrameDelay(10);
            alphabetView.setAnimation(0);
            alphabetView.setLoaded(true);
            alphabetView.setDebugDraw(true);
        }

    	
    	
        // btn0 restarts. btn1 and btn2 share one position, and applyFinishInfo shows only one of
        // them according to the result.
        addChild(new Button(400-86, 337+48, Engine.getTexture("chongxintiaozhan")), "SceneFightAward_btn0");
        addChild(new Button(400+47, 337+48, Engine.getTexture("jixutiaozhan")), "SceneFightAward_btn1");
        addChild(new Button(400+47, 337+48, Engine.getTexture("xuanzeguanka")), "SceneFightAward_btn2");
    
    }

	
	
    @Override
    public void draw(SceneMessage canvas) {
        float viewWidth = Engine.getScreenWidth();
        float viewHeigt = Engine.getScreenHeight();
        canvas.fillRect(
                new RectF(
                        0,
                        0,
                        viewWidth, viewHeigt)
                ,0x6A000000);


        canvas.drawImage(Engine.getTexture("UI_Set"),viewWidth / 2,viewHeigt / 2,
                0.5f, 0.5f,1,1,0,-1);

        canvas.drawImage(Engine.getTexture("AwardText"), 400-45, 225+40, 0.5f, 0.5f, 1.0f, 1.0f, 0.0f, -1);

        this.drawResultText(canvas);

        this.drawScoreA(canvas);
        this.drawScoreB(canvas);
        this.drawTimer(canvas);

    }

    /**
     * Both branches reset the fight layer before setting its parameters and switching to it. Only
     * the parameter differs: FightLayer for a restart, SceneMapPass otherwise.
     */
    public void leaveAward(boolean restart) {
        Engine.sound.play("button");
        GameResources.fightLayer.prepare();
        if (restart) {
        	// 切换到战斗场景
            Engine.getScene("FightLayer").reset();
            Engine.getScene("FightLayer").setParams(new Object[]{"FightLayer"});
            switchScene("FightLayer");
        } else {
            Engine.getScene("FightLayer").reset();
            Engine.getScene("FightLayer").setParams(new Object[]{"SceneMapPass"});
            switchScene("FightLayer");
        }
    }


    public void applyFinishInfo(Object... args) {
        // Expects at least four arguments, in the order win flag, score A, score B, time. A null
        // array leaves the current state unchanged.
        if (args == null) { return; }

        // Resetting first keeps counts from an earlier result out of the new count-up.
        resetState();

        won = MathUtil2.parseBoolean(args[0]);
        targetA = MathUtil2.parseInt(args[1]);
        targetB = MathUtil2.parseInt(args[2]);
        targetTime = MathUtil2.parseFloat(args[3]);

        if (won) {
            Scene btn = Engine.getScene("SceneFightAward_btn1");
            if (btn != null) {
                btn.setVisible(true);
            }
            btn = Engine.getScene("SceneFightAward_btn2");
            if (btn != null) {
                btn.setVisible(false);
            }
        } else {
            Scene btn = Engine.getScene("SceneFightAward_btn1");
            if (btn != null) {
                btn.setVisible(false);
            }
            btn = Engine.getScene("SceneFightAward_btn2");
            if (btn != null) {
                btn.setVisible(true);
            }
        }

        // Negative inputs are clamped to 0 and logged, so the step computation below never sees a
        // negative value.
        if (targetA < 0) {
        	targetA = 0;
        	Logger.logError("SceneFightAward FinishInfoArgs ...args error\n");
        }

        if (targetB < 0) {
        	targetB = 0;
        	Logger.logError("SceneFightAward FinishInfoArgs ...args error\n");
        }

        if (targetTime < 0) {
        	targetTime = 0;
        	Logger.logError("SceneFightAward FinishInfoArgs ...args error\n");
        }

        stepA = intToSteps(targetA);
        stepB = intToSteps(targetB);
        stepTime = valueToSteps(targetTime);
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
        // Until the count-up is done, taps return true without acting.
        boolean behaved = true;
        if (!isAwardReady()) return behaved;

        if (isButtonHit("SceneFightAward_btn0", x, y)) {
            Engine.sound.play("button");
        	if (isWon()) {
        		int chapterId= GameResources.level.getChapter();
        		int stageId= GameResources.level.getStage();
        		// Progress is recorded only for non-negative chapter and stage ids and never for
        		// stage 1. The same test guards the btn1 and back-key paths.
        		if (chapterId>=0 && stageId>=0 && stageId!=1) 
        			ProgressRecords.advanceMapPass(chapterId, stageId, true);
        	}
            leaveAward(true);
        } else {
            // Which of the overlapping buttons is tested depends on won, matching the visibility
            // set in applyFinishInfo.
            if (isWon()) {
                if (isButtonHit( "SceneFightAward_btn1", x, y)) {
                    Engine.sound.play("button");
                    // 通关
                	int chapterId= GameResources.level.getChapter();
            		int stageId= GameResources.level.getStage();
            		if (chapterId>=0 && stageId>=0 && stageId!=1) 
            			ProgressRecords.advanceMapPass(chapterId, stageId, true);
            		
                    leaveAward(false);
                    return behaved;
                }
            } else if (isButtonHit("SceneFightAward_btn2", x, y)) {
                Engine.sound.play("button");
                leaveAward(false);
            }
            // Every path reaching here returns false, including a handled btn2 tap.
            behaved = false;
        }

        return behaved;
    }

    @Override
    public void onPrimaryDown() {
    	Engine.sound.stopSound("gameing");
        if (isWon()) {
        	Engine.sound.play("soundAward", false);
        } else {
        	Engine.sound.play("gameover", false);
        }
    }

    @Override
    public void onPrimaryUp() {

    }

    protected void drawResultText(SceneMessage canvas) {
        if (isWon()) {
        	canvas.drawImage(Engine.getTexture(resultTextNames[0]), 400, 110, 0.5f, 0.5f, 1.0f, 1.0f, 0, -1);
        } else {
        	canvas.drawImage(Engine.getTexture(resultTextNames[1]), 400, 110, 0.5f, 0.5f, 1.0f, 1.0f, 0, -1);
        }

        canvas.drawAnimation((isWon() ? resultAnimNames[0] : resultAnimNames[1]),
                400 + 135,240 + 45,
                0.5f, 0.5f,
                1.0f, 1.0f,
                ringAngle, -1);
        // The angle drops by 0.045 times the frame time on each draw, so the spin follows frame
        // time rather than the number of draws.
        ringAngle -= 0.045 * GameActivity.getFrameTime();

        if (alphabetView != null) {
            alphabetView.draw(canvas);
        }
    }


    protected void updateAlphabet() {
        if (alphabetView != null) {
            alphabetView.update();
            if (alphabetView.isLastFrame()) {
                ++alphabetStep;
                if (alphabetStep >= 10) {
                    alphabetStep = 10;
                }
            }

            // From the tenth last-frame count on, the frame is forced to the pointer's health band
            // every tick, overriding the animation.
            if (alphabetStep == 10) {
                alphabetView.setFrame(GameResources.pointer.getHealthBand());
            }
        }
    }


    protected void drawScoreA(SceneMessage canvas) {
        final TextureRegion numTx=Engine.getTexture("aesNum");
        if(numTx!=null) {
        	canvas.drawNumber(numTx, 400-70, 270+65, 0 + 0 * 25, 0.5f, 1f, 1f, 0f, shownA, 1f, -1);
        }
    }

    protected void drawScoreB(SceneMessage canvas) {
        final TextureRegion numTx=Engine.getTexture("aesNum");
        if(numTx!=null) {
        	canvas.drawNumber(numTx, 400-70, 200+65, 0 + 0 * 25, 0.5f, 1f, 1f, 0f, shownB, 1f, -1);
        }

    }

    protected void drawTimer(SceneMessage canvas) {
        final TextureRegion numTx=Engine.getTexture("aesNum");
        if(numTx!=null) {
        	// For example, 125 shows 2 and 5. Values of 3600 or more wrap, since minutes use only
        	// the remainder below 3600.
        	int mShow = (shownTime % 3600) / 60;
            int sShow = (shownTime % 60);
            canvas.drawNumber(numTx, 400-135, 160+40, 0 + 0 * 25, 0.5f, 1f, 1f, 0f, mShow, 1f, -1);
            canvas.drawNumber(numTx, 400-65, 160+40, 0 + 0 * 25, 0.5f, 1f, 1f, 0f, sShow, 1f, -1);
        }
    }


    protected void accumulateRewards() {
        boolean IsTimeZero = MathUtil2.nearlyEquals(targetTime, 0);

        // Counting ends only when all three targets are zero. Because targets are zeroed as they
        // are reached, stage 2 comes one tick after the last clamp.
        if ((0 == targetA) && (0 == targetB) && (IsTimeZero)) {
            if (2 != stage) { stage = 2; }
            return;
        }

        // A shown value equal to its target is clamped only on the next tick. For example, target
        // 300 with step 6 reaches 300 on tick 50, and the target is zeroed on tick 51.
        if (targetA > 0) {
            shownA += stepA;
            if (shownA > targetA) {
            	shownA = targetA;
            	targetA = 0;
            }
        }
        if (targetB > 0) {
            shownB += stepB;
            if (shownB > targetB) {
            	shownB = targetB;
            	targetB = 0;
            }
        }
        if (targetTime > 0) {
            shownTime += stepTime;
            if (shownTime > targetTime) {
            	// shownTime is an int, so a fractional target is truncated, e.g. 12.7 shows as 12.
            	shownTime = (int) targetTime;
            	targetTime = 0;
            }
        }
    }




    @Override
    public void onEnter() {
        Engine.sound.stopSound("soundAward");
        Engine.sound.stopSound("gameover");

    }

    @Override
    public void onExit() {
    }

    @Override
    public void tick() {
        updateAlphabet();
        accumulateRewards();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean behaved = false;
        // Back works even before counting finishes and always leaves to the map-pass screen,
        // recording progress first on a win.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	if (isWon()) {
        		int chapterId= GameResources.level.getChapter();
        		int stageId= GameResources.level.getStage();
        		if (chapterId>=0 && stageId>=0 && stageId!=1) 
        			ProgressRecords.advanceMapPass(chapterId, stageId, true);
        	}
            leaveAward(false);
            behaved = true;
        }
        return behaved;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onSelect(int type) {

    }

    /**
     * Treats the button's x and y as its centre. For example, a 100 by 40 button at (447, 385)
     * covers 397 to 497 and 365 to 405. Visibility is not checked, and an empty name or a missing
     * button gives false.
     */
    protected boolean isButtonHit(String name, float x, float y) {
    	boolean hit = false;
        if (!name.equals("")) {
            Scene btn = Engine.getScene(name);
            if (btn != null) {
                float w = btn.getWidth();
                float h = btn.getHeight();
                float bx = btn.getX();
                float by = btn.getY();
                float bxMin = bx - w / 2;
                float byMin = by - h / 2;

                RectF rect = new RectF(
                        bxMin,
                        byMin,
                        w + bxMin, h + byMin);

                if (rect.contains(x, y)) {
                    hit = true;
                }
            }
        }

        return hit;
    }

    @Override
    public void onStateChange(int state) {
        super.onStateChange(state);
        // State 12 clears the result and the counts back to their defaults.
        if (state == 12) {
            resetState();
        }
    }

    /**
     * won defaults to true, so the win textures and sounds apply until applyFinishInfo sets the
     * real result.
     */
    protected void resetState() {
        alphabetStep = 0;

        won = true;
        targetA = 0;
        targetB = 0;
        shownA = 0;
        shownB = 0;
        stepA = 0;
        stepB = 0;

        stage = 0;

        stepTime = 0;
        targetTime = 0;
        shownTime = 0;
    }

    protected boolean isWon() {
        return won;
    }

    @Override
    public void drawExtra(SceneMessage canvas) {

    }

}
