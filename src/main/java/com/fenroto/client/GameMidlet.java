/*
 * MIDlet entry point that builds one GameRoot canvas at construction, shows it and starts the game
 * on the first startApp, and tears things down through the static exitGame. The static instance
 * and gameCanvas fields give other code access to the running midlet and its canvas.
 */
package com.fenroto.client;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameRoot;

public class GameMidlet extends MIDlet {
	public static GameRoot gameCanvas;
	public static GameMidlet instance;
	public Display display;
	boolean started;
	public GameMidlet() {
		instance = this; 
		gameCanvas = new GameRoot(this);
		display = Display.getDisplay(this);
	}

	public void startApp() {
		// The started flag keeps a resume after a pause from calling startGame a second time.
		if (!started) {
			started = true;
			Display.getDisplay(this).setCurrent(gameCanvas);
			gameCanvas.startGame();
		}
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
	}
	
	public static void exitGame() {
		if( GameRoot.engine != null ) {
			GameRoot.engine.dispose();
			GameRoot.engine = null;
		}
		instance.destroyApp(true);
		instance.notifyDestroyed();
		instance = null;
	}
	
	public void openPortal() {
		try {
			instance.pauseApp();
			instance.platformRequest("http://wap.portal.example/gamecms/go/jpgd?cpId=CP_ID&contentID=CONTENT_ID");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
