package com.branerix.android.eam;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts an app outside surefire and shows its launcher screen (view tree on stdout, PNG file):
 * mvn -q test-compile exec:java@launch [-Dlaunch.app=tablet|phone] [-Dlaunch.png=file.png]
 */
public class RunLauncher {
	public static void main(String[] args) {
		if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
			System.setProperty("robolectric.usePreinstrumentedJars", "false");
		}
		String app = System.getProperty("launch.app", "tablet");
		Result result = JUnitCore.runClasses("phone".equals(app) ? LaunchScreen.Phone.class : LaunchScreen.Tablet.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.out.println(app + " launcher run " + (result.wasSuccessful() ? "OK" : "FAILED"));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
