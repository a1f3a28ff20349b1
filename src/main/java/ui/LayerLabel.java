/*
 * Label that observes the map and shows the current layer one-based over the layer count, so index
 * 1 of three layers reads Layer 2 / 3.
 */
package ui;

import controller.BambooController;

import java.util.Observable;
import java.util.Observer;

import javax.swing.JLabel;

import model.BambooModel;

/**
 * <tt>LayerLabel</tt> shows "Layer n / m".
 */
public class LayerLabel extends JLabel implements Observer {
	private BambooModel model;

	public LayerLabel(BambooController controller) {
		model = controller.getModel();
		model.addObserver(this);
		update(model, null);
	}

	public void update(Observable o, Object arg) {
		setText("Layer " + (model.getLayer() + 1) + " / "
				+ model.getLayerCount());
	}
}
