package ui;

import controller.BambooController;

import img.ImageMaker;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * Draws into the off-screen mapImage and copies it to the screen on each paint.
 */
public class BambooPanel extends JPanel {
	BambooController controller;
	private ImageMaker imageMaker;
	private Graphics2D graphics;

	private BufferedImage mapImage;

	/**
	 * construct and initialize panel
	 * 
	 * @param controller
	 *            controller of this panel
	 */
	public BambooPanel(BambooController controller) {
		this.controller = controller;

		makeMouseListener();

		imageMaker = new ImageMaker(controller);

		// initialize map image
		mapImage = new BufferedImage(controller.getPanelWidth(),
				controller.getPanelHeight(),// （横幅、縦幅、画像のタイプ）
				BufferedImage.TYPE_INT_BGR);
		// This context stays valid for the life of mapImage and is replaced together with it in
		// newMap.
		graphics = (Graphics2D) mapImage.getGraphics();
		graphics.setColor(Color.WHITE);
		graphics.fillRect(0, 0, controller.getPanelWidth(),
				controller.getPanelHeight());

	}

	/**
	 * update background's state
	 */
	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		// Every repaint redraws the whole map into the buffer before copying it.
		imageMaker.makeMap(graphics); // draw background color and bamboos
		g.drawImage(mapImage, 0, 0, null);
	}

	/**
	 * add mouse listener to this panel add mouse motion listener to this panel
	 */
	private void makeMouseListener() {
		// mouse listener
		addMouseListener(new MouseAdapter() {
			// notify controller that mouse 'press' occurs
			@Override
			public void mousePressed(MouseEvent e) {
				controller.mousePressed(e.getX(), e.getY());
			}
		});

		// mouse motion listener
		addMouseMotionListener(new MouseMotionAdapter() {
			// notify controller that mouse 'drag' occurs
			@Override
			public void mouseDragged(MouseEvent e) {
				controller.mouseDragged(e.getX(), e.getY());
			}
		});
	}

	/**
	 * draw saving image
	 * 
	 * @param g
	 *            painting graphic
	 * @param left
	 *            left side
	 * @param right
	 *            right side
	 * @param top
	 *            top side
	 * @param bottom
	 *            bottom side
	 */
	public void write(Graphics2D g, int left, int right, int top, int bottom) {
		imageMaker.write(g, left, right, top, bottom);
	}

	public void newMap(int size) {
		// One extra pixel so that a coordinate of exactly size * cell size still falls inside the
		// image. For example, 20 cells of 24 pixels give 481.
		int length = size * controller.getSizeOfCell() + 1;
		setPreferredSize(new Dimension(length, length));
		mapImage = new BufferedImage(length, length, BufferedImage.TYPE_INT_BGR);
		graphics = (Graphics2D) mapImage.getGraphics();
		graphics.setColor(Color.WHITE);
		graphics.fillRect(0, 0, length, length);
	}
}
