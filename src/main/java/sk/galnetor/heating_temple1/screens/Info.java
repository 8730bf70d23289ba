/*
 * Shows a restart notice and offers a single button that ends the application. The notice is two
 * skin regions, named info and restart, drawn with the screen's batch before the stage is drawn,
 * so the button lies on top of them.
 */
package sk.galnetor.heating_temple1.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import sk.galnetor.heating_temple1.BasicScreen;
import sk.galnetor.heating_temple1.Pix;
import sk.galnetor.heating_temple1.Root;

/**
 * Restart notice after changed settings: two fixed images. Its only button closes the app, which
 * then starts again with the new settings.
 */
public class Info extends BasicScreen{	
	
	 protected    TextureRegion w5,w5text; 
	 protected    Button btNext;

	 public Info(Root myRoot) {
		super(myRoot);
		createRegions();
		createButtons();
	 }
 
	 @Override
	 public void render(float delta) {
	   super.render(delta);	    
	   
	   // The batch keeps the last tint it was given, so resetting it to opaque white keeps a tint
	   // left by other drawing off these images.
	   batch.setProjectionMatrix(cam.combined);
       batch.begin();
       batch.setColor(1, 1, 1, 1);
       batch.draw(w5, Pix.getX(100),  Pix.getY(600));
       batch.draw(w5text, Pix.getX(300),  Pix.getY(400));
       batch.end();

	   // The stage is pointed at the same camera as the batch, so the button's scaled position
	   // lines up with the images.
	   stage.getViewport().setCamera(cam);
	   stage.act();
	   stage.draw(); 
	 }
 
	 protected void createRegions() {
	   w5 = myRoot.getSkinBank().getRegion("info"); 
	   w5text = myRoot.getSkinBank().getRegion("restart"); 
	 }
	 
	 protected void createButtons() {
		 btNext = new Button(skin,"btDalej");
		 btNext.setPosition(Pix.getX(700),  Pix.getY(80));
		   btNext.addListener(new ClickListener() {
			  @Override
			  public void clicked(InputEvent event, float x, float y) { 
				  Gdx.app.exit();
			  }
			 });		
		 stage.addActor(btNext); 
	 }

}
