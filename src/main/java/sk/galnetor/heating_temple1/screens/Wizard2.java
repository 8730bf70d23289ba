/*
 * Shows a wizard step that lists heating groups as editable rows, each with a text field and a
 * delete button, on a layer the user scrolls by dragging vertically. On resize it writes
 * config.tac from the rooms reported by myTcpIp, but only if that file is absent, and then loads
 * the names of the file's type-2 lines into groupList. Each frame, drawGroupTable lays out the
 * frame pieces and shows one widget pair per groupList entry, creating a pair only the first time
 * a row index is needed. The widget listeners write edits back into groupList, and Next saves the
 * list to groups.tac before switching to Wizard3.
 */
package sk.galnetor.heating_temple1.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import sk.galnetor.heating_temple1.BasicScreen;
import sk.galnetor.heating_temple1.Define;
import sk.galnetor.heating_temple1.Pix;
import sk.galnetor.heating_temple1.RoomObject;
import sk.galnetor.heating_temple1.Root;

public class Wizard2 extends BasicScreen {

	protected TextureRegion ramcekDole, ramcekHore, ramcekStred, ramcekBocnice;
	protected int dragOldY, dragNewY;
	protected int yPosition;
	protected int dy = 300;
	protected int room = 1;

	protected Button btBack, btSave, btNext, btPlus;
	protected TextureRegion w2;
	protected int yClick = 0;

	/**
	 * Holds group names in row order: row i shows groupList.get(i) with buttons.get(i) and
	 * textFields.get(i). The two widget lists only grow, so after deletions they can be longer
	 * than groupList.
	 */
	protected List groupList = new ArrayList();
	protected List buttons = new ArrayList();
	protected List textFields = new ArrayList();

	public Wizard2(Root root) {
		super(root);
		createRegions();
		createLabels();
		createButtons();
	}

	@Override
	public void render(float delta) {
		super.render(delta);

		// ************************************
		// nastavenie drag-u
		if (Gdx.input.justTouched()) {
			// The flag lets a drag move the camera only if the touch began as a fresh press; it is
			// cleared on release.
			justTouchedFlag = true;
			dragNewY = Gdx.input.getY();
			dragOldY = dragNewY;
			yClick = dragNewY;
		}
		if (Gdx.input.isTouched()) {
			dragNewY = Gdx.input.getY();

			if (dragNewY != dragOldY && justTouchedFlag == true) {

				// The camera moves only while it is within 100..screenH. A step that overshoots is
				// pulled back just inside, to screenH - 1 or 101, by the checks below. Dragging
				// the finger down raises getY, which raises the camera by the same number of
				// pixels.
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

		// *************************************
		// vykreslenie pozadia informacii
		batch.setProjectionMatrix(cam2.combined);
		batch.begin();
		batch.setColor(1, 1, 1, 1);
		batch.draw(w2, 0, Pix.getY(530));
		
		// drawGroupTable counts yPosition down from here, so it must be reset every frame or the
		// table would drift further down each frame.
		yPosition = 600;

		drawGroupTable();
		batch.end();

		// vykreslenie obrazovky
		stage4.getViewport().setCamera(cam2);
		stage4.act();
		stage4.draw();

		// The bars, the Back/Next stage and the black boxes are drawn after the scrolled layer
		// with the fixed cam, so they stay put and cover content scrolled beneath them.
		batch.setProjectionMatrix(cam.combined);
		batch.begin();
		batch.setColor(1, 1, 1, 1);
		batch.draw(lista, 0, Pix.getY(1000) - lista.getRegionHeight());
		batch.draw(lista2, 0, 0);

		batch.end();
		stage.getViewport().setCamera(cam);
		stage.act();
		stage.draw();

		batch.setProjectionMatrix(cam.combined);
		batch.begin();
		batch.draw(blackBox, 0, Define.VIRTUAL_HEIGHT);
		batch.draw(blackBox, 0, -dhDelta);

		batch.end();

	}

	@Override
	public void resize(int width, int height) {
		String config = "";
		List allGroups = new ArrayList();
		int i;

		super.resize(width, height);
		wizardCB = false;
		// groupList is rebuilt from config.tac on every resize, so group edits start over, also
		// those btNext handed to Wizard3 in groups.tac: Wizard3's Back restores config.tac.
		groupList.clear();

		HashMap<String, RoomObject> allRooms = myTcpIp.getAllRooms();

		// vytvorenie config.tac suboru
		config = "0:project1:1:1.1.1:1\n" + "1:build1:1:1.1.1:1\n";
		int group = 1;
		int zone = 1;
		boolean flagGroup = false;
		boolean flagRepeat = false;

		// prechadza vsetky objekty
		while (!flagRepeat) {
			String nameObjekt = "1" + "." + Integer.toString(group) + "."
					+ Integer.toString(zone);
			try {
				RoomObject r = allRooms.get(nameObjekt);
				// A missing key gives null, and calling getName on it throws, which is how the
				// catch below detects the end of a group. A type-2 line is written only for a
				// non-empty name, but a type-3 line is written for every room.
				if (!r.getName(2).equals(""))
					config += "2" + ":" + r.getName(2) + ":"
							+ Integer.toString(r.getNumObj(2)) + ":"
							+ nameObjekt + ":" + Integer.toString(r.getLonID())
							+ "\n";

				config += "3" + ":" + r.getName(3) + ":"
						+ Integer.toString(r.getNumObj(3)) + ":" + nameObjekt
						+ ":" + Integer.toString(r.getLonID()) + "\n";

				flagGroup = false;
				zone++;
			} catch (Exception e) {
				if (flagGroup == true) {
					flagRepeat = true;
				} else {
					flagGroup = true;
					group++;
					zone = 1;
				}
			}
		}

		// An existing config.tac is never overwritten, so the room data above is used only when
		// the file is missing.
		boolean fileExist = Gdx.files.local("config.tac").exists();
		if (fileExist == false) {
			FileHandle file = Gdx.files.local("config.tac");
			file.writeString(config, false);
		}

		fileExist = Gdx.files.local("config.tac").exists();
		if (fileExist == true) {

			FileHandle handle = Gdx.files.local("config.tac");

			config = handle.readString();
			String configTemp[] = config.split("\n");
			for (i = 0; i < configTemp.length; i++) {
				// Lines read like "2:name:count:1.g.z:lonId", and field 1 becomes the group name.
				if (configTemp[i].charAt(0) == '2') {
					allGroups.add(configTemp[i]);
				}
			}
		}

		// vytvorenie listu skupin
		for (i = 0; i < allGroups.size(); i++) {
			String s = (String) allGroups.get(i);
			String groupTemp[] = s.split(":");
			groupList.add(groupTemp[1]);
		}

	}

	protected void createRegions() {
		w2 = myRoot.getSkinBank().getRegion("w2");
		ramcekHore = myRoot.getSkinBank().getRegion("ramcekHore");
		ramcekDole = myRoot.getSkinBank().getRegion("ramcekDole");
		ramcekStred = myRoot.getSkinBank().getRegion("ramcekStred");
		ramcekBocnice = myRoot.getSkinBank().getRegion("ramcekBocnice");
	}

	protected void createLabels() {

	}

	protected void createButtons() {
		// tlacidlo nazad
		btBack = new Button(skin, "btNaspat");
		btBack.setPosition(Pix.getX(50), Pix.getY(80));
		btBack.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				myRoot.selectScreen(Define.WIZARD1);
			}
		});
		stage.addActor(btBack);

		// tlačidlo ďalej
		btNext = new Button(skin, "btDalej");
		btNext.setPosition(Pix.getX(700), Pix.getY(80));
		btNext.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				String textS = "";
				Iterator itr;

				itr = groupList.iterator();
				while (itr.hasNext()) {
					textS += itr.next() + ":";
				}
				// Drops the trailing ':', so an empty list writes an empty file.
				if (textS.length() > 0)
					textS = textS.substring(0, textS.length() - 1);
				FileHandle file = Gdx.files.local("groups.tac");
				file.writeString(textS, false);
				myRoot.selectScreen(Define.WIZARD3); // zobrazenie dalsej
										// obrazovky 3
				((Wizard3) myRoot.getScreen()).initGroupIndex();
			}
		});
		stage.addActor(btNext);

		btPlus = new Button(skin, "btPlus");
		// Starts off-screen until drawGroupTable first places it under the last row.
		btPlus.setPosition(Pix.getX(0), Pix.getY(-500));
		btPlus.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Adding and deleting are ignored while levelProgramming is 0, but typing into the
				// fields is not.
				if (levelProgramming == 0)
					return;
				wizardCB = true;
				groupList.add(" ");
			}
		});
		stage4.addActor(btPlus);
	}

	private void drawGroupTable() {
		int NGroup = groupList.size();
		int i;

		// With two groups, the top frame is at 530, the rows are at 460 and 390, the side piece at
		// 320, the bottom at 310 and btPlus at 320.
		dy = 70;
		// Hides every widget first, so rows left over after a deletion stay hidden and only the
		// first groupList.size() pairs are shown again.
		for (i = 0; i < textFields.size(); i++) {
			TextField t = (TextField) textFields.get(i);
			Button b = (Button) buttons.get(i);
			t.setVisible(false);
			b.setVisible(false);
		}

		yPosition -= dy;
		batch.draw(ramcekHore, Pix.getX(150), Pix.getY(yPosition));

		yPosition -= dy;
		for (i = 0; i < NGroup; i++) {

			batch.draw(ramcekStred, Pix.getX(150), Pix.getY(yPosition));

			drawButtons(i + 1, yPosition);
			drawTextFields(i + 1, yPosition);
			yPosition -= dy;
		}

		batch.draw(ramcekBocnice, Pix.getX(150), Pix.getY(yPosition));
		yPosition -= dy;
		batch.draw(ramcekDole, Pix.getX(150), Pix.getY(yPosition + dy - 10));
		btPlus.setPosition(Pix.getX(770), Pix.getY(yPosition + 70));

	}

	private void drawButtons(int groupNo, int y) {

		// The position is set only at creation, which works because a row's y depends only on its
		// index.
		if (groupNo > buttons.size()) {
			Button button;
			button = new Button(skin, "btKos");
			button.setPosition(Pix.getX(770), Pix.getY(y + 3));
			button.setVisible(true);
			buttons.add(button);
			button.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					if (levelProgramming == 0)
						return;
					wizardCB = true;
					// Removing shifts the later names up one row. On the next frame the shown
					// texts are reloaded from groupList and the now-unused last row stays hidden.
					groupList.remove(groupNo - 1);
					TextField t = (TextField) textFields.get(groupNo - 1);
					t.setText(" ");
				}
			});
			stage4.addActor(button);
		} else {
			Button b = (Button) buttons.get(groupNo - 1);
			b.setVisible(true);
		}
	}

	private void drawTextFields(int groupNo, int y) {

		if (groupNo > textFields.size()) {
			TextField textfield;
			textfield = new TextField("", skin);
			textfield.setPosition(Pix.getX(180), Pix.getY(y + 15));
			textfield.setVisible(true);
			textfield.setText((String) groupList.get(groupNo - 1));
			textFields.add(textfield);
			textfield.setTextFieldListener(new TextField.TextFieldListener() {
				@Override
				public void keyTyped(TextField textField, char key) {

					wizardCB = true;
					// Each keystroke copies the field text into groupList, because the else branch
					// below reloads every field's text from groupList on every frame.
					groupList.set(groupNo - 1, textField.getText());

				}
			});
			stage4.addActor(textfield);
		} else {
			TextField t = (TextField) textFields.get(groupNo - 1);
			t.setVisible(true);
			t.setText((String) groupList.get(groupNo - 1));
		}
	}
}
