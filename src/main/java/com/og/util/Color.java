/*
 * Holds a colour twice, as float components from 0 to 1 and as a packed 32-bit ARGB int, one byte
 * per channel with alpha in the top byte. Every constructor and setter writes both forms, so the
 * float and int fields match after each call. Floats turn into bytes by multiplying by 255 and
 * truncating, and bytes turn back into floats by dividing by 255.0.
 */
package com.og.util;

public class Color 
{
    public float alpha;		//透明度
    public float red;		//红色分量
    public float green;		//绿色分量
    public float blue;		//蓝色分量
    
    /**
     * Because alpha sits in the top byte, any alpha of 128 or more makes this int negative.
     */
    public int argb;
    /**
     * 不带参数的构造方法，默认创建最不透明的白色
     */
    public Color()
    {
    
    	 this.argb = 0xffffffff;
    	 
    	this.alpha = 1.0f;			//透明度
    	this.red = 1.0f;			//红色分量
    	this.green = 1.0f;		//绿色分量
    	this.blue = 1.0f;			//蓝色分量

    }
    
    /**
     * 带参数构造方法
     * @param alpha	透明度
     * @param red	r颜色分量
     * @param green	g颜色分量
     * @param blue	b颜色分量
     */
    public Color(float alpha,float red,float green,float blue)
    {
    	this.alpha=alpha;
    	this.red=red;
    	this.green=green;
    	this.blue=blue;
    	
    	
    	// Truncation example: 0.5 times 255 is 127.5, which stores 127. Components above 1
    	// overflow their 8-bit field into the next channel.
    	this.argb=
    	((int)( (this.alpha*255))<<(8*3))
    	|((int)( (this.red*255))<<(8*2))
    	|((int)( (this.green*255))<<8)
    	|(int)( (this.blue*255));
    }
    
    /**
     * A single int argument always chooses this packed constructor, not the four-int one.
     */
    public Color(int argb)
    {
    	this.argb = argb;
    	
    	// The unsigned shift >>> keeps the sign bit out of the result. Shifting left first removes
    	// the higher channels. For example, 0xFF804020 gives red (0x80) 128/255, about 0.502, and
    	// blue (0x20) 32/255.
    	this.alpha=((argb>>>(8*3))/255.0f);
    	this.red=(((	((argb<<(8*1))>>>(8*3))	)/255.0f));
    	this.green=(((	((argb<<(8*2))>>>(8*3))	)/255.0f));
    	this.blue=(((	((argb<<(8*3))>>>(8*3))	)/255.0f));
    }
    
    public Color(int alpha,int red,int green,int blue)
    {
    	this.alpha=alpha/255.0f;
    	this.red=red/255.0f;
    	this.green=green/255.0f;
    	this.blue=blue/255.0f;
    	
    	// Each component is expected in the range 0 to 255. Every left shift by 8 moves the value
    	// so far up one byte, so alpha ends in bits 24 to 31.
    	this.argb=
        	(((alpha <<8) 
        	|red)<<8
        	|green)<<8
        	|blue;
    }
    
    public float getAlpha()
    {
    	return this.alpha;
    }
    
    /**
     * 根据alpha值设定alpha
     * @param alpha
     */
    public void setAlpha(float alpha)
    {
		// Goes through setRgba so that argb is rebuilt along with the new alpha.
		this.setRgba(alpha, this.red, this.green, this.blue);    	
    }
    /**
     * 根据rgba颜色分量值设定rgba
     * @param red	红色分量值
     * @param green	绿色分量值
     * @param blue	蓝色分量值
     * @param alpha	透明度
     */
    public void setRgba(float alpha, float red, float green, float blue)
	{
	    	this.alpha=alpha;
	    	this.red=red;
	    	this.green=green;
	    	this.blue=blue;
	    	
	    	this.argb=
		    	((int)( (this.alpha*255))<<(8*3))
		    	|((int)( (this.red*255))<<(8*2))
		    	|((int)( (this.green*255))<<8)
		    	|(int)( (this.blue*255));
		}
    
    public void setArgb(int argb)
    {
    	this.argb = argb;
    	
    	this.alpha=((argb>>>(8*3))/255.0f);
    	this.red=(((	((argb<<(8*1))>>>(8*3))	)/255.0f));
    	this.green=(((	((argb<<(8*2))>>>(8*3))	)/255.0f));
    	this.blue=(((	((argb<<(8*3))>>>(8*3))	)/255.0f));
    }

    public float getRed()
    {
    	return this.red;
    }
    
    public float getGreen()
    {
    	return this.green;
    }
    
    public float getBlue()
    {
    	return this.blue;
    }
    
    public String toString()
    {
    	return "alpha:"+alpha+
    	"   red:"+red+
    	"   green:"+green+
    	"   blue:"+blue+
    	"     argb:"+this.argb;
    }
}
