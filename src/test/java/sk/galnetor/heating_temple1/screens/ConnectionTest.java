package sk.galnetor.heating_temple1.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static sk.galnetor.heating_temple1.screens.Panel.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Button;

import java.net.ServerSocket;
import java.util.Map;

import org.junit.Test;

import sk.galnetor.heating_temple1.Root;
import sk.galnetor.heating_temple1.TcpIp;
import stubs.Master;

public class ConnectionTest {
	/**
	 * Taken when the test object is built, before start replaces the singleton, so the tests fetch
	 * it again after connecting.
	 */
	TcpIp t = TcpIp.instance();

	@Test
	public void connectsAndShowsGroupsZonesModesAndOutdoorValues() throws Exception {
		Root root = connect();
		t = TcpIp.instance();
		MainScreen m = (MainScreen) root.mainr;
		assertSame(m, root.getScreen());
		assertTrue(m.buttons.containsKey("o1.1.1") && m.buttons.containsKey("o1.1.2") && m.buttons.containsKey("o1.2.1"));
		assertEquals(2, t.getNumGroups());
		assertEquals("First floor", t.getGroupName(2));
		assertEquals("Kitchen", t.getZoneName(1, 2));
		// Room and outdoor values come only from the once-a-second poll, so the test renders and
		// waits rather than reading them at once.
		waitFor(() -> t.getRoom("1.1.1").getTemp() == 22f && t.getOutTemp() > -40);
		render(1);
		// 4.5 is the test state's outdoor value of 9, divided by 2 as poll does with half degrees.
		assertEquals("4.5", m.loTemp.getText().toString());
		assertEquals("65.0", m.loRH.getText().toString());
		assertEquals(1, t.getRoom("1.2.1").getErr());
		assertTrue(m.buttons.get("o1.1.1").isVisible());
		assertTrue(((Button) get(m, "btConnON")).isVisible());
	}

	@Test
	public void withoutTheMasterTheMainScreenShowsTheErrorAndTheButtonConnects() throws Exception {
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		Root root = start("&:pw:127.0.0.1:" + port + ":1: ", null);
		t = TcpIp.instance();
		waitFor(() -> TcpIp.socketNotCreated && !t.isInProcess());
		assertTrue(TcpIp.tr.contains("Connection refused"));
		// Advances the splash screen by 21 frames of 1.1 s each, so that it hands over to the main
		// screen.
		for (int i = 0; i < 21; i++) root.splash.render(1.1f);
		MainScreen m = (MainScreen) root.mainr;
		assertSame(m, root.getScreen());
		render(1);
		assertEquals("socket not Created IP   127.0.0.1:" + port, m.lError.getText().toString());
		Master late = master(port);
		try {
			click(get(m, "btConnOFF"));
			waitFor(() -> t.isConnected());
			render(1);
			assertTrue(m.buttons.containsKey("o1.1.1") && m.buttons.containsKey("s1.2.1"));
		} finally {
			late.close();
		}
	}

	@Test
	public void passwordFlagZeroAsksThePassword() throws Exception {
		Root root = start("&:pw:127.0.0.1:PORT:0: ", null);
		waitFor(() -> root.getScreen() == root.login);
		Login l = (Login) root.login;
		type(get(l, "fpass"), "pw");
		click(l.btLog);
		assertSame(root.mainr, root.getScreen());
		root.selectScreen(13);
		type(get(l, "fpass"), "px");
		// Gdx.app is a Mockito spy, so exit is only recorded; checking that it has not been called
		// yet shows that the later click is what calls it.
		verify(Gdx.app, never()).exit();
		click(l.btLog);
		verify(Gdx.app).exit();
	}

	@Test
	public void modeButtonsCycleOffManualAutomatic() throws Exception {
		Root root = connect();
		t = TcpIp.instance();
		MainScreen m = (MainScreen) root.mainr;
		// Each step clicks the mode button that is showing now, waits for the status the master
		// reports back, then expects the next button of the cycle to show in its place.
		int[] status = { 2, 3, 0 };
		String[] before = { "o", "m", "a" }, after = { "m", "a", "o" };
		for (int i = 0; i < 3; i++) {
			click(m.buttons.get(before[i] + "1.1.2"));
			int s = status[i];
			waitFor(() -> t.getRoom("1.1.2").getStatus(3) == s);
			render(1);
			assertTrue(m.buttons.get(after[i] + "1.1.2").isVisible());
			assertFalse(m.buttons.get(before[i] + "1.1.2").isVisible());
		}
	}

	@Test
	public void roomShowsTheZoneAndSetsItsSetpoint() throws Exception {
		Root root = connect();
		t = TcpIp.instance();
		t.setManual("1.2.1");
		waitFor(() -> t.getRoom("1.2.1").getStatus(3) == 2);
		click(((MainScreen) root.mainr).buttons.get("s1.2.1"));
		Room r = (Room) root.room;
		assertSame(r, root.getScreen());
		render(1);
		assertEquals("Bedroom", r.lroom.getText().toString());
		assertEquals("20.0", r.lspt.getText().toString());
		assertEquals("porucha priestorov\u00e9ho sn\u00edmaca teploty", r.lerror.getText().toString());
		// With polling off, no STATE request follows SETTEMP, so debug() still holds the SETTEMP
		// request when the test checks it.
		t.monitoring(false);
		click(r.btSave);
		waitFor(() -> t.debug().startsWith("SETTEMP"));
		// Node 3 is the LonID of room 1.2.1 in the test state, and 40 half degrees is the 20.0
		// shown on the screen.
		assertEquals(40, (int) get(((Map<?, ?>) get(master, "nodes")).get(3), "spMan"));
		// Polling must run again so that the new setpoint of 23.5 is read back into the room.
		t.monitoring(true);
		r.sliderTemp.setValue(23.5f);
		click(r.btSave);
		waitFor(() -> t.getRoom("1.2.1").getSetpointTemp() == 23.5f);
		Root.setServiceMode(1);
		render(1);
		Root.setServiceMode(0);
		assertTrue(r.lService.getText().toString().contains("lonID:  3\ntemp room:  -0.5\ntemp floor/maxFloor:  23.0/0"));
	}

	@Test
	public void mobilSelectsRoomsSendsTheDialAndSwitchesModes() throws Exception {
		Root root = connect();
		t = TcpIp.instance();
		click(get(root.mainr, "btblmbl"));
		Mobil mo = (Mobil) root.mobil;
		assertSame(mo, root.getScreen());
		render(1);
		assertEquals("Bedroom", mo.room3.getText().toString());
		assertEquals("", mo.room4.getText().toString());
		click(mo.room4);
		assertFalse(mo.room4.isChecked());
		click(mo.room2);
		assertTrue(mo.room2.isChecked() && !mo.room1.isChecked());
		// Sets the dial's fields directly instead of dragging it; with these values the room is
		// expected to end up in status 2 with a setpoint of 30.
		mo.angle = 270;
		mo.sliderCount = 1;
		render(1);
		click(mo.btOff);
		waitFor(() -> t.getRoom("1.1.2").getStatus(3) == 2 && t.getRoom("1.1.2").getSetpointTemp() == 30f);
		click(mo.btNext);
		assertSame(root.mainr, root.getScreen());
		assertEquals("2", read("language.tac"));
	}

	@Test
	public void severalObjectsAreListedAndTheTappedOneConnects() throws Exception {
		Root root = start("&:pw:127.0.0.1:1: : :&:127.0.0.1:PORT:00 00 00 00 00 00", null);
		SelectObject s = (SelectObject) root.selectObj;
		assertSame(s, root.getScreen());
		assertEquals("127.0.0.1", s.ip2.getText().toString());
		assertTrue(s.forhit2.isVisible() && !s.forhit3.isVisible());
		click(s.forhit2);
		waitFor(() -> root.getScreen() == root.mainr);
		assertTrue(TcpIp.instance().isConnected());
	}

	@Test
	public void throughTheServerTheMacLogsIn() throws Exception {
		Master server = master(5004);
		try {
			start("*:pw: : :1:00 12 a3 B4 C5 D6", null);
			waitFor(() -> TcpIp.instance().isConnected());
			start("*:pw: : :1:AA BB CC DD EE FF", null);
			waitFor(() -> TcpIp.socketNotCreated);
			assertFalse(TcpIp.instance().isConnected());
			assertEquals("java.io.IOException: LOGIN refused: unknown device AABBCCDDEEFF", TcpIp.tr);
		} finally {
			server.close();
		}
	}

	@Test
	public void aLostConnectionTurnsIsConnectedFalse() throws Exception {
		connect();
		// The next request fails with an IOException, and request then closes the link, which
		// clears the connected flag.
		master.close();
		waitFor(() -> !TcpIp.instance().isConnected());
	}
}
