/*
 * Shows a password prompt. Render draws two skin images with the sprite batch, then draws the
 * stage with a text field and a login button over them. The constructor loads the images first and
 * then builds the button and the field. The button's listener reads the field only when it is
 * clicked, and by then createButtons has already created the field. A click compares the field
 * text with the password held by myTcpIp, then either opens the main screen or ends the
 * application.
 */
package sk.galnetor.heating_temple1.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import sk.galnetor.heating_temple1.BasicScreen;
import sk.galnetor.heating_temple1.Define;
import sk.galnetor.heating_temple1.Pix;
import sk.galnetor.heating_temple1.Root;

public class Login extends BasicScreen {
	
	
	 protected Button btLog;
	 
	 
	protected TextureRegion pw,lw;
	private TextField fpass;
	
	public Login(Root root) {
		super(root);
		
		createRegions();
		createLabels();
		createButtons();
		sr = new ShapeRenderer();
	
		

	}

	

	
	@Override
	public void render(float delta) {
		

		// The base render runs first, so the images and widgets drawn below end up over anything
		// it draws.
		super.render(delta);
		
		batch.setProjectionMatrix(cam.combined);
		batch.begin();
		batch.setColor(1, 1, 1, 1);
		batch.draw(pw,Pix.getX(40),Pix.getY(730));
		batch.draw(lw,Pix.getX(200),Pix.getY(530));
		

		batch.end();
		

		// STAGE
		stage.getViewport().setCamera(cam);
		stage.act();
		stage.draw();
		
      
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
	
	}

	
	protected void createRegions() {
		
		// Both regions come from the skin bank and are drawn every frame at fixed virtual
		// positions passed through Pix.
		pw = myRoot.getSkinBank().getRegion("loginText");
		lw = myRoot.getSkinBank().getRegion("loginHeslo");	
		
	}

	protected void createLabels() {




	}

	

	protected void createButtons() {


		btLog = new Button(skin, "butLogin");
		btLog.setPosition(Pix.getX(470),Pix.getY(380));
		btLog.addListener(
			new ClickListener()
			{
				@Override
				public void clicked(InputEvent event, float x, float y)
				{
				    Gdx.app.log("Login", "login attempt");
				    // Any text other than the stored password, including an empty field, exits the
				    // application; a match opens the main screen.
				    if (fpass.getText().equals(myTcpIp.getPassw())){
					myRoot.selectScreen(Define.MAINSCREEN);
				    }else {
				    	Gdx.app.exit();
				    }
				}
			}
		);
		stage.addActor(btLog);
		
		
		fpass = new TextField("", skin);
		
		fpass.setWidth(Pix.getX(180));
		fpass.setAlignment(0);
		fpass.setPosition(Pix.getX(340),Pix.getY(540));
		stage.addActor(fpass);
		fpass.setTextFieldListener(new TextField.TextFieldListener() {
			@Override
			public void keyTyped(TextField textField, char s) {

				
		         // Enter, tab or newline keeps keyboard focus on the field and shows the on-screen
		         // keyboard again.
		         if ((s == '\r') || (s == '\t') || (s == '\n')) {	
		        	 stage.setKeyboardFocus(fpass);
		        	 fpass.getOnscreenKeyboard().show(true);
		        }
			}
		});
		
		
		
	}

}
