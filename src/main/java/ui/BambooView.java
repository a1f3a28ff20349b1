/*
 * Abstract panel for the desktop and applet views: it observes the map, turns arrow keys into
 * cursor moves and lays out a north panel, a scrolled map panel and a south panel that subclasses
 * supply. The constructor registers as observer and key listener, but the map panel exists only
 * after init(), and update() writes to the label made by sizeLabel(). So no model change should
 * reach update() before init() has run and a subclass panel has called sizeLabel(). A frame exists
 * only once makeFrame() is called.
 */
package ui;

import controller.BambooController;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import model.BambooModel;

/**
 * <tt>BambooView</tt> lays out the north panel, the map and the south panel, and passes key
 * presses to {@link #processKey(KeyEvent)}.
 */
public abstract class BambooView extends JPanel implements Observer {
	private BambooController controller;
	private BambooModel model;
	private BambooPanel bambooPanel;
	private JFrame frame;
	private JLabel sizeLabel;

	public BambooView(BambooController controller, BambooModel model) {
		this.controller = controller;
		this.model = model;
		model.addObserver(this);
		setFocusable(true);
		// Key presses reach processKey only while this panel has focus, hence setFocusable above;
		// buttons built here refuse focus so a click does not take it away.
		addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				processKey(e);
			}
		});
	}

	/**
	 * build the panels; called by the controller once the subclass is constructed
	 */
	public void init() {
		setLayout(new BorderLayout());
		add(northPanel(), BorderLayout.NORTH);
		bambooPanel = new BambooPanel(controller);
		add(new JScrollPane(bambooPanel));
		add(southPanel(), BorderLayout.SOUTH);
		// newMap runs last so the map panel exists when it is sized; while makeFrame has not yet
		// run, frame is null and nothing is packed.
		newMap();
	}

	protected abstract JPanel northPanel();

	protected abstract JPanel southPanel();

	/**
	 * fit the map panel to the map's size
	 */
	public void newMap() {
		// Passes the larger of rows and columns, so a 2 x 5 map passes 5.
		bambooPanel.newMap(Math.max(model.getRows(), model.getColumns()));
		if (frame != null) {
			frame.pack();
		}
	}

	public JFrame makeFrame() {
		frame = new JFrame("Bamboo");
		// DISPOSE_ON_CLOSE closes only this frame, so other map frames stay open.
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.add(this);
		frame.pack();
		frame.setVisible(true);
		return frame;
	}

	public JFrame getFrame() {
		return frame;
	}

	public void disposeFrame() {
		if (frame != null) {
			frame.dispose();
		}
	}

	public BambooPanel getBambooPanel() {
		return bambooPanel;
	}

	protected JLabel sizeLabel() {
		// Kept in the field because update() rewrites this same label on each change.
		sizeLabel = new JLabel(model.getRows() + " x " + model.getColumns());
		return sizeLabel;
	}

	/**
	 * button to go to the previous layer
	 */
	protected JButton leftButton() {
		JButton leftButton = new JButton("<");
		// Without focus, a click leaves key focus on the view, so the arrows keep working.
		leftButton.setFocusable(false);
		leftButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.previousLayer();
			}
		});
		return leftButton;
	}

	/**
	 * arrow keys move the cursor
	 */
	protected void processKey(KeyEvent e) {
		// Each arrow moves one cell, and the model clamps at the edges, so up from row 0 leaves
		// the cursor where it is; other keys are ignored here.
		switch (e.getKeyCode()) {
		case KeyEvent.VK_UP:
			controller.moveCursor(-1, 0);
			break;
		case KeyEvent.VK_DOWN:
			controller.moveCursor(1, 0);
			break;
		case KeyEvent.VK_LEFT:
			controller.moveCursor(0, -1);
			break;
		case KeyEvent.VK_RIGHT:
			controller.moveCursor(0, 1);
			break;
		}
	}

	/**
	 * Runs on every model change; the size is read again because load can change rows and columns.
	 */
	public void update(Observable o, Object arg) {
		sizeLabel.setText(model.getRows() + " x " + model.getColumns());
		bambooPanel.repaint();
	}
}
