package com.game.bag;

import com.og.Kernel.Engine;
import com.og.Kernel.TextureRegion;
import com.og.ui.Button;

class SkillEmployButton extends Button {
	
	final SkillEmployScene scene;
	
	SkillEmployButton(SkillEmployScene scene, float x, float y, TextureRegion texture){
		super(x, y, texture);
		this.scene = scene;
	}

	@Override
	public void onClick(int id) {
		scene.runStep(2);
		
		// SceneSkill's arguments are cleared and set even when step 2 applied nothing.
		Engine.getScene("SceneSkill").clearParams();//直接去通知那边刷新
		Engine.getScene("SceneSkill").setParams("FightLayer", "sure");
		
		switchScene("SceneSkill");
		Engine.sound.play("button");
	}
	
}
