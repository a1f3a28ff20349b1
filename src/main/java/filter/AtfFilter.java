package filter;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * <tt>AtfFilter</tt> accepts folders and .atf files: the map's text.
 */
public class AtfFilter extends FileFilter {

	@Override
	public boolean accept(File file) {
		return file.isDirectory()
				|| file.getName().toLowerCase().endsWith(".atf");
	}

	@Override
	public String getDescription() {
		return "Map text (*.atf)";
	}
}
