/*
 * Checks where MainActivity goes at launch, based on the saved login. It goes to the login screen
 * when there is no login, to its five tabs for a verified account, and otherwise to the person or
 * company verification screen.
 */
package com.jh.goodsforsupply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.jh.util.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestBase {

	@Test
	public void newInstallOpensLoginAndBindsPush() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		LoginActivity login = openStarted(main, LoginActivity.class);
		assertEquals("登录", text(login, R.id.btLogin));
		// The push channel id is set in the background after launch.
		waitFor(() -> Utils.getChannelid() != null);
	}

	@Test
	public void loggedInShowsTheFiveTabs() {
		loggedIn(PHONE, "张三", "1", "2");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(5, main.getTabWidget().getTabCount());
		Activity tab = main.getLocalActivityManager().getCurrentActivity();
		assertTrue(tab instanceof CurrGoodsPlanListActivity);
		main.getTabHost().setCurrentTab(2);
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof MyOrderActivity);
		// The tabs run inside MainActivity, so no activity is started the usual way.
		assertEquals(null, shadowOf((Activity) main).getNextStartedActivity());
	}

	@Test
	public void unverifiedAccountIsSentToItsVerification() {
		// With type "1" and verification state "1" the person screen opens; with type "2" and an
		// empty state the company screen opens.
		loggedIn(PHONE, "张三", "1", "1");
		openStarted(Robolectric.buildActivity(MainActivity.class).setup().get(), PersonValidActivity.class);
		loggedIn(PHONE, "张三", "2", "");
		openStarted(Robolectric.buildActivity(MainActivity.class).setup().get(), CompanyValidActivity.class);
	}
}
