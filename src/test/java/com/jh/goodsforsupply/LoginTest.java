/*
 * Checks login against the stub backend. A successful login sends the push channel bound at launch
 * and stores the account in the goodsforsupply preferences. Missing fields, a wrong password and
 * an unreachable server are refused with toasts.
 */
package com.jh.goodsforsupply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.SharedPreferences;

import com.jh.util.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class LoginTest extends AppTestBase {

	@Test
	public void loginStoresTheAccountAndSendsTheBoundChannel() {
		// Cleared so that a non-null channel afterwards shows the launch itself bound push.
		Utils.channelid = null;
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// With no login stored, MainActivity opens the login screen.
		LoginActivity login = openStarted(main.get(), LoginActivity.class);
		String channel = Utils.getChannelid();
		assertNotNull(channel);
		// The + and & must reach the server unchanged for the password to match.
		server.users.get(0).pwd = "12+34&56";
		type(login, R.id.etUserPhone, PHONE);
		type(login, R.id.etUserPwd, "12+34&56");
		click(login, R.id.btLogin);
		waitFor(login::isFinishing);
		assertEquals(channel, server.users.get(0).channelid);
		SharedPreferences p = login.getSharedPreferences("goodsforsupply", 0);
		assertEquals(1, p.getInt("num", 0));
		assertEquals(PHONE + " 张三 1 2 北京市朝阳区", p.getString("userphone", "") + " " + p.getString("username", "") + " "
				+ p.getString("isperson", "") + " " + p.getString("isvalid", "") + " " + p.getString("address", ""));
		// back on the launcher: the tabs come up for the verified account
		main.pause().stop().restart().resume();
		assertEquals(5, main.get().getTabWidget().getTabCount());
	}

	@Test
	public void missingFieldsWrongPasswordAndNoServerAreRefused() {
		LoginActivity login = open(LoginActivity.class);
		click(login, R.id.btLogin);
		waitForToast("请输入手机号!");
		type(login, R.id.etUserPhone, PHONE);
		click(login, R.id.btLogin);
		waitForToast("请输入密码");
		type(login, R.id.etUserPwd, "654321");
		click(login, R.id.btLogin);
		waitForToast("用户名或密码错误,请重新输入!");
		assertFalse(login.isFinishing());
		// num stays 0: nothing of the refused login is stored.
		assertEquals(0, login.getSharedPreferences("goodsforsupply", 0).getInt("num", 0));
		click(login, R.id.tvRegister);
		openStarted(login, ResgisterActivity.class);
		click(login, R.id.tvResetPwd);
		openStarted(login, ResetPasswordActivity.class);

		// Port 1 on localhost refuses the connection, giving the failure toast rather than the
		// wrong-password one.
		LocationApplication.SERVER_URL = "http://127.0.0.1:1/GoodsforHeaven/";
		login = open(LoginActivity.class);
		type(login, R.id.etUserPhone, PHONE);
		type(login, R.id.etUserPwd, PASSWORD);
		click(login, R.id.btLogin);
		waitForToast("登录失败,请重新登录!");
		assertFalse(login.isFinishing());
	}
}
