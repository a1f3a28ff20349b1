/*
 * Button that asks the controller for a quarter turn clockwise, which the model skips for a
 * non-square map; it takes no focus, so keys stay with the view.
 */
package ui;

import controller.BambooController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * <tt>RotateButton</tt> turns a square map 90 degrees clockwise.
 */
public class RotateButton extends JButton {

	public RotateButton(final BambooController controller) {
		super("Rotate");
		setFocusable(false);
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.rotate();
			}
		});
	}
}
