/*
 * Drives the weekly program, power and energy screens of a connected panel and checks what they
 * show, what reaches the room data and what reaches the master. Each test connects through the
 * Panel helpers, takes the TcpIp singleton into t, presses widgets and sets sliders, then compares
 * cell or label texts. preload seeds a schedule before a screen opens, and cell reads back the
 * two-line label of one grid button.
 */
package sk.galnetor.heating_temple1.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static sk.galnetor.heating_temple1.screens.Panel.*;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;

import java.util.Map;

import org.junit.Test;

import sk.galnetor.heating_temple1.BasicScreen;
import sk.galnetor.heating_temple1.RealTime;
import sk.galnetor.heating_temple1.Root;
import sk.galnetor.heating_temple1.RoomObject;
import sk.galnetor.heating_temple1.TcpIp;

public class ProgramTest {
	/**
	 * Shared by preload and the wait lambdas, so each test assigns it before calling preload.
	 */
	TcpIp t;

	/** Monday's first zone 07:15 at 21.5 degrees, the rest empty. */
	void preload(String adr) {
		float[][] times = new float[4][7], temps = new float[4][7];
		// 7.25 hours is 7 h and 0.25 × 60 = 15 min, which the first cell shows as 07:15.
		times[0][0] = 7.25f;
		temps[0][0] = 21.5f;
		// An address such as "1.1.2" becomes the bytes 1, 1 and 2.
		String[] a = adr.split("\\.");
		t.setTabExec(Byte.parseByte(a[0]), Byte.parseByte(a[1]), Byte.parseByte(a[2]), times, temps);
	}

	String cell(Program p, int i) throws Exception {
		return ((TextButton) ((Array<Button>) get(p, "barrayPlan")).get(i)).getText().toString();
	}

	@Test
	public void programShowsEditsCopiesAndSavesTheWeek() throws Exception {
		Root root = connect();
		t = TcpIp.instance();
		preload("1.1.2");
		t.setAutomat("1.1.2");
		waitFor(() -> t.getRoom("1.1.2").getStatus(3) == 3);
		click(((MainScreen) root.mainr).buttons.get("s1.1.2"));
		Program p = (Program) root.program;
		assertSame(p, root.getScreen());
		// The grid fills after the screen opens, so the first cell is polled rather than checked
		// once.
		waitFor(() -> cell(p, 0).equals("07:15\n21.5"));
		// Polling is paused so that the SETTEMP text awaited through debug() comes from the save
		// button.
		t.monitoring(false);
		Thread.sleep(200);
		click(p.btUlozt);
		waitFor(() -> t.debug().startsWith("SETTEMP"));
		// The master keeps setpoints in half degrees; 40 is its initial spAut, and while status
		// bit 1 is set its SETTEMP writes spAut.
		assertEquals(40, (int) get(((Map<?, ?>) get(master, "nodes")).get(2), "spAut"));
		t.monitoring(true);
		assertEquals("--\n--", cell(p, 1));
		click(p.btCopy);
		Button tuesday = ((Array<Button>) get(p, "barrayPlan")).get(1);
		click(tuesday);
		p.sliderTime.setValue(8.5f);
		p.sliderTemp.setValue(19f);
		render(1);
		assertEquals("08:30\n19.0", cell(p, 1));
		// Pasting puts back what was copied before the slider edits, so Tuesday's cell is empty
		// again.
		click(p.btPaste);
		render(1);
		assertEquals("--\n--", cell(p, 1));
		click(p.btPaste);
		p.sliderTime.setValue(6f);
		p.sliderTemp.setValue(23f);
		click(p.btUloz);
		RoomObject r = t.getRoom("1.1.2");
		waitFor(() -> {
			// Each poll rereads the program so the room object can pick up the saved Tuesday zone.
			t.getProgram("1.1.2");
			return r.getTimeZone(1, 0) == 6f;
		});
		assertEquals(23f, r.getTempZone(1, 0), 0);
		assertEquals(7.25f, r.getTimeZone(0, 0), 0);
		assertEquals(21.5f, r.getTempZone(0, 0), 0);
		click(p.btUlozt);
		waitFor(() -> r.getSetpointTemp() == 23f);
	}

	@Test
	public void aProgramThatCannotBeReadLeavesTheGridEmpty() throws Exception {
		Root root = connect();
		t = TcpIp.instance();
		preload("1.1.1");
		t.getProgram("1.1.1");
		assertEquals(7.25f, t.getRoom("1.1.1").getTimeZone(0, 0), 0);
		TcpIp.dispose();
		setStatic(BasicScreen.class, "roomAct", "1.1.1");
		root.selectScreen(4);
		Thread.sleep(300);
		render(1);
		assertEquals("--\n--", cell((Program) root.program, 0));
		assertEquals(0f, t.getRoom("1.1.1").getTimeZone(0, 0), 0);
	}

	@Test
	public void powerShowsTheZonesLogAverageAndGoesBack() throws Exception {
		Root root = connect();
		t = TcpIp.instance();
		t.setManual("1.1.1");
		waitFor(() -> t.getRoom("1.1.1").getStatus(3) == 2 && t.getRoom("1.1.1").getPwrLog()[27] == 54);
		click(((MainScreen) root.mainr).buttons.get("s1.1.1"));
		click(get(root.room, "btSpo"));
		Power p = (Power) root.power;
		assertSame(p, root.getScreen());
		render(1);
		assertEquals("Living room:27%", p.lPwr.getText().toString());
		click(p.btBack);
		assertSame(root.room, root.getScreen());
	}

	@Test
	public void energyShowsTheMonthsTheTotalAndThePower() throws Exception {
		Root root = connect();
		click(get(root.mainr, "btSpo"));
		PowerKWH e = (PowerKWH) root.powerkwh;
		assertSame(e, root.getScreen());
		render(1);
		assertEquals("24576 kWh", e.lKWH.getText().toString());
		assertEquals("2.3 kW", e.lPwr.getText().toString());
		e.sliderSpotreba.setValue(11);
		render(1);
		int[] scaled = { 1024, 2048, 3072 };
		// (month − 1) % 3 picks the expected value; for example, March gives 2 % 3 = 2 and so 3072
		// kWh.
		assertEquals(scaled[(RealTime.getMonth() - 1) % 3] + " kWh", e.lKWH.getText().toString());
	}
}
