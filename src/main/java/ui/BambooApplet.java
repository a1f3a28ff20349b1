package ui;

import controller.AppletController;

import javax.swing.JApplet;

/**
 * <tt>BambooApplet</tt> starts the applet: the map comes from the page address's query.
 */
public class BambooApplet extends JApplet {

	@Override
	public void init() {
		AppletController controller = new AppletController(getDocumentBase()
				.getQuery());
		AppletView view = new AppletView(controller, controller.getModel());
		view.init();
		add(view);
	}
}
