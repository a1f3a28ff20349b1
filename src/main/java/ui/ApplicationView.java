package ui;

import controller.ApplicationController;

import filter.AtfFilter;
import filter.JpegFilter;
import filter.JpegWatermarkFilter;
import filter.PngFilter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JToolBar;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import model.BambooModel;

/**
 * <tt>ApplicationView</tt> is a GUI class
 * 
 * @see BambooView
 */
public class ApplicationView extends BambooView {
	/**
	 * controller of this view
	 */
	ApplicationController controller;
	/**
	 * file chooser
	 */
	JFileChooser fileChooser;

	JpegWatermarkFilter jpegWatermarkFilter = new JpegWatermarkFilter();

	PngFilter pngFilter = new PngFilter();

	AtfFilter atfFilter = new AtfFilter();

	private JpegFilter jpegFilter = new JpegFilter();

	/**
	 * Holds the graphics context of the most recently created image. createImage replaces it, and
	 * createSaveImage disposes that one and replaces it again, so the two must run in that order.
	 */
	private Graphics2D g = null;

	public ApplicationView(ApplicationController controller, BambooModel model) {
		super(controller, model);
		this.controller = controller;

		// On any failure the trace is printed and the default look and feel stays.
		try {
			UIManager
					.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (UnsupportedLookAndFeelException e) {
			e.printStackTrace();
		}

		fileChooser = new JFileChooser();
		// 全てのファイルを表示する選択を非表示
		fileChooser.setAcceptAllFileFilterUsed(false);
	}

	/**
	 * createImage must run before controller.write, because it sets g to the context write draws
	 * into. The region size is used when one is selected, otherwise the square size.
	 */
	public BufferedImage createSaveImage() {
		if (controller.isRegion()) {
			Dimension d = controller.getSaveRegion();
			BufferedImage image = createImage(d);
			controller.write(g);
			return createSaveImage(image, d);
		} else {
			Dimension d = controller.getSaveSquare();
			BufferedImage image = createImage(d);
			controller.write(g);
			return createSaveImage(image, d);
		}
	}

	/**
	 * save image to <tt>file</tt>
	 * 
	 * @param file
	 *            file name to save
	 * @param suffix
	 *            suffix to save
	 */
	public void saveImage(File file, String suffix) {
		// Failures are only printed, and the caller is not told.
		BufferedImage saveImage = createSaveImage();
		try {
			ImageIO.write(saveImage, suffix, file);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * create Image with dimension <tt>d</tt> and return Image It is changed
	 * graphics instance variable g
	 * 
	 * @param d
	 *            value of image
	 * @return Image
	 */
	protected BufferedImage createImage(Dimension d) {
		return createImage(d.width, d.height);
	}

	/**
	 * create Image with <tt>width</tt> and <tt>height</tt>, and return Imarge
	 * It is changed graphics instance variable g
	 * 
	 * @param width
	 *            value of image
	 * @param height
	 *            value of image
	 * @return Image
	 */
	public BufferedImage createImage(int width, int height) {
		// Filled white so anything the controller does not draw comes out white rather than
		// transparent.
		BufferedImage image = new BufferedImage(width, height,
				BufferedImage.TYPE_INT_ARGB);
		g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, width, height);
		return image;
	}

	/**
	 * create image including <tt>image</tt> with <tt>width</tt> and
	 * <tt>height</tt>. Dispose instance variable g.<br>
	 * <br>
	 * Basically, we do not need instance variable g.
	 * 
	 * @param image
	 *            image to create
	 * @param width
	 *            value of image
	 * @param height
	 *            value of image
	 * @return Image
	 */
	protected BufferedImage createSaveImage(BufferedImage image, int width,
			int height) {
		// Adds a 12-pixel margin on every side and a one-pixel outline just outside the content.
		// For example, 100x80 content gives a 124x104 image, with the content at x 12..111 and the
		// outline at x 11 and 112. TYPE_INT_RGB has no alpha channel.
		g.dispose();
		BufferedImage saveImage = new BufferedImage(width + 24, height + 24,
				BufferedImage.TYPE_INT_RGB);
		g = saveImage.createGraphics();
		g.fillRect(0, 0, width + 24, height + 24);
		g.drawImage(image, 12, 12, null);
		g.setColor(Color.BLACK);
		g.drawRect(11, 11, width + 1, height + 1);
		return saveImage;
	}

	/**
	 * create image including <tt>image</tt> with the size of <tt>d</tt>.
	 * Dispose instance variable g.
	 * 
	 * @param image
	 *            image to create
	 * @param d
	 *            value of image
	 * @return Image
	 */
	protected BufferedImage createSaveImage(BufferedImage image, Dimension d) {
		return createSaveImage(image, d.width, d.height);
	}

	@Override
	protected JPanel northPanel() {
		// upper panel (north panel)
		JPanel upperPanel = new JPanel(new BorderLayout());
		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);
		toolBar.setFocusable(false);
		/**
		 * toolbar's button to create new frame
		 */
		JButton newButton = new JButton(new ImageIcon(getClass().getResource(
				"new.gif")));
		newButton.setToolTipText("New");
		newButton.addActionListener(new NewListener());
		newButton.setFocusable(false);
		toolBar.add(newButton);
		/**
		 * toolbar's button to read data
		 */
		JButton openButton = new JButton(new ImageIcon(getClass().getResource(
				"open.gif")));
		openButton.setToolTipText("Open");
		openButton.setFocusable(false);
		openButton.addActionListener(new OpenListener());
		toolBar.add(openButton);

		/**
		 * toolbar's button to save data
		 */
		JButton saveImageButton = new JButton(new ImageIcon(getClass()
				.getResource("save.gif")));
		saveImageButton.setToolTipText("Save");
		saveImageButton.setFocusable(false);
		saveImageButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.save();
			}
		});
		toolBar.add(saveImageButton);

		/**
		 * toolbar's button for the long URL
		 */
		JButton urlButton = new JButton("URL(Long)");
		urlButton.setToolTipText("URL");
		urlButton.setFocusable(false);
		urlButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.url();
			}
		});
		toolBar.add(urlButton);

		/**
		 * toolbar's button for the short URL
		 */
		JButton urlButton3 = new JButton("URL(Short)");
		urlButton3.setToolTipText("URL");
		urlButton3.setFocusable(false);
		urlButton3.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.url3();
			}
		});
		toolBar.add(urlButton3);

		upperPanel.add(toolBar, BorderLayout.WEST);

		upperPanel.add(new LockButtonPanel(controller));
		upperPanel.add(sizeLabel(), BorderLayout.EAST);
		return upperPanel;
	}

	@Override
	public JPanel southPanel() {
		// south panel
		JPanel statusBar = new JPanel();
		statusBar.setLayout(new BorderLayout());
		/* coordinate label */
		JLabel coordinateLabel = new CoordinateLabel(controller);
		coordinateLabel.setHorizontalAlignment(SwingConstants.CENTER);
		statusBar.add(coordinateLabel, BorderLayout.CENTER);
		/* button panel */
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(leftButton());
		buttonPanel.add(new LayerPlusButton(controller));
		buttonPanel.add(new LayerLabel(controller));
		buttonPanel.add(new ReverseButton(controller));
		JButton rotateButton = new RotateButton(controller);
		buttonPanel.add(rotateButton);
		// Rotation is only offered for square grids, and this is checked only when the panel is
		// built.
		if (controller.getRowCount() != controller.getColumnCount()) {
			rotateButton.setEnabled(false);
		}
		statusBar.add(buttonPanel, BorderLayout.EAST);

		return statusBar;
	}

	/**
	 * <tt>NewListerner</tt> is listerner for ActionEvent. When some action for
	 * new occurs, invoke method.
	 * 
	 */
	class NewListener implements ActionListener {

		/** dialong to confirm */
		private JDialog dialog;

		private JSpinner spinner;

		private JSpinner sizeSpinner;

		/**
		 * Last value of the grid spinner, used to derive the cell size.
		 */
		int masu = 20;

		public void actionPerformed(ActionEvent e) {
			dialog = new JDialog(getFrame(), "New", true);
			JPanel panel = new JPanel(new GridLayout(2, 2));
			JLabel masuLabel = new JLabel("Number of Grid");
			panel.add(masuLabel);
			final SpinnerNumberModel masuModel = new SpinnerNumberModel(20, 1,
					1000, 1);
			spinner = new JSpinner(masuModel);

			final SpinnerNumberModel sizeModel = new SpinnerNumberModel(24, 1,
					24, 1);
			sizeSpinner = new JSpinner(sizeModel);

			spinner.addChangeListener(new ChangeListener() {

				@Override
				public void stateChanged(ChangeEvent e) {
					// Cell size keeps the map near 600 pixels. Up to 25 cells it stays at the
					// maximum of 24 (600 / 25 = 24, so both branches agree at 25); for 40 cells it
					// becomes 600 / 40 = 15.
					masu = masuModel.getNumber().intValue();
					if (masu <= 25) {
						sizeModel.setValue(new Integer(24));
					} else {

						int size = 600 / masu;
						sizeModel.setValue(new Integer(size));
					}
				}

			});
			panel.add(spinner);
			JLabel sizeLabel = new JLabel("Size of Grid");
			panel.add(sizeLabel);
			panel.add(sizeSpinner);
			dialog.add(panel);

			JButton button = new JButton("OK");
			button.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					// Reads the size spinner rather than the derived value, so a size edited by
					// hand is honoured. The current frame is disposed before the new one is built.
					int size = sizeModel.getNumber().intValue();
					disposeFrame();
					controller.newFrame(masuModel.getNumber().intValue(), size);
				}

			});
			dialog.add(button, BorderLayout.SOUTH);
			dialog.pack();
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			// Centres the dialog on the screen.
			dialog.setLocation(
					(screenSize.width - dialog.getWidth()) / 2,
					(screenSize.height - dialog.getHeight()) / 2);
			dialog.setVisible(true);
		}

	}

	/**
	 * <tt>OpenListener</tt> is listener for ActionEvent. When some action to
	 * reading data occurs, invoke method.
	 * 
	 */
	class OpenListener implements ActionListener {

		/**
		 * read data by choosing a file
		 */
		public void actionPerformed(ActionEvent ae) {
			// Filters are reset on every open so the plain JPEG filter added by save does not
			// carry over. Open does not offer it.
			fileChooser.resetChoosableFileFilters();
			fileChooser.addChoosableFileFilter(jpegWatermarkFilter);
			fileChooser.addChoosableFileFilter(pngFilter);
			fileChooser.addChoosableFileFilter(atfFilter);
			fileChooser.setFileFilter(jpegWatermarkFilter);
			fileChooser.setDialogTitle("Read Data *.jpeg *png *.atf");
			int returnVal = fileChooser.showOpenDialog(getFrame());
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				File file = fileChooser.getSelectedFile();
				// Returns silently when the file is missing or its suffix is not .png, .jpeg or
				// .atf, so a .jpg file is ignored here.
				if (!file.exists()) {
					return;
				}
				String fileName = file.getPath();
				String[] format = new String[] { "png", "jpeg", "atf" };
				if (!isAllowedFormat(fileName, format)) {
					return;
				}
				if (endsWithIgnoreCase(fileName, "atf")) {
					controller.loadAtf(file);
				} else if (endsWithIgnoreCase(fileName, "jpeg")
						|| endsWithIgnoreCase(fileName, "png")) {
					// Only image decoding disposes the current frame first; an .atf file is loaded
					// without it.
					disposeFrame();
					controller.decode(file);
				}
			}
		}
	}

	/**
	 * Returns the chosen path with a suffix, or null on cancel or when no case applies. A name
	 * already ending in an allowed suffix is kept even if it differs from the chosen filter, so
	 * "map.png" under the ATF filter stays "map.png". Otherwise the filter's suffix is appended,
	 * so "map" under JpegFilter becomes "map.jpg".
	 */
	public String save() {
		fileChooser.resetChoosableFileFilters();
		fileChooser.setDialogTitle("Save");
		fileChooser.addChoosableFileFilter(jpegWatermarkFilter);
		fileChooser.addChoosableFileFilter(pngFilter);
		fileChooser.addChoosableFileFilter(jpegFilter);
		fileChooser.addChoosableFileFilter(atfFilter);
		fileChooser.setFileFilter(jpegWatermarkFilter);
		int returnVal = fileChooser.showSaveDialog(getFrame());
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File file = fileChooser.getSelectedFile();
			String fileName = file.getPath();
			String[] fileFormats = { "png", "jpg", "jpeg", "atf" };
			if (isAllowedFormat(fileName, fileFormats)) {
				return fileName;
			} else if (fileChooser.getFileFilter() instanceof JpegFilter) {
				return fileName + ".jpg";
			} else if (fileChooser.getFileFilter() instanceof AtfFilter) {
				return fileName + ".atf";
			} else if (fileChooser.getFileFilter() instanceof JpegWatermarkFilter) {
				return fileName + ".jpeg";
			} else if (fileChooser.getFileFilter() instanceof PngFilter) {
				return fileName + ".png";
			}

		}
		return null;
	}

	/**
	 * The name is lowercased but the suffixes are not, so suffixes must be given in lower case.
	 * The dot is required, so "mappng" does not match "png".
	 */
	protected boolean isAllowedFormat(String fileName, String[] suffix) {
		String lowerName = fileName.toLowerCase();
		for (int i = 0; i < suffix.length; i++) {
			if (lowerName.endsWith("." + suffix[i])) {
				return true;
			}
		}
		return false;
	}

	protected boolean endsWithIgnoreCase(String fileName, String suffix) {
		String lowerName = fileName.toLowerCase();
		if (lowerName.endsWith("." + suffix)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void processKey(KeyEvent e) {
		// The base class handles the key first. Ctrl+S saves, and a plain S sets the horizontal
		// bamboo.
		super.processKey(e);
		int keyCode = e.getKeyCode();
		switch (keyCode) {
		case KeyEvent.VK_S:
			if (e.isControlDown()) {
				controller.save();
			} else {
				controller.setBamboo("horizontal");
			}
			break;
		}
	}
}
