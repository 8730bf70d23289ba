package sk.galnetor.heating_temple1;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Link to the heating master. Each request is one ASCII line answered by one line, "OK[:fields]"
 * or "ERR:reason", fields split by ':'. Temperatures travel in half degrees, program times in
 * quarter hours. A singleton like RealTime; requests are serialised on the instance.
 */
public class TcpIp {
	private static TcpIp instance = null;

	// Set by a failed connect and shown by MainScreen.
	public static boolean socketNotCreated = false;
	public static String IPServer = "";
	public static String IPPort = "";
	public static String tr = "";

	private static int restart = 0;

	private volatile Socket socket;
	private BufferedReader in;
	private PrintWriter out;
	private volatile boolean connected, inProcess, commProcess, monitor;
	private String ipAp, portAp, macAp, typeAp;
	// Replaced as a whole on every read of the room table; the RoomObjects in it are reused.
	private volatile HashMap<String, RoomObject> rooms = new HashMap<String, RoomObject>();
	private String roomAct = "1.1.1";
	private int activeScreen = 0;
	private volatile int progress = -1, progressP = -1;
	private String errMessage = "", lastDebug = "";
	private float outTemp = -100, outRH = -100;
	private int kw = 0;
	private int[] kwh = new int[12];
	private float[] limits = new float[24], maxLimits = new float[3];
	private byte fromMap;
	private byte[] toMap = new byte[8];
	private String mac = "";

	public static synchronized TcpIp instance() {
		if (instance == null) instance = new TcpIp();
		return instance;
	}

	/** Closes the connection, which also ends the polling; the instance stays. */
	public static void dispose() {
		if (instance != null) instance.close();
	}

	private void close() {
		connected = false;
		Socket s = socket;
		socket = null;
		try {
			if (s != null) s.close();
		} catch (IOException e) {}
	}

	/**
	 * type "0" connects to ip:port, "1" to the server, which is then asked for the device with this
	 * MAC. Kept for every later createSocket.
	 */
	public void setIpAp(String ip, String port, String mac, String type) {
		ipAp = ip;
		portAp = port;
		macAp = mac;
		typeAp = type;
	}

	/** (Re)connects on a thread of its own and reads the room table before isConnected turns true. */
	public void createSocket() {
		close();
		inProcess = true;
		new Thread() {
			public void run() {
				connect();
			}
		}.start();
	}

	private void connect() {
		String type = typeAp, host = ipAp, port = portAp, login = macAp;
		if (type == null) {
			// The first record of login.tac: "&:passw:address:port:flag:mac" or "*:...".
			String kind = field(0, "");
			if (kind.equals("&")) {
				type = "0";
				host = field(2, "");
				port = field(3, "");
			}
			if (kind.equals("*")) {
				type = "1";
				login = field(5, "");
			}
		}
		if (!"0".equals(type)) {
			host = System.getProperty("IPADDRESS", Define.IPADDRESS);
			port = Integer.toString(Define.PORT);
		}
		if ("1".equals(type)) {
			host = System.getProperty("IPSERVER", Define.IPSERVER);
			port = Define.PORTSERVER;
		} else login = null;
		IPServer = host.trim();
		IPPort = port.trim();
		try {
			Socket s = new Socket();
			s.connect(new InetSocketAddress(IPServer, Integer.parseInt(IPPort)), 5000);
			s.setSoTimeout(5000);
			synchronized (this) {
				in = new BufferedReader(new InputStreamReader(s.getInputStream()));
				out = new PrintWriter(s.getOutputStream(), true);
				socket = s;
			}
			if (login != null && request("LOGIN:" + login.replace(":", "").replace(" ", "").toUpperCase()) == null)
				throw new IOException("LOGIN refused: " + errMessage);
			readRooms();
			socketNotCreated = false;
			connected = true;
			new Thread() {
				public void run() {
					poll(s);
				}
			}.start();
		} catch (Exception e) {
			close();
			socketNotCreated = true;
			tr = e.toString();
		}
		inProcess = false;
	}

	/** Field i of login.tac's first record, or def. */
	private String field(int i, String def) {
		FileHandle handle = Gdx.files.local("login.tac");
		if (!handle.exists()) return def;
		String[] split = handle.readString().split(":");
		return i < split.length ? split[i] : def;
	}

	/** Sends one line; returns the fields after OK, or null on ERR (kept in errMessage) or a lost link. */
	private synchronized String[] request(String line) {
		if (socket == null) {
			errMessage = "not connected";
			return null;
		}
		commProcess = true;
		try {
			out.println(line);
			String reply = in.readLine();
			lastDebug = line + "\n" + reply;
			if (reply == null) throw new IOException("connection closed");
			String[] split = reply.split(":", -1);
			if (split[0].equals("OK")) return Arrays.copyOfRange(split, 1, split.length);
			errMessage = reply.startsWith("ERR:") ? reply.substring(4) : reply;
			return null;
		} catch (IOException e) {
			lastDebug = line + "\n" + e;
			errMessage = e.toString();
			close();
			return null;
		} finally {
			commProcess = false;
		}
	}

	private static int num(String s) {
		return Integer.parseInt(s.trim());
	}

	private void readRooms() throws IOException {
		String[] adrs = request("ROOMS");
		if (adrs == null) throw new IOException(errMessage);
		HashMap<String, RoomObject> table = new HashMap<String, RoomObject>();
		for (String adr : adrs) {
			// lonID, the four record counts, then the four names (project, building, group, zone)
			String[] f = request("ROOM:" + adr);
			if (f == null) throw new IOException(errMessage);
			RoomObject r = rooms.containsKey(adr) ? rooms.get(adr) : new RoomObject();
			r.setLonID((byte) num(f[0]));
			for (int i = 0; i < 4; i++) {
				r.setNumObj((byte) num(f[1 + i]), i);
				r.setName(f[5 + i], i);
			}
			table.put(adr, r);
		}
		rooms = table;
	}

	private void readState(String adr, RoomObject r) {
		String[] f = request("STATE:" + adr);
		if (f == null) return;
		r.setStatus((byte) num(f[0]), 3);
		r.setTemp((byte) num(f[1]), 3);
		r.setTempFloor((byte) num(f[2]), 3);
		r.setpointTemp((byte) num(f[3]), (byte) num(f[4]), 3);
		r.setErr(num(f[5]));
		r.setIO(num(f[6]));
		r.setNightStrom(num(f[7]));
		r.setMajor((byte) num(f[8]));
		r.setMinor((byte) num(f[9]));
		r.setPower((byte) num(f[10]));
		r.setMaxPower((byte) num(f[11]));
		r.setLocalTime((byte) num(f[12]));
		r.setLocalDay((byte) num(f[13]));
		r.setMaxFloorTemp((byte) num(f[14]));
		int[] log = new int[28];
		for (int i = 0; i < 28; i++) log[i] = num(f[15 + i]);
		r.setPwrLog(log);
	}

	/** Once a second while monitoring: every room, the outdoor sensor, and the energy on POWERKWH. */
	private void poll(Socket s) {
		while (socket == s) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {}
			if (!monitor || socket != s) continue;
			for (Map.Entry<String, RoomObject> e : rooms.entrySet()) readState(e.getKey(), e.getValue());
			String[] f = request("SENSOR:" + Define.AD1RH + "." + Define.AD2RH + "." + Define.AD3RH);
			if (f != null) {
				outTemp = num(f[0]) / 2f;
				outRH = num(f[1]);
			}
			if (activeScreen == Define.POWERKWH) readKwh();
		}
	}

	public boolean isConnected() {
		return connected;
	}

	public boolean isInProcess() {
		return inProcess;
	}

	public boolean isCommProcess() {
		return commProcess;
	}

	public String getPasswNeed() {
		return field(4, "0");
	}

	public String getPassw() {
		return field(1, Define.PASSWORD);
	}

	public void setActiveScreen(int id) {
		// A finished configureProject is reported until the screen changes.
		if (id != activeScreen && progress == -2) progress = -1;
		activeScreen = id;
	}

	public void monitoring(boolean on) {
		monitor = on;
	}

	public void setRoomAct(String adr) {
		roomAct = adr;
	}

	public HashMap<String, RoomObject> getAllRooms() {
		return rooms;
	}

	public RoomObject getRoom(String adr) {
		return rooms.get(adr);
	}

	// Groups and zones are numbered from 1 without gaps: 1.group.zone.
	public int getNumGroups() {
		int n = 0;
		while (rooms.containsKey("1." + (n + 1) + ".1")) n++;
		return n;
	}

	public int getNumZones(int group) {
		int n = 0;
		while (rooms.containsKey("1." + group + "." + (n + 1))) n++;
		return n;
	}

	public String getGroupName(int group) {
		return rooms.get("1." + group + ".1").getName(2);
	}

	public String getZoneName(int group, int zone) {
		return rooms.get("1." + group + "." + zone).getName(3);
	}

	public float getOutTemp() {
		return outTemp;
	}

	public float getOutRH() {
		return outRH;
	}

	public void setTemp(String adr, byte temp) {
		request("SETTEMP:" + adr + ":" + temp);
	}

	public void setOff(String adr) {
		request("MODE:" + adr + ":0");
	}

	public void setManual(String adr) {
		request("MODE:" + adr + ":1");
	}

	public void setAutomat(String adr) {
		request("MODE:" + adr + ":2");
	}

	// ----------------------------- weekly program and energy -----------------------------

	/** Reads the program day by day into the room; a day that can't be read comes back empty. */
	public void getProgram(String adr) {
		RoomObject r = rooms.get(adr);
		for (int day = 0; day < 7; day++) {
			progressP = day * 100 / 7;
			String[] f = request("PROGRAM:" + adr + ":" + day);
			for (int zone = 0; zone < 4; zone++) {
				r.setTimeZone(day, zone, f == null ? 0 : num(f[zone]));
				r.setTempZone(day, zone, f == null ? 0 : num(f[4 + zone]));
			}
		}
		progressP = -1;
	}

	/** times in hours and temps in degrees, both indexed [zone][day]. */
	public void setTabExec(byte ad1, byte ad2, byte ad3, float[][] times, float[][] temps) {
		for (int day = 0; day < 7; day++) {
			progressP = day * 100 / 7;
			String line = "SETPROGRAM:" + ad1 + "." + ad2 + "." + ad3 + ":" + day;
			for (int zone = 0; zone < 4; zone++) line += ":" + RealTime.getTimeI(times[zone][day]);
			for (int zone = 0; zone < 4; zone++) line += ":" + Math.round(temps[zone][day] * 2);
			request(line);
		}
		progressP = -1;
	}

	public int getProgressValueP() {
		return progressP;
	}

	public void readKwh() {
		String[] f = request("ENERGY");
		if (f == null) return;
		kw = num(f[0]);
		for (int i = 0; i < 12; i++) kwh[i] = num(f[1 + i]);
	}

	/** month 0..11 */
	public int getKwh(int month) {
		return kwh[month];
	}

	/** current power in W */
	public int getKw() {
		return kw;
	}

	// ----------------------------- project set-up -----------------------------

	/** Sends config.tac line by line; on success the room table is read again. */
	public boolean configureProject() {
		String[] lines = Gdx.files.local("config.tac").readString().split("\n");
		progress = 0;
		boolean ok = request("CONFBEGIN") != null;
		for (int i = 0; ok && i < lines.length; i++) {
			progress = i * 100 / lines.length;
			if (lines[i].trim().length() > 0) ok = request("CONFLINE:" + lines[i]) != null;
		}
		try {
			if (ok && request("CONFEND") != null) {
				readRooms();
				restart = 1;
				progress = -2;
				return true;
			}
		} catch (IOException e) {}
		progress = -1;
		return false;
	}

	public void clearConfig() {
		request("CONFCLEAR");
		rooms = new HashMap<String, RoomObject>();
	}

	public String getErrMessage() {
		return errMessage;
	}

	public int getProgressValue() {
		return progress;
	}

	public static int restartNeeded() {
		return restart;
	}

	/** The last request and its reply. */
	public String debug() {
		return lastDebug;
	}

	// ----------------------------- service -----------------------------

	/** A RoomObject holding the LonID and the node's seven parameters, or null. */
	public RoomObject getParameters(byte lonID) {
		String[] f = request("PARAMS:" + (lonID & 0xff));
		if (f == null) return null;
		RoomObject r = new RoomObject();
		r.setLonID(lonID);
		int[] params = new int[7];
		for (int i = 0; i < 7; i++) params[i] = num(f[i]);
		r.setParams(params);
		return r;
	}

	public void setParameters(int code, byte[] buff) {
		String line = "SETPARAMS:" + code;
		for (byte b : buff) line += ":" + (b & 0xff);
		request(line);
	}

	public boolean setAddressExec(String adr, String lonID, String flag) {
		return request("ADDRESS:" + adr + ":" + lonID + ":" + flag) != null;
	}

	/** Gives the node whose service pin was pressed this LonID and parameters. */
	public boolean config(byte lonID, byte p1, byte p2, byte p3, byte p4, byte p5, byte p6, byte p7) {
		return request("CONFIG:" + (lonID & 0xff) + ":" + p1 + ":" + p2 + ":" + p3 + ":" + p4 + ":" + p5 + ":"
				+ p6 + ":" + p7) != null;
	}

	/** Command 6 sets the master's clock to this one. */
	public void serviceExec(byte ad1, byte ad2, byte ad3, byte cmd) {
		String line = "SERVICE:" + ad1 + "." + ad2 + "." + ad3 + ":" + cmd;
		if (cmd == 6)
			line += ":" + RealTime.getYear() + ":" + RealTime.getMonth() + ":" + RealTime.getDayofMonth() + ":"
					+ RealTime.getDay() + ":" + RealTime.getHour() + ":" + RealTime.getMin() + ":" + RealTime.getSec();
		request(line);
	}

	public boolean testComlan() {
		return request("TESTLAN") != null;
	}

	public boolean testMAC() {
		String[] f = request("MAC");
		if (f == null) return false;
		mac = f[0];
		return true;
	}

	public String getMAC() {
		return mac;
	}

	/** temp * 256 + floor temp, in half degrees; 0 when the node doesn't answer. */
	public int testNode(byte ad1, byte ad2, byte ad3) {
		String[] f = request("TESTNODE:" + ad1 + "." + ad2 + "." + ad3);
		return f == null ? 0 : num(f[0]) * 256 + num(f[1]);
	}

	/** Reads 24 zone currents and 3 limits, in tenths of an ampere; 27 when read, else 0. */
	public int getLimitsOUT3(byte ad1, byte ad2, byte ad3, byte code) {
		String[] f = request("LIMITS:" + ad1 + "." + ad2 + "." + ad3 + ":" + code);
		if (f == null) return 0;
		for (int i = 0; i < 24; i++) limits[i] = num(f[i]);
		for (int i = 0; i < 3; i++) maxLimits[i] = num(f[24 + i]);
		return 27;
	}

	public float[] getLimitsBuffer() {
		return limits;
	}

	public float[] getMaxLimitsBuffer() {
		return maxLimits;
	}

	public void getOutMap() {
		String[] f = request("OUTMAP");
		if (f == null) return;
		fromMap = (byte) num(f[0]);
		for (int i = 0; i < 8; i++) toMap[i] = (byte) num(f[1 + i]);
	}

	public byte getFromMap() {
		return fromMap;
	}

	public byte getToMap(int i) {
		return toMap[i];
	}

	public void setOutMap(byte from, byte[] to) {
		String line = "SETOUTMAP:" + (from & 0xff);
		for (byte b : to) line += ":" + (b & 0xff);
		request(line);
	}
}
