/*
 * Builds the applet version of the bamboo view by overriding BambooView's northPanel and
 * southPanel. The top bar holds the reverse and rotate buttons, a create/answer mode selector that
 * starts in answer mode, and the size label. The bottom status bar shows a centred coordinate
 * label with layer controls to its right.
 */
package ui;

import controller.AppletController;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import model.BambooModel;

public class AppletView extends BambooView {

	private AppletController controller;

	public AppletView(AppletController controller, BambooModel model) {
		super(controller, model);
		this.controller = controller;
	}

	@Override
	protected JPanel northPanel() {
		JPanel upperPanel = new JPanel(new BorderLayout());
		JPanel panel = new JPanel();
		panel.add(new ReverseButton(controller));
		panel.add(new RotateButton(controller));
		// Answer mode is preselected, so the view opens half-locked until create mode is chosen.
		panel.add(new LockButtonPanel(controller,
				LockButtonPanel.Mode.ANSWER_MODE));
		upperPanel.add(panel);

		// The button row fills the centre slot and the size label sits at the east edge.
		upperPanel.add(sizeLabel(), BorderLayout.EAST);
		return upperPanel;
	}

	@Override
	protected JPanel southPanel() {
		JPanel statusBar = new JPanel();
		statusBar.setLayout(new BorderLayout());

		JLabel coordinateLabel = new CoordinateLabel(controller);
		coordinateLabel.setHorizontalAlignment(SwingConstants.CENTER);
		statusBar.add(coordinateLabel, BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel();
		buttonPanel.add(leftButton());
		buttonPanel.add(new LayerPlusButton(controller));
		buttonPanel.add(new LayerLabel(controller));

		statusBar.add(buttonPanel, BorderLayout.EAST);

		return statusBar;
	}
}
