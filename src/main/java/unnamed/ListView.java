package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Rows (or tabs, when not scrollable) placed relative to the list's own x, y. selectedIndex is
 * the focused entry, -1 for none.
 */
public class ListView extends TextItem {
	public Vector entries = new Vector();
	public int selectedIndex = -1;
	public boolean active;
	public boolean circular;
	public boolean scrollable = true;
	public int screenWidth;
	public int bottomY;

	public void setWidth(int width) {
		screenWidth = width;
	}

	public void addItem(TextItem item) {
		entries.addElement(item);
	}

	public void addNode(TextItem node) {
		node.x = 0;
		node.y = bottomY;
		bottomY += node.height;
		entries.addElement(node);
	}

	public void setBounds(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public void setSelectedIndex(int index) {
		focus(selectedIndex, false);
		selectedIndex = index;
		focus(selectedIndex, true);
	}

	private void focus(int index, boolean on) {
		if (index < 0 || index >= entries.size()) {
			return;
		}
		Object entry = entries.elementAt(index);
		if (entry instanceof ItemNode) {
			((ItemNode) entry).cell.active = on;
		} else {
			((ListItem) entry).interactive = on;
		}
	}

	public TextItem selectedItem() {
		return selectedIndex >= 0 && selectedIndex < entries.size() ? (TextItem) entries.elementAt(selectedIndex) : null;
	}

	public void show() {
		if (selectedIndex < 0) {
			setSelectedIndex(0);
		}
	}

	public void refresh() {
		for (int i = 0; i < entries.size(); i++) {
			focus(i, i == selectedIndex);
		}
	}

	/**
	 * Drops the selected row and stacks the others again.
	 */
	public void reload() {
		Vector rows = entries;
		rows.removeElementAt(selectedIndex);
		entries = new Vector();
		bottomY = 0;
		for (int i = 0; i < rows.size(); i++) {
			addNode((TextItem) rows.elementAt(i));
		}
		selectedIndex = Math.min(selectedIndex, entries.size() - 1);
		refresh();
	}

	/**
	 * Up and down move between rows, left and right between the links of the selected row (or
	 * between tabs). Fire reports the selected entry to the owner.
	 */
	public void handleKey() {
		int key = Input.releasedKey;
		int step = key == 1 || key == 2 ? -1 : 1;
		int size = entries.size();
		if (scrollable ? key == 1 || key == 6 : key == 2 || key == 5) {
			int index = selectedIndex + step;
			if (circular) {
				index = (index + size) % size;
			}
			if (index >= 0 && index < size) {
				setSelectedIndex(index);
			}
		} else if (scrollable && (key == 2 || key == 5) && selectedItem() instanceof ItemNode) {
			ItemCell cell = ((ItemNode) selectedItem()).cell;
			int action = cell.action + step;
			if (action >= 0 && action < cell.children.size()) {
				cell.action = action;
			}
		}
		if (Input.pressedKey == 8) {
			owner.onItemEvent(this, selectedIndex);
		}
	}

	public void paint(Graphics g) {
		g.translate(x, y);
		for (int i = 0; i < entries.size(); i++) {
			((TextItem) entries.elementAt(i)).paint(g);
		}
		g.translate(-x, -y);
	}
}
