package com.welrera.parenttodoctor;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The start: does the host's part and no more. Starts the server replacement, points the app at it,
 * launches MainActivity as a tap on the icon does, lets the splash time pass and prints the screen.
 */
public class AppStart extends AppTest {

	@Test
	public void start() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, launch).setup();
		ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
		Activity shown = main.get();
		Intent next = started(shown);
		if (next != null) {
			shown = start(activityClass(next), next);
		}
		System.out.println("Server replacement on " + server.baseUrl());
		System.out.println("Screen: " + shown.getClass().getSimpleName());
		System.out.print(screenText(shown));
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
