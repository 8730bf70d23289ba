/*
 * Implements a screen for a single zone that shows its name, setpoint, actual temperature and any
 * error, all re-read from myTcpIp for roomAct on each frame. A vertical slider picks a new
 * setpoint, which the Set button sends as twice the slider value on a background thread. On resize
 * the slider is synced with the zone's current setpoint. When Root's service mode is 1, render
 * also shows a block of diagnostic fields taken from the zone's RoomObject.
 */
package sk.galnetor.heating_temple1.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import sk.galnetor.heating_temple1.BasicScreen;
import sk.galnetor.heating_temple1.Define;
import sk.galnetor.heating_temple1.Pix;
import sk.galnetor.heating_temple1.RoomObject;
import sk.galnetor.heating_temple1.Root;

public class Room extends BasicScreen {
	protected int dy = 300;
	protected Button btBack, btSave;
	protected Slider sliderTemp;
	protected Label lstemp, ltempBig, lroom, lerror, lspt, lact, lService;
	/**
	 * Holds twice the slider value, or 0 when the slider sits below 10; this is the value sent by
	 * the Set button.
	 */
	private float setTemp;
	protected int room = 1;
	protected TextureRegion zoneTxt, setPointTxt, actualTxt, sc;

	public Room(Root root) {
		super(root);

		createRegions();
		createLabels();
		createButtons();
	}

	@Override
	public void render(float delta) {
		super.render(delta);

		batch.setProjectionMatrix(cam.combined);
		batch.begin();
		batch.setColor(1f, 1f, 1f, 1f);
		// The top bar is placed against a 1000-unit screen height minus its own height, so its top
		// edge meets the top of the screen.
		batch.draw(lista, 0f, Pix.getY(1000) - lista.getRegionHeight());
		batch.draw(lista2, 0f, 0f);
		batch.draw(sc, Pix.getX(550), Pix.getY(440));
		batch.end();

		btSpo.setVisible(true);
		btSpo.setPosition(Pix.getX(440), Pix.getY(844));
		
		// place
		batch.begin();
		batch.draw(zoneTxt, Pix.getX(40), Pix.getY(760));
		batch.draw(setPointTxt, Pix.getX(40), Pix.getY(710));
		batch.draw(actualTxt, Pix.getX(40), Pix.getY(663));
		batch.end();

		// set temp
		ltempBig.setText(Float
				.toString(myTcpIp.getRoom(roomAct).getSetpointTemp()));

		lroom.setText(myTcpIp.getRoom(roomAct).getName(3));
		lspt.setText(Float.toString(myTcpIp.getRoom(roomAct).getSetpointTemp()));
		lact.setText(Float.toString(myTcpIp.getRoom(roomAct).getTemp()));
		// chyba
		if (myTcpIp.getRoom(roomAct).getErr() != 0)
			lerror.setText(myTcpIp.getRoom(roomAct).getErrs());
		else
			lerror.setText("");

		// service mode
		if (Root.getServiceMode() == 1) {
			RoomObject r = myTcpIp.getRoom(roomAct);
			// The low bit of getIO() is flipped, and the binary text is left-padded with zeros to
			// five characters; for example, IO 6 gives 6 ^ 1 = 7, which becomes "111", then
			// "00111". Characters 1 and 3 are then replaced by dots, which gives "0.1.1" and
			// leaves bits 4, 2 and 0 visible.
			StringBuilder sb = new StringBuilder(String.format("%5s",
					Integer.toBinaryString(r.getIO() ^ 0x0001)).replace(' ',
					'0'));
			sb.setCharAt(1, '.');
			sb.setCharAt(3, '.');
			lService.setText("program version: " + Integer.toString(r.getMajor())
					+ "." + Integer.toString(r.getMinor()) + "\n"
					+ "group name:  " + r.getName(2) + "\n" 
					+ "zone name:  " + r.getName(3) + "\n" + "subobjects:  "
					+ Integer.toString(r.getNumObj(2)) + "\n" + "address: "
					+ roomAct + "\n" + "lonID:  "
					+ Integer.toString(r.getLonID()) + "\n" + "temp room:  "
					+ Float.toString(r.getTemp()) + "\n" + "temp floor/maxFloor:  "
					+ Float.toString(r.getTempFloor()) + "/"
					+ Integer.toString(r.getMaxFloorTemp()) + "\n" + "pwr/maxPwr:  "
					+ Integer.toString(r.getPower() * 100 / 60) + "/"
					+ Integer.toString(r.getMaxPower() * 100 / 60) + " %" + "\n"					
					+ "wi_ign/./y/./wi_sens.:  " + sb + "\n" 
					+ "time/day: "
					+ Integer.toString(r.getLocalTime()) + "/"
					+ Integer.toString(r.getLocalDay()) + "\n" + "error:  "
					+ Integer.toString(r.getErr()));
		} else
			lService.setText("");

		stage.getViewport().setCamera(cam);
		stage.act();
		stage.draw();
	}

	public void resize(int width, int height) {
		super.resize(width, height);

		// The setpoint is read again on each resize, so the slider follows changes made elsewhere,
		// for example on the program screen.
		setTemp = myTcpIp.getRoom(roomAct).getSetpointTemp();
		Gdx.app.log("temp", Float.toString(setTemp));
		// setValue clamps to 9.9–30; the listener runs only on a change, so setTemp is set here too.
		sliderTemp.setValue(setTemp);
		float f = sliderTemp.getValue();
		if (f < 10)
			f = 0f;
		setTemp = f * 2f;
		lstemp.setText(Float.toString(f) + "  C");

	
		myTcpIp.monitoring(true);
	}

	protected void createRegions() {
		sc = myRoot.getSkinBank().getRegion("stupneCelzia");
		zoneTxt = myRoot.getSkinBank().getRegion("zonaText");
		setPointTxt = myRoot.getSkinBank().getRegion("pozadovanaTeplotaText");
		actualTxt = myRoot.getSkinBank().getRegion("aktualnaTeplotaText");
	}

	protected void createLabels() {
		lstemp = new Label(" ", skin, "titlebl");
		lstemp.setPosition(Pix.getX(835), Pix.getY(750));
		stage.addActor(lstemp);

		// set temp
		ltempBig = new Label("10.0 C", skin, "bigred");
		ltempBig.setPosition(Pix.getX(300), Pix.getY(400));
		stage.addActor(ltempBig);

		// nazov miestnosti
		lroom = new Label(" ", skin, "titlebl");
		lroom.setPosition(Pix.getX(120), Pix.getY(747));
		stage.addActor(lroom);

		lspt = new Label(" ", skin, "titlebl");
		lspt.setPosition(Pix.getX(250), Pix.getY(707));
		stage.addActor(lspt);

		lact = new Label(" ", skin, "titlebl");
		lact.setPosition(Pix.getX(220), Pix.getY(660));
		stage.addActor(lact);

		// service mode
		lService = new Label("", skin, "title32");
		lService.setPosition(Pix.getX(70), Pix.getY(450));
		stage.addActor(lService);

		// chyba
		lerror = new Label("xxxx", skin, "title32");
		lerror.setPosition(Pix.getX(40), Pix.getY(800));
		stage.addActor(lerror);
	}

	protected void createButtons() {
		// back
		btBack = new Button(skin, "btNaspat");
		btBack.setPosition(Pix.getX(100), Pix.getY(100));
		btBack.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				myRoot.selectScreen(Define.MAINSCREEN);
			}
		});
		stage.addActor(btBack);
		// save
		btSave = new Button(skin, "btNastav");
		btSave.setPosition(Pix.getX(400), Pix.getY(100));
		btSave.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				Thread t = new Thread() {
					public void run() {
						// The largest setTemp is 30 × 2 = 60, which fits in a byte, and 20.5 is
						// sent as 41.
						myTcpIp.setTemp(roomAct, (byte) setTemp);
					}
				};
				t.start();
			}
		});
		stage.addActor(btSave);
		// sliderTemp
		sliderTemp = new Slider(9.9f,30f,.5f, true, skin, "sliderTemp");		
		sliderTemp.setPosition(Pix.getX(800), Pix.getY(100));
		sliderTemp.setWidth(269);
		sliderTemp.setHeight(749);
		sliderTemp.setValue(20);
		lstemp.setText(Float.toString(20f));
		// Unlike the program screen, this listener touches only the label and setTemp; the value
		// goes out only when Set is pressed.
		sliderTemp.addListener(new ChangeListener() {			
			public void changed(ChangeEvent event, Actor actor) {				
				float f = sliderTemp.getValue();				
				if(f<10) f = 0;				
				lstemp.setText(Float.toString(f) + "  C");
				setTemp = f*2f;						
			}
		});
		stage.addActor(sliderTemp);

	}

	// mapuje stavove bity zony na 0, 1 alebo 2
	private int roomStatus(String rAdr) {
		// Bit 1 clear gives 0, bit 1 set with bit 0 clear gives 1, and both set gives 2, so 1 maps
		// to 0, 2 to 1 and 3 to 2; higher bits are ignored.
		int x = myTcpIp.getRoom(rAdr).getStatus(3);
		if ((x & 2) == 0)
			x = 0;
		else if ((x & 1) == 0)
			x = 1;
		else
			x = 2;
		return x;
	}
}
