/*
 * Shows a fixed notice screen: two skin images drawn with the sprite batch, a label whose text is
 * a Stringy entry followed by the inherited errMessage, and a Next button that closes the
 * application. The constructor builds the images, then the label, then the button. The label text
 * is filled only on resize, which also resets levelProgramming to 0. Render draws the images
 * before the stage, so the label and button sit on top of them.
 */
package sk.galnetor.heating_temple1.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import sk.galnetor.heating_temple1.BasicScreen;
import sk.galnetor.heating_temple1.Pix;
import sk.galnetor.heating_temple1.Root;
import sk.galnetor.heating_temple1.Stringy;

public class Attention extends BasicScreen{	
	
	 protected    TextureRegion w5,w5text; 
	 protected    Button btNext;
	 private Label lError;  
	

	 public Attention(Root myRoot) {
		super(myRoot);
		createRegions();
		createLabels();
		createButtons();
	 }
 
	 @Override
	 public void render(float delta) {
	   super.render(delta);	    
	   
	   batch.setProjectionMatrix(cam.combined);
	   
	   
       batch.begin();
       batch.setColor(1, 1, 1, 1);
       batch.draw(w5, Pix.getX(100),  Pix.getY(600));
       batch.draw(w5text, Pix.getX(300),  Pix.getY(400));
       batch.end();

	   stage.getViewport().setCamera(cam);
	   stage.act();
	   stage.draw(); 
	   
	 }
 
	 @Override
	 public void resize(int width, int height) {
	  super.resize(width, height);
	  // The message is set here rather than at construction, so it shows whatever errMessage holds
	  // when this screen is resized.
	  lError.setText(Stringy.getString(15)+ errMessage);
	  levelProgramming=0;
	 }
 
	 protected void createRegions() {
	   w5 = myRoot.getSkinBank().getRegion("pozor"); 
	   w5text = myRoot.getSkinBank().getRegion("error"); 
	   
	 }
 
	 protected void createLabels() {
		 lError = new Label("",skin,"titlebl");
	     lError.setWidth(Pix.getX(100));
	     lError.setAlignment(0); 
	     lError.setPosition(Pix.getX(190), Pix.getY(150));
	     stage.addActor(lError);
		 
	 }
	 
	 protected void createButtons() {
		 btNext = new Button(skin,"btDalej");
		 btNext.setPosition(Pix.getX(700),  Pix.getY(80));
		   btNext.addListener(new ClickListener() {
			  @Override
			  public void clicked(InputEvent event, float x, float y) { 
				  // Next ends the whole application instead of switching to another screen.
				  Gdx.app.exit();
			
			  }
			 });		
		 stage.addActor(btNext); 
		 
	 }

}
