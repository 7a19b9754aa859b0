/*
 * Stand-in for the Android host (not a test): with the server stand-in on port 2011 (the setting server_url),
 * Robolectric creates the manifest's Application, starts the launcher (or -Dactivity=CLASS) and prints the screen.
 */
package com.elnetec;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stub.server.StubServer;

public final class AppStart {

	public static void main(String[] args) throws Exception {
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		StubServer server = new StubServer(2011);
		// Robolectric needs the androidx.test monitor classes that the build unpacks for surefire.
		URL[] urls = ((URLClassLoader) AppStart.class.getClassLoader()).getURLs();
		URL[] all = Arrays.copyOf(urls, urls.length + 1);
		all[urls.length] = new File("target/monitor/classes.jar").toURI().toURL();
		ClassLoader loader = new URLClassLoader(all, AppStart.class.getClassLoader().getParent());
		Thread.currentThread().setContextClassLoader(loader);
		boolean ok = (Boolean) loader.loadClass(AppStart.class.getName()).getMethod("host").invoke(null);
		server.stop();
		System.exit(ok ? 0 : 1);
	}

	public static boolean host() {
		Result result = new JUnitCore().run(Host.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		return result.wasSuccessful();
	}

	/** Runs inside Robolectric's sandbox. */
	@RunWith(RobolectricTestRunner.class)
	public static final class Host {
		@Test
		public void start() throws Exception {
			Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage(RuntimeEnvironment.getApplication().getPackageName());
			String name = System.getProperty("activity",
					RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
			Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
			for (int i = 0; i < 20; i++) {
				ShadowLooper.idleMainLooper();
				Thread.sleep(50);
			}
			System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
			System.out.println("Screen: " + name);
			print(activity.getWindow().getDecorView(), "");
		}

		private static void print(View view, String indent) {
			if (view.getVisibility() != View.VISIBLE) {
				return;
			}
			if (view instanceof TextView) {
				System.out.println(indent + view.getClass().getSimpleName() + " \"" + ((TextView) view).getText() + "\"" + (view.isSelected() ? " (selected)" : ""));
			} else if (view.getId() > 0 && view.getId() >>> 24 == 0x7f) {
				System.out.println(indent + view.getClass().getSimpleName() + " " + view.getResources().getResourceEntryName(view.getId()));
			}
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					print(((ViewGroup) view).getChildAt(i), indent + "  ");
				}
			}
		}
	}
}
