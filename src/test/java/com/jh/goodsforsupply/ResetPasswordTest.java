/*
 * Checks password reset by SMS code. The reset helper runs one full attempt on a screen: it asks
 * for a code, then submits either the right code or another one. The tests check that only the
 * phone a code was verified for gets the new password.
 */
package com.jh.goodsforsupply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import org.junit.Test;

import backend.StubBackend;

public class ResetPasswordTest extends AppTestBase {

	static void reset(ResetPasswordActivity reset, String phone, boolean rightCode, String pwd) {
		endCountdown(reset);
		type(reset, R.id.dhEditText, phone);
		click(reset, R.id.btValid);
		waitForToast("验证码已经发送");
		// The right code is the latest one logged, and RegisterTest.wrongSmsCode always differs
		// from it.
		type(reset, R.id.yzmEditText, rightCode ? RegisterTest.smsCode() : RegisterTest.wrongSmsCode());
		type(reset, R.id.xmmEditText, pwd);
		click(reset, R.id.btSave);
	}

	@Test
	public void smsCodeResetsThePassword() {
		LoginActivity login = open(LoginActivity.class);
		click(login, R.id.tvResetPwd);
		ResetPasswordActivity reset = openStarted(login, ResetPasswordActivity.class);
		reset(reset, PHONE, true, "new+pwd&1");
		AlertDialog done = waitForDialog("重置密码成功！");
		// users.get(0) is the seeded account for PHONE, and the password with + and & arrives
		// unchanged.
		assertEquals("new+pwd&1", server.users.get(0).pwd);
		press(done, AlertDialog.BUTTON_POSITIVE);
		assertTrue(reset.isFinishing());
	}

	@Test
	public void wrongCodeOrUnknownPhoneChangeNothing() {
		ResetPasswordActivity first = open(ResetPasswordActivity.class);
		reset(first, PHONE, false, "newpwd");
		waitForToast("验证码错误");
		first.onBackPressed();
		// a later screen's verified code must not submit the left one
		ResetPasswordActivity second = open(ResetPasswordActivity.class);
		// 13911112222 has no account, so even a verified code fails the reset.
		reset(second, "13911112222", true, "newpwd");
		waitForToast("重置密码失败!");
		// nor may that verification pass a number asked for afterwards
		reset(second, PHONE, false, "newpwd");
		waitForToast("验证码错误");
		// After all three attempts the seeded account still has PASSWORD.
		assertEquals(PASSWORD, server.users.get(0).pwd);
	}

	@Test
	public void onlyTheVerifiedPhoneIsReset() {
		StubBackend.User other = new StubBackend.User();
		other.phone = "13933334444"; other.pwd = PASSWORD;
		server.users.add(other);
		ResetPasswordActivity reset = open(ResetPasswordActivity.class);
		type(reset, R.id.dhEditText, PHONE);
		click(reset, R.id.btValid);
		waitForToast("验证码已经发送");
		// The phone is switched to the other account after the code was sent; the reset still
		// applies to PHONE and leaves the other password as it was.
		type(reset, R.id.dhEditText, other.phone);
		type(reset, R.id.yzmEditText, RegisterTest.smsCode());
		type(reset, R.id.xmmEditText, "newpwd");
		click(reset, R.id.btSave);
		waitForDialog("重置密码成功！");
		assertEquals("newpwd " + PASSWORD, server.users.get(0).pwd + " " + other.pwd);
	}
}
