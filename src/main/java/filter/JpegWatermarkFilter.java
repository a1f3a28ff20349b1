package filter;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * <tt>JpegWatermarkFilter</tt> accepts folders and .jpeg files: an image with the map inside.
 */
public class JpegWatermarkFilter extends FileFilter {

	@Override
	public boolean accept(File file) {
		return file.isDirectory()
				|| file.getName().toLowerCase().endsWith(".jpeg");
	}

	@Override
	public String getDescription() {
		return "JPEG image with the map (*.jpeg)";
	}
}
