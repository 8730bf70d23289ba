/*
 * Checks Root's start-up and lifecycle: the splash shown over fully built screens, the language
 * file and the skin it picks, pause, resume and dispose before any screen is built, and the
 * Wizard4-to-Info path that ends the app.
 */
package sk.galnetor.heating_temple1.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static sk.galnetor.heating_temple1.screens.Panel.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;

import org.junit.Test;

import sk.galnetor.heating_temple1.Root;
import sk.galnetor.heating_temple1.SkinBank;

public class RootTest {

	@Test
	public void startShowsTheSplashWithEveryScreenBuilt() throws Exception {
		Root root = start(null, null);
		assertSame(root.splash, root.getScreen());
		for (Screen s : new Screen[] { root.mainr, root.room, root.program, root.wizard1, root.wizard2, root.wizard3,
				root.wizard4, root.info, root.attention, root.power, root.expert, root.login, root.mobil, root.expert2,
				root.powerkwh, root.debug, root.selectObj, root.createObj, root.expert3 })
			assertNotNull(s);
		assertEquals("2:0", read("language.tac"));
		assertEquals("data/forhit_mini.json", skinPath());
	}

	@Test
	public void pauseResumeAndDisposeBeforeTheScreensAreBuiltDoNothing() throws Exception {
		start(null, null);
		// A second Root whose assets are loaded but whose screens are not built; the three
		// lifecycle calls must run without throwing.
		Root root = new Root();
		root.create();
		await(() -> root.getSkinBank().isAssetsReady());
		root.pause();
		root.resume();
		root.dispose();
	}

	@Test
	public void languageThreeOnePicksTheEnglishSkinAndLookOne() throws Exception {
		start(null, "3:1");
		// "3:1" gives the English skin folder and 1 for look, language and outdoor.
		assertEquals("eng/forhit_mini.json", skinPath());
		assertEquals(1, SkinBank.getLook());
		assertEquals(1, Root.getLanguage());
		assertEquals(1, Root.getOutDoor());
	}

	@Test
	public void wizard4NextAfterAChangeShowsInfoWhoseButtonExits() throws Exception {
		Root root = start(null, null);
		root.selectScreen(8);
		Wizard4 w = (Wizard4) root.wizard4;
		click(w.cbEng);
		click(w.btNext);
		assertEquals("1:0", read("language.tac"));
		assertSame(root.info, root.getScreen());
		render(2);
		// Gdx.app is checked with Mockito, so it is a mock; rendering Info must not exit, and only
		// its button does.
		verify(Gdx.app, never()).exit();
		click(((Info) root.info).btNext);
		verify(Gdx.app).exit();
	}
}
