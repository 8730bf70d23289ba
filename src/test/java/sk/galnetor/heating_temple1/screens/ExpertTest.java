/*
 * Tests the service screens on a connected panel: Expert reads and writes node parameters, LonIDs,
 * tests, scans, the clock and project set-up, Expert2 handles current limits and Expert3 handles
 * the zone map. expert(level) sets the static programming level by reflection before it opens the
 * screen, so the same clicks are tried at level 5, where they write, and at level 3, where they
 * must do nothing. waitFor renders frames while it waits, and await only sleeps, for labels that
 * the screens' own threads set.
 */
package sk.galnetor.heating_temple1.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static sk.galnetor.heating_temple1.screens.Panel.*;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;

import org.junit.Test;

import sk.galnetor.heating_temple1.BasicScreen;
import sk.galnetor.heating_temple1.RealTime;
import sk.galnetor.heating_temple1.Root;
import sk.galnetor.heating_temple1.TcpIp;

public class ExpertTest {
	TcpIp t;

	Expert expert(int level) throws Exception {
		Root root = connect();
		t = TcpIp.instance();
		setStatic(BasicScreen.class, "levelProgramming", level);
		root.selectScreen(12);
		return (Expert) root.expert;
	}

	String params(Expert e) throws Exception {
		String s = "";
		// Reads the seven parameter labels fp1 to fp7 by reflection and joins them, each followed
		// by a space.
		for (int i = 1; i <= 7; i++) s += text(get(e, "fp" + i)) + " ";
		return s;
	}

	String message(Expert e) throws Exception {
		return text(get(e, "lError"));
	}

	@Test
	public void expertReadsAndWritesNodeParametersAndLonIDs() throws Exception {
		Expert e = expert(5);
		click(e.btInc);
		// No node has been identified yet, so each parameter still shows a dash.
		assertEquals("- - - - - - - ", params(e));
		click(e.btIdent);
		e.cb1.setChecked(true);
		click(e.btDec);
		e.cbLon1.setChecked(true);
		assertEquals("- - - - - - - ", params(e));
		render(50);
		// The labels are filled in by the screen's own thread, so the test waits without
		// rendering.
		await(() -> params(e).equals("0 0 0 0 0 0 0 "));
		click(e.btIdent);
		assertEquals("1 5 15 30 60 36 10 ", params(e));
		click(e.btIdent);
		click(e.btInc);
		click(e.btDec);
		render(50);
		await(() -> params(e).equals("1 5 15 30 60 36 10 "));
		click(e.btSetLonID);
		// The master refuses while no service pin is pressed; master.pin(2) stands for pressing
		// the pin of node 2.
		await(() -> message(e).equals("Press service pin\nand try again"));
		master.pin(2);
		click(e.btSetLonID);
		await(() -> message(e).equals("LonID 1\nsuccesful updated"));
		// After the node has been given LonID 1, nothing answers PARAMS for LonID 2.
		assertNull(t.getParameters((byte) 2));
	}

	@Test
	public void expertTestsScansAndSetsTheMaster() throws Exception {
		Expert e = expert(5);
		click(e.btNext);
		await(() -> get(e, "testLon"));
		render(1);
		assertTrue(message(e).startsWith("LAN OK\nMAC " + MAC + "\nLON FAILED\n"));
		click(e.btNext);
		click(e.btInc);
		click(e.btScan);
		// Nodes 1 to 3 are the three node lines of the test state, and no node 4 is in it.
		await(() -> message(e).startsWith("scan result:\nfind 1\nfind 2\nfind 3\nnot find 4\n"));
		click(e.btRtc);
		click(e.cbWindow);
		click(e.btNastav2);
		click(e.btNastav3);
		click(e.cbService);
		click(e.btNastav1);
		assertEquals(1, Root.getServiceMode());
		click(e.cbService);
		click(e.btNastav1);
		assertEquals(0, Root.getServiceMode());
		waitFor(() -> t.getRoom("1.2.1").getLocalDay() == RealTime.getDay() && t.getRoom("1.2.1").getIO() == 16
				&& t.getRoom("1.2.1").getErr() == 0);
		// The node's local time is in quarter hours, so a delta of 1 allows for the clock passing
		// a quarter-hour boundary between the two reads.
		assertEquals(RealTime.getTimeZone15(), t.getRoom("1.2.1").getLocalTime(), 1);
		click(e.btSync);
		assertEquals(SetupTest.PROJECT, read("config.tac"));
	}

	@Test
	public void expertInitProjectProgramsNodesOneServicePinAtATime() throws Exception {
		Expert e = expert(5);
		click(e.cbReset);
		click(e.btNastav3);
		await(() -> message(e).startsWith("Press service pin for ID=1"));
		master.pin(1);
		await(() -> message(e).startsWith("ID succesfully changed"));
		// Gives the screen's own thread time to finish before the next click.
		Thread.sleep(200);
		click(e.btNastav3);
		await(() -> message(e).startsWith("Press service pin for ID=2"));
		// The button with the btDalej style has no field name to reach it by, so it is found by
		// its style and clicked to skip the remaining service pins.
		for (Actor a : ((Stage) get(e, "stage")).getActors())
			if (a instanceof Button && ((Button) a).getStyle() == Panel.root.getSkinBank().getSkin().get("btDalej", Button.ButtonStyle.class)) click(a);
		await(() -> message(e).startsWith("Thermometers test"));
		// Node 1 reports 44 and 50 in half degrees in the test state, which appear as 22.0 and
		// 25.0.
		assertTrue(message(e).contains("\n1  22.0 25.0\n2  0.0 0.0\n"));
		assertEquals("0:project:1:1.1.1:1\n1:build:1:1.1.1:1\n2:residence:1:1.1.1:1\n3:room 1:0:1.1.1:1\n", read("config.tac"));
		assertEquals("room 1", t.getZoneName(1, 1));
	}

	@Test
	public void belowLevelFiveTheWritingButtonsDoNothing() throws Exception {
		Expert e = expert(3);
		// Presses a pin that the level 3 screen must not use, so the direct config call further
		// down is the first one to use it.
		master.pin(1);
		click(e.btSetLonID);
		click(e.btIdent);
		click(e.cbReset);
		click(e.btNastav3);
		Thread.sleep(200);
		assertEquals("", message(e));
		assertEquals("0 0 0 0 0 0 0 ", params(e));
		assertTrue(t.config((byte) 1, (byte) 1, (byte) 5, (byte) 15, (byte) 30, (byte) 60, (byte) 36, (byte) 10));
		// A second config call fails because the single pin press has already been used.
		assertFalse(t.config((byte) 1, (byte) 1, (byte) 5, (byte) 15, (byte) 30, (byte) 60, (byte) 36, (byte) 10));
		assertEquals("service pin not pressed", t.getErrMessage());
	}

	@Test
	public void expert2WritesAndReadsBackTheCurrentLimits() throws Exception {
		Root root = connect();
		t = TcpIp.instance();
		root.selectScreen(15);
		Expert2 x = (Expert2) root.expert2;
		Array<Button> cells = get(x, "barrayPlan");
		render(1);
		assertEquals("--", ((TextButton) cells.get(0)).getText().toString());
		click(cells.get(0));
		click(cells.get(8));
		x.sliderAmp.setValue(40);
		click(x.btUlozt);
		// getLimitsOUT3 returns 27 once all 27 values have been read; the loop polls it until the
		// master reports the written maximum of 200.
		waitFor(() -> t.getLimitsOUT3((byte) 9, (byte) 9, (byte) 8, (byte) 8) == 27 && t.getMaxLimitsBuffer()[0] == 200);
		// The slider value of 40, in tenths of an ampere, is shown as 4.0 in limit.tac and on the
		// cells.
		assertEquals(40f, t.getLimitsBuffer()[0], 0);
		assertTrue(read("limit.tac").startsWith("4.0:0.0:0.0:0.0:0.0:0.0:0.0:0.0:20.0:0.0:"));
		// Leaving the screen and opening it again checks that the cells are rebuilt from the
		// stored values, not kept from the last edit.
		root.selectScreen(2);
		root.selectScreen(15);
		render(1);
		assertEquals("4.0", ((TextButton) cells.get(0)).getText().toString());
		assertEquals("20.0", ((TextButton) cells.get(8)).getText().toString());
		click(x.cb2);
		waitFor(() -> ((TextButton) cells.get(0)).getText().toString().equals("--"));
		click(x.btLoad);
		render(1);
		assertEquals("4.0", ((TextButton) cells.get(0)).getText().toString());
		root.selectScreen(2);
		root.selectScreen(15);
		assertTrue(x.cb1.isChecked() && x.code1 == 8 && x.code2 == 9);
	}

	@Test
	public void expert3WritesAndReadsBackTheZoneMap() throws Exception {
		Root root = connect();
		t = TcpIp.instance();
		root.selectScreen(20);
		Expert3 x = (Expert3) root.expert3;
		Array<CheckBox> from = get(x, "chBoxFrom"), to = get(x, "chBoxTo");
		assertTrue(to.get(9).isDisabled());
		click(from.get(0));
		click(from.get(2));
		click(to.get(11));
		click(x.btUlozt);
		// Nothing polls the zone map, so the condition itself requests it again on each try; the
		// expected 5 has bits 0 and 2 set, matching the two from boxes that were clicked.
		waitFor(() -> {
			t.getOutMap();
			return t.getFromMap() == 5 && t.getToMap(1) == 8;
		});
		root.selectScreen(2);
		// The box is changed while the screen is away, so finding it checked on return shows that
		// the screen reloads the map when it is opened.
		click(from.get(0));
		root.selectScreen(20);
		assertTrue(from.get(0).isChecked() && from.get(2).isChecked() && !from.get(1).isChecked());
		assertTrue(to.get(11).isChecked() && !to.get(10).isChecked());
	}
}
