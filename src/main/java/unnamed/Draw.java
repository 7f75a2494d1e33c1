/*
 * Shared fonts, small drawing helpers and builders for list rows: drawCell wraps a string into an
 * ItemCell, createEmptyItem makes the row shown for an empty list, and layoutList appends the
 * paging row to a ListView. node wraps each cell in an ItemNode whose action tells the list what
 * kind of row it is.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Fonts and drawing helpers shared by the screens, and the rows that every list builds the
 * same way.
 */
public class Draw {
	public static Font defaultFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	public static Font titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
	public static Font largeFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);

	/**
	 * A vertical gradient from the top color to the bottom color.
	 */
	public static Image createImage(int top, int bottom, int w, int h) {
		Image image = Image.createImage(w, h);
		Graphics g = image.getGraphics();
		// Each of the three 8-bit channels is blended separately. With h = 4 and a channel going
		// from 255 to 0, row 2 gets 255 + (-510)/4 = 128, and since i/h stays below 1 the last row
		// stops one step short of the bottom color.
		for (int i = 0; i < h; i++) {
			int color = 0;
			for (int shift = 0; shift < 24; shift += 8) {
				int from = (top >> shift) & 0xFF;
				int to = (bottom >> shift) & 0xFF;
				color |= (from + (to - from) * i / h) << shift;
			}
			g.setColor(color);
			g.drawLine(0, i, w, i);
		}
		return image;
	}

	public static void drawBorder(Graphics g, int color, int thickness, int x, int y, int w, int h) {
		g.setColor(color);
		for (int i = 0; i < thickness; i++) {
			// Each pass draws one pixel further in on every side, so a thickness of 2 gives two
			// nested outlines.
			g.drawRect(x + i, y + i, w - 1 - 2 * i, h - 1 - 2 * i);
		}
	}

	public static boolean hitTest(int px, int py, int x, int y, int w, int h) {
		return px >= x && px < x + w && py >= y && py < y + h;
	}

	public static void log(String s) {
		System.out.println(s);
	}

	/**
	 * Wraps text to the width in the cell's font, a line each.
	 */
	public static void drawCell(ItemCell cell, String text, int width, int color) {
		int start = 0;
		for (int end = 1; end <= text.length(); end++) {
			// A line closes when the next character would pass the width, or at the end of the
			// text. "abcd" with room for two characters gives "ab" and then "cd".
			if (end == text.length() || cell.font.stringWidth(text.substring(start, end + 1)) > width) {
				cell.addText(new TextItem(color, text.substring(start, end), cell.font));
				start = end;
			}
		}
	}

	public static ItemNode createEmptyItem(int width, int margin) {
		ItemCell cell = new ItemCell();
		cell.marginX = margin;
		cell.font = defaultFont;
		cell.addText(new TextItem(0, "暂无记录", defaultFont));
		cell.layout(0);
		return node(width, cell, -1);
	}

	/**
	 * Adds the paging row when there is more than one page.
	 */
	public static void layoutList(ListView list, int width, int pages, int page) {
		if (pages <= 1) {
			return;
		}
		ItemCell cell = new ItemCell();
		cell.marginX = 5;
		cell.cellWidth = width - 10;
		// Page 1 of 3 gets only the next link. Page 2 of 3 gets previous on the left and next on
		// the right of one line, and the order in children is the order left and right step
		// through.
		if (page > 1) {
			cell.children.addElement(new TextItem(5876190, "上一页", defaultFont));
		}
		if (page < pages) {
			cell.children.addElement(new TextItem(5876190, "下一页", defaultFont));
		}
		cell.addText((TextItem) cell.children.elementAt(0));
		if (cell.children.size() > 1) {
			cell.addRightText((TextItem) cell.children.elementAt(1));
		}
		cell.layout(0);
		list.addNode(node(width, cell, 1));
	}

	/**
	 * width must be set before setCell, which derives the cell width from it.
	 */
	private static ItemNode node(int width, ItemCell cell, int action) {
		ItemNode node = new ItemNode();
		node.width = width;
		node.action = action;
		node.setCell(cell);
		return node;
	}
}
