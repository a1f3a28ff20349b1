package img;

import controller.BambooController;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import model.BambooModel;

/**
 * <tt>ImageMaker</tt> draws the current layer of the controller's map.
 */
public class ImageMaker {
	private static final Color BAMBOO = new Color(0, 160, 0);

	private BambooController controller;

	public ImageMaker(BambooController controller) {
		this.controller = controller;
	}

	/**
	 * draw the whole map with the cursor in red and the region in blue
	 */
	public void makeMap(Graphics2D g) {
		BambooModel model = controller.getModel();
		int size = controller.getSizeOfCell();
		g.setColor(Color.WHITE);
		g.fill(g.getDeviceConfiguration().getBounds());
		write(g, 0, model.getColumns() - 1, 0, model.getRows() - 1);
		g.setColor(Color.RED);
		g.drawRect(model.getCursorColumn() * size, model.getCursorRow() * size,
				size, size);
		Rectangle region = model.getRegion();
		if (region != null) {
			g.setColor(Color.BLUE);
			g.drawRect(region.x * size, region.y * size, region.width * size,
					region.height * size);
		}
	}

	/**
	 * draw columns <tt>left</tt> to <tt>right</tt> and rows <tt>top</tt> to <tt>bottom</tt> at the
	 * origin, without cursor or region
	 */
	public void write(Graphics2D g, int left, int right, int top, int bottom) {
		BambooModel model = controller.getModel();
		int size = controller.getSizeOfCell();
		int third = Math.max(1, size / 3);
		for (int row = top; row <= bottom; row++) {
			for (int column = left; column <= right; column++) {
				int x = (column - left) * size;
				int y = (row - top) * size;
				g.setColor(Color.LIGHT_GRAY);
				g.drawRect(x, y, size, size);
				char cell = model.getCell(row, column);
				g.setColor(Character.isUpperCase(cell) ? Color.BLACK : BAMBOO);
				if (Character.toLowerCase(cell) == 'h') {
					g.fillRect(x + 1, y + (size - third + 1) / 2, size - 1, third);
				} else if (Character.toLowerCase(cell) == 'v') {
					g.fillRect(x + (size - third + 1) / 2, y + 1, third, size - 1);
				}
			}
		}
	}
}
