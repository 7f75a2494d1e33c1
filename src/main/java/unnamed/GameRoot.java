/*
 * The full-screen canvas and its game-loop thread. startGame fills Input's screen size and
 * GameState.state before any Screen is built, then requests screen 3. The key callbacks only
 * record the latest code. Each 50 ms frame takes those codes under the lock and maps them to game
 * actions. It then opens any requested screen, lets the top screen update (the overlay in slot 1,
 * else the base in slot 0) and repaints both slots.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import com.fenroto.client.GameMidlet;

/**
 * The full-screen canvas. Its loop opens requested screens, hands the keys of each frame to the
 * top screen and repaints.
 */
public class GameRoot extends Canvas implements Runnable {
	public static GameEngine engine;
	public int nextScreen;
	private MIDlet midlet;
	private int keyDown, keyUp;

	public GameRoot(MIDlet midlet) {
		this.midlet = midlet;
		setFullScreenMode(true);
	}

	public void startGame() {
		Input.screenWidth = getWidth();
		Input.screenHeight = getHeight();
		GameState.state = this;
		GameFacade.init(midlet);
		nextScreen = 3;
		new Thread(this).start();
	}

	public void run() {
		while (GameMidlet.instance != null) {
			if (nextScreen != 0) {
				openScreen();
			}
			int down, up;
			synchronized (this) {
				down = keyDown;
				up = keyUp;
				// Clearing here makes each key count for one frame only, and a second press within
				// the same frame replaces the first.
				keyDown = keyUp = 0;
			}
			Input.pressedKey = gameKey(down);
			Input.releasedKey = gameKey(up);
			// The left soft key opens the menu, and raw code -7 ends the game, only while no
			// overlay is open.
			if (GameState.screens[1] == null) {
				if (Input.pressedKey == 99) {
					GameState.screens[1] = new MainMenuScreen();
					Input.pressedKey = 0;
				} else if (down == -7) {
					GameMidlet.exitGame();
					return;
				}
			}
			topScreen().updateScreen();
			Input.pressedKey = 0;
			Input.releasedKey = 0;
			repaint();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
			}
		}
	}

	private void openScreen() {
		Screen old = GameState.screens[0];
		// Only request 3 builds a new screen; any other non-zero request just resets the current
		// one. The base resetState sets nextScreen back to 0 so this does not repeat every frame.
		if (nextScreen == 3) {
			Screen screen = new ChallengeScreen();
			if (old != null) {
				old.onLeave();
			}
			GameState.screens[0] = screen;
			screen.onEnter();
		}
		GameState.screens[0].resetState();
		MainMenuScreen.updateBackLabel();
	}

	private Screen topScreen() {
		return GameState.screens[1] != null ? GameState.screens[1] : GameState.screens[0];
	}

	private int gameKey(int keyCode) {
		if (keyCode == -6) {
			return 99;
		}
		return keyCode == 0 ? 0 : getGameAction(keyCode);
	}

	protected synchronized void keyPressed(int keyCode) {
		keyDown = keyCode;
	}

	protected synchronized void keyReleased(int keyCode) {
		keyUp = keyCode;
	}

	protected void pointerPressed(int x, int y) {
		Input.pointerX = x;
		Input.pointerY = y;
		topScreen().handlePointer();
	}

	protected void paint(Graphics g) {
		// Slot 0 is painted first, so an overlay in slot 1 draws over the base screen.
		for (int i = 0; i < GameState.screens.length; i++) {
			if (GameState.screens[i] != null) {
				GameState.screens[i].paint(g);
			}
		}
		if (GameState.loading) {
			g.setColor(0xFFFFFF);
			g.setFont(Draw.defaultFont);
			g.drawString("加载中", Input.screenWidth - 4, 2, Graphics.TOP | Graphics.RIGHT);
		}
	}
}
