/*
 * Cancel button of the skill employ pop-up: a click goes back to SceneSkill and plays the button
 * sound, leaving the skills unchanged.
 */
package com.game.bag;

import com.og.Kernel.Engine;
import com.og.Kernel.TextureRegion;
import com.og.ui.Button;

class SkillCancelButton extends Button{
	
	final SkillEmployScene scene;
	
	SkillCancelButton(SkillEmployScene scene, float x, float y, TextureRegion txtur) {
		super(x, y, txtur);
		this.scene = scene;
	}

	@Override
	public void onClick(int id) {
		
		switchScene("SceneSkill");
		Engine.sound.play("button");
	}

}
