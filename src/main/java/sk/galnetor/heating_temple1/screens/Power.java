/*
 * Draws a bar chart of 28 power-log values for the active room, fetched from myTcpIp on every
 * frame, and a percentage label derived from their sum, plus a back button that picks the screen
 * from Root.getLastRoom(). The constructor builds the region, label and button before the
 * ShapeRenderer. render draws the heading with the batch, then the bars with the shape renderer,
 * then the stage, so label text set during this frame shows on this frame.
 */
package sk.galnetor.heating_temple1.screens;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import sk.galnetor.heating_temple1.BasicScreen;
import sk.galnetor.heating_temple1.Define;
import sk.galnetor.heating_temple1.Pix;
import sk.galnetor.heating_temple1.RoomObject;
import sk.galnetor.heating_temple1.Root;

public class Power extends BasicScreen {

	protected int dy = 300;

	protected int room = 1;

	protected Button btBack;

	protected TextureRegion pwr;

	protected Label lPwr;

	protected ShapeRenderer sr;
	protected int[] pwrLog;

	public Power(Root root) {
		super(root);

		createRegions();
		createLabels();
		createButtons();

		sr = new ShapeRenderer();
	}

	@Override
	public void render(float delta) {
		super.render(delta);

		batch.setProjectionMatrix(cam.combined);
		batch.begin();
		batch.setColor(1, 1, 1, 1);

		batch.draw(pwr, Pix.getX(40), Pix.getY(730));

		batch.end();

		sr.setProjectionMatrix(cam.combined);
		sr.begin(ShapeRenderer.ShapeType.Filled);
		sr.setColor(1, 0.3f, 0.1f, 1);

		// Re-read every frame and must hold at least 28 entries; the replacements below write into
		// whatever array getPwrLog returns.
		pwrLog = myTcpIp.getRoom(roomAct).getPwrLog();

		int sPWR = 0;
		// Bar i sits at x = 900 - 30i, so i = 0 is the rightmost bar (900) and i = 27 the leftmost
		// (90). Each bar is 20 wide with a 10 gap, and its height is twice the value.
		for (int i = 0; i < 28; i++) {
			// Summed before the zero replacement, so the label uses raw values while a zero entry
			// still draws a bar of height 2.
			sPWR += pwrLog[i];

			if (pwrLog[i] == 0)
				pwrLog[i] = 1;

			// With last room 0 every bar is flattened to value 1, but the sum already taken is
			// unaffected.
			if (Root.getLastRoom() == 0)
				pwrLog[i] = 1;

			sr.rect(Pix.getX(900 - (i * 30)), Pix.getY(250), Pix.getX(20), Pix.getY(pwrLog[i] * 2));

		}

		sr.end();

		RoomObject r = myTcpIp.getRoom(roomAct);
		String sw = "";
		// The name prefix appears only when last room is 1; otherwise the label shows just the
		// percentage.
		if (Root.getLastRoom() == 1)
			sw = r.getName(3) + ":";
		// The average of the 28 entries, halved. Integer division truncates. If every entry is
		// 54: 1512 / 28 = 54, and 54 / 2 = 27%.
		sPWR = sPWR / 28 / 2;
		lPwr.setText(sw + Integer.toString(sPWR) + "%");

		// Drawn after the batch and shapes so the label and button sit on top.
		stage.getViewport().setCamera(cam);
		stage.act();
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
	}

	protected void createRegions() {
		pwr = myRoot.getSkinBank().getRegion("spotrebaRelativnaText");
	}

	protected void createLabels() {
		lPwr = new Label(" ", skin, "titlebl");
		lPwr.setPosition(Pix.getX(810), Pix.getY(730));
		stage.addActor(lPwr);

	}

	protected void createButtons() {
		// button: btBack
		btBack = new Button(skin, "btNaspat");
		btBack.setPosition(Pix.getX(50), Pix.getY(80));
		btBack.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {

				// Last room 0, 1 or 2 returns to the main screen, Room or Program. Any other value
				// leaves the screen unchanged.
				if (Root.getLastRoom() == 0)
					myRoot.selectScreen(Define.MAINSCREEN);

				if (Root.getLastRoom() == 1)
					myRoot.selectScreen(Define.ROOM);

				if (Root.getLastRoom() == 2)
					myRoot.selectScreen(Define.PROGRAM);

			}
		});
		stage.addActor(btBack);

	}

}
