package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A button or tab. enabled is false for an entry that cannot be opened (painted grey), and
 * interactive is true while it has focus (painted highlighted).
 */
public class ListItem extends TextItem {
	public int align;
	public boolean enabled = true;
	public boolean interactive;

	public ListItem(String text, Font font, int width) {
		super(0, text, font);
		this.width = width;
	}

	public void handleKey() {
		owner.onItemEvent(this, 0);
	}

	public void paint(Graphics g) {
		if (interactive) {
			g.setColor(0x2E94D4);
			g.fillRect(x, y, width, height);
		}
		g.setColor(!enabled ? 0x808080 : interactive ? 0xFFFFFF : 0x000000);
		g.setFont(font);
		int textX = align == 2 ? x + (width - font.stringWidth(text)) / 2 : x;
		g.drawString(text, textX, y + (height - font.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
	}
}
