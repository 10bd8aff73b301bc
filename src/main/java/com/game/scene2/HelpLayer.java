/*
 * Shows either a help page or a tutorial highlight over the fight screen, chosen by parameters
 * read when the state changes to 13. In highlight mode, draw dims the screen around a ring drawn
 * with PromptQuan_01 and adds a frame and a caption. Mode 0 places the ring on the boss, or at
 * 350, 350 if findBoss returns null; mode 1 places it on the two swap buttons and mode 2 on the
 * first skill button. onCreate adds hidden buttons with the same positions and names as
 * FightLayerUI's, so onTouchUp can test for the taps the highlight asks for. Every exit goes
 * through goBack to the scene named in parameter 0.
 */
package com.game.scene2;

import android.graphics.Color;
import android.view.KeyEvent;
import com.game.battle.logic.GameResources;
import com.galvilin.unit.Creature;
import com.og.Kernel.Engine;
import com.og.Kernel.Scene2;
import com.og.Kernel.SceneMessage;
import com.og.Kernel.TextureRegion;
import com.og.util.MathUtil2;
import com.og.widget.Button;

public class HelpLayer extends Scene2
{
	/**
	 * True draws the tutorial highlight; false draws the help page.
	 */
	private boolean helpVisible = false;
	/**
	 * For a value outside 0 to 2, the highlight draws nothing and taps are ignored.
	 */
	private int mode = 0; // 0:底框，1：移动，2：技能

	public HelpLayer(String n)
	{
		super(n);
	}

	/**
	 * 渲染底层黑色遮罩和透明窗口
	 */
	private void drawPromptDialog(SceneMessage m, float px, float py,
								  float visibleW, float visibleH, float promptW, float promptH, TextureRegion uiQuan,TextureRegion uiFrame, TextureRegion caption)
	{
		// The four strips leave uncovered the rectangle from px - promptW to px + promptW and from
		// py - promptH to py + promptH. Example: with px and py at 350 and a ring 100 wide and 80
		// high, the hole spans x 300 to 400 and y 310 to 390.
		m.fillRect(new android.graphics.RectF(0, 0, px - promptW, visibleH), 0xB2000000);
		m.fillRect(new android.graphics.RectF(px - promptW, 0, visibleW, py - promptH), 0xB2000000);
		m.fillRect(new android.graphics.RectF(px + promptW, py - promptH, visibleW, visibleH), 0xB2000000);
		m.fillRect(new android.graphics.RectF(px - promptW, py + promptH, px + promptW, visibleH), 0xB2000000);

		m.drawImage(uiQuan, px, py,
				0.5f, 0.5f,
				1, 1, 0, Color.WHITE);

		// The frame is centred 120 right of and 100 above the ring centre, and the caption sits 10
		// higher still.
		m.drawImage(uiFrame, px + 120, py - 100,
				0.5f, 0.5f,
				1, 1, 0, Color.WHITE);

		m.drawImage(caption, px + 120, py - 110,
				0.5f, 0.5f,
				1, 1, 0, Color.WHITE);
	}

	/**
	 * 渲染移动引导的透明窗口
	 */
	private void drawSwapPrompt(SceneMessage m,
								float visibleW, float visibleH, float promptW, float promptH, TextureRegion uiQuan,TextureRegion uiFrame, TextureRegion caption)
	{
		// These match the FightLayerUI swap button positions, so the two rings sit over those
		// buttons.
		float px = 258;
		float py = 436;

		float px2 = 547;
		float py2 = 436;

		// The strips cover everything above the holes and the columns beside them, but not the
		// area below each hole, so both cut-outs stay open down to the bottom edge.
		m.fillRect(new android.graphics.RectF(0, 0, visibleW, py - promptH), 0xB2000000);
		m.fillRect(new android.graphics.RectF(0, py - promptH, px-promptW, visibleH), 0xB2000000);
		m.fillRect(new android.graphics.RectF(px + promptW, py - promptH, px2-promptW, visibleH), 0xB2000000);
		m.fillRect(new android.graphics.RectF(px2 + promptW, py - promptH, visibleW, visibleH), 0xB2000000);

		m.drawImage(uiQuan, px, py,
				0.5f, 0.5f,
				1, 1, 0, Color.WHITE);

		m.drawImage(uiQuan, px2, py2,
				0.5f, 0.5f,
				1, 1, 0, Color.WHITE);

		// The frame and caption are placed from the left ring only.
		m.drawImage(uiFrame, px + 120, py - 100,
				0.5f, 0.5f,
				1, 1, 0, Color.WHITE);

		m.drawImage(caption, px + 120, py - 110,
				0.5f, 0.5f,
				1, 1, 0, Color.WHITE);
	}

	/**
	 * 渲染技能引导的透明窗口
	 */
	private void drawSkillPrompt(SceneMessage m,
								 float visibleW, float visibleH, float promptW, float promptH, TextureRegion uiQuan,TextureRegion uiFrame, TextureRegion caption)
	{
		// Matches the position of the first skill button in FightLayerUI.
		float px = 55;
		float py = 439;

		// Only the top and right strips are drawn, so the area left of and below the ring stays
		// undimmed.
		m.fillRect(new android.graphics.RectF(0, 0, visibleW, py - promptH), 0xB2000000);
		m.fillRect(new android.graphics.RectF(px + promptW, py - promptH, visibleW, visibleH), 0xB2000000);

		m.drawImage(uiQuan, px, py,
				0.5f, 0.5f,
				1, 1, 0, Color.WHITE);


		m.drawImage(uiFrame, px + 120, py - 100,
				0.5f, 0.5f,
				1, 1, 0, Color.WHITE);

		m.drawImage(caption, px + 120, py - 110,
				0.5f, 0.5f,
				1, 1, 0, Color.WHITE);
	}

	@Override
	public void drawExtra(SceneMessage m)
	{
	}

	@Override
	public void onExit()
	{
	}

	@Override
	public void onEnter()
	{
		clearParams();
	}

	@Override
	public void onSelect(int index)
	{
	}

	@Override
	public void update()
	{
	}

	@Override
	public void onCreate()
	{
		// 创建引导所指向的移动和技能按钮，默认隐藏
		addChild(new Button(258, 436, Engine.getTexture("fight_button_left")), "FightLayerUI_SwapLeft");
		// These buttons are hidden; onTouchUp tests taps against them by name.
		Engine.getScene("FightLayerUI_SwapLeft").setVisible(false);
		addChild(new Button(547, 436, Engine.getTexture("fight_button_right")), "FightLayerUI_SwapRight");
		Engine.getScene("FightLayerUI_SwapRight").setVisible(false);

		addChild(new Button(55, 439, Engine.getTexture("btn_skil_bs")), "FightLayerUI_BS_SKILL0");
		Engine.getScene("FightLayerUI_BS_SKILL0").setVisible(false);
	}

	@Override
	public void draw(SceneMessage m)
	{
		if (helpVisible)
		{
			// The boss is looked up on every frame in highlight mode, even when mode is not 0.
			Creature defender = GameResources.npcBank.findBoss();

			TextureRegion uiQuan = Engine.getTexture("PromptQuan_01");
			TextureRegion uiFrame = Engine.getTexture("PromptFram_02");
			TextureRegion caption_1 = Engine.getTexture("Prompt_1");

			TextureRegion caption_2 = Engine.getTexture("Prompt_2");
			TextureRegion caption_3 = Engine.getTexture("Prompt_3");
			// If any of these textures is missing, the frame draws nothing at all: neither the
			// highlight nor the help page.
			if (uiQuan == null || uiFrame == null || caption_1 == null || caption_2 == null || caption_3 == null)
			{
				return;
			}

			float visibleW = Engine.getScreenWidth();
			float visibleH = Engine.getScreenHeight();

			// Half the ring texture's size sets the hole's half-width and half-height in every
			// mode.
			float promptW = uiQuan.getWidth()/2;
			float promptH = uiQuan.getHeight()/2;

			if (mode == 0)
			{
				float px = 350;
				float py = 350;
				if (defender != null)
				{
					px = defender.posX;
					py = defender.posY;
				}
				drawPromptDialog(m, px, py, visibleW, visibleH, promptW, promptH, uiQuan,uiFrame, caption_1);
			}

			else if(mode == 1)
			{
				// 移动类提示
				drawSwapPrompt(m,visibleW, visibleH, promptW, promptH, uiQuan,uiFrame, caption_2);
			}
			else if(mode == 2)
			{
				// 技能类提示
				drawSkillPrompt(m,visibleW, visibleH, promptW, promptH, uiQuan,uiFrame, caption_3);
			}
		}
		else
		{
			float visibleW = Engine.getScreenWidth();
			float visibleH = Engine.getScreenHeight();
			drawUI(m, visibleW, visibleH);
		}
	}

	/**
	 * 绘制半透明遮罩和帮助界面
	 */
	private void drawUI(SceneMessage m, float visibleW, float visibleH)
	{
		m.fillRect(new android.graphics.RectF(0, 0, visibleW, visibleH),
				0x6A000000);

		TextureRegion uiBack = Engine.getTexture("UI_Set");
		m.drawImage(uiBack, visibleW/2, visibleH/2,
				0.5f, 0.5f,
				1, 1, 0, Color.WHITE);

		TextureRegion titleHelp = Engine.getTexture("Title_help");
		m.drawImage(titleHelp, 400, 110,
				0.5f, 0.5f,
				1, 1, 0, Color.WHITE);

		TextureRegion helpWord = Engine.getTexture("help_word");
		m.drawImage(helpWord, 395, 289,
				0.5f, 0.5f,
				1, 1, 0, Color.WHITE);
	}

	@Override
	public void onPrimaryDown()
	{
	}

	@Override
	public void onPrimaryUp()
	{
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean consumed = false;
		// The back key is consumed in every mode, even when goBack does nothing.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			goBack();
			consumed = true;
		}
		return consumed;
	}

	/**
	 * 返回上一级
	 */
	public void goBack()
	{
		String _next = MathUtil2.toSafeString(getParam(0));
		// No sound plays and no switch happens when the target name is empty.
		if (!_next.equals(""))
		{
			// Return from help, play the button sound.
			Engine.sound.play("button");
			switchScene(_next);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		return false;
	}

	@Override
	public void onStateChange(int state)
	{
		super.onStateChange(state);

		switch (state)
		{
			// This case falls through to default, which only breaks. When param 2 is absent, mode
			// is 0, the page that any tap closes.
			case 13:
			{
				// 参数1：是否显示引导，参数2：引导模式
				helpVisible = MathUtil2.parseBoolean(getParam(1));

				// mode and helpVisible are replaced only here; other states keep their previous
				// values.
				Object modeObj = getParam(2);
				mode = MathUtil2.parseInt(modeObj);
			}
			default:
				break;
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
		// Mode 0 leaves on any tap, while modes 1 and 2 leave only on a tap inside the highlighted
		// buttons; other taps keep the overlay open.
		if (mode == 0)
		{
			goBack();
		}
		else if (mode == 1)
		{
			if (MathUtil2.isInsideWindow("FightLayerUI_SwapLeft", x, y))
			{
				goBack();
			}
			else if (MathUtil2.isInsideWindow("FightLayerUI_SwapRight", x, y))
			{
				goBack();
			}
		}
		else if (mode == 2)
		{
			if (MathUtil2.isInsideWindow("FightLayerUI_BS_SKILL0", x, y))
			{
				goBack();
			}
		}

		// Returns false even after goBack has run.
		return false;
	}
}
