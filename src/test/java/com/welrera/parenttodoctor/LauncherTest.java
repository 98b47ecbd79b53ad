package com.welrera.parenttodoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.welrera.pd.Tools.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The launcher chain: the guide on first launch, then the splash to login or to the main tabs. */
public class LauncherTest extends AppTest {

	private MainActivity launch() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void firstLaunchShowsGuideWhoseLastPageOpensLogin() {
		MainActivity main = launch();
		ViewPager pager = main.findViewById(R.id.showViewPagers);
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(2);
		ShadowLooper.idleMainLooper();
		main.hintText.performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void splashOpensLoginWithoutUserAndMainTabsWithOne() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("first", 0).edit().putBoolean("is_first", false).commit();
		MainActivity splash = launch();
		ShadowLooper.idleMainLooper(2600, TimeUnit.MILLISECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		loginMember("13900000001");
		splash = launch();
		splash.findViewById(R.id.container).performClick();
		assertEquals(MainTabActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		UserManager.getInstance().logout();
	}
}
