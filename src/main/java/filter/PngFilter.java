package filter;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * <tt>PngFilter</tt> accepts folders and .png files: an image with the map inside.
 */
public class PngFilter extends FileFilter {

	@Override
	public boolean accept(File file) {
		return file.isDirectory()
				|| file.getName().toLowerCase().endsWith(".png");
	}

	@Override
	public String getDescription() {
		return "PNG image with the map (*.png)";
	}
}
