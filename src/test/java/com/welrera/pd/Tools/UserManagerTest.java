package com.welrera.pd.Tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.welrera.pd.Entity.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The stored user outlives the manager instance and is cleared by logout. */
@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {

	@Test
	public void keepsAndClearsTheUserAcrossInstances() throws Exception {
		UserManager.init(RuntimeEnvironment.getApplication());
		assertNull(UserManager.getInstance().getCurrentUser().getUsername());
		assertEquals("", UserManager.getInstance().getSavedUsername());

		User user = new User();
		user.setUsername("13800000000");
		UserManager.getInstance().saveUser(user);
		UserManager.getInstance().saveUsername("13800000000");
		UserManager.getInstance().savePassword("secret");

		UserManager.init(RuntimeEnvironment.getApplication());
		assertEquals("13800000000", UserManager.getInstance().getCurrentUser().getUsername());
		assertEquals("secret", UserManager.getInstance().getSavedPassword());

		UserManager.getInstance().logout();
		UserManager.init(RuntimeEnvironment.getApplication());
		assertNull(UserManager.getInstance().getCurrentUser().getUsername());
	}
}
