package com.esri.arcgis.portal.util;

/** Stops the application server that runs this application. */
public class TomcatController {
	/** Returns at once; a daemon thread stops the server after the delay. */
	public void stopServerAynchronously(final long delayMillis) {
		Thread stopper = new Thread(() -> {
			try {
				Thread.sleep(delayMillis);
			} catch (InterruptedException e) {
				return;
			}
			Runtime.getRuntime().exit(0);
		}, "server-stop");
		// As a daemon, the thread does not keep the JVM alive by itself.
		stopper.setDaemon(true);
		stopper.start();
	}
}
