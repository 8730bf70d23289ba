/*
 * Shows a loading image each frame and hands control to the next screen once the shared TcpIp
 * connection is up or about twenty seconds have passed. render does all the work: it fits the
 * camera, advances a seconds counter, draws the image, then picks MOBIL, MAINSCREEN or LOGIN from
 * the password flag and the skin look. The constructor runs createRegions so the image exists
 * before the first render.
 */
package sk.galnetor.heating_temple1.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import sk.galnetor.heating_temple1.Define;
import sk.galnetor.heating_temple1.Root;
import sk.galnetor.heating_temple1.SkinBank;
import sk.galnetor.heating_temple1.TcpIp;

public class Splash implements Screen {

	protected Root myRoot;
	protected OrthographicCamera cam;
	protected float timeConnect = 0;
	protected int waitEnd = 0;
	protected SpriteBatch batch;
	protected Stage stage;

	/**
	 * dx and dy are the fixed camera centre set on every frame.
	 */
	protected float screenW, screenH, dx = 960.0f, dy = 600.0f, ratioW,
			ratioH;
	protected TcpIp myTcpIp;

	protected Skin skin;
	// ===========================================================
	// regions
	// ===========================================================
	protected TextureRegion backSplash;

	public Splash(Root root) {

		myRoot = root;
		myTcpIp = TcpIp.instance();
		skin = myRoot.getSkinBank().getSkin();

		createRegions();
		screenW = Gdx.graphics.getWidth();
		screenH = Gdx.graphics.getHeight();

		ratioW = screenW / Define.VIRTUAL_WIDTH;
		ratioH = screenH / Define.VIRTUAL_HEIGHT;

		stage = new Stage();
		cam = new OrthographicCamera();
		batch = new SpriteBatch();

		cam.setToOrtho(false, screenW, screenH);
	}

	// ==========================================================
	@Override
	public void render(float delta) {

		Gdx.gl.glClearColor(0.1f, 0.0f, 0.0f, 0); // nastavenie farby -
		// cierna(r,g,b,alf)
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		cam.position.set(dx, dy, 0);
		// Zoom takes the larger of the two virtual-to-screen ratios so the whole virtual area
		// fits, e.g. ratios of 0.5 wide and 0.6 high give zoom 0.6.
		if (Define.VIRTUAL_WIDTH / screenW >= Define.VIRTUAL_HEIGHT / screenH) {
			cam.zoom = Define.VIRTUAL_WIDTH / screenW;
		} else {
			cam.zoom = Define.VIRTUAL_HEIGHT / screenH;
		}
		cam.update();
		stage.getViewport().setCamera(cam);

		// waitEnd counts intervals longer than one second. The excess is dropped when timeConnect
		// resets, so 21 increments take a little more than 21 seconds.
		timeConnect = timeConnect + delta;
		if (timeConnect > 1.00f) {
			waitEnd += 1;
			timeConnect = 0;
		}

		batch.setProjectionMatrix(cam.combined);
		batch.begin();
		batch.draw(backSplash, 0, 0);
		batch.end();

		if (waitEnd > 20 || myTcpIp.isConnected()) {

			// A password flag of "1" skips the login screen; look 1 then selects the mobile
			// screen.
			if (myTcpIp.getPasswNeed().equals("1")) {
				if (SkinBank.getLook() == 1) {
					myRoot.selectScreen(Define.MOBIL);
				} else {
					myRoot.selectScreen(Define.MAINSCREEN);
				}
			} else {
				myRoot.selectScreen(Define.LOGIN);
			}
		}
	}

	// ==========================================================
	@Override
	public void resize(int width, int height) {

	}

	// ==========================================================
	@Override
	public void show() {
	}

	// ==========================================================
	@Override
	public void hide() {
	}

	// ==========================================================
	@Override
	public void pause() {
		Gdx.app.log("Splash", "pause");
	}

	// ==========================================================
	@Override
	public void resume() {
	}

	// ==========================================================
	@Override
	public void dispose() {
		batch.dispose();
		stage.dispose();
	}

	// ==========================================================
	protected void createRegions() {
		backSplash = myRoot.getSkinBank().getRegion("loading");
	}

}
