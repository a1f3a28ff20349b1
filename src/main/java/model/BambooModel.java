package model;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;

/**
 * <tt>BambooModel</tt> is a grid map of bamboos on one or more layers, with a cursor cell and an
 * optional region. A cell is '.' empty, 'h' horizontal or 'v' vertical bamboo; 'H' and 'V' are
 * the same bamboos fixed by {@link #halfLock()}.
 */
public class BambooModel extends Observable {
	private int rows;
	private int columns;
	private List<char[][]> layers = new ArrayList<char[][]>();
	private int layer;
	private int cursorRow;
	private int cursorColumn;
	/** region in cells, or null */
	private Rectangle region;

	public BambooModel(int rows, int columns) {
		this.rows = rows;
		this.columns = columns;
		layers.add(emptyLayer());
	}

	private char[][] emptyLayer() {
		char[][] cells = new char[rows][columns];
		for (char[] row : cells) {
			Arrays.fill(row, '.');
		}
		return cells;
	}

	private void changed() {
		setChanged();
		notifyObservers();
	}

	public int getRows() {
		return rows;
	}

	public int getColumns() {
		return columns;
	}

	/** cell of the current layer */
	public char getCell(int row, int column) {
		return layers.get(layer)[row][column];
	}

	public int getLayer() {
		return layer;
	}

	public int getLayerCount() {
		return layers.size();
	}

	public int getCursorRow() {
		return cursorRow;
	}

	public int getCursorColumn() {
		return cursorColumn;
	}

	public Rectangle getRegion() {
		return region;
	}

	/**
	 * Moves the cursor to the cell, clears the region and cycles the cell empty -> horizontal ->
	 * vertical -> empty unless it is fixed.
	 */
	public void press(int row, int column) {
		cursorRow = row;
		cursorColumn = column;
		region = null;
		char[] cells = layers.get(layer)[row];
		int kind = ".hv".indexOf(cells[column]);
		if (kind >= 0) {
			cells[column] = "hv.".charAt(kind);
		}
		changed();
	}

	/**
	 * Sets the cursor cell to "horizontal", "vertical" or, for any other kind, empty, unless it is
	 * fixed.
	 */
	public void setBamboo(String kind) {
		char[] cells = layers.get(layer)[cursorRow];
		if (!Character.isUpperCase(cells[cursorColumn])) {
			cells[cursorColumn] = "horizontal".equals(kind) ? 'h'
					: "vertical".equals(kind) ? 'v' : '.';
			changed();
		}
	}

	/** moves the cursor by the steps, kept inside the map */
	public void moveCursor(int dRow, int dColumn) {
		cursorRow = Math.max(0, Math.min(rows - 1, cursorRow + dRow));
		cursorColumn = Math.max(0, Math.min(columns - 1, cursorColumn + dColumn));
		changed();
	}

	/** region between the cursor cell and the given cell; none when they are the same */
	public void setRegion(int row, int column) {
		if (row == cursorRow && column == cursorColumn) {
			region = null;
		} else {
			region = new Rectangle(Math.min(column, cursorColumn), Math.min(row,
					cursorRow), Math.abs(column - cursorColumn) + 1, Math.abs(row
					- cursorRow) + 1);
		}
		changed();
	}

	/** fixes every bamboo on every layer */
	public void halfLock() {
		replace("hv", "HV");
	}

	/** frees every fixed bamboo on every layer */
	public void unlock() {
		replace("HV", "hv");
	}

	private void replace(String from, String to) {
		for (char[][] cells : layers) {
			for (char[] row : cells) {
				for (int i = 0; i < row.length; i++) {
					int kind = from.indexOf(row[i]);
					if (kind >= 0) {
						row[i] = to.charAt(kind);
					}
				}
			}
		}
		changed();
	}

	/** goes to the next layer, adding an empty one after the last */
	public void nextLayer() {
		if (layer == layers.size() - 1) {
			layers.add(emptyLayer());
		}
		layer++;
		changed();
	}

	public void previousLayer() {
		if (layer > 0) {
			layer--;
			changed();
		}
	}

	/**
	 * Turns a square map 90 degrees clockwise on every layer; horizontal bamboos become vertical
	 * and the other way round.
	 */
	public void rotate() {
		if (rows != columns) {
			return;
		}
		for (int k = 0; k < layers.size(); k++) {
			char[][] old = layers.get(k);
			char[][] cells = new char[rows][columns];
			for (int row = 0; row < rows; row++) {
				for (int column = 0; column < columns; column++) {
					int kind = "hvHV".indexOf(old[row][column]);
					cells[column][rows - 1 - row] = kind < 0 ? old[row][column]
							: "vhVH".charAt(kind);
				}
			}
			layers.set(k, cells);
		}
		region = null;
		changed();
	}

	/** mirrors every layer left to right */
	public void reverse() {
		for (char[][] cells : layers) {
			for (char[] row : cells) {
				for (int i = 0, j = row.length - 1; i < j; i++, j--) {
					char cell = row[i];
					row[i] = row[j];
					row[j] = cell;
				}
			}
		}
		region = null;
		changed();
	}

	/**
	 * Text form: "ROWS COLUMNS", then ROWS lines of COLUMNS cells for each layer.
	 */
	@Override
	public String toString() {
		StringBuilder text = new StringBuilder(rows + " " + columns + "\n");
		for (char[][] cells : layers) {
			for (char[] row : cells) {
				text.append(row).append('\n');
			}
		}
		return text.toString();
	}

	/**
	 * Reads the text form in place; layer, cursor and region are reset.
	 * 
	 * @throws IllegalArgumentException
	 *             when the text does not fit; the map stays as it was
	 */
	public void load(String text) {
		String[] lines = text.trim().split("\\s+");
		if (lines.length < 3) {
			throw new IllegalArgumentException("no map");
		}
		int newRows = Integer.parseInt(lines[0]);
		int newColumns = Integer.parseInt(lines[1]);
		if (newRows < 1 || (lines.length - 2) % newRows != 0) {
			throw new IllegalArgumentException("wrong number of rows");
		}
		List<char[][]> newLayers = new ArrayList<char[][]>();
		for (int i = 2; i < lines.length; i += newRows) {
			char[][] cells = new char[newRows][];
			for (int row = 0; row < newRows; row++) {
				String line = lines[i + row];
				if (line.length() != newColumns || !line.matches("[.hvHV]+")) {
					throw new IllegalArgumentException("wrong row: " + line);
				}
				cells[row] = line.toCharArray();
			}
			newLayers.add(cells);
		}
		rows = newRows;
		columns = newColumns;
		layers = newLayers;
		layer = 0;
		cursorRow = 0;
		cursorColumn = 0;
		region = null;
		changed();
	}
}
