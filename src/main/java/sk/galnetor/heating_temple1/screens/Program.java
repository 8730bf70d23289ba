/*
 * Implements a weekly heating-program editor for the zone addressed by roomAct. The editor is a
 * grid of 28 cells, 4 rows by 7 day columns, and each cell holds a time in e_times and a
 * temperature in e_temp. On resize the screen clears the grid and loads the zone's program from
 * myTcpIp on a background thread. On every frame, render writes the two arrays into the toggle
 * buttons. The two sliders write their value into every checked cell. Save sends the whole grid,
 * Set sends the doubled setpoint, and Copy and Paste move the grid to and from the clipboard
 * arrays.
 */
package sk.galnetor.heating_temple1.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;

import sk.galnetor.heating_temple1.BasicScreen;
import sk.galnetor.heating_temple1.Define;
import sk.galnetor.heating_temple1.Pix;
import sk.galnetor.heating_temple1.RealTime;
import sk.galnetor.heating_temple1.RoomObject;
import sk.galnetor.heating_temple1.Root;

public class Program extends BasicScreen {
	// 7 x 4 zony

	// konstanty pre vykreslovanie plana
	private final int BIGX = 2;
	private final int BIGY = 670;
	private final float BAX = 40;
	private final float BAY = 520;

	private final float STX = 730;
	private final float STY = 80;

	protected Button btUloz, btBack, btUlozt, btCopy, btPaste;
	protected Slider sliderTime, sliderTemp;
	protected TextureRegion po, ut, st, stv, pi, so, ne, sliderCasText, sliderTeplotaText, zoneTxt,
			setPointTxt, actualTxt;
	protected Label lstime, lstemp, lroom, lerror, lspt, lact;
	protected ProgressBar pgb = null;
	private float setTemp;
	/**
	 * The 28 toggle buttons, kept in creation order; button i maps to cell [i / 7][i % 7], so
	 * button 10 is row 1, column 3.
	 */
	private Array<Button> barrayPlan = new Array<>();

	/**
	 * Filled on the UI thread by the save click and read by the worker thread that the click
	 * starts.
	 */
	private static String[] split;

	// matica hodnot 7x4
	private float[][] e_times = new float[4][7];
	/**
	 * A value of 0 in either grid marks an unset cell, which render shows as "--".
	 */
	private float[][] e_temp = new float[4][7];
	// clipboard
	private float[][] e_timesCopy = new float[4][7];
	/**
	 * Filled only by Copy and read only by Paste; resize does not clear them, so a copied grid can
	 * be pasted after the program has been reloaded.
	 */
	private float[][] e_tempCopy = new float[4][7];

	public Program(Root root) {
		super(root);

		createRegions();
		createLabels();
		createButtons();
		createButtonArray();

		// The plan buttons are created hidden, so status 1 is what makes them appear.
		for (int i = 0; i < barrayPlan.size; i++) {
			setButtonActive(i, 1);
		}

		// vynulovanie matice hodnot
		for (int i = 0; i < 4; i++)
			for (int j = 0; j < 7; j++) {
				e_times[i][j] = 0f;
				e_temp[i][j] = 0f;
				e_timesCopy[i][j] = 0f;
				e_tempCopy[i][j] = 0f;
			}
	}

	@Override
	public void render(float delta) {
		super.render(delta);

		cam.update();

		batch.setProjectionMatrix(cam.combined);
		
		btSpo.setVisible(true);
		btSpo.setPosition(Pix.getX(440), Pix.getY(844));
		
		// place
		batch.begin();
		batch.draw(zoneTxt, Pix.getX(40), Pix.getY(760));
		batch.draw(setPointTxt, Pix.getX(40), Pix.getY(710));
		batch.draw(actualTxt, Pix.getX(400), Pix.getY(710));
		batch.end();

		// The zone name, setpoint, actual temperature and error are re-read from myTcpIp for
		// roomAct on every frame.
		lroom.setText(myTcpIp.getRoom(roomAct).getName(3));
		lspt.setText(Float.toString(myTcpIp.getRoom(roomAct).getSetpointTemp()));
		lact.setText(Float.toString(myTcpIp.getRoom(roomAct).getTemp()));
		// chyba
		if (myTcpIp.getRoom(roomAct).getErr() != 0)
			lerror.setText(myTcpIp.getRoom(roomAct).getErrs());
		else
			lerror.setText("");

		// update okienok s velkostou 1 den
		for (int i = 0; i < barrayPlan.size; i++) {
			TextButton b = ((TextButton) barrayPlan.get(i));
			float f1 = e_times[i / 7][i % 7];
			float f2 = e_temp[i / 7][i % 7];
			String str1 = RealTime.getTime(f1);
			String str2 = Float.toString(f2);
			// A cell cleared by resize and not yet filled by the loader thread shows "--" on both
			// lines.
			if (f1 == 0)
				str1 = "--";
			if (f2 == 0)
				str2 = "--";
			b.setText(str1 + "\n" + str2);
		}

		// place 2
		batch.begin();
		batch.draw(sliderCasText, Pix.getX(785), Pix.getY(710));
		batch.draw(sliderTeplotaText, Pix.getX(875), Pix.getY(710));
		batch.draw(po, Pix.getX(40), Pix.getY(605));
		batch.draw(ut, Pix.getX(133), Pix.getY(605));
		batch.draw(st, Pix.getX(226), Pix.getY(605));
		batch.draw(stv, Pix.getX(319), Pix.getY(605));
		batch.draw(pi, Pix.getX(412), Pix.getY(605));
		batch.draw(so, Pix.getX(505), Pix.getY(605));
		batch.draw(ne, Pix.getX(598), Pix.getY(605));
		batch.end();

		// progress bar
		if (myTcpIp.getProgressValueP() >= 0) {
			pgb.setVisible(true);
			pgb.setValue(myTcpIp.getProgressValueP());
		} else {
			pgb.setVisible(false);
		}

		stage.getViewport().setCamera(cam);
		stage.act();
		stage.draw();
	}

	public void resize(int width, int height) {
		super.resize(width, height);

		for (int i = 0; i < barrayPlan.size; i++) {
			// Unchecking every cell means a slider move right after a reload changes no cell until
			// the user selects cells again.
			setButtonActive(i, 3);
		}

		// vynulovanie matice hodnot a cteni z servera
		for (int i = 0; i < 4; i++)
			for (int j = 0; j < 7; j++) {
				e_times[i][j] = 0f;
				e_temp[i][j] = 0f;
			}

		// The program is fetched off the render thread, and the RoomObject getters take (column,
		// row), the reverse of the array order; for i = 10 the thread reads getTimeZone(3, 1) into
		// e_times[1][3].
		Thread t = new Thread() {
			public void run() {
				myTcpIp.getProgram(roomAct);
				RoomObject r = myTcpIp.getRoom(roomAct);
				for (int i = 0; i < barrayPlan.size; i++) {
					e_times[i / 7][i % 7] = r.getTimeZone(i % 7, i / 7);
					e_temp[i / 7][i % 7] = r.getTempZone(i % 7, i / 7);
				}
			}
		};
		t.start();
		// /end thread

		setTemp = myTcpIp.getRoom(roomAct).getSetpointTemp();
		Gdx.app.log("temp", Float.toString(setTemp));
		// setValue clamps to the 9.9–30 range; the change listener runs only when the value
		// changes, so setTemp is set to twice the value here too.
		sliderTemp.setValue(setTemp);
		float f = sliderTemp.getValue();
		if (f < 10)
			f = 0f;
		setTemp = f * 2f;
		lstemp.setText(Float.toString(f) + "  C");
	
		myTcpIp.monitoring(true);		
	}

	protected void createRegions() {
		po = myRoot.getSkinBank().getRegion("kalPo");
		ut = myRoot.getSkinBank().getRegion("kalUt");
		st = myRoot.getSkinBank().getRegion("kalSt");
		stv = myRoot.getSkinBank().getRegion("kalStv");
		pi = myRoot.getSkinBank().getRegion("kalPi");
		so = myRoot.getSkinBank().getRegion("kalSo");
		ne = myRoot.getSkinBank().getRegion("kalNe");

		zoneTxt = myRoot.getSkinBank().getRegion("zonaText");
		setPointTxt = myRoot.getSkinBank().getRegion("pozadovanaTeplotaText");
		actualTxt = myRoot.getSkinBank().getRegion("aktualnaTeplotaText");

		sliderTeplotaText = myRoot.getSkinBank().getRegion("sliderTeplotaText");
		sliderCasText = myRoot.getSkinBank().getRegion("sliderCasText");
	}

	protected void createLabels() {

		// progresbar
		pgb = new ProgressBar(0, 100, 1, false, skin, "default-horizontal");
		// The bar runs from 0 to 100 in steps of 1, which matches the values render passes in.
		pgb.setPosition(Pix.getX(245), Pix.getY(900));
		pgb.setHeight(5);
		pgb.setWidth(340);
		pgb.setVisible(true);
		stage.addActor(pgb);

		// nazov zony
		lroom = new Label(" ", skin, "titlebl");
		lroom.setPosition(Pix.getX(120), Pix.getY(750));
		stage.addActor(lroom);

		// setpointTemp
		lspt = new Label(" ", skin, "titlebl");
		lspt.setPosition(Pix.getX(250), Pix.getY(710));
		stage.addActor(lspt);

		// actualTemp
		lact = new Label(" ", skin, "titlebl");
		lact.setPosition(Pix.getX(580), Pix.getY(710));
		stage.addActor(lact);

		// slider time_value
		lstime = new Label(" ", skin, "titlebl");
		lstime.setPosition(Pix.getX(765), Pix.getY(785));
		stage.addActor(lstime);

		// slider temp_value
		lstemp = new Label(" ", skin, "titlebl");
		lstemp.setPosition(Pix.getX(890), Pix.getY(785));
		stage.addActor(lstemp);

		// chyba
		lerror = new Label("xxxx", skin, "title32");
		lerror.setPosition(Pix.getX(40), Pix.getY(800));
		stage.addActor(lerror);

		// sliderTemp
		sliderTemp = new Slider(9.9f, 30f, .5f, true, skin, "sliderTemp");
		sliderTemp.setPosition(Pix.getX(850), Pix.getY(80));
		sliderTemp.setWidth(269);
		sliderTemp.setHeight(749);
		// The listener is attached only after setValue(20), so it does not fire here; setTemp and
		// the label are set by hand to match a value of 20 (20 × 2 = 40).
		setTemp = 40;
		sliderTemp.setValue(20);
		lstemp.setText(Float.toString(20f));
		// The slider value is doubled for setTemp (21.5 gives 43), but the undoubled value is
		// written into every checked cell.
		sliderTemp.addListener(new ChangeListener() {
			public void changed(ChangeEvent event, Actor actor) {
				float f = sliderTemp.getValue();
				if (f < 10)
					f = 0f;
				lstemp.setText(Float.toString(f));
				setTemp = f * 2f;
				// zmenit sucasne hodnoty teploty ak je daz zona aktivna
				for (int i = 0; i < barrayPlan.size; i++)
					if (barrayPlan.get(i).isChecked())
						e_temp[i / 7][i % 7] = f;
			}
		});
		stage.addActor(sliderTemp);

		// sliderTime
		sliderTime = new Slider(0f, 23.75f, 0.25f, true, skin, "sliderTime");
		sliderTime.setPosition(Pix.getX(730), Pix.getY(80));
		sliderTime.setWidth(269);
		sliderTime.setHeight(749);
		// The listener is not attached yet, so the label is set by hand to the value 8.
		sliderTime.setValue(10);
		sliderTime.setValue(8);
		String ss = RealTime.getTime(8f);
		lstime.setText(ss);
		sliderTime.addListener(new ChangeListener() {
			public void changed(ChangeEvent event, Actor actor) {
				float f = sliderTime.getValue();
				String ss = RealTime.getTime(f);
				lstime.setText(ss);
				// zmenit sucasne hodnoty casu ak je daz zona aktivna
				for (int i = 0; i < barrayPlan.size; i++)
					if (barrayPlan.get(i).isChecked())
						e_times[i / 7][i % 7] = f;
			}
		});
		stage.addActor(sliderTime);

	}

	protected void createButtons() {

		btUloz = new Button(skin, "btUloz");
		btUloz.setPosition(Pix.getX(490), Pix.getY(130));
		stage.addActor(btUloz);
		btUloz.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				// roomAct is split on dots into three parts that are parsed as bytes, so "1.2.3"
				// gives 1, 2, 3; a non-numeric part or one outside -128..127 makes Byte.parseByte
				// throw inside the worker thread.
				split = roomAct.split("\\.");
				Thread t = new Thread() {
					public void run() {
						byte ad1 = Byte.parseByte(split[0]);
						byte ad2 = Byte.parseByte(split[1]);
						byte ad3 = Byte.parseByte(split[2]);
						myTcpIp.setTabExec(ad1, ad2, ad3, e_times, e_temp);
					}
				};
				t.start();
			}
		});
		btUlozt = new Button(skin, "btNastav");
		btUlozt.setPosition(Pix.getX(490), Pix.getY(30));
		stage.addActor(btUlozt);
		btUlozt.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				Thread t = new Thread() {
					public void run() {
						// setTemp is at most 30 × 2 = 60, so it fits in a byte; a slider value of
						// 22.5 is sent as 45.
						myTcpIp.setTemp(roomAct, (byte) setTemp);
					}
				};
				t.start();
			}
		});

		btBack = new Button(skin, "btNaspat");
		btBack.setPosition(Pix.getX(50), Pix.getY(130));
		stage.addActor(btBack);
		btBack.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				myRoot.selectScreen(Define.MAINSCREEN);
			}
		});

		btCopy = new Button(skin, "btCopy");
		btCopy.setPosition(Pix.getX(270), Pix.getY(130));
		stage.addActor(btCopy);
		btCopy.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				// kopirovanie
				for (int i = 0; i < 4; i++)
					for (int j = 0; j < 7; j++) {
						// All 28 cells are copied, including unset zeros.
						e_timesCopy[i][j] = e_times[i][j];
						e_tempCopy[i][j] = e_temp[i][j];
					}

			}
		});
		btPaste = new Button(skin, "btPaste");
		btPaste.setPosition(Pix.getX(270), Pix.getY(30));
		stage.addActor(btPaste);
		btPaste.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				// vkladanie z schranky
				for (int i = 0; i < 4; i++)
					for (int j = 0; j < 7; j++) {
						// Paste overwrites the whole grid, so zeros in the clipboard clear the
						// matching cells.
						e_times[i][j] = e_timesCopy[i][j];
						e_temp[i][j] = e_tempCopy[i][j];
					}
			}
		});

	}

	private void createButtonArray() {
		int dx = 0, dy = 0, i;

		// The loop counts from 1 so that i % 7 == 0 after every seventh button; it then moves down
		// 85 and back to the first column, which puts button 8 at (40, 435).
		for (i = 1; i <= 28; i++) {
			Button button = new TextButton("", skin, "toggle");
			button.setPosition(Pix.getX(40 + dx), Pix.getY(520 + dy));
			button.setVisible(false);
			barrayPlan.add(button);
			button.addListener(new ClickListener() {
				public void clicked(InputEvent event, float x, float y) {
				}
			});
			stage.addActor(button);
			dx += 93;
			if (i % 7 == 0) {
				dy -= 85;
				dx = 0;
			}
		}
	}

	/**
	 * @param butIndx
	 * @param status
	 *            0-n,a 1-y 2-lock 3-u
	 */
	private void setButtonActive(int butIndx, int status) {
		// The four checks are independent; a status outside 0–3 changes nothing, and status 2
		// disables a button without hiding it.
		if (status == 0)
			barrayPlan.get(butIndx).setVisible(false);
		if (status == 1)
			barrayPlan.get(butIndx).setVisible(true);
		if (status == 2)
			barrayPlan.get(butIndx).setDisabled(true);
		if (status == 3)
			barrayPlan.get(butIndx).setChecked(false);
	}

}
