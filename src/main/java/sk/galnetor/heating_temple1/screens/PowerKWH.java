/*
 * Shows energy use for the last twelve months as framed columns, with labels for the visible total
 * and the current power and a slider that hides older months. Each frame walks the columns from
 * right to left and maps each one to a calendar month counted back from RealTime.getMonth(). For
 * each visible column it reads that month's raw value from myTcpIp, scales it, prints it and
 * stacks up to ten cells. resize calls myTcpIp.readKwh(). The slider listener only stores
 * selectMonth, which render reads on the following frame.
 */
package sk.galnetor.heating_temple1.screens;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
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
import sk.galnetor.heating_temple1.RealTime;
import sk.galnetor.heating_temple1.Root;

public class PowerKWH extends BasicScreen {

	protected int dy = 300;

	protected int room = 1;

	protected Button btBack;

	protected TextureRegion pw;
	protected TextureRegion monthpwr;
	protected TextureRegion mpwr;
	protected TextureRegion kwh;
	protected TextureRegion percent;

	protected Label lPwr;
	protected Label lKWH;

	protected ShapeRenderer sr;
	protected int[] pwrLog;

	protected BitmapFont font;
	protected BitmapFont font1;

	protected Slider sliderSpotreba;

	/**
	 * Indexed 0 to 11 for months one to twelve, padded to similar widths.
	 */
	protected String month[] = { "  I. " , " II. " , " III.", " IV. ", "  V. ", " VI. ", " VII." , "VIII." , " IX." , "  X. ", " XI. " ," XII."};
	/**
	 * Ranges over 0 to 11 from the slider; 0 shows all twelve columns.
	 */
	protected int selectMonth;
	/**
	 * Reset each frame and summed over the visible columns only.
	 */
	protected int totalKWH;
	
	
	public PowerKWH(Root root) {
		super(root);

		createRegions();
		createLabels();
		createButtons();

		sr = new ShapeRenderer();

		font = skin.getFont("arial40bl");
		font1 = skin.getFont("arial32");

	}

	@Override
	public void render(float delta) {
		super.render(delta);

		batch.setProjectionMatrix(cam.combined);
		batch.begin();
		batch.setColor(1, 1, 1, 1);

		batch.draw(pw, Pix.getX(50), Pix.getY(780));
		
		
		batch.draw(mpwr, Pix.getX(60), Pix.getY(700));
		batch.draw(kwh, Pix.getX(500), Pix.getY(700));

		int X;
		int Y;

		int w;
		int ii;
		totalKWH = 0;
		w=0;
		for (int i = 0; i < 12; i++) {
			// std. column is i = 0;
			X = 885 - i * 75;
			Y = 350;
			batch.draw(monthpwr, Pix.getX(X), Pix.getY(Y));

			// ii is the 1-based month for column i; with month 3 and i = 5, 3 - 5 = -2 becomes 10.
			// Assumes getMonth returns 1 to 12.
			ii = RealTime.getMonth() - i;
			if (ii < 1)
				ii = ii + 12;
				
			font.draw(batch, month[ii - 1], Pix.getX(X), Pix.getY(Y - 10));
			
			// Column i is visible when i <= 11 - selectMonth. With selectMonth 4, columns 0 to 7
			// show and the four leftmost, oldest columns are hidden.
			if (selectMonth <= 11 - i) {
				w = myTcpIp.getKwh(ii - 1);
				
				// Integer scaling by 2048/1000, multiplied first to keep precision: a raw 1000
				// becomes 2048. The product overflows int once raw exceeds 1048575.
				w = (w*2048) / 1000;
				
				totalKWH = totalKWH + w;
				font1.draw(batch, Integer.toString(w), Pix.getX(X + 10), Pix.getY(Y + 280));
				// One cell per 600 scaled units, capped at ten: 2048 gives 3 cells, 7000 gives 11,
				// which is capped to 10. Cells step 24 units upward.
				w=w / 600;
				if (w > 10)
					w=10;
				for (int j = 0; j < w; j++) {
					batch.draw(percent, Pix.getX(X + 5), Pix.getY(Y + 6 + j * 24));
				}
				// Set inside the loop, so the last visible column leaves the full total.
				// selectMonth never exceeds 11, so column 0 is always visible and both labels are
				// set every frame.
				lKWH.setText(Integer.toString(totalKWH) + " kWh");
				// Divided as a float, so a value of 1500 displays as 1.5 kW.
				float f=myTcpIp.getKw()/ 1000f;
				lPwr.setText(Float.toString(f) + " kW");
				
			}
			
		}

		batch.end();

		stage.getViewport().setCamera(cam);
		stage.act();
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		myTcpIp.readKwh();
	}

	protected void createRegions() {
		pw = myRoot.getSkinBank().getRegion("spotrebaText");
		monthpwr = myRoot.getSkinBank().getRegion("spotrebaRamik");
		mpwr = myRoot.getSkinBank().getRegion("momentalnyVykon");
		kwh = myRoot.getSkinBank().getRegion("celkovaSpotreba");
		percent = myRoot.getSkinBank().getRegion("spotrebaRamikPolicko");

	}

	protected void createLabels() {
		lPwr = new Label(" ", skin, "titlebl");
		lPwr.setPosition(Pix.getX(280), Pix.getY(700));
		stage.addActor(lPwr);
		
		lKWH = new Label(" ", skin, "titlebl");
		lKWH.setPosition(Pix.getX(740), Pix.getY(700));
		stage.addActor(lKWH);
		
	}

	protected void createButtons() {
		// button: btBack
		btBack = new Button(skin, "btNaspat");
		btBack.setPosition(Pix.getX(50), Pix.getY(80));
		btBack.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {

				if (Root.getLastRoom() == 0)
					myRoot.selectScreen(Define.MAINSCREEN);

				if (Root.getLastRoom() == 1)
					myRoot.selectScreen(Define.ROOM);

				if (Root.getLastRoom() == 2)
					myRoot.selectScreen(Define.PROGRAM);

			}
		});
		stage.addActor(btBack);

		// slider
		sliderSpotreba = new Slider(0f, 11f, 1f, false, skin, "sliderMonth");

		sliderSpotreba.setPosition(Pix.getX(65), Pix.getY(220));

		// The size is given in raw units, not through Pix as the position is.
		sliderSpotreba.setWidth(1660);
		sliderSpotreba.setHeight(100);
		sliderSpotreba.setValue(0);

		sliderSpotreba.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// The cast is exact because the step of 1 keeps the value whole.
				selectMonth = (int) sliderSpotreba.getValue();
			}
		});
		stage.addActor(sliderSpotreba);

	}

}
