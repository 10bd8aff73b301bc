package com.game.scene2;

import android.view.KeyEvent;

import com.lorvefen.ProgressRecords;
import com.ms.jswc.MyMain;
import com.og.Kernel.Engine;
import com.og.Kernel.Scene2;
import com.og.Kernel.SceneMessage;
import com.og.Kernel.TextureRegion;
import com.og.util.Rect;

/**
 * Loading scene with a simple progress bar.
 */
public class LoadingScene extends Scene2 {
    private float progress;

    private final int lastStep = 11;
    private int step;
	private TextureRegion bgTexture;
	private TextureRegion arrowTexture;
	
	

	public LoadingScene() {
		super("SceneLoading");
	}

	@Override
	public void update() {
		 // Textures are loaded here, and both counters restart, so each update begins the bar from
		 // empty.
		 bgTexture = Engine.loadTexture("load_bg.jpg");
		 arrowTexture =Engine.loadTexture("load_arrow.png");
		 step=0;
		 progress=0;
	}

	@Override
	public void draw(SceneMessage canvas) {
		
		if(bgTexture!=null) {
			canvas.drawImage(bgTexture, getWidth() / 2, getHeight() / 2, 0.5f,0.5f,1f,1f,0,-1);
		}
		
		if(arrowTexture!=null) {
			// The clip width equals progress in pixels, so the arrow grows 5 pixels per tick up to
			// its full width.
			canvas.drawRegion(arrowTexture,new Rect(0,0,progress,arrowTexture.getHeight()), 150, 391, 0, 0, 1, 1, 0,-1);
		}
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
		return false;
	}

	@Override
	public void onSelect(int type) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void onPrimaryDown() {
	}

	@Override
	public void onPrimaryUp() {
		
	}
	
	@Override
	public void onEnter() {
		if(arrowTexture!=null) {
			Engine.unloadTexture(arrowTexture.getName());
		}
		if(bgTexture!=null) {
			Engine.unloadTexture(bgTexture.getName());
		}
	}
	

    @Override
    public void onExit() {
    }

    @Override
    public void tick() {
        // Loading steps start only near the end of the bar. Each tick then runs one step: step 0
        // to 11, twelve in all. After step 8, player data is initialised before step 9.
        if (advanceProgress()) {
            MyMain.loadStep(step++);
            if(9==step) {
            	ProgressRecords.initNewPlayer();
            	ProgressRecords.activateAllMapPass();
            }
            if (step > lastStep) {
                setVisible(false);
            }
        }
    }

    /** 
     * 进度条
     * @return 进度已经完成返回true
     */
    protected boolean advanceProgress() {
        float barLength;
        boolean atEnd = false;

        if (arrowTexture != null) {
            barLength = arrowTexture.getWidth();

            // Signals the end lastStep ticks early so the steps finish as the bar fills. For
            // example, width 400 starts at progress 345. Without the arrow texture this never
            // returns true.
            if (progress + lastStep * 5 >= barLength) {
                atEnd = true;
            }

            progress += 5;
            if (progress >= barLength) {
                progress = barLength;
                atEnd = true;
            }
        }

        return atEnd;
    }

    @Override
    public void drawExtra(SceneMessage canvas) {

    }

}
