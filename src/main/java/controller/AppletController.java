package controller;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.Base64;
import java.util.zip.InflaterInputStream;

import model.BambooModel;

/**
 * <tt>AppletController</tt> shows the map carried by the applet page's address, half-locked.
 */
public class AppletController extends BambooController {

	/**
	 * @param query
	 *            query of the page's address, <tt>map=</tt> or <tt>z=</tt> as
	 *            {@link ApplicationController#url()} and {@link ApplicationController#url3()}
	 *            write them; with none, or one that can't be read, an empty 20 x 20 map
	 */
	public AppletController(String query) {
		super(new BambooModel(20, 20), 24);
		try {
			if (query != null && query.startsWith("map=")) {
				model.load(URLDecoder.decode(query.substring(4), "UTF-8"));
			} else if (query != null && query.startsWith("z=")) {
				model.load(inflate(query.substring(2)));
			}
		} catch (IOException | IllegalArgumentException e) {
			// the empty map stays
		}
		model.halfLock();
	}

	private static String inflate(String z) throws IOException {
		InputStream input = new InflaterInputStream(new ByteArrayInputStream(
				Base64.getUrlDecoder().decode(z)));
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		for (int n; (n = input.read(buffer)) > 0;) {
			text.write(buffer, 0, n);
		}
		return text.toString("UTF-8");
	}
}
