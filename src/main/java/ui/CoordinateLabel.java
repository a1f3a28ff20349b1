/*
 * Label that observes the map and shows the cursor cell one-based as (column, row), so row 2,
 * column 3 reads (4, 3).
 */
package ui;

import controller.BambooController;

import java.util.Observable;
import java.util.Observer;

import javax.swing.JLabel;

import model.BambooModel;

/**
 * <tt>CoordinateLabel</tt> shows the cursor cell as (x, y), counted from 1.
 */
public class CoordinateLabel extends JLabel implements Observer {
	private BambooModel model;

	public CoordinateLabel(BambooController controller) {
		model = controller.getModel();
		model.addObserver(this);
		// Sets the text once now, before any change arrives.
		update(model, null);
	}

	public void update(Observable o, Object arg) {
		setText("(" + (model.getCursorColumn() + 1) + ", "
				+ (model.getCursorRow() + 1) + ")");
	}
}
