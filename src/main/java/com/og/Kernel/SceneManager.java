/*
 * Keeps the scene registry: a map from scene name to the handle issued by the window registry,
 * plus static ids for the current and last scene, all resolved to Scene2 objects through
 * Engine.getSceneById. Although it extends Scene, it ignores size, state and cover changes and
 * draws nothing of its own. It reports every touch as handled and every key as not handled.
 */
package com.og.Kernel;

import android.util.Log;
import android.view.KeyEvent;

import java.util.HashMap;

public class SceneManager extends Scene {
    /**
     * Static, so shared by every SceneManager; -1 means no scene, and the constructor resets both.
     */
    protected static int lastSceneId;
    protected static int currentSceneId;
    protected HashMap scenesByName;

    // 设置当前场景!
    public void setCurrentSceneId(int value) {
        currentSceneId = value;
    }

    // 获取上一个场景!
    public Scene2 getLastScene() {
        // Returns null and logs a warning while no last scene has been set.
        if (lastSceneId != -1) {
            return (Scene2) Engine.getSceneById(lastSceneId);
        }
        Log.w("debug", "lastSceneState get Failed ,notFind ??Maybe Delete");
        return null;
    }

    // 获取当前场景!
    public Scene2 getCurrentScene() {
        if (currentSceneId != -1) {
            return (Scene2) Engine.getSceneById(currentSceneId);
        }
        Log.w("debug", "currentSceneState get Failed ,notFind ??Maybe Delete");
        return null;
    }

    // 获取场景根据名字
    public Scene2 getScene(String name) {
        if (scenesByName.containsKey(name)) {
            // Handles are stored as boxed Integers; a name never added gives null.
            int sceneId = (Integer) scenesByName.get(name);
            return (Scene2) Engine.getSceneById(sceneId);
        }

        return null;
    }

    // SceneManager 类继承了场景类，改变尺寸不起作用的!
    @Override
    public void onSizeChanged(int width, int height) {
    }

    @Override
    public void onStateChange(int state) {
    }

    @Override
    public void drawBeforeScenes(SceneMessage message) {
    }

    @Override
    public void drawAfterScenes(SceneMessage message) {
    }

    @Override
    public boolean onTouchDown(int touchIndex, float x, float y) {
        return true;
    }

    @Override
    public void onPrimaryEvent(int touchIndex) {
    }

    @Override
    public boolean onTouchMove(int touchIndex, float x, float y) {
        return true;
    }

    @Override
    public boolean onTouchUp(int touchIndex, float x, float y) {
        return true;
    }

    @Override
    public void onCoverChange(int change) {
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean handleKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    public SceneManager() {
        super();
        lastSceneId = -1;
        currentSceneId = -1;
        scenesByName = new HashMap(50);
        // Copies the design size from GameActivity at construction; GameActivity.setDesignSize
        // changes only its own fields, so later calls do not reach this object.
        setDesignSize(GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
    }

    // 添加场景并按名字登记
    public void addScene(Scene2 scene, boolean load) {
        // A null scene, or one whose sceneHandle is not -1, is ignored.
        if ((scene == null) || (scene.sceneHandle != -1)) {
            return;
        }

        // The window registry issues the handle, the flags are set and the name is mapped to the
        // handle, where a repeated name replaces the earlier mapping. Then the handle is
        // registered, and update runs only for scenes added with load set.
        int handle = Engine.getWindowRegistry().addWindow(scene);
        scene.ready = load;
        scene.added = true;
        scene.focused = false;
        scenesByName.put(scene.getName(), handle);

        registerScene(handle);
        if (load) scene.update();
    }

    @Override
    public void onEnter() {

    }

    public void setLastSceneId(int value) {
        lastSceneId = value;
    }

}
