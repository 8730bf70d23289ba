/*
 * Picks a skin JSON and a texture atlas by language code. The skin loads at once, and the atlas
 * loads through an AssetManager. On iOS the constructor blocks until the atlas is loaded; on other
 * platforms isAssetsReady must be polled each frame, and it fetches the atlas on its first true
 * result. getRegion depends on that atlas, so it works only after isAssetsReady has returned true
 * or on iOS.
 */
package sk.galnetor.heating_temple1;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import java.util.Locale;

/*
 * skinbank pre kontrolu system specific skinov: iOS,Android 
 * 
 */

public class SkinBank
{
	
	private  AssetManager manager;
	private  Skin skin;
    private  TextureAtlas atlas;
    private  Texture splash;
    /**
     * Static and shared by all instances; each constructor overwrites these.
     */
    static Application.ApplicationType platform;
    private static String pathJson,pathAtlas;
    
    static int look =0;
    
    
	public  synchronized Skin getSkin()
	{
		 return skin;
	 
	 }
	
	public  TextureRegion getRegion(String name)
	{
	 return atlas.findRegion(name);
	 }
	
	
	
	public boolean isAssetsReady()
	{
		// On iOS the atlas was already loaded in the constructor, so this returns true at once.
		if(platform==Application.ApplicationType.iOS)                   // ak je iOS fungují reg obrázky len no pokul su nahrané ako assets
		{
			return true;
		}
		else
	    {
			// AssetManager.update loads a step and returns true only when the queue is finished;
			// the atlas is fetched only once.
			if(manager.update())
	        {
	              if(atlas==null)
	              {
	                  atlas= manager.get(pathAtlas, TextureAtlas.class);
	              }     
	              return true;
	        } 
			return false;
	    }
	}

	public  Texture getSplash()
	{
		return splash;
	}
	
	public static int getLook()
	{
		return look;
	}
	
	/**
	 * Code 0 follows the device locale, where the ISO3 codes cze, ces, slo and slk pick the data
	 * paths and any other picks eng. Code 1 picks eng and 2 picks data. Any other code leaves the
	 * static paths as they were.
	 */
	public SkinBank(int eng,int lookx)
	{	
		look=lookx;
		
		switch(eng)
		{
		case 0:  String lan = Locale.getDefault().getISO3Language();                 // request to telephone to get language code
		            if(lan.equals("cze")||lan.equals("ces")||lan.equals("slo")||lan.equals("slk"))
			        {
			    	   pathJson="data/forhit_mini.json";
			    	   pathAtlas="data/forhit_mini.atlas";
			    	  }
		            else
		            {
		    	       pathJson="eng/forhit_mini.json";
		    	       pathAtlas="eng/forhit_mini.atlas";
		            }
		   break;
		case 1:   pathJson="eng/forhit_mini.json";
		          pathAtlas="eng/forhit_mini.atlas";
		          break;
		case 2: pathJson="data/forhit_mini.json";
		        pathAtlas="data/forhit_mini.atlas";
				break;
		}
		
		
		platform=Gdx.app.getType();
        manager = new AssetManager();
        manager.load(pathAtlas, TextureAtlas.class);
        skin = new Skin(Gdx.files.internal(pathJson));
        
        if(platform==Application.ApplicationType.iOS)
        {
        	manager.finishLoading(); 
        	atlas= manager.get(pathAtlas,TextureAtlas.class); 
        }
 
	}


}
