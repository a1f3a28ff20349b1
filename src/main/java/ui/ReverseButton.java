/*
 * Button that asks the controller to mirror every layer left to right; it takes no focus, so arrow
 * keys keep reaching the map view.
 */
package ui;

import controller.BambooController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * <tt>ReverseButton</tt> mirrors the map left to right.
 */
public class ReverseButton extends JButton {

	public ReverseButton(final BambooController controller) {
		super("Reverse");
		setFocusable(false);
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.reverse();
			}
		});
	}
}
