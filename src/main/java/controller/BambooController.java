package controller;

import model.BambooModel;

/**
 * <tt>BambooController</tt> passes the views' events on to the map and knows the size of a cell.
 */
public class BambooController {
	/**
	 * map of this controller
	 */
	protected BambooModel model;
	/**
	 * size of a cell in pixels
	 */
	protected int sizeOfCell;

	public BambooController(BambooModel model, int sizeOfCell) {
		this.model = model;
		this.sizeOfCell = sizeOfCell;
	}

	public BambooModel getModel() {
		return model;
	}

	public int getSizeOfCell() {
		return sizeOfCell;
	}

	public int getRowCount() {
		return model.getRows();
	}

	public int getColumnCount() {
		return model.getColumns();
	}

	public int getPanelWidth() {
		return getColumnCount() * sizeOfCell + 1;
	}

	public int getPanelHeight() {
		return getRowCount() * sizeOfCell + 1;
	}

	private boolean isInside(int x, int y) {
		return x >= 0 && y >= 0 && x < getColumnCount() * sizeOfCell
				&& y < getRowCount() * sizeOfCell;
	}

	/** press on the cell under the point */
	public void mousePressed(int x, int y) {
		if (isInside(x, y)) {
			model.press(y / sizeOfCell, x / sizeOfCell);
		}
	}

	/** region from the cursor to the cell under the point */
	public void mouseDragged(int x, int y) {
		if (isInside(x, y)) {
			model.setRegion(y / sizeOfCell, x / sizeOfCell);
		}
	}

	public void unlock() {
		model.unlock();
	}

	public void halfLock() {
		model.halfLock();
	}

	public void reverse() {
		model.reverse();
	}

	public void rotate() {
		model.rotate();
	}

	public void previousLayer() {
		model.previousLayer();
	}

	public void nextLayer() {
		model.nextLayer();
	}

	public void moveCursor(int dRow, int dColumn) {
		model.moveCursor(dRow, dColumn);
	}

	/** @param kind "horizontal", "vertical" or anything else for empty */
	public void setBamboo(String kind) {
		model.setBamboo(kind);
	}
}
