/*
 * Stand-in for the browser, which no longer runs applets: it gives a BambooApplet a stub whose
 * document base is the address given on the command line, puts it in a frame and calls init()
 * and start(), and does nothing more. It is not part of the build; run it with Java's
 * single-file launcher:
 *   java -cp target/classes example/AppletHost.java "http://localhost/bamboo.html?z=..."
 */
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;

import javax.swing.JFrame;

import ui.BambooApplet;

@SuppressWarnings("removal")
public class AppletHost {
	public static void main(String[] args) throws Exception {
		final URL page = new URL(args.length > 0 ? args[0] : "http://localhost/bamboo.html");
		BambooApplet applet = new BambooApplet();
		applet.setStub(new AppletStub() {
			public boolean isActive() {
				return true;
			}

			public URL getDocumentBase() {
				return page;
			}

			public URL getCodeBase() {
				return page;
			}

			public String getParameter(String name) {
				return null;
			}

			public AppletContext getAppletContext() {
				return null;
			}

			public void appletResize(int width, int height) {
			}
		});
		JFrame frame = new JFrame("Applet");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.add(applet);
		applet.init();
		applet.start();
		frame.pack();
		frame.setVisible(true);
	}
}
