/*
 * Builds one screen that shows the device's memory use and the values of many system properties,
 * then waits for the user to exit. The constructor stores the Display. startApp creates the Form,
 * fills it through appendSystemInfo and its helpers, adds the exit command and ticker, and makes
 * the form current. Each item is one string appended to the form and is skipped when its property
 * is null, so the list's length varies by device. commandAction and destroyApp use the form and
 * exitCommand fields that startApp sets.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Ticker;
import javax.microedition.midlet.MIDlet;

public class sys extends MIDlet implements CommandListener {
	private Form form;
	private Command exitCommand;
	private Display display;

	public sys() {
		// The Display lookup needs only the MIDlet instance, so it is done once here and reused by
		// startApp.
		display = Display.getDisplay(this);
	}

	public void startApp() {
		// startApp can run again after pauseApp, and each run builds and fills a new form, so
		// memory figures reflect the moment of that call.
		form = new Form("SysInfo.App.");

		// Content is appended before the form is made current, so the first view already holds the
		// full list.
		appendSystemInfo();
		
		//Comando de para salir de la aplicacion
		exitCommand = new Command("Exit", Command.EXIT, 1);
		form.addCommand(exitCommand);
		// Without this listener, commandAction would never receive the exit command.
		form.setCommandListener(this);
		// The ticker scrolls its text across the form's title area for as long as the form is
		// shown.
		form.setTicker(new Ticker("Acme Labs, e-mail(fb/twitter) contact@acmelabs.example"));
		display.setCurrent(form);
		System.gc();
	}

	private void appendSystemInfo() {
		//Información de la memoria del dispositivo
		try {
			// An exception anywhere in this block ends it silently. Memory lines already appended
			// stay, and execution goes on to the property lines.
			Runtime runtime = Runtime.getRuntime();
			// Each figure is shown in MB when dividing by 1024000 gives at least 1, otherwise in
			// kb after dividing by 1024. Integer division truncates, so 2,500,000 bytes free shows
			// "2 MB" and 500,000 shows "488 kb".
			if ((runtime.freeMemory()/1024000) >0)
				form.append("Free Mem.: "+ runtime.freeMemory()/1024000 + " MB\n");
			else
				form.append("Free Mem.: "+ runtime.freeMemory()/1024 + " kb\n");
			// Used memory is total heap minus free heap. For example, 4,000,000 total and
			// 1,500,000 free gives 2,500,000, shown as "2 MB".
			if ((runtime.totalMemory() - runtime.freeMemory() )/1024000 >0)
				form.append("Used Mem.: "+ (runtime.totalMemory() - runtime.freeMemory() )/1024000 + " MB\n");
			else
				form.append("Used Mem.: "+ (runtime.totalMemory() - runtime.freeMemory() )/1024 + " kb\n");
			// totalMemory is the heap the VM currently holds, so this line can change between runs
			// of startApp.
			if ((runtime.totalMemory())/1024000 >0)
				form.append("Heap mem.: "+ runtime.totalMemory()/1024000 + " MB\n");
			else
				form.append("Heap mem.: "+ runtime.totalMemory()/1024 + " kb\n");
		} catch (Exception ex) {
		}
		
		//Información Genérica
		if(System.getProperty("microedition.jtwi.version") != null )
			form.append("jtwi: "+System.getProperty("microedition.jtwi.version") + "\n");
		// Each property is read once for the null check and again for the text. A null result
		// means the device does not define the key, and no line is added.
		if(System.getProperty("microedition.configuration") != null )
			form.append("configuration:\n  "+System.getProperty("microedition.configuration") + "\n");
		
		//Número de serie del celular
		if(System.getProperty("IMEI") != null )
			form.append("IMEI:\n"+System.getProperty("IMEI") + "\n");
		// Further device-specific keys are tried after the generic one. Each non-null key adds its
		// own IMEI line, so a device that defines several keys shows the number more than once.
		if(System.getProperty("com.sonyericsson.imei") != null )
			form.append("IMEI:\n"+System.getProperty("com.sonyericsson.imei") + "\n");
		if(System.getProperty("com.samsung.imei") != null )
			form.append("IMEI:\n"+System.getProperty("com.samsung.imei") + "\n");
		if(System.getProperty("com.siemens.imei") != null )
			form.append("IMEI:\n"+System.getProperty("com.siemens.imei") + "\n");
		if(System.getProperty("com.siemens.IMEI") != null )
			form.append("IMEI:\n"+System.getProperty("com.siemens.IMEI") + "\n");
		if(System.getProperty("com.motorola.IMEI") != null )
			form.append("IMEI:\n"+System.getProperty("com.motorola.IMEI") + "\n");
		if(System.getProperty("com.nokia.IMEI") != null )
			form.append("IMEI:\n"+System.getProperty("com.nokia.IMEI") + "\n");
		if(System.getProperty("com.nokia.mid.imei") != null )
			form.append("IMEI:\n"+System.getProperty("com.nokia.mid.imei") + "\n");
		if(System.getProperty("phone.imei") != null )
			form.append("IMEI:\n"+System.getProperty("phone.imei") + "\n");

		// The remaining keys are mostly API version properties, each appended with a short label
		// in the fixed order written here.
		if(System.getProperty("microedition.profiles") != null )
			form.append("profiles: "+System.getProperty("microedition.profiles") + "\n");
		if(System.getProperty("microedition.locale") != null )
			form.append("locale: "+System.getProperty("microedition.locale") + "\n");
		if(System.getProperty("microedition.platform") != null )
			form.append("platform:\n"+System.getProperty("microedition.platform") + "\n");
		if(System.getProperty("device.model") != null )
			form.append("device.model: "+System.getProperty("device.model") + "\n");
		if(System.getProperty("software.version") != null )
			form.append("software.version: "+System.getProperty("software.version") + "\n");
		if(System.getProperty("microedition.encoding") != null )
			form.append("encoding: "+System.getProperty("microedition.encoding") + "\n");
		if(System.getProperty("microedition.commports") != null )
			form.append("commports: "+System.getProperty("microedition.commports") + "\n");
		if(System.getProperty("wireless.messaging.version") != null )
			form.append("messaging: "+System.getProperty("wireless.messaging.version") + "\n");
		if(System.getProperty("microedition.pim.version") != null )
			form.append("pim: "+System.getProperty("microedition.pim.version") + "\n");
		if(System.getProperty("bluetooth.api.version") != null )
			form.append("bluetooth: "+System.getProperty("bluetooth.api.version") + "\n");
		if(System.getProperty("microedition.media.version") != null )
			form.append("media: "+System.getProperty("microedition.media.version") + "\n");
		if(System.getProperty("microedition.io.file.FileConnection.version") != null )
			form.append("File Connection: "+System.getProperty("microedition.io.file.FileConnection.version") + "\n");
		if(System.getProperty("microedition.msa.version") != null )
			form.append("msa: "+System.getProperty("microedition.msa.version") + "\n");
		if(System.getProperty("microedition.m3g.version") != null )
			form.append("m3g: "+System.getProperty("microedition.m3g.version") + "\n");
		if(System.getProperty("microedition.global.version") != null )
			form.append("global: "+System.getProperty("microedition.global.version") + "\n");
		if(System.getProperty("microedition.chapi.version") != null )
			form.append("chapi: "+System.getProperty("microedition.chapi.version") + "\n");
		if(System.getProperty("microedition.sip.version") != null )
			form.append("sip: "+System.getProperty("microedition.sip.version") + "\n");
		if(System.getProperty("microedition.location.version") != null )
			form.append("location: "+System.getProperty("microedition.location.version") + "\n");
		if(System.getProperty("microedition.amms.version") != null )
			form.append("amms: "+System.getProperty("microedition.amms.version") + "\n");
		if(System.getProperty("microedition.m2g.version") != null )
			form.append("m2g: "+System.getProperty("microedition.m2g.version") + "\n");
		if(System.getProperty("microedition.payment.version") != null )
			form.append("payment: "+System.getProperty("microedition.payment.version") + "\n");
		if(System.getProperty("microedition.contactless.version") != null )
			form.append("contactless: "+System.getProperty("microedition.contactless.version") + "\n");
		// The helpers append more optional properties after the inline ones, in call order, and
		// follow the same null-skip rule.
		appendSensorInfo();
		appendApduInfo();
		appendCryptoInfo();
		appendPkiInfo();
		appendXmlJaxpInfo();
		appendXmlRpcInfo();
		appendSonyEricssonInfo();
		appendDrmInfo();
	}
	/**
	 * Each helper below checks a single key and adds nothing when that key is undefined.
	 */
	private void appendSensorInfo(){
		if(System.getProperty("microedition.sensor.version") != null )
			form.append("sensor: "+System.getProperty("microedition.sensor.version") + "\n");
	}
	private void appendApduInfo(){
		if(System.getProperty("microedition.satsa.apdu.version") != null )
			form.append("apdu: "+System.getProperty("microedition.satsa.apdu.version") + "\n");
	}
	private void appendCryptoInfo(){
		if(System.getProperty("microedition.satsa.crypto.version") != null )
			form.append("crypto: "+System.getProperty("microedition.satsa.crypto.version") + "\n");
	}
	private void appendPkiInfo(){
		if(System.getProperty("microedition.satsa.pki.version") != null )
			form.append("pki: "+System.getProperty("microedition.satsa.pki.version") + "\n");
	}
	private void appendXmlJaxpInfo(){
		if(System.getProperty("xml.jaxp.subset.version") != null )
			form.append("xml jaxp: "+System.getProperty("xml.jaxp.subset.version") + "\n");
	}
	private void appendXmlRpcInfo(){
		if(System.getProperty("xml.rpc.subset.version") != null )
			form.append("xml rpc: "+System.getProperty("xml.rpc.subset.version") + "\n");
	}
	private void appendSonyEricssonInfo(){
		if(System.getProperty("com.sonyericsson.java.platform") != null )
			form.append("sony ericsson platform: "+System.getProperty("com.sonyericsson.java.platform") + "\n");
	}
	private void appendDrmInfo(){
		if(System.getProperty("microedition.drm.version") != null )
			form.append("drm: "+System.getProperty("microedition.drm.version") + "\n");
	}

	public void commandAction(Command command, Displayable displayable) {
		// Both the command and the screen are checked, so commands from any other Displayable are
		// ignored.
		if (command == exitCommand && displayable == form) {
			System.gc();
			// destroyApp(true) runs first because in MIDP, calling notifyDestroyed does not make
			// the platform call destroyApp itself.
			destroyApp(true);
			notifyDestroyed();
		}
	}

	/**
	 * The unconditional flag is not read. Every call requests garbage collection and reports the
	 * MIDlet as destroyed.
	 */
	public void destroyApp(boolean unconditional) {
		System.gc();
		notifyDestroyed();
	}

	/**
	 * Nothing is released on pause, so the form and its text stay as built.
	 */
	public void pauseApp() {
	}

}
