package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A list taller than its bounds: it scrolls to keep the selected row in view and paints only
 * inside its bounds.
 */
public class ScrollList extends ListView {
	private int scrollY;

	public void paint(Graphics g) {
		TextItem row = selectedItem();
		if (row != null && row.y + row.height - scrollY > height) {
			scrollY = row.y + row.height - height;
		}
		if (row != null && row.y < scrollY) {
			scrollY = row.y;
		}
		g.setClip(x, y, width, height);
		g.translate(0, -scrollY);
		super.paint(g);
		g.translate(0, scrollY);
		g.setClip(0, 0, Input.screenWidth, Input.screenHeight);
	}
}
