/*
 * Expert service screen for networked nodes: the user builds a three-digit LonID with steppers,
 * reads and edits seven node parameters, and sends configuration, scan, test, reset and service
 * commands through the inherited myTcpIp link. A radio group of ten check boxes decides which
 * digit or parameter the Inc and Dec buttons step. Changing a digit shows dashes and restarts a
 * frame countdown in render, after which a background thread reads that node's parameters into the
 * labels. Slow network work runs on plain threads that write their results into lError. The
 * makeNext field links the project-programming thread with the DALEJ and NASTAV buttons, and
 * needRestart makes DALEJ exit the app after changes that need it.
 */
package sk.galnetor.heating_temple1.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import java.util.HashMap;

import sk.galnetor.heating_temple1.BasicScreen;
import sk.galnetor.heating_temple1.Define;
import sk.galnetor.heating_temple1.Pix;
import sk.galnetor.heating_temple1.RoomObject;
import sk.galnetor.heating_temple1.Root;

/**
 * Screen state lives in fields shared by the render loop, the click listeners and background
 * threads; most labels also act as the data store, since values are parsed back from their text.
 */
public class Expert extends BasicScreen {
	/**
	 * lonIDw and parametersw are the window backgrounds drawn in render behind the digit and
	 * parameter labels.
	 */
	protected TextureRegion lonIDtxt, lonIDw, parametersTxt, parametersw;

	protected Button btNext, btSetLonID, btInc, btDec, btSync, btNastav1, btNastav2, btNastav3;
	protected Button btRtc, btScan, btIdent;

	protected CheckBox cbLon1, cbLon2, cbLon3, cb1, cb2, cb3, cb4, cb5, cb6, cb7;
	protected CheckBox cbService, cbWindow, cbReset;
	/**
	 * Holds the three digit boxes and the seven parameter boxes; isChecked maps the selected box
	 * to 1..10 in this array's order.
	 */
	protected ButtonGroup<CheckBox> radio;

	/**
	 * flon1, flon2 and flon3 are the ones, tens and hundreds digits of the LonID, each 0..9;
	 * fp1..fp7 show the parameters and also store them, holding "-" while a read is pending and
	 * "0" after a failed read.
	 */
	private Label flon1, flon2, flon3, fp1, fp2, fp3, fp4, fp5, fp6, fp7;
	private Label txtp1, txtp2, txtp3, txtp4, txtp5, txtp6, txtp7;
	/**
	 * Shared message area for every command result, test output and programming prompt.
	 */
	private Label lError;

	/**
	 * Set after a LonID change, a reset or project programming; the next DALEJ press then exits
	 * the app.
	 */
	private boolean needRestart = false;
	/**
	 * Repeated LON ping driven by render: testLon switches it on, testLonNum counts frames,
	 * testLonOK counts successful pings and testLonVypis holds the header text shown above the
	 * rate.
	 */
	private boolean testLon = false;
	/**
	 * Result of the latest config call in the programming thread; true means the node took the new
	 * ID.
	 */
	private boolean err;
	private String testLonVypis = "";
	private int testLonNum = 0;
	private int testLonOK = 0;

	/**
	 * Last parameter read, made by the render countdown thread for LonID id.
	 */
	private RoomObject room;
	private int id;
	/**
	 * Handshake with the programming thread: 0 idle, 1 running, 2 set by NASTAV to move on to the
	 * next ID, 100 set by DALEJ to stop.
	 */
	private int makeNext;
	protected ProgressBar pgb;

	public Expert(Root root) {
		super(root);
		createRegions();
		createLabels();
		createButtons();

		// The group needs the check boxes made in createButtons, so it is built last; cbLon1 was
		// checked at creation, so the ones digit starts selected, and setUncheckLast lets a click
		// move the single check to the clicked box.
		radio = new ButtonGroup<CheckBox>(new CheckBox[] { cbLon1, cbLon2, cbLon3, cb1, cb2, cb3, cb4, cb5, cb6, cb7 });
		radio.setUncheckLast(true);
	}

	@Override
	public void render(float delta) {
		super.render(delta);
		// A negative progress value means no transfer is running and hides the bar.
		if (myTcpIp.getProgressValue() >= 0) {
			pgb.setVisible(true);
			pgb.setValue(myTcpIp.getProgressValue());
		} else
			pgb.setVisible(false);

		// paramCount counts frames down after a digit change; every further digit press sets it
		// back to 50, so the read happens once, about 50 frames after the last press.
		if (paramCount > 0)
			if (--paramCount == 0) {
				// The read runs off the render thread; a null room shows zeros, which btIdent
				// later treats as undefined parameters.
				Thread t = new Thread() {
					public void run() {
						id = getLonID();
						room = myTcpIp.getParameters((byte) id);
						if (room != null)
							fillFp();
						else
							fillFpErr();
					};
				};
				t.start();
			}

		batch.setProjectionMatrix(cam.combined);
		batch.begin();
		batch.setColor(1, 1, 1, 1);
		// Three digit windows and seven parameter windows sit under the labels placed in
		// createLabels.
		batch.draw(lonIDw, Pix.getX(200), Pix.getY(600));
		batch.draw(lonIDw, Pix.getX(400), Pix.getY(600));
		batch.draw(lonIDw, Pix.getX(600), Pix.getY(600));

		batch.draw(parametersw, Pix.getX(145), Pix.getY(512));
		batch.draw(parametersw, Pix.getX(145), Pix.getY(437));
		batch.draw(parametersw, Pix.getX(145), Pix.getY(361));
		batch.draw(parametersw, Pix.getX(145), Pix.getY(286));
		batch.draw(parametersw, Pix.getX(145), Pix.getY(211));
		batch.draw(parametersw, Pix.getX(145), Pix.getY(136));
		batch.draw(parametersw, Pix.getX(145), Pix.getY(60));
		batch.end();

		// One ping per frame while the test is on, 61 in all, since the frame that passes 60 still
		// pings. The rate is successes times 100 over frames in integer division, so 45 of 60
		// shows 75 %; the marker swaps between "= " and blanks each frame.
		if (testLon) {
			testLonNum++;
			if (testLonNum > 60)
				testLon = false;
			// Digits are joined as text, hundreds first, so 0, 1 and 2 give "012".
			String lid = flon3.getText().toString() + flon2.getText().toString() + flon1.getText().toString();
			if (myTcpIp.setAddressExec("0.0.0", lid, "0"))
				testLonOK++;
			String lbl = "";
			if ((testLonNum % 2) == 0)
				lbl = "= ";
			else
				lbl = "  ";
			lbl += Integer.toString((testLonOK * 100) / testLonNum) + " %";
			lError.setText(testLonVypis + "\n" + lbl);
		}

		stage.getViewport().setCamera(cam);
		stage.act();
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		// A project programming still running when the screen is shown again ends as DALEJ ends it.
		if (makeNext > 0)
			makeNext = 100;
		Gdx.app.log("levelProgramming=", Integer.toString(levelProgramming));
		// Level 5 is the level that unlocks btSetLonID, btIdent and btNastav3.
		if (levelProgramming == 5)
			lError.setText("Attention!!!\nExpert level activated\nPress next button");
		else
			lError.setText("");
		super.resize(width, height);
	}

	protected void createRegions() {
		lonIDtxt = myRoot.getSkinBank().getRegion("lonId");
		lonIDw = myRoot.getSkinBank().getRegion("lonIdOkno");
		parametersw = myRoot.getSkinBank().getRegion("parametersOkno");
	}

	protected void createLabels() {
		// Range 0..100 in steps of 1, matching the progress values passed to setValue in render.
		pgb = new ProgressBar(0, 100, 1, false, skin, "default-horizontal");
		pgb.setPosition(Pix.getX(300), Pix.getY(900));
		pgb.setHeight(5);
		pgb.setWidth(516);
		pgb.setVisible(true);
		stage.addActor(pgb);

		lError = new Label("", skin, "titlebl");
		lError.setWidth(Pix.getX(100));
		lError.setAlignment(0);
		lError.setPosition(Pix.getX(600), Pix.getY(300));
		stage.addActor(lError);

		// flon1 is the rightmost, ones digit at x 615 and flon3 the leftmost, hundreds digit at x
		// 215.
		flon1 = new Label("0", skin, "bigred");
		flon1.setWidth(Pix.getX(100));
		flon1.setAlignment(0);
		flon1.setPosition(Pix.getX(615), Pix.getY(600));
		stage.addActor(flon1);

		flon2 = new Label("0", skin, "bigred");
		flon2.setWidth(Pix.getX(100));
		flon2.setAlignment(0);
		flon2.setPosition(Pix.getX(415), Pix.getY(600));
		stage.addActor(flon2);

		flon3 = new Label("0", skin, "bigred");
		flon3.setWidth(Pix.getX(100));
		flon3.setAlignment(0);
		flon3.setPosition(Pix.getX(215), Pix.getY(600));
		stage.addActor(flon3);

		// Parameters start at "0", so btIdent treats them as undefined until a read fills them.
		fp1 = new Label("0", skin, "titlebl");
		fp1.setWidth(Pix.getX(100));
		fp1.setAlignment(0);
		fp1.setPosition(Pix.getX(160), Pix.getY(525));
		stage.addActor(fp1);
		fp2 = new Label("0", skin, "titlebl");
		fp2.setWidth(Pix.getX(100));
		fp2.setAlignment(0);
		fp2.setPosition(Pix.getX(160), Pix.getY(449));
		stage.addActor(fp2);
		fp3 = new Label("0", skin, "titlebl");
		fp3.setWidth(Pix.getX(100));
		fp3.setAlignment(0);
		fp3.setPosition(Pix.getX(160), Pix.getY(373));
		stage.addActor(fp3);
		fp4 = new Label("0", skin, "titlebl");
		fp4.setWidth(Pix.getX(100));
		fp4.setAlignment(0);
		fp4.setPosition(Pix.getX(160), Pix.getY(298));
		stage.addActor(fp4);
		fp5 = new Label("0", skin, "titlebl");
		fp5.setWidth(Pix.getX(100));
		fp5.setAlignment(0);
		fp5.setPosition(Pix.getX(160), Pix.getY(222));
		stage.addActor(fp5);
		fp6 = new Label("0", skin, "titlebl");
		fp6.setWidth(Pix.getX(100));
		fp6.setAlignment(0);
		fp6.setPosition(Pix.getX(160), Pix.getY(146));
		stage.addActor(fp6);
		fp7 = new Label("0", skin, "titlebl");
		fp7.setWidth(Pix.getX(100));
		fp7.setAlignment(0);
		fp7.setPosition(Pix.getX(160), Pix.getY(70));
		stage.addActor(fp7);

		txtp1 = new Label("reg. P", skin, "titlebl");
		txtp1.setWidth(Pix.getX(100));
		txtp1.setAlignment(Align.left);
		txtp1.setPosition(Pix.getX(20), Pix.getY(525));
		stage.addActor(txtp1);
		txtp2 = new Label("reg. I", skin, "titlebl");
		txtp2.setWidth(Pix.getX(100));
		txtp2.setAlignment(Align.left);
		txtp2.setPosition(Pix.getX(20), Pix.getY(449));
		stage.addActor(txtp2);
		txtp3 = new Label("reg. D", skin, "titlebl");
		txtp3.setWidth(Pix.getX(100));
		txtp3.setAlignment(Align.left);
		txtp3.setPosition(Pix.getX(20), Pix.getY(373));
		stage.addActor(txtp3);
		txtp4 = new Label("period", skin, "titlebl");
		txtp4.setWidth(Pix.getX(100));
		txtp4.setAlignment(Align.left);
		txtp4.setPosition(Pix.getX(20), Pix.getY(298));
		stage.addActor(txtp4);
		txtp5 = new Label("max pwr.", skin, "titlebl");
		txtp5.setWidth(Pix.getX(100));
		txtp5.setAlignment(Align.left);
		txtp5.setPosition(Pix.getX(20), Pix.getY(222));
		stage.addActor(txtp5);
		txtp6 = new Label("floor temp.", skin, "titlebl");
		txtp6.setWidth(Pix.getX(100));
		txtp6.setAlignment(Align.left);
		txtp6.setPosition(Pix.getX(20), Pix.getY(146));
		stage.addActor(txtp6);
		txtp7 = new Label("temp. cal.", skin, "titlebl");
		txtp7.setWidth(Pix.getX(100));
		txtp7.setAlignment(Align.left);
		txtp7.setPosition(Pix.getX(20), Pix.getY(70));
		stage.addActor(txtp7);

	}

	/**
	 * Builds hundreds*100 + tens*10 + ones from the digit labels, e.g. 1, 2 and 5 give 125, then
	 * narrows the sum to a byte, the type the node calls take.
	 */
	protected int getLonID() {
		return (byte) (Byte.parseByte(flon3.getText().toString()) * 100
				+ Byte.parseByte(flon2.getText().toString()) * 10
				+ Byte.parseByte(flon1.getText().toString()));
	}

	protected void fillFp() {
		// Expects at least seven entries; indexes 0..6 go to fp1..fp7 in row order. Called from
		// the read thread started in render.
		int[] par = room.getParams();
		fp1.setText(Integer.toString(par[0]));
		fp2.setText(Integer.toString(par[1]));
		fp3.setText(Integer.toString(par[2]));
		fp4.setText(Integer.toString(par[3]));
		fp5.setText(Integer.toString(par[4]));
		fp6.setText(Integer.toString(par[5]));
		fp7.setText(Integer.toString(par[6]));
	}

	/**
	 * Zeros mark a failed read; btIdent sees fp1 showing "0" and offers defaults instead of
	 * sending.
	 */
	protected void fillFpErr() {
		fp1.setText("0");
		fp2.setText("0");
		fp3.setText("0");
		fp4.setText("0");
		fp5.setText("0");
		fp6.setText("0");
		fp7.setText("0");
	}

	/**
	 * Dashes mark a read still pending; the steppers and btIdent leave parameters alone while fp7
	 * shows one.
	 */
	protected void fillFpStart() {
		fp1.setText("-");
		fp2.setText("-");
		fp3.setText("-");
		fp4.setText("-");
		fp5.setText("-");
		fp6.setText("-");
		fp7.setText("-");
	}

	protected void createButtons() {
		btSetLonID = new Button(skin, "btNastav");
		btSetLonID.setPosition(Pix.getX(800), Pix.getY(690));
		btSetLonID.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Works only at expert level 5, and stops any running LON test first, as most
				// commands here do.
				if (levelProgramming != 5)
					return;
				testLon = false;
				Thread t = new Thread() {
					public void run() {
						byte id = (byte) (Byte.parseByte(flon3.getText().toString()) * 100
								+ Byte.parseByte(flon2.getText().toString()) * 10
								+ Byte.parseByte(flon1.getText().toString()));
						// config sends the new ID with the default parameter set 1, 5, 15, 30, 60,
						// 36, 10, the same values btIdent offers; a false result is reported as a
						// need to press the node's service pin.
						if (!myTcpIp.config(id, (byte) 1, (byte) 5, (byte) 15,
								(byte) 30, (byte) 60, (byte) 36, (byte) 10))
							lError.setText("Press service pin\nand try again");
						else {
							lError.setText("LonID " + Integer.toString(id) + "\nsuccesful updated");
							needRestart = true;
						}
					};
				};
				t.start();
			}
		});
		stage.addActor(btSetLonID);

		btNext = new Button(skin, "btDalej");
		btNext.setPosition(Pix.getX(800), Pix.getY(40));
		btNext.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// While programming runs, DALEJ only asks the thread to stop and stays on this
				// screen.
				if (makeNext > 0) {
					makeNext = 100;
					return;
				}
				testLon = false;
				// After changes flagged in needRestart the app exits; otherwise it returns to the
				// main screen and turns monitoring back on, which the init path of btNastav3 turns
				// off.
				if (needRestart)
					Gdx.app.exit();
				myRoot.selectScreen(Define.MAINSCREEN);
				myTcpIp.monitoring(true);
			}
		});
		stage.addActor(btNext);

		btRtc = new Button(skin, "butRTC");
		btRtc.setPosition(Pix.getX(800), Pix.getY(290));
		btRtc.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				testLon = false;
				// Service command 6 with zero address bytes; its result is not read, so the label
				// is set either way.
				myTcpIp.serviceExec((byte) 0, (byte) 0, (byte) 0, (byte) 6);
				lError.setText("RTC set to\ncurrent time");
			}
		});
		stage.addActor(btRtc);

		btScan = new Button(skin, "butScan");
		btScan.setPosition(Pix.getX(800), Pix.getY(490));
		btScan.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				testLon = false;
				Thread t = new Thread() {
					public void run() {
						// Probes eight consecutive IDs starting at the shown one, e.g. 10 probes
						// 10 to 17, and lists each as found or not.
						String[] printTable = new String[8];
						String lid = flon3.getText().toString() + flon2.getText().toString()
								+ flon1.getText().toString();
						int lidi = Integer.parseInt(lid);
						lError.setText(" ");
						for (int i = 0; i < 8; i++) {
							boolean ret = myTcpIp.setAddressExec("0.0.0", Integer.toString(lidi + i), "0");
							if (ret)
								printTable[i] = "find " + Integer.toString(lidi + i);
							else
								printTable[i] = "not find " + Integer.toString(lidi + i);
						}
						lError.setText("scan result:\n" + printTable[0] + "\n" + printTable[1] + "\n" + printTable[2]
								+ "\n" + printTable[3] + "\n" + printTable[4] + "\n" + printTable[5] + "\n"
								+ printTable[6] + "\n" + printTable[7]);
					};
				};
				t.start();

			}
		});
		stage.addActor(btScan);

		btIdent = new Button(skin, "butIdent");
		btIdent.setPosition(Pix.getX(800), Pix.getY(390));
		btIdent.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// fp7 is filled last, so a dash there means the read after a LonID change is still
				// pending and there is nothing to send yet.
				if (levelProgramming != 5 || fp7.textEquals("-"))
					return;
				// buff[0] is the LonID and buff[1..7] the seven parameters; the steppers cap each
				// parameter at 100, inside byte range, so Byte.parseByte accepts them.
				byte buff[] = new byte[8];
				// fp1 showing "0" means undefined parameters: defaults are filled in and nothing
				// is sent, so a second press sends them.
				if (!fp1.textEquals("0")) {
					buff[0] = (byte) (Byte.parseByte(flon3.getText().toString()) * 100
							+ Byte.parseByte(flon2.getText().toString()) * 10
							+ Byte.parseByte(flon1.getText().toString()));
					buff[1] = Byte.parseByte(fp1.getText().toString());
					buff[2] = Byte.parseByte(fp2.getText().toString());
					buff[3] = Byte.parseByte(fp3.getText().toString());
					buff[4] = Byte.parseByte(fp4.getText().toString());
					buff[5] = Byte.parseByte(fp5.getText().toString());
					buff[6] = Byte.parseByte(fp6.getText().toString());
					buff[7] = Byte.parseByte(fp7.getText().toString());
					myTcpIp.setParameters(14, buff);
					lError.setText("parametters for lonID\n succesfully changed");
				} else {
					fp1.setText("1");
					fp2.setText("5");
					fp3.setText("15");
					fp4.setText("30");
					fp5.setText("60");
					fp6.setText("36");
					fp7.setText("10");
					lError.setText(
							"parametters for lonID\n are undefined\n press Set Par. button\n for default setting");
				}
			}
		});
		stage.addActor(btIdent);

		btNext = new Button(skin, "butTestToggle");
		btNext.setPosition(Pix.getX(800), Pix.getY(590));
		btNext.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Unchecking the toggle stops the test; checking runs a one-off LAN, MAC and LON
				// check and then starts the per-frame ping in render.
				if (!btNext.isChecked()) {
					testLon = false;
					return;
				}
				Thread t = new Thread() {
					public void run() {
						String lid = flon3.getText().toString() + flon2.getText().toString()
								+ flon1.getText().toString();
						String sw;
						if (myTcpIp.testComlan()) {
							sw = "LAN OK\n";
						} else
							sw = "LAN failed\n";
						if (myTcpIp.testMAC()) {
							sw += "MAC " + myTcpIp.getMAC() + "\n";
						} else
							sw += "MAC failed\n";
						if (myTcpIp.setAddressExec("0.0.0", lid, "0")) {
							sw += "LON OK";
						} else
							sw += "LON FAILED";
						// testLonVypis stays as the header that render prints above the success
						// rate.
						testLonVypis = sw;
						lError.setText(sw);
						testLon = true;
						testLonNum = 0;
						testLonOK = 0;
					};
				};
				t.start();
			}
		});
		stage.addActor(btNext);

		btNastav1 = new Button(skin, "btNastav");
		btNastav1.setPosition(Pix.getX(330), Pix.getY(400));
		btNastav1.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				testLon = false;
				// The check box only chooses the value; the mode is set in Root when this button
				// is pressed.
				if (cbService.isChecked()) {
					Root.setServiceMode(1);
					lError.setText("ServiceMode ON");
				} else {
					Root.setServiceMode(0);
					lError.setText("ServiceMode OFF");
				}
			}
		});
		stage.addActor(btNastav1);

		btNastav2 = new Button(skin, "btNastav");
		btNastav2.setPosition(Pix.getX(330), Pix.getY(220));
		btNastav2.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				testLon = false;
				if (cbWindow.isChecked()) {
					// Command 4 or 5 follows the check box; the label reflects the box state, not
					// a reply.
					myTcpIp.serviceExec((byte) 0, (byte) 0, (byte) 0, (byte) 4);
					lError.setText("Window contact ignored\nin all project");
				} else {
					myTcpIp.serviceExec((byte) 0, (byte) 0, (byte) 0, (byte) 5);
					lError.setText("Window contact active\nin all project");
				}
			}
		});
		stage.addActor(btNastav2);

		btNastav3 = new Button(skin, "btNastavR");
		btNastav3.setPosition(Pix.getX(330), Pix.getY(40));
		btNastav3.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// During programming NASTAV only tells the thread to go on to the next ID; this
				// test comes before the level gate, so it works at any level.
				if (makeNext > 0) {
					makeNext = 2;
					return;
				}
				if (levelProgramming != 5)
					return;
				testLon = false;
				// Unchecked box, shown as warm reset: send reset command 2 and require a restart.
				// Checked box, shown as init project: stop monitoring, reset, send command 7 and
				// program IDs 1 to 8 one at a time on a thread.
				if (!cbReset.isChecked()) {
					myTcpIp.serviceExec((byte) 0, (byte) 0, (byte) 0, (byte) 2);
					lError.setText("Command reset \nexecuted");
					needRestart = true;
				} else {
					myTcpIp.monitoring(false);
					myTcpIp.serviceExec((byte) 0, (byte) 0, (byte) 0, (byte) 2);
					myTcpIp.serviceExec((byte) 0, (byte) 0, (byte) 0, (byte) 7);
					Thread t = new Thread() {
						public void run() {
							int[] lonId = new int[8];
							int[] lonIdTemp = new int[8];
							int numRooms = 0;
							// Marks programming as running, so DALEJ and NASTAV switch to their
							// handshake roles.
							makeNext = 1;
							int i = 0;
							while (i < 8) {
								lError.setText("Press service pin for ID=" + Integer.toString(i + 1) + "\n or DALEJ for exit" + "\n\n\n\n");
								// config is retried for the same ID until a button press changes
								// makeNext; a success writes the default parameters and records
								// the ID, yet the loop keeps retrying until NASTAV moves on or
								// DALEJ ends it.
								while (true) {
									err = myTcpIp.config((byte) (i + 1), (byte) 1, (byte) 5,
											(byte) 15, (byte) 30, (byte) 60,
											(byte) 36, (byte) 10);
									if (makeNext == 2) {
										// NASTAV pressed: go on with the next ID
										makeNext = 1;
									} else {
										if (makeNext != 100) {
											if (err) {
												byte buff[] = new byte[8];
												buff[0] = (byte) (i + 1);
												buff[1] = 1;
												buff[2] = 5;
												buff[3] = 15;
												buff[4] = 30;
												buff[5] = 60;
												buff[6] = 36;
												buff[7] = 10;
												myTcpIp.setParameters(14, buff);
												lError.setText("ID succesfully changed\n Press NASTAV for continue\n*********************\n\n\n\n");
												lonId[i] = 1;
												numRooms = i + 1;
												// highest ID programmed so far, counted from 1
												makeNext = 1;
											}
											continue;
										}
										// DALEJ pressed: end programming
										makeNext = 1;
										// The increment below makes i 9, which ends the outer
										// loop.
										i = 8;
									}
									i++;
									break;
								}
							}
							// Writes config.tac with one line per entry as
							// level:name:count:address:LonID, the layout btSync also writes from
							// live rooms. The residence count is the highest programmed ID, so
							// with IDs 1 and 3 done it is 3, while only rooms 1 and 3 get lines.
							FileHandle file = Gdx.files.local("config.tac");
							String sw = "0:project:1:1.1.1:1" + "\n" + "1:build:1:1.1.1:1" + "\n" + "2:residence:"
									+ Integer.toString(numRooms) + ":" + "1.1.1" + ":" + "1" + "\n";
							if (lonId[0] > 0)
								sw += "3" + ":" + "room 1" + ":" + "0" + ":" + "1.1.1" + ":" + "1" + "\n";
							if (lonId[1] > 0)
								sw += "3" + ":" + "room 2" + ":" + "0" + ":" + "1.1.2" + ":" + "2" + "\n";
							if (lonId[2] > 0)
								sw += "3" + ":" + "room 3" + ":" + "0" + ":" + "1.1.3" + ":" + "3" + "\n";
							if (lonId[3] > 0)
								sw += "3" + ":" + "room 4" + ":" + "0" + ":" + "1.1.4" + ":" + "4" + "\n";
							if (lonId[4] > 0)
								sw += "3" + ":" + "room 5" + ":" + "0" + ":" + "1.1.5" + ":" + "5" + "\n";
							if (lonId[5] > 0)
								sw += "3" + ":" + "room 6" + ":" + "0" + ":" + "1.1.6" + ":" + "6" + "\n";
							if (lonId[6] > 0)
								sw += "3" + ":" + "room 7" + ":" + "0" + ":" + "1.1.7" + ":" + "7" + "\n";
							if (lonId[7] > 0)
								sw += "3" + ":" + "room 8" + ":" + "0" + ":" + "1.1.8" + ":" + "8" + "\n";
							file.writeString(sw, false);
							// If the project cannot be set up from the new file, the stored
							// configuration is cleared.
							if (!myTcpIp.configureProject()) {
								myTcpIp.clearConfig();
							}

							// Programming is over, so DALEJ and NASTAV return to normal; each
							// programmed node is then read with testNode, and nodes left out show
							// 0.0 for both values.
							makeNext = 0;
							for (int node = 0; node < 8; node++) {
								if (lonId[node] > 0)
									lonIdTemp[node] = myTcpIp.testNode((byte) 1, (byte) 1, (byte) (node + 1));
							}
							// Upper and lower bytes are half degrees. For example, 10000 gives 39
							// and 16, shown as "19.5" and "8.0".
							lError.setText("Thermometers test: \t\t\t\t\t\t\t   \t\t\n1  "
									+ Float.toString((lonIdTemp[0] / 256) * 5 / 10f) + " "
									+ Float.toString((lonIdTemp[0] & 255) * 5 / 10f) + "\n" + "2  "
									+ Float.toString((lonIdTemp[1] / 256) * 5 / 10f) + " "
									+ Float.toString((lonIdTemp[1] & 255) * 5 / 10f) + "\n" + "3  "
									+ Float.toString((lonIdTemp[2] / 256) * 5 / 10f) + " "
									+ Float.toString((lonIdTemp[2] & 255) * 5 / 10f) + "\n" + "4  "
									+ Float.toString((lonIdTemp[3] / 256) * 5 / 10f) + " "
									+ Float.toString((lonIdTemp[3] & 255) * 5 / 10f) + "\n" + "5  "
									+ Float.toString((lonIdTemp[4] / 256) * 5 / 10f) + " "
									+ Float.toString((lonIdTemp[4] & 255) * 5 / 10f) + "\n" + "6  "
									+ Float.toString((lonIdTemp[5] / 256) * 5 / 10f) + " "
									+ Float.toString((lonIdTemp[5] & 255) * 5 / 10f) + "\n" + "7  "
									+ Float.toString((lonIdTemp[6] / 256) * 5 / 10f) + " "
									+ Float.toString((lonIdTemp[6] & 255) * 5 / 10f) + "\n" + "8  "
									+ Float.toString((lonIdTemp[7] / 256) * 5 / 10f) + " "
									+ Float.toString((lonIdTemp[7] & 255) * 5 / 10f) + "\n");
							// The node IDs changed, so the next DALEJ press exits the app.
							needRestart = true;
						};
					};
					t.start();
				}
			}
		});
		stage.addActor(btNastav3);

		btSync = new Button(skin, "butSync");
		btSync.setPosition(Pix.getX(800), Pix.getY(190));
		btSync.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				testLon = false;
				// Rebuilds config.tac from the live rooms instead of from programming.
				HashMap<String, RoomObject> allRooms = myTcpIp.getAllRooms();
				String key;
				RoomObject r;
				String sw = "0:project1:1:1.1.1:1" + "\n" + "1:build1:1:1.1.1:1" + "\n";
				int group = 1;
				int zone = 1;
				boolean incGroup = false;
				boolean ending = false;
				// Walks keys 1.group.zone: zones count up until a key is missing, then the next
				// group starts at zone 1, and a miss on a group's first zone ends the walk. A
				// missing key makes get return null and the call on it throws into the catch. With
				// rooms 1.1.1, 1.1.2 and 1.2.1 the walk ends at 1.3.1.
				while (!ending) {
					key = "1." + Integer.toString(group) + "." + Integer.toString(zone);
					try {
						r = allRooms.get(key);
						// A level-2 line is written only when the room has a level-2 name; every
						// room found gets a level-3 line.
						if (!r.getName(2).equals(""))
							sw += "2:" + r.getName(2) + ":" + Integer.toString(r.getNumObj(2)) + ":" + key + ":"
									+ Integer.toString(r.getLonID()) + "\n";
						sw += "3:" + r.getName(3) + ":" + Integer.toString(r.getNumObj(3)) + ":" + key + ":"
								+ Integer.toString(r.getLonID()) + "\n";
						incGroup = false;
						zone++;
					} catch (Exception e) {
						if (incGroup)
							ending = true;
						else {
							incGroup = true;
							group++;
							zone = 1;
						}
					}
				}
				FileHandle file = Gdx.files.local("config.tac");
				file.writeString(sw, false);
				lError.setText("New config file created\nfrom real nodes");
			}
		});
		stage.addActor(btSync);

		btInc = new Button(skin, "butInc");
		btInc.setPosition(Pix.getX(50), Pix.getY(700));
		btInc.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Parameters are not stepped while they show dashes.
				if (isChecked() > 3 && fp7.textEquals("-"))
					return;
				// isChecked gives 1..3 for the ones, tens and hundreds digits and 4..10 for
				// fp1..fp7; digits stay within 0..9 and parameters within 0..100, and the dash
				// guard above matters because parseInt on "-" would throw.
				switch (isChecked()) {
				case 1:
					int i = Integer.parseInt(flon1.getText().toString());
					if (++i > 9)
						i = 9;
					flon1.setText(Integer.toString(i));
					// A digit change clears the parameters to dashes and restarts the 50-frame
					// countdown in render that reads the new node.
					paramCount = 50;
					fillFpStart();
					break;
				case 2:
					i = Integer.parseInt(flon2.getText().toString());
					if (++i > 9)
						i = 9;
					flon2.setText(Integer.toString(i));
					paramCount = 50;
					fillFpStart();
					break;
				case 3:
					i = Integer.parseInt(flon3.getText().toString());
					if (++i > 9)
						i = 9;
					flon3.setText(Integer.toString(i));
					paramCount = 50;
					fillFpStart();
					break;
				case 4:
					i = Integer.parseInt(fp1.getText().toString());
					if (++i > 100)
						i = 100;
					fp1.setText(Integer.toString(i));
					break;
				case 5:
					i = Integer.parseInt(fp2.getText().toString());
					if (++i > 100)
						i = 100;
					fp2.setText(Integer.toString(i));
					break;
				case 6:
					i = Integer.parseInt(fp3.getText().toString());
					if (++i > 100)
						i = 100;
					fp3.setText(Integer.toString(i));
					break;
				case 7:
					i = Integer.parseInt(fp4.getText().toString());
					if (++i > 100)
						i = 100;
					fp4.setText(Integer.toString(i));
					break;
				case 8:
					i = Integer.parseInt(fp5.getText().toString());
					if (++i > 100)
						i = 100;
					fp5.setText(Integer.toString(i));
					break;
				case 9:
					i = Integer.parseInt(fp6.getText().toString());
					if (++i > 100)
						i = 100;
					fp6.setText(Integer.toString(i));
					break;
				case 10:
					i = Integer.parseInt(fp7.getText().toString());
					if (++i > 100)
						i = 100;
					fp7.setText(Integer.toString(i));
					break;
				}
			}
		});
		stage.addActor(btInc);

		btDec = new Button(skin, "butDec");
		btDec.setPosition(Pix.getX(50), Pix.getY(600));
		btDec.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (isChecked() > 3 && fp7.textEquals("-"))
					return;
				// Mirrors btInc, stepping down with a floor of 0 for both digits and parameters.
				switch (isChecked()) {
				case 1:
					int i = Integer.parseInt(flon1.getText().toString());
					if (--i < 0)
						i = 0;
					flon1.setText(Integer.toString(i));
					paramCount = 50;
					fillFpStart();
					break;
				case 2:
					i = Integer.parseInt(flon2.getText().toString());
					if (--i < 0)
						i = 0;
					flon2.setText(Integer.toString(i));
					paramCount = 50;
					fillFpStart();
					break;
				case 3:
					i = Integer.parseInt(flon3.getText().toString());
					if (--i < 0)
						i = 0;
					flon3.setText(Integer.toString(i));
					paramCount = 50;
					fillFpStart();
					break;
				case 4:
					i = Integer.parseInt(fp1.getText().toString());
					if (--i < 0)
						i = 0;
					fp1.setText(Integer.toString(i));
					break;
				case 5:
					i = Integer.parseInt(fp2.getText().toString());
					if (--i < 0)
						i = 0;
					fp2.setText(Integer.toString(i));
					break;
				case 6:
					i = Integer.parseInt(fp3.getText().toString());
					if (--i < 0)
						i = 0;
					fp3.setText(Integer.toString(i));
					break;
				case 7:
					i = Integer.parseInt(fp4.getText().toString());
					if (--i < 0)
						i = 0;
					fp4.setText(Integer.toString(i));
					break;
				case 8:
					i = Integer.parseInt(fp5.getText().toString());
					if (--i < 0)
						i = 0;
					fp5.setText(Integer.toString(i));
					break;
				case 9:
					i = Integer.parseInt(fp6.getText().toString());
					if (--i < 0)
						i = 0;
					fp6.setText(Integer.toString(i));
					break;
				case 10:
					i = Integer.parseInt(fp7.getText().toString());
					if (--i < 0)
						i = 0;
					fp7.setText(Integer.toString(i));
					break;
				}
			}
		});
		stage.addActor(btDec);

		cbLon1 = new CheckBox("", skin, "select2");
		cbLon1.setPosition(Pix.getX(730), Pix.getY(600));
		// Starts as the selected box so the steppers act on the ones digit by default.
		cbLon1.setChecked(true);
		stage.addActor(cbLon1);

		cbLon2 = new CheckBox("", skin, "select2");
		cbLon2.setPosition(Pix.getX(530), Pix.getY(600));
		stage.addActor(cbLon2);

		cbLon3 = new CheckBox("", skin, "select2");
		cbLon3.setPosition(Pix.getX(330), Pix.getY(600));
		stage.addActor(cbLon3);

		cb1 = new CheckBox("", skin, "select2");
		cb1.setPosition(Pix.getX(240), Pix.getY(510));
		stage.addActor(cb1);

		cb2 = new CheckBox("", skin, "select2");
		cb2.setPosition(Pix.getX(240), Pix.getY(435));
		stage.addActor(cb2);

		cb3 = new CheckBox("", skin, "select2");
		cb3.setPosition(Pix.getX(240), Pix.getY(360));
		stage.addActor(cb3);

		cb4 = new CheckBox("", skin, "select2");
		cb4.setPosition(Pix.getX(240), Pix.getY(285));
		stage.addActor(cb4);

		cb5 = new CheckBox("", skin, "select2");
		cb5.setPosition(Pix.getX(240), Pix.getY(210));
		stage.addActor(cb5);

		cb6 = new CheckBox("", skin, "select2");
		cb6.setPosition(Pix.getX(240), Pix.getY(135));
		stage.addActor(cb6);

		cb7 = new CheckBox("", skin, "select2");
		cb7.setPosition(Pix.getX(240), Pix.getY(60));
		stage.addActor(cb7);

		// The text only mirrors the box; nothing is sent until btNastav1 is pressed.
		cbService = new CheckBox("    service mode OFF", skin, "select");
		cbService.setPosition(Pix.getX(350), Pix.getY(518));
		cbService.setChecked(false);
		stage.addActor(cbService);
		cbService.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (cbService.isChecked())
					cbService.setText("    service mode ON");
				else
					cbService.setText("    service mode OFF");
			}
		});

		// The text only mirrors the box; btNastav2 sends the matching command.
		cbWindow = new CheckBox("    ignore Window OFF", skin, "select");
		cbWindow.setPosition(Pix.getX(350), Pix.getY(340));
		cbWindow.setChecked(false);
		stage.addActor(cbWindow);
		cbWindow.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (cbWindow.isChecked())
					cbWindow.setText("    ignore Window ON");
				else
					cbWindow.setText("    ignore Window OFF");
			}
		});

		// The text shows which path btNastav3 will take: warm reset when unchecked, project init
		// when checked.
		cbReset = new CheckBox("    Warm reset ALL nodes", skin, "select");
		cbReset.setPosition(Pix.getX(350), Pix.getY(162));
		cbReset.setChecked(false);
		stage.addActor(cbReset);
		cbReset.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (cbReset.isChecked())
					cbReset.setText("    init project");
				else
					cbReset.setText("    Warm reset ALL nodes");
			}
		});
	}

	/**
	 * Returns the 1-based position of the first checked box in radio order, or -1 when none is
	 * checked, which matches no stepper case.
	 */
	private int isChecked() {
		if (cbLon1.isChecked())
			return 1;
		if (cbLon2.isChecked())
			return 2;
		if (cbLon3.isChecked())
			return 3;
		if (cb1.isChecked())
			return 4;
		if (cb2.isChecked())
			return 5;
		if (cb3.isChecked())
			return 6;
		if (cb4.isChecked())
			return 7;
		if (cb5.isChecked())
			return 8;
		if (cb6.isChecked())
			return 9;
		if (cb7.isChecked())
			return 10;
		return -1;
	}

}
