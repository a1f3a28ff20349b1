package ui;

import controller.BambooController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * <tt>LayerPlusButton</tt> goes to the next layer, adding one after the last.
 */
public class LayerPlusButton extends JButton {

	public LayerPlusButton(final BambooController controller) {
		super("+");
		setFocusable(false);
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.nextLayer();
			}
		});
	}
}
