/*
 * Drives MainActivity, which shows a three-page guide on first launch and otherwise acts as a
 * splash screen that moves on to login or the main tabs after a delay or a tap. The is_first flag
 * in the "first" shared preferences decides which: setting it to false skips the guide. The main
 * looper is advanced by hand to let the splash delay run out.
 */
package com.welrera.parenttodoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The launcher chain: the guide on first launch, then the splash to login or to the main tabs. */
public class LauncherTest extends AppTest {

	@Test
	public void firstLaunchShowsGuideWhoseLastPageOpensLogin() {
		MainActivity main = start(MainActivity.class);
		ViewPager pager = main.findViewById(R.id.showViewPagers);
		assertEquals(3, pager.getAdapter().getCount());
		// The guide's last page is index 2 of 3, and its hint text opens login.
		pager.setCurrentItem(2);
		ShadowLooper.idleMainLooper();
		main.hintText.performClick();
		// Here next is the inherited helper, which returns the class name of the screen started.
		assertEquals(LoginActivity.class.getName(), next(main));
	}

	@Test
	public void splashOpensLoginWithoutUserAndMainTabsWithOne() throws Exception {
		// Setting is_first to false makes MainActivity act as the splash instead of the guide.
		RuntimeEnvironment.getApplication().getSharedPreferences("first", 0).edit().putBoolean("is_first", false).commit();
		MainActivity splash = start(MainActivity.class);
		// 2600 ms of looper time passes the splash delay.
		ShadowLooper.idleMainLooper(2600, TimeUnit.MILLISECONDS);
		Intent next = started(splash);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		loginMember("13900000001");
		splash = start(MainActivity.class);
		// Once a member is logged in, a tap on the splash goes to the main tabs.
		tap(splash, R.id.container, MainTabActivity.class);
	}

	@Test
	public void aTapOnTheSplashOpensTheNextScreenOnce() {
		RuntimeEnvironment.getApplication().getSharedPreferences("first", 0).edit().putBoolean("is_first", false).commit();
		ActivityController<MainActivity> splash = Robolectric.buildActivity(MainActivity.class).setup();
		tap(splash.get(), R.id.container, LoginActivity.class);
		// The splash is destroyed after the tap. Letting its delay run afterwards must not start a
		// second screen.
		splash.pause().stop().destroy();
		ShadowLooper.idleMainLooper(2600, TimeUnit.MILLISECONDS);
		assertNull(started(splash.get()));
	}
}
