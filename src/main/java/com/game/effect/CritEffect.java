/*
 * A "crit" label that appears beside a hit point, fades in by growing its scale and alpha
 * together, and dies after 35 updates.
 */
package com.game.effect;

import com.og.Kernel.Engine;
import com.og.Kernel.SceneMessage;
import com.og.Kernel.TextureRegion;

public class CritEffect extends Effect
{
	private int life;
	private float drawX;
	private float drawY;
	private float alpha;
	private TextureRegion image;

	public CritEffect(float x, float y)
	{
		this.x = x;
		this.y = y;
		life = 35;
		drawX = 0;
		drawY = 0;
		alpha = 0;
		alive = 1;

		image =Engine.getImage("Img_crit");
	}

	@Override
	public void update()
	{
		drawX = x;
		// Pushes the label 25 px away from the screen's middle column at x = 400; a hit exactly at
		// 400 gets no push.
		if(x < 400)
		{
			drawX = x - 25;
		}
		else if(x > 400)
		{
			drawX = x + 25;
		}
		if(alpha >= 0 && alpha <= 1)
		{
			alpha += 0.2;
		}
		// Near an edge the label is pulled back in by its scaled size, so it stays on the 800 px
		// wide screen.
		if(drawX < 0)
		{
			drawX = image.getWidth() * alpha;
		}
		else if(drawX > 800)
		{
			drawX = 800 - image.getWidth() * alpha;
		}

		drawY = y - 25;
		if(drawY < 0)
		{
			drawY = image.getHeight() * alpha;
		}

		life--;
		if(life <= 0)
		{
			alive = 0;
		}
	}

	@Override
	public void render(SceneMessage canvas)
	{
		if(image != null)
		{
			canvas.drawImage(image, drawX, drawY, 0.5f, 0.5f, alpha, alpha, 0, -1);
		}
	}
}
