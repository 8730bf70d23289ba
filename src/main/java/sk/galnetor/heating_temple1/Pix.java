/*
 * Scales 0–1000 layout units to the 1920x1200 virtual area, and touch pixels back to 0–1000: x 480
 * on a 960-wide screen gives 500.
 */
package sk.galnetor.heating_temple1;

import com.badlogic.gdx.Gdx;

public  class  Pix  	{

	public static int getX (  int ppx) 	{
		return  (int)(1.92f*ppx);
	};
	public static int getY (  int ppy) 	{
		return  (int)(1.20f*ppy);
	};
	public static int getTouchX (  int x)
	{
		return  x*1000/Gdx.graphics.getWidth();
	};
	public static int getTouchY (  int y) 	{
		return  y*1000/Gdx.graphics.getHeight();
	};
	
}
