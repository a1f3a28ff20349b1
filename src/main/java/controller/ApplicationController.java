package controller;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Iterator;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataFormatImpl;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import model.BambooModel;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import ui.ApplicationView;

/**
 * <tt>ApplicationController</tt> is the desktop program: it shows its map in a frame, saves and
 * opens maps and gives the applet page's address.
 */
public class ApplicationController extends BambooController {
	/**
	 * address of the applet page
	 */
	public static final String PAGE = "http://localhost/bamboo.html";

	private static final String STANDARD = IIOMetadataFormatImpl.standardMetadataFormatName;

	private ApplicationView view;

	/**
	 * show <tt>model</tt> with cells of <tt>sizeOfCell</tt> pixels in a new frame
	 */
	public ApplicationController(BambooModel model, int sizeOfCell) {
		super(model, sizeOfCell);
		view = new ApplicationView(this, model);
		view.init();
		view.makeFrame();
	}

	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				new ApplicationController(new BambooModel(20, 20), 24);
			}
		});
	}

	/**
	 * a new <tt>masu</tt> x <tt>masu</tt> map with cells of <tt>size</tt> pixels in a new frame
	 */
	public ApplicationController newFrame(int masu, int size) {
		return new ApplicationController(new BambooModel(masu, masu), size);
	}

	public boolean isRegion() {
		return model.getRegion() != null;
	}

	public Dimension getSaveRegion() {
		Rectangle region = model.getRegion();
		return new Dimension(region.width * sizeOfCell + 1, region.height
				* sizeOfCell + 1);
	}

	public Dimension getSaveSquare() {
		return new Dimension(getPanelWidth(), getPanelHeight());
	}

	/**
	 * draw the region, else the whole map
	 */
	public void write(Graphics2D g) {
		Rectangle r = isRegion() ? model.getRegion() : new Rectangle(0, 0,
				getColumnCount(), getRowCount());
		view.getBambooPanel().write(g, r.x, r.x + r.width - 1, r.y,
				r.y + r.height - 1);
	}

	/**
	 * save to the file the view asks for
	 */
	public void save() {
		String fileName = view.save();
		if (fileName != null) {
			save(new File(fileName));
		}
	}

	/**
	 * .atf: the text form; .png and .jpeg: the image with the text form inside; .jpg: the image
	 */
	public void save(File file) {
		String name = file.getName().toLowerCase();
		try {
			if (name.endsWith(".atf")) {
				Files.write(file.toPath(),
						model.toString().getBytes(StandardCharsets.UTF_8));
			} else if (name.endsWith(".jpg")) {
				view.saveImage(file, "jpg");
			} else {
				writeImage(file, name.endsWith(".png") ? "png" : "jpeg");
			}
		} catch (IOException e) {
			message("Can't write " + file);
		}
	}

	private void writeImage(File file, String format) throws IOException {
		BufferedImage image = view.createSaveImage();
		ImageWriter writer = ImageIO.getImageWritersByFormatName(format).next();
		IIOMetadata metadata = writer.getDefaultImageMetadata(
				new ImageTypeSpecifier(image), null);
		IIOMetadataNode entry = new IIOMetadataNode("TextEntry");
		entry.setAttribute("keyword", "bamboo");
		entry.setAttribute("value", model.toString());
		IIOMetadataNode text = new IIOMetadataNode("Text");
		text.appendChild(entry);
		IIOMetadataNode root = new IIOMetadataNode(STANDARD);
		root.appendChild(text);
		metadata.mergeTree(STANDARD, root);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageOutputStream output = ImageIO.createImageOutputStream(bytes);
		writer.setOutput(output);
		writer.write(new IIOImage(image, null, metadata));
		output.close();
		writer.dispose();
		Files.write(file.toPath(), bytes.toByteArray());
	}

	/**
	 * load the text form of an .atf file into this map
	 */
	public void loadAtf(File file) {
		try {
			model.load(new String(Files.readAllBytes(file.toPath()),
					StandardCharsets.UTF_8));
			view.newMap();
		} catch (IOException | IllegalArgumentException e) {
			message("No map could be read from " + file);
		}
	}

	/**
	 * open the map inside a .png or .jpeg image in a new frame; the view has disposed this one,
	 * so on failure it is shown again
	 */
	public void decode(File file) {
		BambooModel map = new BambooModel(1, 1);
		String text = "";
		try {
			ImageInputStream input = ImageIO.createImageInputStream(file);
			Iterator<ImageReader> readers = ImageIO.getImageReaders(input);
			if (readers.hasNext()) {
				ImageReader reader = readers.next();
				reader.setInput(input);
				NodeList entries = ((Element) reader.getImageMetadata(0)
						.getAsTree(STANDARD)).getElementsByTagName("TextEntry");
				if (entries.getLength() > 0) {
					text = ((Element) entries.item(0)).getAttribute("value");
				}
				reader.dispose();
			}
			input.close();
			map.load(text);
			new ApplicationController(map, sizeOfCell);
		} catch (IOException | IllegalArgumentException e) {
			view.makeFrame();
			message("No map could be read from " + file);
		}
	}

	/**
	 * show the applet page's address with the URL-encoded text form
	 */
	public void url() {
		try {
			showAddress(PAGE + "?map=" + URLEncoder.encode(model.toString(), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * show the applet page's address with the text form deflated, in URL-safe Base64
	 */
	public void url3() {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DeflaterOutputStream output = new DeflaterOutputStream(bytes,
				new Deflater(Deflater.BEST_COMPRESSION));
		try {
			output.write(model.toString().getBytes(StandardCharsets.UTF_8));
			output.close();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		showAddress(PAGE + "?z="
				+ Base64.getUrlEncoder().withoutPadding().encodeToString(bytes.toByteArray()));
	}

	private void showAddress(String address) {
		JTextArea area = new JTextArea(address, 6, 40);
		area.setLineWrap(true);
		area.setEditable(false);
		message(new JScrollPane(area));
	}

	private void message(Object message) {
		JDialog dialog = new JOptionPane(message).createDialog(view.getFrame(),
				"Bamboo");
		dialog.setModal(false);
		dialog.setVisible(true);
	}
}
