/*
 * Renders strings into one-line rows of a shared texture and registers each row in an image set,
 * so callers get a TextureRegion per string. buildText sets the paint's size and colour, then
 * initBitmap rebuilds the texture and image set sized from the text and draws it via addText and
 * drawText, and getRegion looks it up. The texts list holds the strings drawn since the last
 * rebuild, and freeSlots holds row indexes released by removeText for reuse. getInstance hands out
 * one shared instance.
 */
package com.og.Kernel;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.og.util.FloatSize;
import com.og.util.MathUtil2;

import java.util.ArrayList;

/*
 * 说  明：文本图像的缓存类
 */
public class TextImageCache 
{
	protected static TextImageCache instance = null;
	
	Paint paint;
	
	ArrayList texts;
	
	ImageSet imageset = null; 
	
	ArrayList freeSlots; 

	float textSize;  	 
	int maxRows;
	int textLength;
	
	protected FloatSize bufferSize = new FloatSize();	
	Bitmap bitmap;
	Canvas canvas;	
	Texture buffer;
	
	float fontTop, fontAscent, fontDescent, fontBottom;
	float lineHeight;
	
	public static TextImageCache getInstance()
	{
		if ( null == instance )
		{
			instance = new TextImageCache();
		}
		return instance;
	}
	
	
	public TextImageCache()
	{			
		this.paint = new Paint();	
		paint.setAntiAlias(true);	
		paint.setFakeBoldText(true);
		this.texts = new ArrayList(20);
		this.freeSlots = new ArrayList(20);
		
		this.textLength = 4;
		this.maxRows = 10;
	}
	
	public TextureRegion buildText(final String text,int size,int color)
	{
		TextureRegion region = null;
		// Empty text or a size of zero or less returns null and leaves all state untouched.
		if(!text.equals("")&&size>0)
		{
			// Must run before initBitmap, which reads textSize and lineHeight.
			this.setTextSize(size);			
			this.setColor(color);	
			this.initBitmap(text);
			region = getRegion(text);
		}
		return region;
	}
	
	public void setTextSize(float textSize) 
	{
		paint.setTextSize(textSize);
		Paint.FontMetrics fm = paint.getFontMetrics();
		this.fontTop = fm.top;
		this.fontAscent = fm.ascent;
		this.fontDescent = fm.descent;
		this.fontBottom = fm.bottom;		
		this.textSize = textSize;
		// top is negative above the baseline, so top -10 and bottom 3 give a line height of 13.
		this.lineHeight = fm.bottom - fm.top;
	}
	
	public void setColor(int color)
	{
		paint.setColor(color);
	}
	
	public void initBitmap(String text)
	{	
		textLength = text.length();
		// Estimates one textSize per character: size 20 with 4 characters gives 80 before rounding
		// by MathUtil2.nextPowerOfTwo.
		float bitmapWidth = textSize * textLength;
		float bitmapHeight = maxRows * this.lineHeight;
		
		float textureWidth = MathUtil2.nextPowerOfTwo(bitmapWidth);
		// The texture height is never below 512.
		float textureHeight = (MathUtil2.nextPowerOfTwo(bitmapHeight) >= 512) ? MathUtil2.nextPowerOfTwo(bitmapHeight) : 512 ;
		this.bufferSize.width = textureWidth;
		this.bufferSize.height = textureHeight;
		
		// The scratch bitmap is one line tall and holds a single text until it is copied into the
		// buffer.
		bitmap = Bitmap.createBitmap((int)textureWidth,(int)this.lineHeight,Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);		
		// Each call replaces the buffer and the image set, and the texts of the old ones are
		// forgotten.
		Engine.getImageManager().removeImage("NameImageset");
		texts.clear();
		freeSlots.clear();
		buffer = new Texture(bufferSize);	
		
		this.imageset = Engine.getImageManager().createImageset("NameImageset",buffer,(int)this.bufferSize.width,(int)this.bufferSize.height);
		this.addText(text);
	}
	
	public void addText(String text)
	{	
		// A text already present is not drawn again.
		for( int i = 0; i < this.texts.size(); i++ )
		{
			if ( ((String)this.texts.get(i)).equals(text) )	
			{
				return;
			}
		}
		
		this.drawText(text);
		this.texts.add(text);
	};
	
	public void removeText(String text)
	{	
		for( int i = 0; i < this.texts.size(); i++ )
		{
			if ( ((String)this.texts.get(i)).equals(text) )
			{
				this.freeSlots.add(i);
				this.texts.remove(i);
				Engine.invalidateImageset("NameImageset");
				imageset.undefineImage(text);
				break;
			}
		}
	}
	
	public void drawText(String text)
	{
		// Render in to bitmap
		canvas.drawText(text, 0, 0+this.textSize, this.paint);
		
		// Check that there is still room in bitmap
		int x = 0;
		int y = 0;
		// Copies only while a full row remains: with height 512 and line height 13, 39 texts use
		// 507, leaving 5, so nothing is copied.
		if ( this.bufferSize.height - ( this.texts.size() * this.lineHeight ) >= this.lineHeight )
		{
			if( this.freeSlots.size() == 0 )
			{
				// Get the address to write.
				x = 0;
				// The next row follows the existing texts: 3 texts at line height 13 give y 39.
				y = (int) (this.texts.size() * this.lineHeight);
				
				// Draw bitmap to buffer texture.
				this.buffer.drawBitmap(this.bitmap,x,y);		

				// Store image location into image set.
				y = this.texts.size();
			}
			else
			{
				// Get the address to write.
				x = 0;
				// Reuses the earliest freed row before appending.
				y = (int) (((Integer)this.freeSlots.get(0)).intValue()* this.lineHeight);
				
				// Draw bitmap to buffer texture.
				this.buffer.drawBitmap(this.bitmap,x,y);		

				// Store image location into image set.
				y = ((Integer)this.freeSlots.get(0)).intValue();
				this.freeSlots.remove(0);
			}
		}
		
		// y now holds a row index, so it is scaled back to pixels here.
		this.imageset.defineImage(text,x,y*this.lineHeight,this.textLength * this.lineHeight, this.lineHeight);		
		// Clears the scratch bitmap to transparent so the next text starts blank.
		bitmap.eraseColor(0x00ffffff);
	}
	
	public TextureRegion getRegion(String text)
	{
		// imageset stays null until the first initBitmap.
		if (imageset != null)
		{
			return imageset.getRegion(text);
		}
		else
		{
			return null;
		}
	}

	public void releaseText(String text)
	{
		// Empty text is ignored.
		if( !text.equals("") )
		{
			removeText(text);	
		}
	}
	
}
