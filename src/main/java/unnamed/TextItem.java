package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A line of text at x, y. Its size comes from the font.
 */
public class TextItem {
	public int x, y, width, height;
	public int color;
	public String text;
	public Font font;
	public int action;
	public Screen owner;

	TextItem() {
	}

	public TextItem(int color, String text, Font font) {
		this.color = color;
		this.text = text;
		this.font = font;
		width = font.stringWidth(text);
		height = font.getHeight();
	}

	public void paint(Graphics g) {
		g.setColor(color);
		g.setFont(font);
		g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
	}
}
