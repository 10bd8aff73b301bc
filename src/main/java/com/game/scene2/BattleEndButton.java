/*
 * A pause-screen button that ends the current battle: it saves a last result for the level's
 * chapter and stage, then resets the fight layer and reopens it with the SceneMapPass parameter.
 */
package com.game.scene2;

import com.lorvefen.ProgressRecords;
import com.game.battle.logic.GameResources;
import com.og.Kernel.Engine;
import com.og.Kernel.TextureRegion;
import com.og.util.SafeList;
import com.og.widget.Button;

class BattleEndButton extends Button {
    final PauseScene scene;
    BattleEndButton(PauseScene scene0, float x, float y, TextureRegion image) {
        super(x, y, image);
        scene=scene0;
    }
    @Override
    public void onClick(int id) {
        GameResources.fightLayer.prepare();
        final int chapterId=GameResources.level.getChapter();
        final int stageId=GameResources.level.getStage();
        ProgressRecords.saveLastResult(new SafeList(true, chapterId, stageId));

        // 切换到战斗场景

        Engine.getScene("FightLayer").reset();
        // This uses the same reset, set-parameters, switch order as
        // FightAwardScene.leaveAward(false).
        Engine.getScene("FightLayer").setParams(new Object[]{"SceneMapPass"});
        switchScene("FightLayer");
        Engine.sound.play("button");
    }

}
