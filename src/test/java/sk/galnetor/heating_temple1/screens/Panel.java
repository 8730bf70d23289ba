package sk.galnetor.heating_temple1.screens;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import sk.galnetor.heating_temple1.Root;
import sk.galnetor.heating_temple1.SkinBank;
import sk.galnetor.heating_temple1.TcpIp;
import stubs.Master;

/**
 * Runs the panel without a window: a headless application sets up Gdx, GL is a mock that compiles
 * every shader, the tests drive Root themselves. The working folder (target/scratch) holds the
 * .tac files.
 */
public class Panel {
	public static final String STATE = "0:project1:1:1.1.1:1\n1:build1:2:1.1.1:1\n2:Ground floor:2:1.1.1:1\n"
			+ "3:Living room:0:1.1.1:1\n3:Kitchen:0:1.1.2:2\n2:First floor:1:1.2.1:3\n3:Bedroom:0:1.2.1:3\n"
			+ "node:1:44:50:30:54:54:54:54:54:54:54:54:54:54:54:54:54:54:54:54:54:54:54:54:54:54:54:54:54:54:54:54\n"
			+ "node:2:42:48:20\nnode:3:-1:46:10\noutdoor:9:65\nenergy:2300:500:1000:1500:500:1000:1500:500:1000:1500:500:1000:1500\n";
	public static final String MAC = "0012A3B4C5D6";

	static Master master;
	static Root root;

	static {
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		config.updatesPerSecond = -1;
		new HeadlessApplication(new ApplicationAdapter() {}, config);
		Gdx.app = spy(Gdx.app);
		GL20 gl = mock(GL20.class);
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any());
		doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
		Gdx.gl = Gdx.gl20 = gl;
	}

	/** A master stand-in on a free loopback port with the test state. */
	static Master master(int port) throws Exception {
		File state = File.createTempFile("state", ".txt");
		Files.writeString(state.toPath(), STATE);
		return new Master(port, state.getPath(), MAC);
	}

	/**
	 * Starts the panel as a new process would, with these .tac files (null: none) and a new stand-in
	 * when login is "&" (it is put in as its port).
	 */
	static Root start(String login, String language) throws Exception {
		if (master != null) master.close();
		master = master(0);
		for (String name : new String[] { "login", "language", "config", "groups", "backup", "limit" })
			new File(name + ".tac").delete();
		if (login != null) write("login.tac", login.replace("PORT", Integer.toString(master.getPort())));
		if (language != null) write("language.tac", language);
		TcpIp.dispose();
		setStatic(TcpIp.class, "instance", null);
		setStatic(TcpIp.class, "restart", 0);
		TcpIp.socketNotCreated = false;
		setStatic(Root.class, "eng", 2);
		setStatic(Root.class, "look", 0);
		setStatic(Root.class, "screenID", 0);
		Root.moreObjects = 1;
		clearInvocations(Gdx.app);
		root = new Root();
		root.create();
		waitFor(() -> root.debug != null);
		return root;
	}

	/** Starts with one direct record and waits for the main screen. */
	static Root connect() throws Exception {
		start("&:pw:127.0.0.1:PORT:1: ", "2:1");
		waitFor(() -> TcpIp.instance().isConnected());
		root.render();
		root.render();
		return root;
	}

	static void write(String name, String text) throws Exception {
		Files.writeString(new File(name).toPath(), text);
	}

	static String read(String name) throws Exception {
		return Files.readString(new File(name).toPath());
	}

	static void render(int frames) {
		for (int i = 0; i < frames; i++) root.render();
	}

	/** Renders until the condition holds, 10 s at most. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500; i++) {
			if (condition.call()) return;
			root.render();
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}

	/** Waits, 10 s at most, without rendering: for labels that the screens' own threads set. */
	static void await(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500 && !condition.call(); i++) Thread.sleep(20);
		if (!condition.call()) throw new AssertionError("timed out");
	}

	/** A click as the stage hands it on: every click listener of the actor, the actor's own first. */
	static void click(Actor actor) {
		for (EventListener l : actor.getListeners())
			if (l instanceof ClickListener) ((ClickListener) l).clicked(new InputEvent(), 1, 1);
	}

	static void type(TextField field, String text) throws Exception {
		field.setText(text);
		((TextField.TextFieldListener) get(field, "listener")).keyTyped(field, text.isEmpty() ? '\b' : text.charAt(text.length() - 1));
	}

	@SuppressWarnings("unchecked")
	static <T> T get(Object o, String name) throws Exception {
		for (Class<?> c = o instanceof Class ? (Class<?>) o : o.getClass(); c != null; c = c.getSuperclass())
			for (Field f : c.getDeclaredFields())
				if (f.getName().equals(name)) {
					f.setAccessible(true);
					return (T) f.get(o);
				}
		throw new NoSuchFieldException(name);
	}

	static String text(Object label) {
		return ((Label) label).getText().toString();
	}

	static void setStatic(Class<?> c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	static Object skinPath() throws Exception {
		return get(SkinBank.class, "pathJson");
	}
}
