package sk.galnetor.heating_temple1;

import com.badlogic.gdx.Gdx;

public  class  Pix  	{

	/**
	 * Maps 0..1000 onto the virtual size, truncating. getX(500) gives 960 and getY(1000) gives
	 * 1200.
	 */
	public static int getX (  int ppx) 	{
		float x = 1.92f*ppx;
		return  (int)x;
	};
	public static int getY (  int ppy) 	{
		float y = 1.20f*ppy;
		return  (int)y;
	};
	public static int getTouchX (  int x)
	{
		// Screen pixels to 0..1000. On a 960-wide window, x=480 gives 500.
		int ret = x*1000/Gdx.graphics.getWidth();
		return  (int)ret;
	};
	public static int getTouchY (  int y) 	{
		int ret = y*1000/Gdx.graphics.getHeight();
		return  (int)ret;
	};
	
}
