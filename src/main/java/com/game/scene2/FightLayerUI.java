/*
 * Builds the fight screen's button bar and dispatches lifted touches on it to pause, shop,
 * SceneWPay, skill, bag, weapon-swap and two skill-use actions. setupButtons runs from the
 * constructor: it registers each button by name, hides several of them, gives the starting weapon
 * and reapplies the top skill. onTouchUp finds the first named button that contains the touch and
 * checks the state of the shared GameResources state machine. It then opens an overlay on
 * FightLayer, cycles the weapon or uses a skill. onTouchUp raises the no-skill tip, draw shows it,
 * and update clears it after 60 frames; tipFrames and noSkillTip hold that shared state.
 */
package com.game.scene2;

import android.graphics.Color;
import com.game.battle.logic.GameResources;
import com.lorvefen.WeaponSkillManager;
import com.og.Kernel.Engine;
import com.og.Kernel.SceneMessage;
import com.og.Kernel.UILayer;
import com.og.util.MathUtil2;
import com.og.widget.Button;

public class FightLayerUI extends UILayer
{
	/**
	 * Counts update calls since the no-skill tip appeared; resetTip puts it back to 0.
	 */
	private int tipFrames = 0;
	/**
	 * True while the no-skill tip is drawn; only the skill button sets it.
	 */
	private boolean noSkillTip = false;
	
	public FightLayerUI(float ax, float ay, float aw, float ah, float adx, float ady)
	{
		super(ax, ay, aw, ah, adx, ady);
		setupButtons();
	}

	/* 设置窗口组件 */
	public void setupButtons()
	{
		// Clearing the tip first means a rebuilt bar never starts with a leftover tip.
		resetTip();
		
		addChild(new Button(755, 38, Engine.getTexture("fight_button_Stop")), "FightLayerUI_Pause");
		addChild(new Button(681, 38, Engine.getTexture("fight_goshop")), "FightLayerUI_Shop");
		addChild(new Button(365, 64, Engine.getTexture("GoldClickBox")), "FightLayerUI_SceneWPay");
		// Each button is looked up through Engine.getScene by the name just passed to addChild, so
		// every setParams and setVisible call here must come after its addChild.
		Engine.getScene("FightLayerUI_SceneWPay").setParams(new Object[]{"SceneWPay"});
		Engine.getScene("FightLayerUI_SceneWPay").setVisible(false);
		addChild(new Button(757, 439, Engine.getTexture("SkillBox")), "FightLayerUI_Skill_0");
		// Param 0 starts false and becomes true when the button is tapped with skills available;
		// the bag button's param 0 works the same way.
		Engine.getScene("FightLayerUI_Skill_0").setParams(false, "");
		Engine.getScene("FightLayerUI_Skill_0").setVisible(false);
		addChild(new Button(656, 439, Engine.getTexture("GunBox")), "FightLayerUI_bag");
		Engine.getScene("FightLayerUI_bag").setParams(false, "", "");
		Engine.getScene("FightLayerUI_bag").setVisible(false);
		addChild(new Button(258, 436, Engine.getTexture("fight_button_left")), "FightLayerUI_SwapLeft");
		addChild(new Button(547, 436, Engine.getTexture("fight_button_right")), "FightLayerUI_SwapRight");
		
		addChild(new Button(55, 439, Engine.getTexture("btn_skil_bs")), "FightLayerUI_BS_SKILL0");
		Engine.getScene("FightLayerUI_BS_SKILL0").setVisible(false);
		addChild(new Button(143, 439, Engine.getTexture("btn_skil_bs")), "FightLayerUI_BS_SKILL1");
		Engine.getScene("FightLayerUI_BS_SKILL1").setVisible(false);
		
		// The starting weapon is given before any earlier top skill is reapplied.
		WeaponSkillManager.giveInitialWeapon();

		// 若已有选中的技能，则重新应用该技能
		String lastSkillKey = WeaponSkillManager.getTopSkillKey();
		if (!lastSkillKey.equals(""))
		{
			WeaponSkillManager.applySkill(MathUtil2.toSafeString(lastSkillKey));
		}
	}

	@Override
	public void drawExtra(SceneMessage m)
	{
	}

	@Override
	public void draw(SceneMessage sm)
	{
		if (noSkillTip)
		{
			sm.drawImage(Engine.getTexture("error_noskill_tip"), Engine.getScreenWidth()/2, Engine.getScreenHeight()/2,
					0.5f, 0.5f,
					1, 1, 0, Color.WHITE);
		}
	}

	@Override
	public boolean onTouchDown(int p, float x, float y)
	{
		return false;
	}

	@Override
	public boolean onTouchMove(int p, float x, float y)
	{
		return false;
	}

	@Override
	public boolean onTouchUp(int p, float x, float y)
	{
		// 按触摸位置所在的窗口组件分别处理；状态为0、1、2时大部分按钮不响应
		if (MathUtil2.isInsideWindow("FightLayerUI_Pause", x, y))
		{
			// States 0, 1 and 2 make this button do nothing; any other state sets action 0 and
			// opens the InterfacePause overlay on FightLayer.
			if (GameResources.stateMachine.getState() == 0 || GameResources.stateMachine.getState() == 1 || GameResources.stateMachine.getState() == 2)
			{
			}
			else
			{
				Engine.sound.play("button");
				GameResources.stateMachine.setAction(0);
				Engine.getScene("FightLayer").openOverlay("InterfacePause");
			}
		}
		else if (MathUtil2.isInsideWindow("FightLayerUI_Shop", x, y))
		{
			if (GameResources.stateMachine.getState() == 0 || GameResources.stateMachine.getState() == 1 || GameResources.stateMachine.getState() == 2)
			{
			}
			else
			{
				// 切换到商店界面，并暂停战斗状态
				Engine.getScene("GameMall").clearParams();
				// The shop gets FightLayer as its only parameter, after its earlier parameters are
				// cleared.
				Engine.getScene("GameMall").setParams(new Object[]{"FightLayer"});
				Engine.getScene("FightLayer").openOverlay("GameMall");
				GameResources.stateMachine.setAction(0);

				Engine.sound.play("button");
			}
		}
		else if (MathUtil2.isInsideWindow("FightLayerUI_SceneWPay", x, y))
		{
			if (GameResources.stateMachine.getState() == 0 || GameResources.stateMachine.getState() == 1 || GameResources.stateMachine.getState() == 2)
			{
			}
			else
			{
				// Unlike the shop, bag and skill buttons, this one does not clear the touch action.
				Engine.getScene("SceneWPay").clearParams();
				Engine.getScene("SceneWPay").setParams(new Object[]{"FightLayer"});
				Engine.getScene("FightLayer").openOverlay("SceneWPay");

				Engine.sound.play("button");
			}
		}
		else if (MathUtil2.isInsideWindow("FightLayerUI_Skill_0", x, y))
		{
			if (GameResources.stateMachine.getState() == 0 || GameResources.stateMachine.getState() == 1 || GameResources.stateMachine.getState() == 2)
			{
			}
			else
			{
				Engine.sound.play("button");
				resetTip();
				
				// resetTip runs before the count check, so a tap while the tip is showing restarts
				// its 60-frame timer. A count of 0 or less raises the tip instead of opening
				// anything.
				if(WeaponSkillManager.countUnlockedSkills() <= 0)
				{	// 没有可选技能的情况
					noSkillTip = true;
				}
				else
				{
					// Param 0 is set to true even when SceneSkill is missing; in that case no
					// overlay opens and the action is not reset.
					Engine.getScene("FightLayerUI_Skill_0").setParam(0, true);
					if (Engine.getScene("SceneSkill") != null )
					{
						Engine.getScene("SceneSkill").clearParams();
						// 传入参数表示，从FightLayer调用的SceneSkill
						Engine.getScene("SceneSkill").setParams(new Object[]{"FightLayer"});
						Engine.getScene("FightLayer").openOverlay("SceneSkill");
						GameResources.stateMachine.setAction(0);
					}
				}
			}
		}
		else if (MathUtil2.isInsideWindow("FightLayerUI_bag", x, y))
		{
			// 背包按钮打开背包界面
			if (GameResources.stateMachine.getState() == 0 || GameResources.stateMachine.getState() == 1 || GameResources.stateMachine.getState() == 2)
			{
			}
			else
			{
				// As with the skill button, param 0 is set before the null check, and the button
				// sound plays whether or not SceneBag exists.
				Engine.getScene("FightLayerUI_bag").setParam(0, true);
				if (Engine.getScene("SceneBag") != null)
				{
					Engine.getScene("SceneBag").clearParams();
					// 传入参数表示，从FightLayer调用的SceneBag
					Engine.getScene("SceneBag").setParams(new Object[]{"FightLayer"});
					Engine.getScene("FightLayer").openOverlay("SceneBag");
					GameResources.stateMachine.setAction(0);
				}
				Engine.sound.play("button");
			}

		}
		else if (MathUtil2.isInsideWindow("FightLayerUI_SwapLeft", x, y))
		{
			// Only states 0 and 2 block the swap buttons, so unlike the other buttons they still
			// work in state 1.
			if (GameResources.stateMachine.getState() == 0 || GameResources.stateMachine.getState() == 2)
			{
			}
			else
			{
				Engine.sound.play("button");
				// The left button passes true and the right button passes false; action 0 is set
				// after each swap.
				WeaponSkillManager.cycleWeapon(true);
				GameResources.stateMachine.setAction(0);
			}
		}
		else if (MathUtil2.isInsideWindow("FightLayerUI_SwapRight", x, y))
		{
			if (GameResources.stateMachine.getState() == 0 || GameResources.stateMachine.getState() == 2)
			{
			}
			else
			{
				Engine.sound.play("button");
				WeaponSkillManager.cycleWeapon(false);
				GameResources.stateMachine.setAction(0);
			}
		}
		
		
		else if (MathUtil2.isInsideWindow("FightLayerUI_BS_SKILL0", x, y))
		{
			// States 0 to 2 block this button, as they do the others. It uses skill 1, and the
			// second button uses skill 2.
			if (GameResources.stateMachine.getState() == 0 || GameResources.stateMachine.getState() == 1
					|| GameResources.stateMachine.getState() == 2)
			{
			}
			else
			{
				GameResources.fightLayer.useSkill(1);
			}
		}
		else if (MathUtil2.isInsideWindow("FightLayerUI_BS_SKILL1", x, y))
		{
			if (GameResources.stateMachine.getState() == 0 || GameResources.stateMachine.getState() == 1
					|| GameResources.stateMachine.getState() == 2)
			{
			}
			else
			{
				GameResources.fightLayer.useSkill(2);
			}
		}
		
		// The touch is reported as unhandled in every case, whether or not a button matched.
		return false;
	}

	@Override
	public void update()
	{
		// 无技能提示显示60帧后消失
		if (noSkillTip )
		{
			tipFrames ++;
			// Example: the tip is raised with tipFrames at 0, the 60th update brings the count to
			// 60, and resetTip hides the tip.
			if (tipFrames >= 60)
			{
				resetTip();
			}
		}
	}
	
	/**
	 * Shared by setupButtons, the skill button and update, so the tip restarts from frame 0 each
	 * time.
	 */
	protected void resetTip()
	{
		tipFrames = 0;
		noSkillTip = false;
	}
}
