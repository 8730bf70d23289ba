/*
 * Stand-in for the heating master (REG) and its LON room nodes: a plain replacement for the
 * device, not the device. It serves the panel's line protocol on a loopback port from state kept
 * in memory.
 *
 *   java stubs/Master.java <port> [state file] [mac]
 *
 * The state file holds config.tac records (the project), "node:lonID:temp:tempFloor:power[:28
 * power-log values]", "outdoor:temp:rh" and "energy:W:m1:...:m12" lines, values as on the wire
 * (temperatures in half degrees). A negative temp or tempFloor is a faulty sensor (error 1 or 2)
 * until a warm reset. A line "pin <lonID>" on standard input presses that node's service pin.
 */
package stubs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Master {

	static class Node {
		int lonID, temp, tempFloor, power, err, status, spMan = 40, spAut = 40;
		int[] log = new int[28], params = new int[7];
		int[][] program = new int[7][8];
	}

	private final ServerSocket server;
	private final String mac;
	private final List<Socket> clients = new ArrayList<>();
	private List<String> project = new ArrayList<>(), pending = new ArrayList<>();
	private final Map<Integer, Node> nodes = new HashMap<>();
	private final Map<Integer, int[]> limits = new HashMap<>();
	private int[] outdoor, energy = new int[13], outMap = new int[9];
	private boolean ignoreWindow;
	private Duration clock;
	private Node pinned;

	public static void main(String[] args) throws IOException {
		Master master = new Master(Integer.parseInt(args[0]), args.length > 1 ? args[1] : null,
				args.length > 2 ? args[2] : "0012A3B4C5D6");
		System.out.println("master stand-in on 127.0.0.1:" + master.getPort());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;)
			if (line.startsWith("pin ")) master.pin(Integer.parseInt(line.substring(4).trim()));
	}

	public Master(int port, String stateFile, String mac) throws IOException {
		this.mac = mac;
		if (stateFile != null)
			for (String line : Files.readAllLines(Paths.get(stateFile)))
				if (!line.trim().isEmpty()) load(line.trim().split(":", -1));
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		new Thread(this::accept).start();
	}

	public int getPort() {
		return server.getLocalPort();
	}

	public synchronized void pin(int lonID) {
		pinned = nodes.get(lonID);
	}

	/** Drops every connection and stops listening. */
	public synchronized void close() throws IOException {
		server.close();
		for (Socket s : clients) s.close();
	}

	private void load(String[] f) {
		if (f[0].equals("node")) {
			Node n = new Node();
			n.lonID = num(f[1]);
			n.temp = num(f[2]);
			n.tempFloor = num(f[3]);
			n.power = num(f[4]);
			for (int i = 0; i < 28 && 5 + i < f.length; i++) n.log[i] = num(f[5 + i]);
			n.err = n.temp < 0 ? 1 : n.tempFloor < 0 ? 2 : 0;
			nodes.put(n.lonID, n);
		} else if (f[0].equals("outdoor")) {
			outdoor = new int[] { num(f[1]), num(f[2]) };
		} else if (f[0].equals("energy")) {
			for (int i = 0; i < 13; i++) energy[i] = num(f[1 + i]);
		} else project.add(String.join(":", f));
	}

	private void accept() {
		try {
			while (true) {
				Socket s = server.accept();
				synchronized (this) {
					clients.add(s);
				}
				new Thread(() -> serve(s)).start();
			}
		} catch (IOException e) {}
	}

	private void serve(Socket s) {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
				PrintWriter out = new PrintWriter(s.getOutputStream(), true)) {
			for (String line; (line = in.readLine()) != null;) out.println(handle(line));
		} catch (IOException e) {}
	}

	private static int num(String s) {
		return Integer.parseInt(s.trim());
	}

	private static String join(int[] values, int from, int to) {
		String s = "";
		for (int i = from; i < to; i++) s += ":" + values[i];
		return s;
	}

	/** The record of this type at this address, or null. */
	private String[] record(String type, String adr) {
		for (String line : project) {
			String[] f = line.split(":", -1);
			if (f[0].equals(type) && f[3].equals(adr)) return f;
		}
		return null;
	}

	/** The node of the zone at this address. */
	private Node zone(String adr) {
		String[] f = record("3", adr);
		Node n = f == null ? null : nodes.get(num(f[4]));
		if (n == null) throw new IllegalArgumentException("no zone " + adr);
		return n;
	}

	private Node node(String lonID) {
		Node n = nodes.get(num(lonID));
		if (n == null) throw new IllegalArgumentException("no node with LonID " + lonID);
		return n;
	}

	/** Why the master refuses this config.tac line, or null. */
	private String check(String line) {
		String[] f = line.split(":", -1);
		if (f.length != 5) return "line needs 5 fields: " + line;
		if (!f[0].matches("[0-3]")) return "bad type: " + line;
		if (!f[2].matches("\\d+") || !f[3].matches("\\d+\\.\\d+\\.\\d+") || !f[4].trim().matches("\\d+"))
			return "number expected: " + line;
		if (f[0].equals("3") && !nodes.containsKey(num(f[4]))) return "no node with LonID " + f[4].trim();
		return null;
	}

	synchronized String handle(String line) {
		String[] f = line.split(":", -1);
		try {
			switch (f[0]) {
			case "LOGIN":
				return f[1].equals(mac) ? "OK" : "ERR:unknown device " + f[1];
			case "ROOMS": {
				String reply = "OK";
				for (String l : project)
					if (l.startsWith("3:")) reply += ":" + l.split(":")[3];
				return reply;
			}
			case "ROOM": {
				String counts = "", names = "";
				String[] z = record("3", f[1]);
				for (int t = 0; t < 4; t++) {
					String[] r = record(Integer.toString(t), f[1]);
					counts += ":" + (r == null ? "0" : r[2]);
					names += ":" + (r == null ? "" : r[1]);
				}
				return "OK:" + (z == null ? "0" : z[4].trim()) + counts + names;
			}
			case "STATE": {
				Node n = zone(f[1]);
				LocalDateTime now = LocalDateTime.now().plus(clock == null ? Duration.ZERO : clock);
				return "OK:" + n.status + ":" + n.temp + ":" + n.tempFloor + ":" + n.spMan + ":" + n.spAut + ":" + n.err + ":"
						+ (ignoreWindow ? 16 : 0) + ":0:1:0:" + ((n.status & 2) == 0 ? 0 : n.power) + ":" + n.params[4] + ":"
						+ (clock == null ? 0 : (now.getHour() * 60 + now.getMinute()) / 15) + ":"
						+ (clock == null ? 0 : now.getDayOfWeek().getValue()) + ":" + n.params[5] + join(n.log, 0, 28);
			}
			case "SENSOR":
				if (outdoor == null || !f[1].equals("9.9.9")) return "ERR:no sensor " + f[1];
				return "OK:" + outdoor[0] + ":" + outdoor[1];
			case "SETTEMP": {
				Node n = zone(f[1]);
				if ((n.status & 1) == 1) n.spAut = num(f[2]);
				else n.spMan = num(f[2]);
				return "OK";
			}
			case "MODE":
				zone(f[1]).status = new int[] { 0, 2, 3 }[num(f[2])];
				return "OK";
			case "PROGRAM":
				return "OK" + join(zone(f[1]).program[num(f[2])], 0, 8);
			case "SETPROGRAM": {
				int[] day = zone(f[1]).program[num(f[2])];
				for (int i = 0; i < 8; i++) day[i] = num(f[3 + i]);
				return "OK";
			}
			case "ENERGY":
				return "OK" + join(energy, 0, 13);
			case "PARAMS":
				return "OK" + join(node(f[1]).params, 0, 7);
			case "SETPARAMS": {
				int code = num(f[1]);
				if (code == 14) {
					Node n = node(f[2]);
					for (int i = 0; i < 7; i++) n.params[i] = num(f[3 + i]);
				} else {
					// 8/10/12: 24 zone currents of an output; 9/11/13: its 3 limits in amperes
					int[] l = limits.computeIfAbsent(code & ~1, k -> new int[27]);
					for (int i = 2; i < f.length; i++) l[(code & 1) * 24 + i - 2] = num(f[i]) * ((code & 1) == 1 ? 10 : 1);
				}
				return "OK";
			}
			case "LIMITS":
				return "OK" + join(limits.computeIfAbsent(num(f[2]), k -> new int[27]), 0, 27);
			case "ADDRESS":
				node(f[2]);
				return "OK";
			case "CONFIG": {
				if (pinned == null) return "ERR:service pin not pressed";
				nodes.remove(pinned.lonID);
				pinned.lonID = num(f[1]);
				for (int i = 0; i < 7; i++) pinned.params[i] = num(f[2 + i]);
				nodes.put(pinned.lonID, pinned);
				pinned = null;
				return "OK";
			}
			case "SERVICE":
				switch (num(f[2])) {
				case 2:
					for (Node n : nodes.values()) n.err = 0;
					break;
				case 4:
				case 5:
					ignoreWindow = num(f[2]) == 4;
					break;
				case 6:
					clock = Duration.between(LocalDateTime.now(),
							LocalDateTime.of(2000 + num(f[3]), num(f[4]), num(f[5]), num(f[7]), num(f[8]), num(f[9])));
					break;
				case 7:
					project = new ArrayList<>();
				}
				return "OK";
			case "TESTLAN":
				return "OK";
			case "MAC":
				return "OK:" + mac;
			case "TESTNODE": {
				Node n = zone(f[1]);
				return "OK:" + n.temp + ":" + n.tempFloor;
			}
			case "CONFBEGIN":
				pending = new ArrayList<>();
				return "OK";
			case "CONFLINE": {
				String l = line.substring(9), why = check(l);
				if (why != null) return "ERR:" + why;
				pending.add(l);
				return "OK";
			}
			case "CONFEND":
				project = pending;
				return "OK";
			case "CONFCLEAR":
				project = new ArrayList<>();
				return "OK";
			case "OUTMAP":
				return "OK" + join(outMap, 0, 9);
			case "SETOUTMAP":
				for (int i = 0; i < 9; i++) outMap[i] = num(f[1 + i]);
				return "OK";
			}
		} catch (RuntimeException e) {
			return "ERR:" + e.getMessage();
		}
		return "ERR:unknown request " + f[0];
	}
}
