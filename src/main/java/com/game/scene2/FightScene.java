/*
 * Runs a battle: each tick fires the chosen weapon while a touch in the field is held, updates
 * every manager stored in GameResources, moves the stage through its two spawn phases and steps
 * the first-time tutorial. update builds the UI layer and managers, and onStateChange(13) resets
 * the fields and places the shade, units and weapon. The touch handlers set shooting and the state
 * machine's action, which tick and updateScroll then read. Paid bullets are charged through
 * ProgressRecords, and a shortfall shows a tip for a few frames. onExit either returns to the map
 * or sets up the fight again.
 */
package com.game.scene2;

import android.view.KeyEvent;

import com.lorvefen.ProgressRecords;
import com.lorvefen.WeaponSkillManager;
import com.galvilin.unit.BattleManager;
import com.game.bullet.BulletManager;
import com.game.battle.logic.GameResources;
import com.game.battle.config.data.BulletConfig;
import com.game.config.model.StageConfig;
import com.game.config.ConfigTables;
import com.game.config.BulletConfigTable;
import com.game.effect.EffectManager;
import com.game.fight.shade.MapShadeController;
import com.game.fight.unit.UnitManager;
import com.game.weapon.WeaponSwitcher;
import com.og.Kernel.Engine;
import com.og.Kernel.Scene2;
import com.og.Kernel.SceneMessage;
import com.og.util.MathUtil2;

public class FightScene extends Scene2 {
  /**
   * Set by a touch down or move in the field while ammo is nonzero; cleared on lift, when an
   * overlay opens and on reset.
   */
  private boolean shooting;
  /**
   * True until the state machine's action becomes 1; until then updateScroll keeps the aim at
   * screen centre.
   */
  private boolean firstFrame;
  /**
   * Paid shots counted since the last charge; tickReload zeroes it each time it charges.
   */
  private int reloadCounter;
  
  private boolean tutorialMode;
  private int tutorialStage;
  /**
   * Ticks since the tutorial began; it is not reset between stages, so the thresholds 300, 600 and
   * 900 are cumulative.
   */
  private int tutorialTimer;
  
  private float screenWidth;
  private float screenHeight;
  
  private boolean showingTip;
  private int tipCounter = 0;
  /**
   * Result of the last isTouchInField call; updateScroll reads it.
   */
  private boolean touchInField;
  /**
   * Cleared only while an overlay is being opened; onPrimaryUp stops the game music only when it
   * is true.
   */
  private boolean layerActive;
  /**
   * Ticks since the last reset; it drives fire timing and spawnOnTick and is zeroed when phase 2
   * ends.
   */
  private int frameCounter;
  
  public FightScene(String name) {
    super(name);
  }
  
  @Override
  public void update() {
    // Fields are reset first; each new manager replaces the one in GameResources, and the rest of
    // this class reads these instances.
    resetState();
    
    GameResources.fightLayerUI = new FightLayerUI(0.0F, 0.0F, 800.0F, 480.0F, 0.0F, 0.0F);
    addChild(GameResources.fightLayerUI);
    
    GameResources.npcBank = new BattleManager();
    GameResources.projectileBank = new BulletManager();
    GameResources.weaponBank = new WeaponSwitcher();
    GameResources.unitBank = new UnitManager(2);
    GameResources.effectBank = new EffectManager();
    GameResources.shadeBank = new MapShadeController();
  }
  
  @Override
  public void onEnter() {
    clearParams();
  }
  
  /**
   * On the first frame the aim is pinned to screen centre; after that it follows the touch, but
   * only while the last touch was inside the field.
   */
  protected void updateScroll() {
    if(!firstFrame) {
      if(touchInField)      
        GameResources.pointer.setEndXY(Engine.getTouchX(), Engine.getTouchY());
    } else {
      GameResources.pointer.setEndXY(screenWidth / 2, screenHeight / 2);
      // Action 1 is set by onTouchMove, so the first drag ends the centred phase.
      if(1 == GameResources.stateMachine.getAction())
        firstFrame = false;
    }
  }
  
  /**
   * Counts calls with a positive price and charges on every limit-th one: with limit 3, the 3rd
   * and 6th paid shots are charged and the counter returns to 0.
   */
  private void tickReload(int limit, int payValue) {
    if(payValue > 0) {
      reloadCounter ++;
      if(reloadCounter >= limit) {
        reloadCounter = 0;
        // The amount is passed as a negative number; the effect spawns only when addMoney returns
        // true.
        if(ProgressRecords.addMoney(-Math.abs(payValue))) {
          GameResources.effectBank.spawn(10, payValue);
        }
      }
    }
  }
  
  // Phases 1 and 2 keep spawning enemies until the stage thresholds are reached.
  private void updateGameState() {
    int phase = GameResources.stateMachine.getPhase();
    // Phase lengths come from the table entry for the current chapter and stage.
    StageConfig mapConfig = ConfigTables.repetencyTable.getEntry(GameResources.level.getChapter(),
        GameResources.level.getStage());
    
    if(1 == phase) {
      if(GameResources.npcBank.waveCount < mapConfig.firstPhaseLength) {
        
        GameResources.fightLayer.playNpcBackground();
        // The first-spawn flag is set only while the tutorial timer is still 0.
        if(tutorialMode && tutorialTimer == 0) {
          GameResources.npcBank.setFirstSpawn(true);
        }
        GameResources.npcBank.spawnOnTick(frameCounter);
      } else {
        // Phase 1 ends only once the wave count is reached and no units remain.
        if(GameResources.npcBank.countUnits() <= 0) {
          GameResources.npcBank.resetWaveCount();
          
          GameResources.stateMachine.setDelay(0);
          GameResources.stateMachine.setAction(0);
          GameResources.stateMachine.setPhase(2);
          // layerActive is cleared around the openOverlay call and restored after it; shooting is
          // then dropped so fire does not carry into phase 2.
          layerActive = false;                
          Engine.getScene("FightLayer").openOverlay("SceneMidielderAni");
          layerActive = true;
          shooting = false;
        }
      }
    } else {
      if (2 == phase) {
        if(GameResources.npcBank.waveCount < mapConfig.secondPhaseLength) {
          GameResources.npcBank.spawnOnTick(frameCounter);
        } else {
          if(GameResources.npcBank.countUnits() <= 0) {          
            // Zeroing frameCounter restarts the count used by fire timing and spawnOnTick.
            frameCounter = 0;
            GameResources.unitBank.showAward();
          }
        }
      }
    }
  }
  
  /**
   * Called once per tick through checkTutorialHelp; it sets the state for the current stage and
   * returns true on the tick that stage ends. The 300th call moves stage 0 to 1, the 600th moves 1
   * to 2 and the 900th moves 2 to 3; at stage 3 it returns false.
   */
  private boolean advanceTutorial() {
    tutorialTimer++;
    if (tutorialStage == 0) {
      GameResources.stateMachine.setState(0);
      if (tutorialTimer >= 300) {
        tutorialStage = 1;
        return true;
      }
    } else  if (tutorialStage == 1) {
      GameResources.stateMachine.setState(1);
      if (tutorialTimer >= 600) {
        tutorialStage = 2;
        return true;
      }
    } else if (tutorialStage == 2) {
      GameResources.stateMachine.setState(2);
      if(tutorialTimer >= 900) {
        tutorialStage = 3;
        return true;
      }
    }
    
    return false;
  }
  
  /**
   * On each stage change it opens GameHelp over FightLayer with three args: the return scene,
   * true, and the finished stage index (tutorialStage - 1, so 0, 1 or 2). It always returns false.
   */
  protected boolean checkTutorialHelp() {
    if(tutorialMode) {
      if(advanceTutorial()) {
        layerActive = false;
        Engine.getScene("GameHelp").clearParams();
        Engine.getScene("GameHelp").pushArgs(new Object[]{"FightLayer"});
        Engine.getScene("GameHelp").pushArgs(
            new Object[]{Boolean.valueOf(true)});
        Engine.getScene("GameHelp").pushArgs(
            new Object[]{Integer.valueOf(tutorialStage -1)});
        Engine.getScene("FightLayer").openOverlay("GameHelp");
        layerActive = true;
        shooting = false;
        // After the last stage the state machine goes to 3 and tutorialMode is cleared, which
        // stops further steps and lets onKeyDown handle the back key.
        if(3 == tutorialStage) {
          GameResources.stateMachine.setState(3);
          tutorialMode = false;
        }
      }
    }
    return false;
  }
  
  @Override
  public void tick() {
    // The bullet config is looked up each tick from the current weapon; a null config means
    // nothing fires.
    int weaponId = GameResources.weaponChoice.getWeaponId();
    BulletConfig bulletData = BulletConfigTable.get(weaponId);
    
    // Fire on the weapon's interval while the trigger is held.
    if(bulletData != null && shooting) {
      // Fires on frame 0 and then every fireInterval frames; with an interval of 5 that is frames
      // 0, 5, 10 and so on.
      if(frameCounter == 0 || (frameCounter % bulletData.fireInterval == 0)) {
         // The touch Y is checked only while action is 0; at 420 or less the shot still goes
         // ahead.
         if(0 != GameResources.stateMachine.getAction() || 
             Engine.getTouchY() <= 420.0F)
          shootAt(bulletData, weaponId, GameResources.pointer.getStartPoint().x, 
              GameResources.pointer.getStartPoint().y);
      }
    }
    
    // The counter is incremented after the fire check, so the check uses this tick's value before
    // it advances.
    frameCounter++;
    GameResources.npcBank.updateUnits();
    GameResources.projectileBank.updateAll();
    GameResources.weaponBank.update();
    GameResources.unitBank.updateUnits();
    GameResources.shadeBank.updateShade();
    GameResources.effectBank.update();
    // Every manager is updated before updateGameState reads the wave and unit counts.
    updateGameState();
    GameResources.fightLayer.updateGoldFlash();
    GameResources.fightLayer.refreshCounts();
    GameResources.fightLayer.updateCooldowns();
    
    updateScroll();
    checkTutorialHelp();
  }
  
  @Override
  public void draw(SceneMessage msg) {
    GameResources.fightLayer.renderBackground(msg);
    GameResources.effectBank.render(msg);
  }
  
  @Override
  public void drawExtra(SceneMessage msg) {
    GameResources.weaponBank.render(msg);
    GameResources.unitBank.renderUnits(msg);
    GameResources.projectileBank.draw(msg);
    GameResources.fightLayer.renderStrips(msg);
    GameResources.effectBank.renderOverlay(msg);
    drawTip(msg);
  }
  
  @Override
  public void drawOverlay(SceneMessage msg) {
    GameResources.fightLayer.renderBloodBar(msg);
    GameResources.fightLayer.renderProgressBar(msg);
    GameResources.fightLayer.renderNpcIcon(msg, 550.0F, 30.0F);
    GameResources.npcBank.drawUnits(msg);
    GameResources.unitBank.renderFortress(msg);
    GameResources.shadeBank.renderShade(msg);
    
    GameResources.fightLayer.renderKillReward(msg);
    GameResources.fightLayer.renderKillNumBg(msg);
    GameResources.fightLayer.renderAnimations(msg);
    GameResources.fightLayer.renderUseNum(msg);
    GameResources.fightLayer.renderSkillIcons(msg);
    GameResources.fightLayer.renderGoldFlash(msg);
  }
  
  /**
   * payType 0 fires at no cost. Otherwise the money from grantStartingMoney is compared with the
   * cost: with 50 owned and a cost of 60, 50 - 60 < 0, so giveInitialWeapon runs, the tip shows
   * and nothing fires.
   */
  private void shootAt(BulletConfig config, int bulletId, float targetX, float targetY) {
    if (config.payType == 0) {
      GameResources.projectileBank.fire(bulletId, targetX, targetY);
    } else {
      int ownedMoney = ProgressRecords.grantStartingMoney();
      int cost = config.cost;
      
      if(ownedMoney<=0 || (ownedMoney - cost) < 0) {
        WeaponSkillManager.giveInitialWeapon();
        showingTip = true;
      } else {
        // Each paid shot fires, but tickReload takes money only on every reloadFrames-th call.
        tickReload(config.reloadFrames, config.cost);
        GameResources.projectileBank.fire(bulletId, targetX, targetY);
      }
    }
  }
  
  protected void resetState() {
    screenWidth = Engine.getScreenWidth();
    screenHeight = Engine.getScreenHeight();
    
    // firstFrame makes updateScroll hold the aim at centre until the first drag.
    firstFrame = true;
    frameCounter = 0;
        
    touchInField = false;
    layerActive = true;
    shooting = false;
    reloadCounter = 0;
    showingTip = false;
    tipCounter = 0;
    
    tutorialMode = false;
    tutorialStage = 0;
    tutorialTimer = 0;
  }
  
  @Override
  public void onStateChange(int type) {
    super.onStateChange(type);
        
    switch (type) {
      // Sets up a fresh battle; onExit also calls this when the next scene is FightLayer.
      case 13:
        resetState();
                
        // Tutorial mode starts the state machine at 0; otherwise it starts at 3, the state the
        // tutorial ends in.
        tutorialMode = ProgressRecords.consumeFirstGotoFight();        
        if(tutorialMode)
          GameResources.stateMachine.setState(0);
        else
          GameResources.stateMachine.setState(3);
        
        GameResources.shadeBank.createShade(GameResources.level.getChapter(),
            screenWidth / 2, screenHeight / 2);
        
        // Units of kinds 3, 2 and 1 are placed at centre x; on a 480-high screen their y values
        // are 440, 475 and 480.
        GameResources.unitBank.spawn(3, 
            screenWidth / 2, screenHeight / 2 + 200);
        GameResources.unitBank.spawn(2, 
            screenWidth / 2, screenHeight - 5);
        GameResources.unitBank.spawn(1, 
            screenWidth / 2, screenHeight);
        
        int weaponId = GameResources.weaponChoice.getWeaponId();
        GameResources.weaponBank.select(weaponId, screenWidth / 2, screenHeight);
        
        break;
      case 12:
        GameResources.stateMachine.reset();
        break;
    }
  }
  
  /**
   * Counts draw calls while the tip is showing: the 21st call makes the counter 21, which is more
   * than 20, so the tip hides and the counter goes back to 0.
   */
  public void drawTip(SceneMessage msg) {
    if(showingTip) {
      msg.drawImage(Engine.getImage("BulletConsumeMoneyTip"), (screenWidth / 2),
          (screenHeight / 2), 0.5F, 0.5F, 1.0F, 1.0F, 0.0F, -1);
      tipCounter++;
      if(tipCounter > 20) {
        tipCounter = 0;
        showingTip = false;
      }
    }
  }
  
  @Override
  public void onSelect(int index) { }
  
  @Override
  public void onExit() {
    GameResources.fightLayer.clearBattle();
    
    // Parameter 0 names the next scene.
    String nextScene = MathUtil2.toSafeString(getParam(0));
    if(nextScene.equals("SceneMapPass")) {
      Engine.sound.playMusic("startmenu");
      switchScene("SceneMapPass");
      clearParams();
    } else {
      // Any other value keeps the fight: FightLayer first rebuilds it through onStateChange(13),
      // then the action is cleared and game music resumes.
      if(nextScene.equals("FightLayer"))
        onStateChange(13);
       GameResources.stateMachine.setAction(0);
     Engine.sound.playMusic("gameing");
    }
  }
  
  @Override
  public void onPrimaryDown() {
    Engine.sound.stopSound("startmenu");
    Engine.sound.playMusic("gameing");
  }
  
  @Override
  public void onPrimaryUp() {
    if (layerActive) {
      Engine.sound.stopSound("gameing");
    }
  }
  
  // Only the strip between the top and bottom bars counts as the field.
  public boolean isTouchInField(float px, float py) {
    if((py > 420) || (py < 84))
      touchInField = false;
    else
      touchInField = true;
    return touchInField;
  }
  
  @Override
  public boolean onTouchUp(int pId, float x, float y) {
    // The second and third arguments are tested as the touch point. A lift anywhere, in the
    // field or over a bar, stops the fire.
    isTouchInField(x, y);
    shooting = false;
    // Action 0 makes tick check the touch Y before any further fire.
    GameResources.stateMachine.setAction(0);
    
    return false;
  }
  
  @Override
  public boolean onTouchDown(int pId, float x, float y) {
    // A touch down sets action 2 and a move sets action 1; with zero ammo neither shooting nor the
    // action changes.
    if (isTouchInField(x, y)) {
      if(GameResources.stateMachine.getAmmo() != 0) {
        shooting = true;
        GameResources.stateMachine.setAction(2);
      }
    }
    
    return false;
  }

  @Override
  public boolean onTouchMove(int pId, float px, float py) {
    if (isTouchInField(px, py)) {
      if(GameResources.stateMachine.getAmmo() != 0) {
        shooting = true;
        GameResources.stateMachine.setAction(1);
      }
    }
    return false;
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    return false;
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean result = false;
    // During the tutorial the back key is not consumed; otherwise it pauses through the
    // InterfacePause overlay and returns true.
    if(!tutorialMode) {
      if(KeyEvent.KEYCODE_BACK == keyCode) {
        Engine.sound.play("button");
        GameResources.stateMachine.setAction(0);
        Engine.getScene("FightLayer").openOverlay("InterfacePause");
        result = true;
      }
    }
    
   return result;
  }
}
