package filter;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * <tt>JpegFilter</tt> accepts folders and .jpg files: the image alone.
 */
public class JpegFilter extends FileFilter {

	@Override
	public boolean accept(File file) {
		return file.isDirectory()
				|| file.getName().toLowerCase().endsWith(".jpg");
	}

	@Override
	public String getDescription() {
		return "JPEG image (*.jpg)";
	}
}
