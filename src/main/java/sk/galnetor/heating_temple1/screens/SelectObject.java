/*
 * Loads up to three saved connection entries from the local file login.tac, shows each one as a
 * label with a button, and connects through the shared TcpIp helper when a button is pressed.
 * resize parses the file and fills the labels and the three obj tables. Each click hands one table
 * to setIpAp, opens the socket and starts the shared waitEnd and connectCount fields. render
 * watches those two fields to move on to the main screen. Buttons stay hidden until resize finds
 * their entry, and Root.moreObjects records how many entries were read.
 */
package sk.galnetor.heating_temple1.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import sk.galnetor.heating_temple1.BasicScreen;
import sk.galnetor.heating_temple1.Define;
import sk.galnetor.heating_temple1.Pix;
import sk.galnetor.heating_temple1.Root;

public class SelectObject extends BasicScreen {

	protected Label ip1, ip2, ip3;
	protected Button forhit1, forhit2, forhit3;
	/**
	 * Per-entry values passed in this order to setIpAp. An entry marked "&" fills index 0 and 1,
	 * any other entry fills index 2, and index 3 is "0" or "1" to match. Slots that are not
	 * written keep their earlier value or null.
	 */
	private String[] obj1Table = new String[4];
	private String[] obj2Table = new String[4];
	private String[] obj3Table = new String[4];

	/**
	 * Set to 1 by a click; render checks the connection only while it is 1.
	 */
	protected int waitEnd = 0;
	/**
	 * A frame countdown started at 1000 by a click. Reaching zero switches to the main screen even
	 * with no connection, and the value -1 then keeps the countdown from firing again.
	 */
	protected int connectCount = 0;

	/***********************************************************************/
	public SelectObject(Root root) {
		super(root);

		createRegions();
		createLabels();
		createButtons();
		sr = new ShapeRenderer();
	}

	/***********************************************************************/
	@Override
	public void render(float delta) {

		super.render(delta);

		batch.setProjectionMatrix(cam.combined);
		batch.begin();
		batch.setColor(1f, 1f, 1f, 1f);
		batch.end();

		// Leaves as soon as the socket reports connected, and clears the flag so this check stops.
		if (waitEnd == 1)
			if (myTcpIp.isConnected()) {
				myRoot.selectScreen(Define.MAINSCREEN);
				waitEnd = 0;
			}
		// Counts frames, not seconds: at 60 frames per second, 1000 frames is about 16.7 seconds.
		if (connectCount > 0) {
			connectCount -= 1;
			if (connectCount == 0) {
				myRoot.selectScreen(Define.MAINSCREEN);
				connectCount = -1;
			}
		}

		// render stage
		stage.getViewport().setCamera(cam);
		stage.act();
		stage.draw();
	}

	/**************************************************************************/
	@Override
	public void resize(int width, int height) {
		super.resize(width, height);

		// The file is re-read on every resize, so the labels and tables follow its current
		// content.
		boolean exists = Gdx.files.local("login.tac").exists();
		if (exists) {
			FileHandle handle = Gdx.files.local("login.tac");
			String sw = handle.readString();
			// Entries sit at fixed colon-separated offsets 0, 6 and 10. The second entry is read
			// only with more than 6 fields, the third only with more than 10.
			String[] split = sw.split(":");
			int size = split.length;
			if (split[0].equals("&")) {
				ip1.setText(split[2]);
				obj1Table[0] = (split[2].trim());
				obj1Table[1] = (split[3].trim());
				obj1Table[3] = "0";
			} else {

				// For a non-"&" entry, field 5 is trimmed and its spaces become colons, e.g. " AA
				// BB CC DD EE FF" becomes "AA:BB:CC:DD:EE:FF".
				ip1.setText(split[5]);
				sw = split[5].trim();
				sw = sw.replaceAll(" ", ":");
				obj1Table[2] = sw;
				obj1Table[3] = "1";
			}
			forhit1.setVisible(true);
			forhit2.setVisible(false);
			forhit3.setVisible(false);
			Root.moreObjects = 1;
			// Returning here leaves buttons 2 and 3 hidden and moreObjects at 1.
			if (size <= 6)
				return;

			if (split[6].equals("&")) {
				ip2.setText(split[7]);
				obj2Table[0] = (split[7].trim());
				obj2Table[1] = (split[8].trim());
				obj2Table[3] = "0";
			} else {
				ip2.setText(split[9]);
				sw = split[9].trim();
				sw = sw.replaceAll(" ", ":");
				obj2Table[2] = sw;
				obj2Table[3] = "1";
			}
			forhit2.setVisible(true);
			Root.moreObjects = 2;
			if (size <= 10)
				return;

			if (split[10].equals("&")) {
				ip3.setText(split[11]);
				obj3Table[0] = (split[11].trim());
				obj3Table[1] = (split[12].trim());
				obj3Table[3] = "0";
			} else {
				ip3.setText(split[13]);
				sw = split[13].trim();
				sw = sw.replaceAll(" ", ":");
				obj3Table[2] = sw;
				obj3Table[3] = "1";
			}
			Root.moreObjects = 3;
			forhit3.setVisible(true);
		}
	}

	/***********************************************************************/
	protected void createRegions() {
	}

	/***********************************************************************/
	protected void createLabels() {
		ip1 = new Label("", skin, "titlebl");
		ip1.setWidth(Pix.getX(70));
		ip1.setAlignment(0);
		ip1.setPosition(Pix.getX(140), Pix.getY(550));
		stage.addActor(ip1);

		ip2 = new Label("", skin, "titlebl");
		ip2.setWidth(Pix.getX(70));
		ip2.setAlignment(0);
		ip2.setPosition(Pix.getX(430), Pix.getY(550));
		stage.addActor(ip2);

		ip3 = new Label("", skin, "titlebl");
		ip3.setWidth(Pix.getX(70));
		ip3.setAlignment(0);
		ip3.setPosition(Pix.getX(720), Pix.getY(550));
		stage.addActor(ip3);

	}

	/***********************************************************************/
	protected void createButtons() {

		forhit1 = new Button(skin, "btOhen");
		forhit1.setPosition(Pix.getX(150), Pix.getY(600));
		forhit1.setVisible(false);
		forhit1.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Gdx.app.log("obj1", obj1Table[0] + " " + obj1Table[1] + " "
						+ obj1Table[2] + " " + obj1Table[3]);
				myTcpIp.setIpAp(obj1Table[0], obj1Table[1], obj1Table[2],
						obj1Table[3]);
				myTcpIp.createSocket();
				// Starts both the early exit on connect and the fallback countdown that render
				// runs.
				waitEnd = 1;
				connectCount = 1000;
			}
		});
		stage.addActor(forhit1);

		forhit2 = new Button(skin, "btOhen");
		forhit2.setPosition(Pix.getX(440), Pix.getY(600));
		forhit2.setVisible(false);
		forhit2.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				myTcpIp.setIpAp(obj2Table[0], obj2Table[1], obj2Table[2],
						obj2Table[3]);
				myTcpIp.createSocket();
				waitEnd = 1;
				connectCount = 1000;
			}
		});
		stage.addActor(forhit2);

		forhit3 = new Button(skin, "btOhen");
		forhit3.setPosition(Pix.getX(730), Pix.getY(600));
		forhit3.setVisible(false);
		forhit3.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				myTcpIp.setIpAp(obj3Table[0], obj3Table[1], obj3Table[2],
						obj3Table[3]);
				myTcpIp.createSocket();
				waitEnd = 1;
				connectCount = 1000;
			}
		});
		stage.addActor(forhit3);

	}
}
