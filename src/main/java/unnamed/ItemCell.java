package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The content of a row: lines of text and, among them, its links (children). action is the
 * focused link, shown while the row is active.
 */
public class ItemCell extends TextItem {
	public int marginX, marginTop, marginBottom;
	public int cellWidth;
	public boolean visible;
	public boolean active;
	public Vector children = new Vector();
	private Vector lines = new Vector();
	private int linesHeight;

	public void addText(TextItem t) {
		t.x = 0;
		t.y = linesHeight;
		linesHeight += t.height;
		lines.addElement(t);
	}

	public void addRightText(TextItem t) {
		t.x = cellWidth - t.width - 2 * marginX;
		t.y = linesHeight - t.height;
		lines.addElement(t);
	}

	public void layout(int y) {
		this.y = y;
		height = marginTop + linesHeight + marginBottom;
	}

	public void paint(Graphics g) {
		if (visible) {
			g.setColor(0x2E94D4);
			g.drawRect(0, y, cellWidth - 1, height - 1);
		}
		g.translate(0, y + marginTop);
		for (int i = 0; i < lines.size(); i++) {
			TextItem t = (TextItem) lines.elementAt(i);
			if (active && action >= 0 && action < children.size() && children.elementAt(action) == t) {
				g.setColor(0xFFCC00);
				g.fillRect(t.x, t.y, t.width, t.height);
			}
			t.paint(g);
		}
		g.translate(0, -y - marginTop);
	}
}
