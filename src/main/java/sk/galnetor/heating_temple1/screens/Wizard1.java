/*
 * Edits the single connection record stored in login.tac and, for certain codes typed into the
 * password field, routes to other setup screens instead. resize loads the record into split and
 * the text fields, and the checkbox and text listeners mark the form as changed through wizardCB.
 * btNext then jumps to a screen picked by a code, or rebuilds and overwrites the record and goes
 * to INFO, or moves on to WIZARD2 when nothing changed. The form lives on stage3 under the
 * scrollable cam2, while the buttons sit on stage under the fixed cam.
 */
package sk.galnetor.heating_temple1.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import sk.galnetor.heating_temple1.BasicScreen;
import sk.galnetor.heating_temple1.Define;
import sk.galnetor.heating_temple1.Pix;
import sk.galnetor.heating_temple1.Root;

public class Wizard1 extends BasicScreen {

	protected int dy = 300;
	protected int room = 1;

	private TextField femail;
	private TextField fpass;
	private TextField fport;
	protected Button btBack, btSave, btNext;

	protected TextureRegion w1, w1IP, w1Server;

	protected CheckBox cbServer;
	protected CheckBox cbPassword;

	protected int dragOldY;
	protected int dragNewY;
	protected int yPosition;

	/**
	 * Fields of the loaded record. Index 0 is the "&" or "*" marker, 1 a kept value, 2 and 3 the
	 * email and port texts, 4 the password flag, and 5 the value used in server mode. resize pads
	 * a five-field record to six.
	 */
	private String[] split;

	/**
	 * Copy of field 5, put back into the password field whenever server mode is selected.
	 */
	private String macAdr = "";

	// ==========================================================
	public Wizard1(Root root) {
		super(root);
		createRegions();
		createLabels();
		createButtons();
	}

	// ==========================================================
	@Override
	public void render(float delta) {

		super.render(delta);

		// A new touch resets the drag origin, so the first frame of a drag does not jump.
		if (Gdx.input.justTouched()) {
			justTouchedFlag = true;
			dragNewY = Gdx.input.getY();
			dragOldY = dragNewY;
		}

		if (Gdx.input.isTouched()) {
			dragNewY = Gdx.input.getY();
			if (dragNewY != dragOldY)
				if (justTouchedFlag) {
					// Vertical drag scrolls cam2 by the finger's movement, clamped between 100 and
					// screenH. E.g. moving the touch from y 400 to 430 raises the camera by 30,
					// and a position past screenH is pulled back to screenH minus 1.
					if (cam2.position.y <= screenH && cam2.position.y >= 100) {
						cam2.translate(0, dragNewY - dragOldY);
						cam2.update();
						dragOldY = dragNewY;
					}
					if (cam2.position.y > screenH) {
						cam2.position.y = screenH - 1;
						cam2.update();
						dragOldY = dragNewY;
					}
					if (cam2.position.y < 100) {
						cam2.position.y = 101;
						cam2.update();
						dragOldY = dragNewY;
					}
				}
		} else {
			justTouchedFlag = false;
		}

		batch.setProjectionMatrix(cam2.combined);
		batch.begin();
		batch.setColor(1f, 1f, 1f, 1f);
		batch.draw(w1, 0, Pix.getY(530));
		// Layout is reapplied every frame from the checkbox: server mode hides email and port and
		// moves the password row from 335 up to 415.
		if (cbServer.isChecked()) {
			batch.draw(w1Server, 0, Pix.getY(200));
			fport.setVisible(false);
			femail.setVisible(false);
			cbPassword.setPosition(Pix.getX(650), Pix.getY(415));
			fpass.setPosition(Pix.getX(390), Pix.getY(415));

		} else {
			batch.draw(w1IP, 0, Pix.getY(200));
			fport.setVisible(true);
			femail.setVisible(true);
			cbPassword.setPosition(Pix.getX(650), Pix.getY(335));
			fpass.setPosition(Pix.getX(390), Pix.getY(335));
		}

		batch.end();

		// render stage3 //
		stage3.getViewport().setCamera(cam2);
		stage3.act();
		stage3.draw();

		batch.setProjectionMatrix(cam.combined);
		batch.begin();
		batch.setColor(1f, 1f, 1f, 1f);
		batch.draw(lista, 0, Pix.getY(1000) - lista.getRegionHeight());
		batch.draw(lista2, 0, 0);

		batch.end();

		// render stage //
		stage.getViewport().setCamera(cam);
		stage.act();
		stage.draw();

		batch.setProjectionMatrix(cam.combined);
		batch.begin();
		// Drawn after both stages so they cover anything scrolled above the virtual height or
		// below zero.
		batch.draw(blackBox, 0, Define.VIRTUAL_HEIGHT);
		batch.draw(blackBox, 0, -dhDelta);
		batch.end();

	}

	// ==========================================================
	@Override
	public void resize(int width, int height) {
		super.resize(width, height);

		// Email and port are locked on every resize; fpass unlocks them when its text equals
		// Define.LEVEL1.
		femail.setDisabled(true);
		fport.setDisabled(true);

		Gdx.app.log("expert1:", "1");
		boolean exists = Gdx.files.local("login.tac").exists();

		if (exists) {

			FileHandle handle = Gdx.files.local("login.tac");
			String sw = handle.readString();
			split = sw.split(":");
			// String.split drops trailing empty strings, so a record whose field 5 is empty splits
			// into five parts. Appending a space restores index 5 as " ".
			if (split.length == 5) {
				sw = sw + ":" + " ";
				split = sw.split(":");
			}
			macAdr = split[5];

			if (split[0].equals("&")) {
				femail.setText(split[2]);
				fport.setText(split[3]);
				cbServer.setChecked(false);
			}

			// A marker other than "&" or "*" leaves the fields and checkbox as they were.
			if (split[0].equals("*")) {
				fpass.setText(macAdr);
				cbServer.setChecked(true);
			}
		} else {
			// With no file, a default record of blank fields still lets the listeners and btNext
			// index split up to 5.
			String sw = "*: : : :0: ";
			split = sw.split(":");
			femail.setText(split[2]);
			fport.setText(split[3]);
			cbServer.setChecked(false);
			cbPassword.setChecked(true);
		}

		myTcpIp.monitoring(false);

	}

	// ==========================================================
	protected void createRegions() {
		w1 = myRoot.getSkinBank().getRegion("w1");
		w1IP = myRoot.getSkinBank().getRegion("w1IP");
		w1Server = myRoot.getSkinBank().getRegion("w1Server");
	}

	// ==========================================================
	protected void createLabels() {

		cbServer = new CheckBox(" ", skin, "select");
		cbServer.setPosition(Pix.getX(650), Pix.getY(485));
		cbServer.setChecked(false);
		cbServer.setDisabled(false);
		cbServer.setVisible(true);
		cbServer.setColor(0, 0, 0, 1);

		stage3.addActor(cbServer);
		cbServer.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {

				// Depends on resize having filled split. Unchecking restores the stored email and
				// port and clears the password.
				wizardCB = true;
				if (cbServer.isChecked()) {
					Gdx.app.log("server", split[5]);
					fpass.setText(macAdr);
				} else {
					Gdx.app.log("ip", split[2] + " " + split[3]);
					femail.setText(split[2]);
					fport.setText(split[3]);
					fpass.setText("");
				}
			}
		});

		// ================================================================================================
		cbPassword = new CheckBox(" ", skin, "select");
		cbPassword.setPosition(Pix.getX(650), Pix.getY(335));
		if (myTcpIp.getPasswNeed().equals("1")) {
			cbPassword.setChecked(true);
		} else {
			cbPassword.setChecked(false);
		}
		cbPassword.setColor(0, 0, 0, 1);
		stage3.addActor(cbPassword);
		cbPassword.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				wizardCB = true;
			}
		});

		// ================================================================================================

		femail = new TextField("user@mail.example", skin);
		femail.setWidth(Pix.getX(180));
		femail.setAlignment(0);
		femail.setPosition(Pix.getX(390), Pix.getY(488));
		stage3.addActor(femail);
		femail.setTextFieldListener(new TextField.TextFieldListener() {
			@Override
			public void keyTyped(TextField textField, char key) {
				wizardCB = true;
				// Return, tab or newline moves focus in a cycle: email to port, port to password,
				// password to email.
				if ((key == '\r') || (key == '\t') || (key == '\n')) {
					stage3.setKeyboardFocus(fport);
					fpass.getOnscreenKeyboard().show(true);
				}
			}
		});

		// ===================================================================
		fpass = new TextField("", skin);
		fpass.setWidth(Pix.getX(180));
		fpass.setAlignment(0);
		fpass.setPosition(Pix.getX(390), Pix.getY(335));
		stage3.addActor(fpass);
		fpass.setTextFieldListener(new TextField.TextFieldListener() {
			@Override
			public void keyTyped(TextField textField, char key) {
				wizardCB = true;
				if (fpass.getText().equals(Define.LEVEL1)) {
					fport.setDisabled(false);
					femail.setDisabled(false);
				}

				if ((key == '\r') || (key == '\t') || (key == '\n')) {
					stage3.setKeyboardFocus(femail);
					fport.getOnscreenKeyboard().show(true);
				}
			}
		});

		// ================================================================================================
		fport = new TextField("", skin);
		fport.setWidth(Pix.getX(180));
		fport.setAlignment(0);
		fport.setPosition(Pix.getX(390), Pix.getY(405));
		stage3.addActor(fport);
		fport.setTextFieldListener(new TextField.TextFieldListener() {
			@Override
			public void keyTyped(TextField textField, char key) {
				wizardCB = true;
				if ((key == '\r') || (key == '\t') || (key == '\n')) {
					stage3.setKeyboardFocus(fpass);
					femail.getOnscreenKeyboard().show(true);
				}
			}
		});

	}

	// ****************************************************************************
	protected void createButtons() {

		btBack = new Button(skin, "btNaspat");
		btBack.setPosition(Pix.getX(50), Pix.getY(80));
		btBack.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				myRoot.selectScreen(Define.MAINSCREEN);
				levelProgramming = 0;
			}
		});
		stage.addActor(btBack);

		btNext = new Button(skin, "btDalej");
		btNext.setPosition(Pix.getX(700), Pix.getY(80));
		btNext.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {

				// An unchanged form goes straight to Wizard2 without writing the file.
				if (wizardCB) {
					// Codes are matched before any validation, so a matching code never rewrites
					// the file. Each code sets levelProgramming and jumps to its screen, and every
					// code except LEVEL2 clears the field.
					if (fpass.getText().equals(Define.LEVEL2)) {
						levelProgramming = 2;
						wizard1203 = true;
						myRoot.selectScreen(Define.WIZARD2);
						return;
					}
					if (fpass.getText().equals(Define.LEVEL3)) {
						fpass.setText("");
						levelProgramming = 3;
						myRoot.selectScreen(Define.EXPERT);
						return;
					}
					if (fpass.getText().equals(Define.LEVEL4)) {
						fpass.setText("");
						levelProgramming = 4;
						myRoot.selectScreen(Define.EXPERT2);
						return;
					}
					if (fpass.getText().equals(Define.LEVEL8)) {
						fpass.setText("");
						levelProgramming = 4;
						myRoot.selectScreen(Define.EXPERT3);
						return;
					}
					if (fpass.getText().equals(Define.LEVEL5)) {
						fpass.setText("");
						levelProgramming = 5;
						myRoot.selectScreen(Define.EXPERT);
						return;
					}
					if (fpass.getText().equals(Define.LEVEL6)) {
						fpass.setText("");
						levelProgramming = 6;
						myRoot.selectScreen(Define.DEBUG);
						return;
					}
					if (fpass.getText().equals(Define.LEVEL7)) {
						Gdx.app.log("", "start testing 5000");
						fpass.setText("");
						levelProgramming = 7;
						myRoot.selectScreen(Define.CREATEOBJECT);
						return;
					}

					String sw = "";

					String sp = "0";
					if (cbPassword.isChecked()) {
						sp = "1";
					}

					if (cbServer.isChecked()) {

						// Twelve characters are grouped in pairs, e.g. "aabbccddeeff" becomes "AA
						// BB CC DD EE FF". Colons also become spaces, so "AA:BB:CC:DD:EE:FF" is
						// accepted too.
						String password = fpass.getText().toUpperCase();
						if (password.length() == 12)
							password = password.charAt(0) + ""
									+ password.charAt(1) + " "
									+ password.charAt(2)
									+ password.charAt(3) + " "
									+ password.charAt(4) + password.charAt(5)
									+ " " + password.charAt(6)
									+ password.charAt(7) + " "
									+ password.charAt(8) + password.charAt(9)
									+ " " + password.charAt(10)
									+ password.charAt(11);

						password = password.replace(":", " ");

						String helps = password.replace(" ", "");

						// Input that is not only hex digits and spaces, or not exactly 12 digits
						// once spaces are removed, returns without saving or leaving the screen.
						boolean isHex = password.matches("^[0-9a-fA-F ]+$");
						if (!isHex)
							return;
						 
						if(helps.length()!= 12)
							return;
						
						if (password.equals(""))
							password = split[5];

						// Server mode keeps fields 1 to 3 from the loaded record and replaces only
						// the flag and field 5.
						sw = "*:" + split[1] + ":" + split[2] + ":" + split[3]
								+ ":" + sp + ":" + password;
					} else {
						String password = fpass.getText();

						if (password.equals(""))
							password = split[1];
						// Empty input, a whole number starting with 1-9 such as "123", or the
						// LEVEL1 code is not stored; field 1 of the old record is kept instead.
						boolean isNum = password.matches("[1-9][0-9]*");
						if (isNum)
							password = split[1];
						if (password.equals(Define.LEVEL1))
							password = split[1];

						// IP mode carries field 5 over from the old record, so macAdr can restore
						// it when server mode is chosen after the next load.
						sw = sw + "&:" + password + ":" + femail.getText()
								+ ":" + fport.getText() + ":" + sp + ":"
								+ split[5];
					}

					FileHandle file = Gdx.files.local("login.tac");
					// Passing false overwrites the file, leaving only this one record.
					file.writeString(sw, false);

					myRoot.selectScreen(Define.INFO);

				} else {
					myRoot.selectScreen(Define.WIZARD2);
				}

			}
		});
		stage.addActor(btNext);
	}
}
