package ui;

import controller.BambooController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * <tt>LockButtonPanel</tt> is panel with two radio buttons. When the create
 * mode button is pushed, the controller is unlocked. When the answer mode
 * button is pushed, the controller is half locked.
 */
public class LockButtonPanel extends JPanel {

	/**
	 * Chooses which radio button starts selected.
	 */
	public static enum Mode {
		/**
		 * constant for answer mode
		 */
		ANSWER_MODE,
		/**
		 * constant for create mode
		 */
		CREATE_MODE
	}

	/**
	 * construct panel with two buttons, controller when buttons is pushed
	 * 
	 * @param controller
	 *            controller when buttons is pushed
	 */
	public LockButtonPanel(final BambooController controller) {
		this(controller, Mode.CREATE_MODE);
	}

	public LockButtonPanel(final BambooController controller, Mode mode) {

		ButtonGroup modeGroup = new ButtonGroup();

		JRadioButton createModeButton = new JRadioButton("create mode");
		createModeButton.setFocusable(false);
		createModeButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				controller.unlock();
			}

		});
		JRadioButton answerModeButton = new JRadioButton("answer mode");
		answerModeButton.setFocusable(false);

		answerModeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.halfLock();
			}
		});

		// The group keeps exactly one mode selected once either button has been chosen.
		modeGroup.add(createModeButton);
		modeGroup.add(answerModeButton);

		add(createModeButton);
		add(answerModeButton);

		// setSelected fires no action event, so neither unlock nor halfLock runs here, and the
		// controller's state is left as it was.
		if (mode == Mode.ANSWER_MODE) {
			answerModeButton.setSelected(true);
		} else if (mode == Mode.CREATE_MODE) {
			createModeButton.setSelected(true);
		} else {
			// Reached only for a null mode. With assertions disabled, neither button starts
			// selected.
			assert false;
		}

	}
}
