/*
 * Base for every screen. It takes its size from Input, lays out a 20 px title bar above the
 * content area, and paints the background and title, then its items, then the soft-key bar. Its
 * empty methods are hooks the rest of the game calls: GameRoot calls updateScreen each frame and
 * handlePointer on a tap, openScreen calls onEnter, onLeave and resetState, and lists call
 * onItemEvent.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A screen: a 20 px title, the content below it and the soft-key bar at the bottom. Items are
 * painted in the order they were added.
 */
public class Screen {
	public int screenX, screenY, screenWidth, screenHeight;
	public int contentX, contentY, contentWidth, contentHeight;
	public String title = "";
	public Font font;
	public byte screenType;
	public String[] softKeys = { "", "" };
	public Vector items = new Vector();

	public Screen() {
		initLayout((byte) 0);
	}

	public void initLayout(byte type) {
		screenType = type;
		screenWidth = Input.screenWidth;
		screenHeight = Input.screenHeight;
		contentY = screenY + 20;
		contentWidth = screenWidth;
		// 20 px title and 40 px at the bottom: a 320 px screen leaves 260.
		contentHeight = screenHeight - 60;
	}

	public void addItem(TextItem item) {
		// Setting owner lets ListView and ListItem report their events to this screen through
		// onItemEvent.
		item.owner = this;
		items.addElement(item);
	}

	public ListView createMenuBar(String left, String right, int x, int y, int w, int h, int pad) {
		ListView bar = new ListView();
		// Because the bar is not scrollable, left and right move between its tabs.
		bar.scrollable = false;
		String[] labels = { left, right };
		// Pad goes before, between and after the two tabs, so w = 240 and pad = 10 give 105 px
		// tabs at x 10 and 125.
		int tabWidth = (w - 3 * pad) / 2;
		for (int i = 0; i < 2; i++) {
			ListItem tab = new ListItem(labels[i], Draw.defaultFont, tabWidth);
			tab.align = 2;
			tab.x = pad + i * (tabWidth + pad);
			tab.height = h;
			bar.addItem(tab);
		}
		bar.setBounds(x, y, w, h);
		bar.setSelectedIndex(0);
		addItem(bar);
		return bar;
	}

	public void updateScreen() {
	}

	public void onItemEvent(Object source, int code) {
	}

	public void handlePointer() {
	}

	public void onEnter() {
	}

	public void onLeave() {
	}

	public void resetState() {
		// Clearing the request stops GameRoot from opening the screen again on the next frame.
		GameState.state.nextScreen = 0;
	}

	public void paint(Graphics g) {
		paintMenu(g);
		synchronized (items) {
			for (int i = 0; i < items.size(); i++) {
				((TextItem) items.elementAt(i)).paint(g);
			}
		}
		paintOverlay(g);
	}

	public void paintMenu(Graphics g) {
		g.setColor(0xE8F0F4);
		g.fillRect(screenX, screenY, screenWidth, screenHeight);
		g.setColor(0x2E94D4);
		g.fillRect(screenX, screenY, screenWidth, 20);
		g.setColor(0xFFFFFF);
		g.setFont(Draw.titleFont);
		g.drawString(title, screenX + screenWidth / 2, screenY + 2, Graphics.TOP | Graphics.HCENTER);
	}

	public void paintOverlay(Graphics g) {
		// The labels come from the base screen even when the overlay paints, so the bar always
		// shows the base screen's soft keys.
		String[] keys = GameState.screens[0].softKeys;
		g.setColor(0x2E94D4);
		g.fillRect(screenX, screenHeight - 25, screenWidth, 25);
		g.setColor(0xFFFFFF);
		g.setFont(Draw.defaultFont);
		g.drawString(keys[0], 4, screenHeight - 4, Graphics.BOTTOM | Graphics.LEFT);
		g.drawString(keys[1], screenWidth - 4, screenHeight - 4, Graphics.BOTTOM | Graphics.RIGHT);
	}
}
