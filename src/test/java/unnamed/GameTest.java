/*
 * Starts the server on port 8765 from a data file and runs the MIDlet in a headless MicroEmulator
 * with in-memory RMS. It drives the game by sending raw key codes to the canvas and checks the
 * static game state. Each test starts where the previous one left the game, so name order is
 * required, and test7Exit must stay last because it ends the loop.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import com.fenroto.client.GameMidlet;

import server.CommunityServer;

/**
 * Runs GameMidlet in MicroEmulator against the community server stand-in and plays it through
 * the game canvas's keys. The tests run in name order on one running game; exit comes last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest {
	private static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;
	private static CommunityServer server;

	@BeforeClass
	public static void start() throws Exception {
		System.setProperty("java.awt.headless", "true");
		server = CommunityServer.start(8765, "stubs/community.txt");
		// The system class loader lets the test read the same static fields, such as
		// GameState.screens, that the running MIDlet uses.
		Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "--propertiesjad",
				"src/main/resources/GameMidlet.jad", "com.fenroto.client.GameMidlet" });
		waitFor(() -> GameState.screens[0] instanceof ChallengeScreen);
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Polls every 5 ms for about 10 s, then fails through the assertion.
		for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
			Thread.sleep(5);
		}
		assertTrue(done.getAsBoolean());
	}

	private static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	private static void key(int code) throws InterruptedException {
		display().keyPressed(code);
		// A 150 ms gap spans several 50 ms frames, so the press and the release reach the screens
		// in different updates.
		Thread.sleep(150);
		display().keyReleased(code);
		Thread.sleep(150);
	}

	private static void keys(int code, int times) throws InterruptedException {
		for (int i = 0; i < times; i++) {
			key(code);
		}
	}

	/** Presses fire and waits for the request it makes, which the next frame handles. */
	private static void request(int screen) throws InterruptedException {
		display().keyPressed(FIRE);
		waitFor(() -> GameState.state.nextScreen == screen);
		display().keyReleased(FIRE);
	}

	private static ChallengeScreen openChallenges() throws InterruptedException {
		Screen old = GameState.screens[0];
		// openScreen builds a new ChallengeScreen for request 3, so a changed instance shows that
		// the screen has opened.
		GameState.state.nextScreen = 3;
		waitFor(() -> GameState.screens[0] != old);
		return (ChallengeScreen) GameState.screens[0];
	}

	private static void waitForNewList(ChallengeScreen screen, ListView old) throws InterruptedException {
		waitFor(() -> screen.challengeList != old && screen.challengeList.active);
	}

	@Test
	public void test1Start() {
		ChallengeScreen screen = (ChallengeScreen) GameState.screens[0];
		assertEquals("u1", GameState.session.userId);
		assertEquals("胜率:62%", ((TextItem) screen.items.elementAt(1)).text);
		assertEquals("荣誉点数:1280", ((TextItem) screen.items.elementAt(2)).text);
		// Ten challenge rows plus the paging row, whose action is 1.
		assertEquals(11, screen.challengeList.entries.size());
		assertEquals(1, ((TextItem) screen.challengeList.entries.lastElement()).action);
	}

	@Test
	public void test2MainMenu() throws Exception {
		key(LEFT_SOFT);
		waitFor(() -> GameState.screens[1] != null);
		Screen menuScreen = GameState.screens[1];
		ListView menu = (ListView) menuScreen.items.elementAt(0);
		// The menu opens on entry 4. Fire on entry 0 must leave the menu open, while entry 2 must
		// open a fresh challenge screen and close the menu.
		assertEquals(4, menu.selectedIndex);
		keys(UP, 2);
		keys(LEFT, 2);
		assertEquals(0, menu.selectedIndex);
		key(FIRE);
		assertSame(menuScreen, GameState.screens[1]);
		keys(RIGHT, 3);
		assertEquals(2, menu.selectedIndex);
		Screen old = GameState.screens[0];
		key(FIRE);
		waitFor(() -> GameState.screens[0] != old);
		assertTrue(GameState.screens[0] instanceof ChallengeScreen);
		assertNull(GameState.screens[1]);

		key(LEFT_SOFT);
		waitFor(() -> GameState.screens[1] != null);
		assertArrayEquals(new String[] { "返回", "" }, GameState.screens[0].softKeys);
		key(LEFT_SOFT);
		assertNull(GameState.screens[1]);
		assertArrayEquals(new String[] { "菜单", "返回游戏" }, GameState.screens[0].softKeys);

		key(LEFT_SOFT);
		waitFor(() -> GameState.screens[1] != null);
		// A tap at the bottom left, on the left soft-key label, must also close the menu.
		display().pointerPressed(5, Input.screenHeight - 5);
		waitFor(() -> GameState.screens[1] == null);
	}

	@Test
	public void test3ArenaList() throws Exception {
		ChallengeScreen screen = openChallenges();
		key(UP);
		request(1);
		key(DOWN);
		key(FIRE);
		assertEquals("level_01", GameRoot.engine.level);
		key(RIGHT);
		// Firing the row's second link removes the challenge on the server, so the list drops to
		// ten entries and the server's first challenge becomes id 2.
		key(FIRE);
		assertEquals(10, screen.challengeList.entries.size());
		assertEquals(2, ((ChallengeInfo) GameState.loadChallenges(1, 10).firstElement()).challengeId);

		key(UP);
		assertFalse(screen.challengeList.active);
		assertEquals(-1, screen.challengeList.selectedIndex);
		// Ten downs reach the paging row, and firing it loads page 2, which shows two entries.
		keys(DOWN, 10);
		ListView list = screen.challengeList;
		key(FIRE);
		waitForNewList(screen, list);
		assertEquals(2, GameState.lastPage);
		assertEquals(2, screen.challengeList.entries.size());
		key(DOWN);
		list = screen.challengeList;
		key(FIRE);
		waitForNewList(screen, list);
		assertEquals(1, GameState.lastPage);

		keys(DOWN, 10);
		list = screen.challengeList;
		key(FIRE);
		waitForNewList(screen, list);
		key(RIGHT);
		key(FIRE);
		assertEquals(1, GameState.lastPage);
		assertEquals(10, screen.challengeList.entries.size());
		assertEquals(0, screen.challengeList.selectedIndex);

		key(RIGHT);
		request(112);
		assertEquals(2, Selection.selectedChallenge.challengeId);
	}

	@Test
	public void test4ResultsTab() throws Exception {
		ChallengeScreen screen = openChallenges();
		key(RIGHT);
		key(DOWN);
		// The server's handle is synchronized, so holding its lock stalls the request. loading
		// stays true and no list arrives, yet the menu must still open.
		synchronized (server) {
			key(FIRE);
			assertTrue(GameState.loading);
			assertNull(screen.otherChallengeList);
			key(LEFT_SOFT);
			waitFor(() -> GameState.screens[1] != null);
		}
		key(LEFT_SOFT);
		waitFor(() -> screen.otherChallengeList != null && screen.otherChallengeList.active);
		assertFalse(GameState.loading);
		assertEquals(11, screen.otherChallengeList.entries.size());
		keys(DOWN, 11);
		ListView list = screen.otherChallengeList;
		key(FIRE);
		waitFor(() -> screen.otherChallengeList != list && screen.otherChallengeList.active);
		assertEquals(2, GameState.lastPage);
		assertEquals(3, screen.otherChallengeList.entries.size());
	}

	@Test
	public void test6Storage() {
		// Repeated writes must keep only the last value, both for a variable and for writeInt.
		GameFacade.writeRecord(7, "level", "3");
		GameFacade.writeRecord(7, "level", "4");
		GameFacade.writeInt(8, 1);
		GameFacade.writeInt(8, 5);
		assertArrayEquals(new String[] { "0" }, GameFacade.loadStrings(9));
		GameFacade.saveString("saved");
		GameFacade.flushStore();
		// The checks below read the values back after the store has been closed and opened again.
		GameFacade.closeStore();
		assertFalse(GameFacade.isReady());
		GameFacade.init(GameMidlet.instance);
		assertTrue(GameFacade.isReady());
		assertArrayEquals(new String[] { "level=4" }, GameFacade.loadRecords(7));
		assertArrayEquals(new String[] { "5" }, GameFacade.loadRecords(8));
		assertArrayEquals(new String[] { "saved" }, GameFacade.loadStrings(9));
		assertEquals("u1", GameState.session.userId);
	}

	@Test
	public void test7Exit() throws Exception {
		GameEngine engine = GameRoot.engine;
		// Only a press is sent, because the loop acts on the raw code -7 in the frame it is read.
		display().keyPressed(RIGHT_SOFT);
		waitFor(() -> GameMidlet.instance == null);
		assertNull(GameRoot.engine);
		// The engine must be disposed, not only dropped from GameRoot.engine.
		assertNull(engine.level);
	}
}
