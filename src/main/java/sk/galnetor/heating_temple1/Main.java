/*
 * Desktop entry point that opens a 960x600 LWJGL window titled "forhit", matching the 1.6 aspect
 * of the virtual layout, and starts Root.
 */
package sk.galnetor.heating_temple1;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;

public  class  Main 	{

    public static void main  (  String []  args) 	{

        LwjglApplicationConfiguration  cfg = new LwjglApplicationConfiguration ( );

        cfg . title  = "forhit";
         // your window width 

        	cfg . width  = 480*2;

        	 // your window height 

        	cfg . height  = 600;

        new  LwjglApplication  ( new Root ( ),  cfg );
    }
}
