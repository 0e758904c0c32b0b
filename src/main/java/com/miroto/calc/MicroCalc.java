/*
 * Creates one AppController on first start and hands it to the controller's launcher. showScreen
 * and showHome put a LoadingCanvas on the display, aimed at the sheet screen or the home screen.
 */
package com.miroto.calc;

import javax.microedition.midlet.MIDlet;

import unnamed.AppController;
import unnamed.LoadingCanvas;

public final class MicroCalc extends MIDlet {
	
	private AppController controller;
	
	/**
	 * The url goes to the LoadingCanvas. showHome passes null in its place and targets the home
	 * screen.
	 */
	public final void showScreen(String url) {
		controller.display.setCurrent(new LoadingCanvas(controller,url,controller,controller.sheetScreen));
	}
	
	public final void showHome(){
		controller.display.setCurrent(new LoadingCanvas(controller,null,controller,controller.homeScreen));
	}

	protected final void destroyApp(final boolean unconditional) {}

	protected final void startApp() {
		// The first call builds the controller; a resume after pauseApp keeps it and its screen.
		if(controller != null) return;
		controller = new AppController(this);
		AppController.launcher.start(this,controller,0,controller);
	}

	protected final void pauseApp() {}
}
