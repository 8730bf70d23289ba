/*
 * Builds a screen on the inherited stage with a code text field preset to "00", two labelled
 * checkboxes joined in a ButtonGroup, a Next button and a second button whose click does nothing.
 * Typing in the field sets wizardCB, and clicking either checkbox sets firstCB. render only acts
 * and draws the stage under cam.
 */
package sk.galnetor.heating_temple1.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import sk.galnetor.heating_temple1.BasicScreen;
import sk.galnetor.heating_temple1.Define;
import sk.galnetor.heating_temple1.Pix;
import sk.galnetor.heating_temple1.Root;

/**
 * Debug screen with a code field and a FIRST/LAST choice. Next returns to the main screen.
 */
public class Debug extends BasicScreen{

	
		
	protected int dy = 300;
	protected int room = 1;
	
	
	private TextField tcode;
	
	
	protected Button btNext,btNastav;
	protected Label lselect;
	
	protected CheckBox cbFirst;
	protected CheckBox cbLast;
	/**
	 * Set to true by a click on either checkbox; nothing in this class resets it.
	 */
	boolean firstCB;
 
	 public Debug(Root myRoot) {
		super(myRoot);
		
		// createLabels must run before the group is built, because it creates both checkboxes.
		createLabels();
		createButtons();
		ButtonGroup radio;
		// The group allows one checked box at a time. With setUncheckLast(true), checking cbLast
		// unchecks cbFirst, so the screen opens with LAST chosen even though createLabels checks
		// FIRST.
		radio = new ButtonGroup(cbFirst, cbLast);
		radio.setUncheckLast(true);
		cbLast.setChecked(true);  
		
	 }
 
	 @Override
	 public void render(float delta) {
	   super.render(delta);	    
	   
	   batch.setProjectionMatrix(cam.combined);
	   
	   
       batch.begin();
       batch.setColor(1, 1, 1, 1);
       batch.end();

	   stage.getViewport().setCamera(cam);
	   stage.act();
	   stage.draw(); 
	   
	 }
 
	 @Override
	 public void resize(int width, int height) {
	  super.resize(width, height);
	 }
	 
	
	 protected void createLabels() {
		 
		lselect=new Label("select code: ",skin,"titlebl");			
		lselect.setPosition(Pix.getX(80), Pix.getY(700));
		stage.addActor(lselect);
		
		  // Text field
		 tcode = new TextField("00",skin);
		 tcode.setWidth(Pix.getX(180));
		 tcode.setAlignment(0); 
		 tcode.setPosition(Pix.getX(240), Pix.getY(690));
		 stage.addActor(tcode);
		 tcode.setTextFieldListener(new TextField.TextFieldListener() {
			   public void keyTyped (TextField textField, char key) {
				 wizardCB=true;		   
			      // Enter or Tab keeps focus on this same field, the only text input on the
			      // screen.
			      if (key == '\r' || key == '\t' || key == '\n') { 			        
			        stage.setKeyboardFocus(tcode);
			      }   
			   } 
			  });
		
		 cbFirst = new CheckBox("F I R S T ",skin,"select2");	 
		 cbFirst.setPosition(Pix.getX(500), Pix.getY(685));		
		 cbFirst.setChecked(true);	
		 cbFirst.setColor(0, 0, 0, 1);
		   
		 stage.addActor(cbFirst);
		 cbFirst.addListener(new ClickListener() {
		   @Override
		   public void clicked(InputEvent event, float x, float y) {
			   firstCB=true;
		   }
		  });
		
		 cbLast = new CheckBox("L A S T ",skin,"select2");	 
		 cbLast.setPosition(Pix.getX(650), Pix.getY(685));		
		 cbLast.setChecked(false);	
		 cbLast.setColor(0, 0, 0, 1);
		   
		 stage.addActor(cbLast);
		 cbLast.addListener(new ClickListener() {
		   @Override
		   public void clicked(InputEvent event, float x, float y) {
			   firstCB=true;
		   }
		  });
	 } 
	
	 protected void createButtons() {		 
		 
		 btNext = new Button(skin,"btDalej");
		 btNext.setPosition(Pix.getX(750), Pix.getY(100));
		   btNext.addListener(new ClickListener() {
			  @Override
			  public void clicked(InputEvent event, float x, float y) { 
				  myRoot.selectScreen(Define.MAINSCREEN);
			  }
			 });
		 stage.addActor(btNext); 
		 
	
		 
		 
		 btNastav = new Button(skin,"btNastav");
		 btNastav.setPosition(Pix.getX(280),  Pix.getY(660));
		   btNastav.addListener(new ClickListener() {
			  @Override
			  public void clicked(InputEvent event, float x, float y) { 
				 
			  }
			 });
		 stage.addActor(btNastav); 
		 
		 
	 }

}
