/*
 * Walks the setup screens against the connected master: Wizard1's login and access codes,
 * Wizard2's groups, Wizard3's zones with the master's refusal and the backup restore, Wizard4,
 * CreateObject and Debug, plus the progress values of TcpIp.configureProject. Results are checked
 * through the current screen and the .tac files read back after each step. wizard3 is the shared
 * way into Wizard3 with config.tac already written.
 */
package sk.galnetor.heating_temple1.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static sk.galnetor.heating_temple1.screens.Panel.*;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

import java.util.List;

import org.junit.Test;

import sk.galnetor.heating_temple1.BasicScreen;
import sk.galnetor.heating_temple1.Root;
import sk.galnetor.heating_temple1.TcpIp;

public class SetupTest {
	/**
	 * Records are type:name:count:address:LonID as the master reads them; for example,
	 * 3:Kitchen:0:1.1.2:2 is zone Kitchen at 1.1.2 on node 2.
	 */
	static final String PROJECT = "0:project1:1:1.1.1:1\n1:build1:1:1.1.1:1\n2:Ground floor:2:1.1.1:1\n"
			+ "3:Living room:0:1.1.1:1\n3:Kitchen:0:1.1.2:2\n2:First floor:1:1.2.1:3\n3:Bedroom:0:1.2.1:3\n";

	@Test
	public void wizard1SavesTheAddressOrAMacAndOpensTheCodedScreens() throws Exception {
		Root root = connect();
		String port = Integer.toString(master.getPort());
		click(get(root.mainr, "btSpr"));
		Wizard1 w = (Wizard1) root.wizard1;
		TextField femail = get(w, "femail"), fport = get(w, "fport"), fpass = get(w, "fpass");
		// The address field starts with the master's own loopback address and port and stays
		// locked until the code 1200 is typed.
		assertEquals("127.0.0.1", femail.getText());
		assertEquals(port, fport.getText());
		assertTrue(femail.isDisabled());
		type(fpass, "1200");
		assertFalse(femail.isDisabled());
		type(femail, "127.0.0.2");
		click(w.btNext);
		assertSame(root.info, root.getScreen());
		// Without a MAC the record starts with & and ends in a blank MAC field.
		assertEquals("&:pw:127.0.0.2:" + port + ":1: ", read("login.tac"));
		root.selectScreen(5);
		click(w.cbServer);
		// X is not a hex digit, so Next is refused and Wizard1 stays shown.
		type(fpass, "A1B2C3D4E5FX");
		click(w.btNext);
		assertSame(w, root.getScreen());
		type(fpass, "a1b2c3d4e5f6");
		click(w.btNext);
		// Twelve hex digits are accepted and stored upper-case in spaced pairs, and the record now
		// starts with *.
		assertEquals("*:pw:127.0.0.2:" + port + ":1:A1 B2 C3 D4 E5 F6", read("login.tac"));
		root.selectScreen(2);
		root.selectScreen(5);
		click(w.btNext);
		assertSame(root.wizard2, root.getScreen());
		// Parallel tables: each code typed into the password field and the screen Next must open;
		// the code doubles as the failure message.
		String[] codes = { "1203", "2406", "2407", "2408", "24061", "2999", "5000" };
		Screen[] screens = { root.wizard2, root.expert, root.expert2, root.expert3, root.expert, root.debug, root.createObj };
		for (int i = 0; i < codes.length; i++) {
			root.selectScreen(5);
			type(fpass, codes[i]);
			click(w.btNext);
			assertSame(codes[i], screens[i], root.getScreen());
		}
		// The programming level is left at 7 after the last code.
		assertEquals(7, (int) get(BasicScreen.class, "levelProgramming"));
	}

	@Test
	public void wizard2EditsTheGroupsOfTheMastersRooms() throws Exception {
		Root root = connect();
		setStatic(BasicScreen.class, "levelProgramming", 2);
		root.selectScreen(6);
		// Opening Wizard2 writes config.tac from the master's rooms, which equals PROJECT.
		assertEquals(PROJECT, read("config.tac"));
		Wizard2 w = (Wizard2) root.wizard2;
		click(w.btPlus);
		render(1);
		type((TextField) w.textFields.get(2), "Attic");
		// Button 1 removes the second group, so First floor drops out and the added Attic remains.
		click((Button) w.buttons.get(1));
		render(1);
		click(w.btNext);
		assertEquals("Ground floor:Attic", read("groups.tac"));
		assertSame(root.wizard3, root.getScreen());
	}

	/** Wizard2's Next into Wizard3, with config.tac written from the master's rooms. */
	static Wizard3 wizard3(Root root) throws Exception {
		setStatic(BasicScreen.class, "levelProgramming", 2);
		root.selectScreen(6);
		click(((Wizard2) root.wizard2).btNext);
		// One render lets Wizard3 fill its lists before callers read them.
		render(1);
		return (Wizard3) root.wizard3;
	}

	@Test
	public void wizard3ConfiguresTheMasterGroupByGroupThenWizard4() throws Exception {
		Root root = connect();
		Wizard3 w = wizard3(root);
		assertEquals(List.of("Living room", "Kitchen"), w.zoneList);
		type(w.textFields.get(0), "Lounge");
		click(w.btPlus);
		render(1);
		assertEquals(List.of("1", "2", "3"), w.zoneListLID);
		// Button 2 removes the row added by btPlus, so no new zone reaches the config.
		click(w.buttons.get(2));
		click(w.btNext);
		render(1);
		assertEquals(List.of("Bedroom"), w.zoneList);
		click(w.btNext);
		waitFor(() -> root.getScreen() == root.wizard4);
		// Only the rename and the count of build1 differ from PROJECT.
		String config = PROJECT.replace("build1:1", "build1:2").replace("Living room", "Lounge");
		assertEquals(config, read("config.tac"));
		assertEquals(config, read("backup.tac"));
		assertEquals("Lounge", TcpIp.instance().getZoneName(1, 1));
		assertEquals(1, TcpIp.restartNeeded());
		click(((Wizard4) root.wizard4).btNext);
		assertSame(root.info, root.getScreen());
	}

	@Test
	public void wizard3ShowsTheMastersRefusalAndRestoresTheBackup() throws Exception {
		Root root = connect();
		Wizard3 w = wizard3(root);
		write("backup.tac", PROJECT);
		// LonID 9 belongs to no node, so the master refuses the line with the message checked
		// below.
		type(w.textFieldsLID.get(1), "9");
		click(w.btNext);
		render(1);
		click(w.btNext);
		await(() -> root.getScreen() == root.attention);
		render(1);
		assertEquals("Problem s konfiguraciou REG :no node with LonID 9", text(get(root.attention, "lError")));
		assertEquals(0, TcpIp.instance().getNumGroups());
		// Interrupting Wizard3's timed-waiting thread lets it go on to restore backup.tac without
		// the test waiting out its sleep.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getState() == Thread.State.TIMED_WAITING && t.getClass().getName().contains("Wizard3")) t.interrupt();
		waitFor(() -> read("config.tac").equals(PROJECT));
	}

	@Test
	public void wizard3BackRestoresConfig() throws Exception {
		Root root = connect();
		Wizard3 w = wizard3(root);
		type(w.textFieldsLID.get(1), "");
		click(w.btNext);
		root.selectScreen(7);
		assertEquals(PROJECT, read("config.tac"));
		click(w.btNext);
		// The second Next has written a changed config.tac, which Back then replaces with PROJECT.
		assertFalse(read("config.tac").equals(PROJECT));
		click(w.btBack);
		assertEquals(PROJECT, read("config.tac"));
		assertSame(root.wizard2, root.getScreen());
	}

	@Test
	public void wizard4WithoutAChangeLeadsToTheMainScreen() throws Exception {
		Root root = connect();
		root.selectScreen(8);
		Wizard4 w = (Wizard4) root.wizard4;
		assertTrue(w.cbOutDoor.isChecked() && w.cbSk.isChecked());
		click(w.btNext);
		// Unchanged options keep language.tac at 2:1 and lead to the main screen instead of Info.
		assertEquals("2:1", read("language.tac"));
		assertSame(root.mainr, root.getScreen());
	}

	@Test
	public void createObjectAddsListsAndDeletesRecords() throws Exception {
		Root root = connect();
		String header = read("login.tac");
		root.selectScreen(19);
		CreateObject c = (CreateObject) root.createObj;
		type(get(c, "femail"), "10.0.0.7");
		type(get(c, "fport"), "5001");
		click(c.btNext);
		assertSame(root.info, root.getScreen());
		// The new record is appended after the existing content of login.tac.
		assertEquals(header + ":&:10.0.0.7:5001:00 00 00 00 00 00", read("login.tac"));
		root.selectScreen(19);
		click(c.cbServer);
		// Three bytes are too few, so Next is refused.
		type(get(c, "fpass"), "aa:bb:cc");
		click(c.btNext);
		assertSame(c, root.getScreen());
		type(get(c, "fpass"), "aa:bb:cc:dd:ee:ff");
		click(c.btNext);
		root.selectScreen(19);
		assertTrue(c.btDel2.isVisible());
		assertEquals("AA BB CC DD EE FF", text(get(c, "ipLbl2")));
		// Deleting record 1 leaves only the MAC record after the header.
		click(c.btDel1);
		assertEquals(header + ":*:10.0.0.1:5000:AA BB CC DD EE FF", read("login.tac"));
	}

	@Test
	public void debugOpensWithLastCheckedAndNextGoesToTheMainScreen() throws Exception {
		Root root = connect();
		root.selectScreen(17);
		Debug d = (Debug) root.debug;
		assertTrue(d.cbLast.isChecked() && !d.cbFirst.isChecked());
		click(d.btNext);
		assertSame(root.mainr, root.getScreen());
	}

	@Test
	public void configureProjectReportsTheRefusalOrMinusTwoUntilTheScreenChanges() throws Exception {
		connect();
		TcpIp t = TcpIp.instance();
		write("config.tac", PROJECT + "3:Attic:0:1.3.1\n");
		assertFalse(t.configureProject());
		assertEquals("line needs 5 fields: 3:Attic:0:1.3.1", t.getErrMessage());
		// A refused project leaves progress at -1 and the master's reason in getErrMessage.
		assertEquals(-1, t.getProgressValue());
		write("config.tac", PROJECT);
		assertTrue(t.configureProject());
		assertEquals(-2, t.getProgressValue());
		// Progress stays -2 while the active screen is the current one and drops to -1 once
		// another screen (8) is set.
		t.setActiveScreen(Root.getScreenID());
		assertEquals(-2, t.getProgressValue());
		t.setActiveScreen(8);
		assertEquals(-1, t.getProgressValue());
	}
}
