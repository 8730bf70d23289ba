/*
 * Lists the heating groups and zones reported by myTcpIp in a vertically scrollable area, with
 * mode and setup buttons for each zone. It also shows outdoor readings and a socket error text.
 * Each frame, render first handles drag scrolling of cam2. It then walks the groups through
 * drawGroup, which calls drawButtons for each zone while moving a shared yPosition cursor down.
 * After that it draws stage2 with cam2, then the fixed bars and stage with cam. Buttons live in a
 * map keyed by a letter plus the zone address, and roomStatus turns status bits into 0, 1 or 2,
 * which drives which buttons are visible and what a setup click does.
 */
package sk.galnetor.heating_temple1.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import java.util.HashMap;

import sk.galnetor.heating_temple1.BasicScreen;
import sk.galnetor.heating_temple1.Define;
import sk.galnetor.heating_temple1.Pix;
import sk.galnetor.heating_temple1.Root;
import sk.galnetor.heating_temple1.Stringy;
import sk.galnetor.heating_temple1.TcpIp;

public class MainScreen extends BasicScreen {

	// ***********
	// ***** out temp
	// ***** out RH

	protected TextureRegion ramcekDole, ramcekHore, ramcekStred ;
	/**
	 * Touch Y in screen pixels on the previous and current frame; their difference is how far cam2
	 * moves.
	 */
	protected int dragOldY, dragNewY;
	/**
	 * drawGroup sets this to 70 on every call, and that value is the vertical step between rows.
	 */
	protected int dy=300; //vyska riadku
	
	protected int room = 1;

	protected Button btx; // bez cinnosti
	protected Button bts; // bez setupu

	/**
	 * Running virtual Y cursor; render resets it to 700 each frame, and drawGroup lowers it row by
	 * row, so the next group starts where the previous one ended.
	 */
	protected int yPosition;
	/**
	 * Keys are a letter plus the zone address: "a" auto, "m" manual, "o" off, "s" setup. For
	 * example, "o1.2.3" is the off button of zone 3 in group 2.
	 */
	protected HashMap<String, Button> buttons = new HashMap<String, Button>();
	protected TextureRegion outTemp, outRH;
	protected Label loTemp, loRH, lError,lError2;

	protected boolean isButtonCreated = false;
	protected boolean blick1;
	/**
	 * Seconds accumulated since blick1 last flipped.
	 */
	protected float timeConnect1 = 0;
	/**
	 * Lowest cam2 Y allowed while dragging; screenH is the highest.
	 */
	protected float scrollLimit = -500;

	public MainScreen(Root root) {
		super(root);

		createRegions();
		createLabels();
		createButtons();

		

	}

	@Override
	public void render(float delta) {
		super.render(delta);

		// Once more than 2 seconds have accumulated, blick1 flips and the timer restarts at zero,
		// dropping the surplus. With 60 frames of 0.0167 s, it flips about every 121 frames.
		timeConnect1 = delta + timeConnect1;
		if (timeConnect1 > 2) {
			blick1 = !blick1;
			timeConnect1 = 0;
		}
		
		// The setup click hides these three buttons before switching screens, so they are shown
		// again every frame here.
		btSpr.setVisible(true);
		btSpo.setVisible(true);
		btblmbl.setVisible(true);

		// On the first frame of a touch, old and new Y are made equal, so the camera does not jump
		// by the distance from the last touch.
		if (Gdx.input.justTouched()) {
			justTouchedFlag = true;
			dragNewY = Gdx.input.getY();
			dragOldY = dragNewY;

		}
		if (Gdx.input.isTouched()) {
			dragNewY = Gdx.input.getY();
			if (dragNewY != dragOldY && justTouchedFlag) {
				if (cam2.position.y <= screenH && cam2.position.y >= scrollLimit) {
					// Screen Y grows downward, so a finger moving down by 20 pixels raises cam2 by
					// 20 and the list follows the finger.
					cam2.translate(0, dragNewY - dragOldY);
					cam2.update();
					dragOldY = dragNewY;
				}
				// An overshoot is pulled one unit inside the range so the check above still passes
				// next frame; the allowed Y runs from scrollLimit to screenH.
				if (cam2.position.y > screenH) {
					cam2.position.y = screenH - 1;
					cam2.update();
					dragOldY = dragNewY;
				}
				if (cam2.position.y < scrollLimit) {
					cam2.position.y = scrollLimit + 1;
					cam2.update();
					dragOldY = dragNewY;
				}
			}
		} else
			justTouchedFlag = false;

		// // ----------------------- MAIN SCREEN ----------------------
		batch.setProjectionMatrix(cam2.combined);
		batch.begin();
		batch.setColor(1, 1, 1, 1);
		yPosition = 700;
		for (int i = 0; i < myTcpIp.getNumGroups();i++){
			drawGroup(i+1);
		}
		// Set after the first pass. Each room's buttons are built the first time it is drawn, so
		// rooms that arrive later get theirs too; after that frames only switch their visibility.
		isButtonCreated = true;

		// Outdoor images and values appear only for a reading above -40 while Root.getOutDoor() is
		// positive. Otherwise the labels are emptied and the images are not drawn.
		if ( (myTcpIp.getOutTemp()>-40) && (Root.getOutDoor()>0) ) {
			batch.draw(outTemp, Pix.getX(50), Pix.getY(750));
			batch.draw(outRH, Pix.getX(450), Pix.getY(750));
			loTemp.setText(Float.toString(myTcpIp.getOutTemp()));
			loRH.setText(Float.toString(myTcpIp.getOutRH()));
		} else {
			loTemp.setText("");
			loRH.setText("");
		}
		
		// The labels are written while the flag is set and are not cleared here when it drops.
		if (TcpIp.socketNotCreated){
			lError.setText("socket not Created IP   "+TcpIp.IPServer+":"+TcpIp.IPPort);
			lError2.setText(TcpIp.tr);
		}
		

		batch.end();

		// %%%%%%%%%%%TAHACIA REALISTA
		stage2.getViewport().setCamera(cam2);
		stage2.act();
		stage2.draw();
		batch.setProjectionMatrix(cam.combined);
		batch.begin();
		
		// ---------------------- LISTA HORA DOLE
		batch.setColor(1, 1, 1, 1);
		batch.draw(lista, 0, Pix.getY(1000) - lista.getRegionHeight());
		batch.draw(lista2, 0, 0);

		batch.end();
		
		// STAGE
		stage.getViewport().setCamera(cam);
		stage.act();
		stage.draw();

		// ***************** BLACKBOX ******************
		batch.setProjectionMatrix(cam.combined);
		batch.begin();
		// Drawn last with the fixed camera, once at Define.VIRTUAL_HEIGHT and once at -dhDelta, so
		// these boxes lie over everything drawn before them at those places.
		batch.draw(blackBox, 0, Define.VIRTUAL_HEIGHT);
		batch.draw(blackBox, 0, -dhDelta);
		batch.end();
		

	}
	
	

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		// Every resize turns monitoring on and clears both wizard flags.
		myTcpIp.monitoring(true);
		wizardCB = false;
		wizard1203 =false;
	}

	protected void createRegions() {

		ramcekHore = myRoot.getSkinBank().getRegion("ramcekHore");
		ramcekDole = myRoot.getSkinBank().getRegion("ramcekDole");
		ramcekStred = myRoot.getSkinBank().getRegion("ramcekStred");
		outTemp = myRoot.getSkinBank().getRegion("vonkajsiaTeplota");
		outRH = myRoot.getSkinBank().getRegion("vonkajsiaVlhkost");

	}

	protected void createLabels() {

		// All four labels are added to stage2, so they scroll together with the list.
		loTemp = new Label("", skin, "titlebl");
		loTemp.setPosition(Pix.getX(248), Pix.getY(770));
		stage2.addActor(loTemp);
		loRH = new Label("", skin, "titlebl");
		loRH.setPosition(Pix.getX(654), Pix.getY(770));
		stage2.addActor(loRH);
		
		lError = new Label("", skin, "titlebl");
		lError.setWidth(Pix.getX(800));
		lError.setHeight(80);
		lError.setAlignment(Align.left);
		lError.setPosition(Pix.getX(50), Pix.getY(750));
		stage2.addActor(lError);
		lError2 = new Label("", skin, "title32");
		lError2.setWidth(Pix.getX(800));
		lError2.setHeight(750);
		lError2.setAlignment(Align.topLeft);
		lError2.setPosition(Pix.getX(50), Pix.getY(100));
		stage2.addActor(lError2);
	}

	/**
	 * Trace with yPosition 700 and two zones: the name is drawn at 680 and the top frame at 630.
	 * The zones sit at 560 and 490, with their text 50 higher. The cursor ends at 420 and the
	 * bottom frame goes to 420+70-10 = 480. Any exception stops the rest of the group without a
	 * message, and yPosition keeps whatever value it reached.
	 */
	private void drawGroup(int group){
		dy=70;
		// Vykreslenie skupiny
		try {
			int nZones1 = myTcpIp.getNumZones(group);
			BitmapFont font = skin.getFont("arial40bl");
			font.draw(batch,  myTcpIp.getGroupName(group), Pix.getX(350), Pix.getY(yPosition-20));
			font = skin.getFont("arial33");
			yPosition=yPosition-dy;
			batch.draw(ramcekHore, Pix.getX(50), Pix.getY(yPosition));
			yPosition=yPosition-dy;
			
			for (int i = 0; i < nZones1;i++){  // ZONY
				// Zone numbers are 1-based, so the first zone of group 2 is "1.2.1".
				String roomAdr = "1." + Integer.toString(group) + "." + Integer.toString(i+1) ;	
				batch.draw(ramcekStred, Pix.getX(50), Pix.getY(yPosition));
			
				String setpointText = "";
				String atten = "";
				// A non-zero room error adds "*" after the setpoint. The setpoint text is left
				// empty when roomStatus is 0.
				if (myTcpIp.getRoom(roomAdr).getErr() != 0)
				atten = "*"; // pre neplatne data
				if (roomStatus(roomAdr)!=0)
				setpointText = Stringy.getString(0)+ Float.toString(myTcpIp.getRoom(roomAdr).getSetpointTemp()) 	+ " \u010f\u017c\u02ddC " + atten;
				
				font.draw(batch, myTcpIp.getZoneName(group, i+1)+setpointText,Pix.getX(80)															, Pix.getY(yPosition+50));
				font.draw(batch, Stringy.getString(1) + Float.toString(myTcpIp.getRoom(roomAdr).getTemp()) + " \u010f\u017c\u02ddC", Pix.getX(520)					, Pix.getY(yPosition+50));
			//DRAW BUTTONY
				drawButtons(roomAdr,yPosition);
			
			yPosition=yPosition-dy;
			}
			
			batch.draw(ramcekDole, Pix.getX(50), Pix.getY(yPosition+dy-10));
		}catch (Exception e){ // ak nie je pripojene
			
		}
	}

	protected void createButtons() {
		
	}

	private void drawButtons(String radr, int y) {

		// During the first render pass, every zone builds its buttons. Later, only a zone with no
		// "o" entry builds them, for example one added after that pass. New buttons start with off
		// and setup visible, and the next frame's else branch then applies the real status.
		if (!isButtonCreated || !buttons.containsKey("o" + radr)) { // vysplodi buttony raz

			// ----------------------AUTO BUTTON----------------------
			Button button = new Button(skin, "btRezAuto");
			button.setPosition(Pix.getX(740), Pix.getY(y-10));
			button.setVisible(false);
			buttons.put("a" + radr, button);
			button.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {

					// Clicks cycle off to manual, manual to auto, and auto to off. Visibility
					// changes at once, but the next frame resets it from roomStatus, so the old
					// button returns until the device reports the new status.
					buttons.get("a" + radr).setVisible(false);
					buttons.get("o" + radr).setVisible(true);
					
					// The myTcpIp call runs on its own thread, so render does not wait for it.
					Thread t = new Thread() {

					      public void run() {
					    	  MainScreen.this.myTcpIp.setOff(radr);
					    	
					      }
					   };
					   t.start();

				}

			});
			stage2.addActor(button);

			// ----------------------MANUAL BUTTON----------------------
			button = new Button(skin, "btRezManual");
			button.setPosition(Pix.getX(740), Pix.getY(y-10));
			button.setVisible(false);
			buttons.put("m" + radr, button);
			button.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					
					buttons.get("m" + radr).setVisible(false);
					buttons.get("a" + radr).setVisible(true);
					
					Thread t = new Thread() {
					      
					      public void run() {
					    	  MainScreen.this.myTcpIp.setAutomat(radr);
					    	
					    	
					      }
					   };
					   t.start();

				}

			});
			stage2.addActor(button);

			// ----------------------OFF BUTTON----------------------
			button = new Button(skin, "btRezOff");
			button.setPosition(Pix.getX(740), Pix.getY(y-10));
			button.setVisible(true);
			buttons.put("o" + radr, button);
			button.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					 
					buttons.get("o" + radr).setVisible(false);
					buttons.get("m" + radr).setVisible(true);
					
				
					
					Thread t = new Thread() {
					      public void run() {
					         MainScreen.this.myTcpIp.setManual(radr);
					    
					         
					      }
					   };
					   t.start();
					
					

				}

			});
			stage2.addActor(button);

			// ----------------------SPO BUTTON----------------------
			button = new Button(skin, "btSetup");
			button.setPosition(Pix.getX(900), Pix.getY(y+10));
			button.setVisible(true);
			buttons.put("s" + radr, button);
			button.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
				// Status 0 ignores the click; 1 opens Room and 2 opens Program. The buttons
				// hidden here are shown again by render.
				if (roomStatus(radr)==0) return;
					if (roomStatus(radr)==1) {
						
					roomAct = radr;
					MainScreen.this.myTcpIp.setRoomAct(radr);
					myRoot.selectScreen(Define.ROOM);
					MainScreen.this.btSpr.setVisible(false);
					MainScreen.this.btSpo.setVisible(false);
					MainScreen.this.btblmbl.setVisible(false);
					return;}
					
					if (roomStatus(radr)==2) {
					roomAct = radr;
					MainScreen.this.myTcpIp.setRoomAct(radr);
					myRoot.selectScreen(Define.PROGRAM);
					MainScreen.this.btSpr.setVisible(false);
					MainScreen.this.btSpo.setVisible(false);
					MainScreen.this.btblmbl.setVisible(false);
					roomAct = radr;
					return;}

				}

			});
			stage2.addActor(button);

		} else { // ak uz nie je vykreslene nastavi vidiitelnost buttonov

			// Catches a missing map entry or a failing room lookup for this address, and leaves
			// the buttons as they were just set.
			try {

				buttons.get("o" + radr).setVisible(false);
				buttons.get("a" + radr).setVisible(false);
				buttons.get("m" + radr).setVisible(false);

				if (roomStatus(radr)==0) { // vypnuto
					buttons.get("o" + radr).setVisible(true);
				}

				if (roomStatus(radr)==1) { // manual
					buttons.get("m" + radr).setVisible(true);
				}
				if (roomStatus(radr)==2) { // automat
					buttons.get("a" + radr).setVisible(true);
				}
				
			} catch (Exception e) { // ked je pocet roomiek zle
				
			}
		}

	}
	
	/**
	 * Bit value 2 clear gives 0. Bit 2 set with bit value 1 clear gives 1. Both set gives 2. For
	 * example, status 1 gives 0, status 2 gives 1 and status 3 gives 2. The visibility code marks
	 * these as off, manual and auto.
	 */
	private int  roomStatus(String rAdr){ // bitove porovnanie
		int x  = myTcpIp.getRoom(rAdr).getStatus(3);// vraci stavy cinnosti
		if ((x & 2) == 0) {x=0;
		} else {
			if ((x & 1) == 0) { x=1;
			} else x=2;
		}
		return x;
	}

}
