package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * One row of a list, holding a cell. Its action tells what the row is: 0 a challenge, 1 the
 * paging row, -1 the empty-page row.
 */
public class ItemNode extends TextItem {
	public ItemCell cell;

	public void setCell(ItemCell cell) {
		this.cell = cell;
		cell.cellWidth = width - 2 * cell.marginX;
		height = cell.height;
	}

	public void paint(Graphics g) {
		if (cell.active) {
			g.setColor(0xC1D5E0);
			g.fillRect(x, y, width, height);
		}
		g.translate(x + cell.marginX, y);
		cell.paint(g);
		g.translate(-x - cell.marginX, -y);
	}
}
