/*
 * Stand-in for the Android host (not a test): with the server stand-in on port 2011 (the setting server_url),
 * Robolectric creates the manifest's Application, starts the launcher (or -Dactivity=CLASS) and prints the screen.
 * -Dcalllog=NUMBER,... puts calls in the phone's call log first; -Dtap=TEXT,... then taps the shown view with each
 * text in turn (a list row, a button), following the screen that a tap opens, and prints the last screen.
 */
package com.elnetec;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.CallLog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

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
			for (String number : list("calllog")) {
				ContentValues call = new ContentValues();
				call.put(CallLog.Calls.NUMBER, number);
				call.put(CallLog.Calls.DATE, System.currentTimeMillis());
				RuntimeEnvironment.getApplication().getContentResolver().insert(CallLog.Calls.CONTENT_URI, call);
			}
			Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
			show(activity);
			for (String text : list("tap")) {
				if (!tap(activity.getWindow().getDecorView(), text)) {
					System.out.println("Nothing shown reads \"" + text + "\"");
					break;
				}
				Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				if (next != null && next.getComponent() != null) {
					name = next.getComponent().getClassName();
					activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), next).setup().get();
				}
				show(activity);
			}
			System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
			System.out.println("Screen: " + name);
			print(activity.getWindow().getDecorView(), "");
		}

		/** The comma-separated values of a system property, none when it is unset. */
		private static String[] list(String property) {
			String value = System.getProperty(property, "");
			return value.isEmpty() ? new String[0] : value.split(",");
		}

		/** Lets the screen settle; Robolectric's TabHost keeps a tab's content off the screen, so it is put there. */
		private static void show(Activity activity) throws InterruptedException {
			if (activity instanceof TabActivity) {
				View content = ((TabActivity) activity).getTabHost().getCurrentView();
				ViewGroup frame = (ViewGroup) activity.findViewById(android.R.id.tabcontent);
				frame.removeAllViews();
				if (content != null) {
					frame.addView(content);
				}
			}
			for (int i = 0; i < 20; i++) {
				ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
				Thread.sleep(50);
			}
		}

		/** Taps the first shown view with this text, or the list row that holds it (scrolled to); false if none. */
		private static boolean tap(View view, String text) {
			if (view.getVisibility() != View.VISIBLE) {
				return false;
			}
			if (view instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) view;
				for (int i = 0; i < list.getCount(); i++) {
					if (text.equals(String.valueOf(list.getItemAtPosition(i)))) {
						list.performItemClick(null, i, list.getItemIdAtPosition(i));
						return true;
					}
				}
			} else if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
				view.performClick();
				return true;
			}
			for (int i = 0; view instanceof ViewGroup && !(view instanceof AdapterView) && i < ((ViewGroup) view).getChildCount(); i++) {
				if (tap(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
			return false;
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
