/*
 * Tests of the desktop program that build real frames and drive them with dispatched mouse and key
 * events, button clicks and the New and file dialogs, then check the model, labels, painted pixels
 * and saved files. A rule runs each test, with its setup and teardown, on the event thread.
 * Helpers queue a dialog's answer with invokeLater before the click that opens it, so the answer
 * runs once the dialog is up. Views are found as the newest showing frame, and all windows are
 * disposed after each test so the next starts with none.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import controller.AppletController;
import controller.ApplicationController;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import model.BambooModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.TestRule;
import org.junit.rules.Timeout;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;

/**
 * Drives the desktop window as a user does: buttons, mouse, keys and the file dialogs.
 */
public class ApplicationViewTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/**
	 * Order 0 puts the timeout outside the event-thread rule, so it also limits the test run
	 * inside it, and a dialog left waiting fails the test after 30 seconds.
	 */
	@Rule(order = 0)
	public Timeout timeout = Timeout.seconds(30);

	/** runs each test with its @Before and @After on the event thread, as the program runs */
	@Rule(order = 1)
	public TestRule onEventThread = new TestRule() {
		public Statement apply(final Statement test, Description description) {
			return new Statement() {
				public void evaluate() throws Throwable {
					// One-element array carries a failure out of the anonymous runnable, so it can
					// be rethrown as itself after invokeAndWait returns.
					final Throwable[] thrown = new Throwable[1];
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							try {
								test.evaluate();
							} catch (Throwable t) {
								thrown[0] = t;
							}
						}
					});
					if (thrown[0] != null) {
						throw thrown[0];
					}
				}
			};
		}
	};

	private ApplicationController controller;
	private ApplicationView view;
	private BambooModel model;

	@Before
	public void open() {
		// Each test starts with a fresh 20 x 20 map of 24-pixel cells in its own shown frame.
		controller = new ApplicationController(new BambooModel(20, 20), 24);
		view = shown();
		model = controller.getModel();
	}

	@After
	public void close() {
		// Disposing every window, dialogs included, keeps a leftover frame from being found by
		// shown() in the next test.
		for (Window window : Window.getWindows()) {
			window.dispose();
		}
	}

	@Test
	public void windowShowsMapAndControls() {
		// 481 is 20 cells of 24 pixels plus one: 20 * 24 + 1.
		assertEquals(481, view.getBambooPanel().getPreferredSize().width);
		for (String text : new String[] { "New", "Open", "Save", "URL(Long)",
				"URL(Short)", "create mode", "answer mode", "<", "+", "Reverse", "Rotate" }) {
			button(view, text);
		}
		assertEquals("20 x 20|(1, 1)|Layer 1 / 1|", labels(view));
	}

	@Test
	public void newDialogMakesMapInNewFrame() {
		JFrame old = view.getFrame();
		// A grid count of 40 that is then cancelled changes nothing; OK with the spinner untouched
		// then replaces the frame with a new 20 x 20 one and disposes the old.
		newMap(view, 40, false);
		newMap(view, 0, true);
		assertFalse(old.isDisplayable());
		assertEquals("20 x 20|(1, 1)|Layer 1 / 1|", labels(shown()));
		newMap(shown(), 40, true);
		// 601 is 40 * 24 + 1 for the 40 x 40 map.
		assertEquals(601, shown().getBambooPanel().getPreferredSize().width);
		assertEquals("40 x 40|(1, 1)|Layer 1 / 1|", labels(shown()));
	}

	@Test
	public void clickCyclesCellAndShowsIt() {
		// Each press moves the cell one step along the cycle, so three presses bring it back to
		// empty.
		char[] cycle = { 'h', 'v', '.' };
		for (char cell : cycle) {
			press(2, 3);
			assertEquals(cell, model.getCell(2, 3));
		}
		// Both points fall outside the map, at y -19 and at x 485 past the 480 pixels of cells, so
		// they are ignored and the cursor stays at row 2, column 3, shown as (4, 3).
		press(-1, 0);
		press(0, 20);
		assertEquals("20 x 20|(4, 3)|Layer 1 / 1|", labels(view));
	}

	@Test
	public void dragSelectsRegionDrawnInBlue() {
		press(1, 1);
		// With the cursor at row 1, column 1, dragging to row 3, column 0 gives x 0, y 1, width 2,
		// height 3; the next drag, at column 25, is outside the map and is ignored.
		mouse(MouseEvent.MOUSE_DRAGGED, 3, 0);
		mouse(MouseEvent.MOUSE_DRAGGED, 3, 25);
		assertEquals(new Rectangle(0, 1, 2, 3), model.getRegion());
		// The region's bottom edge lies at y = (1 + 3) * 24 = 96, and x 5 is inside its two
		// columns.
		assertEquals(0x0000FF, pixel(5, 4 * 24));
		// Dragging back onto the cursor cell clears the region.
		mouse(MouseEvent.MOUSE_DRAGGED, 1, 1);
		assertNull(model.getRegion());
	}

	@Test
	public void arrowKeysMoveCursorInsideMapAndSPutsBamboo() {
		// Left and up are clamped at row 0, column 0; down and two rights leave the cursor at row
		// 1, column 2, shown as (3, 2), where S puts a horizontal bamboo.
		int[] keys = { KeyEvent.VK_LEFT, KeyEvent.VK_UP, KeyEvent.VK_DOWN,
				KeyEvent.VK_RIGHT, KeyEvent.VK_RIGHT, KeyEvent.VK_S };
		for (int key : keys) {
			key(key);
		}
		assertEquals('h', model.getCell(1, 2));
		assertEquals("20 x 20|(3, 2)|Layer 1 / 1|", labels(view));
	}

	@Test
	public void answerModeFixesBamboosAndCreateModeFreesThem() {
		press(0, 0);
		// Answer mode fixes the h at (0, 0) as H, so neither the next press nor S changes it,
		// while the press on (1, 1) makes a free h.
		button(view, "answer mode").doClick();
		press(0, 0);
		key(KeyEvent.VK_S);
		press(1, 1);
		assertEquals("Hh", "" + model.getCell(0, 0) + model.getCell(1, 1));
		// Pixel 12, 12 is in the bar of cell (0, 0), black because the bamboo is fixed; 36, 36 is
		// in cell (1, 1), in the free bamboo colour 0, 160, 0.
		assertEquals(0x000000, pixel(12, 12));
		assertEquals(0x00A000, pixel(36, 36));
		button(view, "create mode").doClick();
		// Once freed, the H is an h again and the press cycles it on to v.
		press(0, 0);
		assertEquals('v', model.getCell(0, 0));
	}

	@Test
	public void layersKeepTheirOwnBamboos() {
		// On the last layer, + adds layer 2 and moves there, so the bamboo goes on layer 2; the
		// second < at layer 1 does nothing.
		button(view, "+").doClick();
		press(0, 0);
		button(view, "<").doClick();
		button(view, "<").doClick();
		assertEquals('.', model.getCell(0, 0));
		assertEquals("20 x 20|(1, 1)|Layer 1 / 2|", labels(view));
		// From layer 1 of 2, + moves without adding a layer.
		button(view, "+").doClick();
		assertEquals('h', model.getCell(0, 0));
		assertEquals("20 x 20|(1, 1)|Layer 2 / 2|", labels(view));
	}

	@Test
	public void reverseMirrorsAndRotateTurnsClockwise() {
		press(0, 0);
		press(0, 1);
		press(0, 1);
		button(view, "Reverse").doClick();
		// Mirroring a 20-column row sends column 0 to 19 and column 1 to 18.
		assertEquals("hv", "" + model.getCell(0, 19) + model.getCell(0, 18));
		button(view, "Rotate").doClick();
		// A clockwise turn sends row 0, column c to row c, column 19 and swaps kinds, so the h at
		// (0, 19) becomes v at (19, 19).
		assertEquals("vh", "" + model.getCell(19, 19) + model.getCell(18, 19));
	}

	@Test
	public void atfSavesTextAndOpensIntoFrame() throws IOException {
		// Layer 1 gets a fixed H at row 0, column 1 and layer 2 a free h, so the saved text covers
		// both layers and both cases.
		press(0, 1);
		button(view, "answer mode").doClick();
		button(view, "+").doClick();
		press(1, 0);
		File file = new File(dir.getRoot(), "map.atf");
		choose(button(view, "Save"), file);
		String text = new String(Files.readAllBytes(file.toPath()), "UTF-8");
		assertTrue(text.startsWith("20 20\n.H..."));
		assertEquals(model.toString(), text);

		// Opening the .atf in a 5 x 5 frame loads it in place: the same view stays shown and its
		// panel grows to 481.
		ApplicationController small = controller.newFrame(5, 24);
		ApplicationView smallView = shown();
		choose(button(smallView, "Open"), file);
		assertEquals(text, small.getModel().toString());
		assertEquals(481, smallView.getBambooPanel().getPreferredSize().width);
		assertSame(smallView, shown());
	}

	@Test
	public void imagesCarryMapAndRegion() throws IOException {
		press(2, 3);
		// Saving under a bare name produces map.jpeg, the file read next.
		choose(button(view, "Save"), new File(dir.getRoot(), "map"));
		File jpeg = new File(dir.getRoot(), "map.jpeg");
		assertEquals(481 + 24, ImageIO.read(jpeg).getWidth());
		// From the cursor at row 2, column 3, dragging to row 4, column 4 makes a region of 2
		// columns by 3 rows, so the PNG holds only that part: 2 * 24 + 1 = 49 and 3 * 24 + 1 = 73,
		// each plus 24.
		mouse(MouseEvent.MOUSE_DRAGGED, 4, 4);
		File png = new File(dir.getRoot(), "map.png");
		controller.save(png);
		BufferedImage image = ImageIO.read(png);
		assertEquals(49 + 24, image.getWidth());
		assertEquals(73 + 24, image.getHeight());
		// Checks that the h at row 2, column 3, the region's top-left cell, shows in bamboo green.
		assertEquals(0x00A000, image.getRGB(24, 24) & 0xFFFFFF);
		for (File file : new File[] { jpeg, png }) {
			// Each image opens in a new frame with the map text from its metadata, and even the
			// region-only PNG carries the whole map.
			choose(button(shown(), "Open"), file);
			assertNotSame(view, shown());
			assertEquals(model.toString(), shown().controller.getModel().toString());
		}
	}

	@Test
	public void fileWithoutMapShowsMessageAndKeepsMap() throws IOException {
		press(2, 3);
		File jpg = new File(dir.getRoot(), "map.jpg");
		// The .jpg holds no map text, so once renamed to .jpeg it fails to open, and the .atf
		// fails on its x cell; each time the old view stays and keeps its h.
		controller.save(jpg);
		assertEquals(481 + 24, ImageIO.read(jpg).getWidth());
		File renamed = new File(dir.getRoot(), "map.jpeg");
		assertTrue(jpg.renameTo(renamed));
		File atf = new File(dir.getRoot(), "map.atf");
		Files.write(atf.toPath(), "2 2\n..\n.x\n".getBytes("UTF-8"));
		for (File file : new File[] { renamed, atf }) {
			choose(button(view, "Open"), file);
			// The message dialog is not modal, so it is still open when choose returns and is
			// closed here.
			JDialog message = dialog();
			assertTrue(labels(message).startsWith("No map could be read"));
			message.dispose();
			assertSame(view, shown());
			assertEquals('h', model.getCell(2, 3));
		}
	}

	@Test
	public void addressesCarryMapToApplet() throws IOException {
		// Each of the thirty pairs (i % 20, i / 2) is a different cell, so each press puts one h.
		for (int i = 0; i < 30; i++) {
			press(i % 20, i / 2);
		}
		controller.url();
		String longAddress = address();
		controller.url3();
		String shortAddress = address();
		assertTrue(shortAddress.length() < longAddress.length());
		// Half-locking here matches the applet, which fixes every bamboo after loading.
		controller.halfLock();
		for (String address : new String[] { longAddress, shortAddress }) {
			assertTrue(address.startsWith("http://localhost/bamboo.html?"));
			// getQuery gives the part after the question mark, the form AppletController reads.
			AppletController applet = new AppletController(new URL(address).getQuery());
			assertEquals(model.toString(), applet.getModel().toString());
		}
	}

	@Test
	public void brokenAddressGivesEmptyMap() {
		String empty = new BambooModel(20, 20).toString();
		// Each query gives the empty 20 x 20 map: null has no map, the z= one cannot be read as a
		// map, and the map= one decodes to one row line for a 2-row map, which load rejects.
		for (String query : new String[] { null, "z=AAAA", "map=2+2%0A..%0A" }) {
			assertEquals(empty, new AppletController(query).getModel().toString());
		}
	}

	/** the view of the newest frame that is shown */
	private static ApplicationView shown() {
		// Disposed frames fail isShowing, so a frame closed by New or by a failed Open is passed
		// over.
		Frame[] frames = Frame.getFrames();
		for (int i = frames.length - 1; i >= 0; i--) {
			if (frames[i].isShowing()) {
				// The view is the first child of the content pane, where makeFrame adds it.
				return (ApplicationView) ((JFrame) frames[i]).getContentPane().getComponent(0);
			}
		}
		return null;
	}

	private void mouse(int id, int row, int column) {
		BambooPanel panel = view.getBambooPanel();
		// Aims 5 pixels into the cell, so row 2, column 3 is x 77, y 53; row -1 or column 20 lands
		// outside the cells.
		panel.dispatchEvent(new MouseEvent(panel, id, 0, 0, column * 24 + 5,
				row * 24 + 5, 1, false));
	}

	private void press(int row, int column) {
		mouse(MouseEvent.MOUSE_PRESSED, row, column);
	}

	private void key(int code) {
		// Sent straight to the view, which holds the key listener, so focus does not matter.
		view.dispatchEvent(new KeyEvent(view, KeyEvent.KEY_PRESSED, 0, 0, code,
				KeyEvent.CHAR_UNDEFINED));
	}

	/** colour of the map as the panel paints it */
	private int pixel(int x, int y) {
		// Paints into a 481 x 481 image, the size of the 20 x 20 map, and the mask drops alpha so
		// colours compare as plain RGB.
		BufferedImage shot = new BufferedImage(481, 481, BufferedImage.TYPE_INT_RGB);
		view.getBambooPanel().paint(shot.getGraphics());
		return shot.getRGB(x, y) & 0xFFFFFF;
	}

	/** answers the New dialog, setting the grid count unless it is 0, with OK or cancel */
	private static void newMap(ApplicationView on, final int grid, final boolean ok) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (grid > 0) {
					// The first spinner in the dialog is taken as the grid count.
					all(dialog(), JSpinner.class).get(0).setValue(grid);
				}
				if (ok) {
					button(dialog(), "OK").doClick();
				} else {
					// Hiding the dialog closes it without OK.
					dialog().setVisible(false);
				}
			}
		});
		button(on, "New").doClick();
	}

	/** clicks the button and picks the file in the file dialog that it opens */
	private static void choose(AbstractButton button, final File file) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// approveSelection takes the file as if the user had picked it and closes the
				// chooser.
				JFileChooser chooser = all(dialog(), JFileChooser.class).get(0);
				chooser.setSelectedFile(file);
				chooser.approveSelection();
			}
		});
		button.doClick();
	}

	/** closes the address dialog and gives its address */
	private static String address() {
		JDialog dialog = dialog();
		String address = all(dialog, JTextArea.class).get(0).getText();
		dialog.dispose();
		return address;
	}

	private static JDialog dialog() {
		for (Window window : Window.getWindows()) {
			// Only a showing dialog counts, so dialogs disposed earlier are skipped.
			if (window instanceof JDialog && window.isShowing()) {
				return (JDialog) window;
			}
		}
		throw new AssertionError("no dialog");
	}

	/**
	 * Searches the whole component tree depth first, each parent before its children, so get(0) is
	 * the first match in that order.
	 */
	private static <T> List<T> all(Container container, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component child : container.getComponents()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Container) {
				found.addAll(all((Container) child, type));
			}
		}
		return found;
	}

	/** the button with this text or tool tip */
	private static AbstractButton button(Container container, String text) {
		for (AbstractButton button : all(container, AbstractButton.class)) {
			if (text.equals(button.getText()) || text.equals(button.getToolTipText())) {
				return button;
			}
		}
		throw new AssertionError("no button " + text);
	}

	private static String labels(Container container) {
		String labels = "";
		for (JLabel label : all(container, JLabel.class)) {
			// Every label in tree order, each followed by a bar.
			labels += label.getText() + "|";
		}
		return labels;
	}
}
