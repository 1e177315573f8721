/*
 * Checks registration by SMS code, as well as the register screen's terms page and service call.
 * smsCode and wrongSmsCode read the code from the log entries tagged SMSSDK, and askCode types a
 * phone and asks for a code. ResetPasswordTest reuses the two code helpers.
 */
package com.jh.goodsforsupply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import backend.StubBackend;

public class RegisterTest extends AppTestBase {
	static final String NEW_PHONE = "13911112222";

	/** The code the SMS gateway sent last, as the user reads it. */
	static String smsCode() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SMSSDK");
		// Only the latest entry counts, so a second request in one test reads the newer code; the
		// code is the text after the last space.
		String msg = logs.get(logs.size() - 1).msg;
		return msg.substring(msg.lastIndexOf(' ') + 1);
	}

	/** A code other than the one sent last. */
	static String wrongSmsCode() {
		// The result always differs from the code sent: "0000", unless that is the code, in which
		// case "0001".
		return smsCode().equals("0000") ? "0001" : "0000";
	}

	/** Types the phone and asks for a code (the phone check runs first). */
	static void askCode(ResgisterActivity reg, String phone) {
		type(reg, R.id.dhEditText, phone);
		click(reg, R.id.btValid);
	}

	@Test
	public void newPhoneRegistersWithItsSmsCode() {
		LoginActivity login = open(LoginActivity.class);
		click(login, R.id.tvRegister);
		ResgisterActivity reg = openStarted(login, ResgisterActivity.class);
		click(reg, R.id.radioPerson);
		askCode(reg, NEW_PHONE);
		waitForToast("验证码已经发送");
		// The first SMSSDK entry names the phone the code was sent to.
		assertTrue(ShadowLog.getLogsForTag("SMSSDK").get(0).msg.contains(NEW_PHONE));
		type(reg, R.id.yzmEditText, smsCode());
		// The password holds + and &, which have their own meaning in a query string; the stored
		// user must still get it verbatim.
		type(reg, R.id.xmmEditText, "ab+c&123");
		click(reg, R.id.btSave);
		AlertDialog done = waitForDialog("注册成功,赶快登录使用货通天下吧！");
		// Index 1 is the user this registration added after the seeded one, and radioPerson is
		// what makes isperson "1".
		StubBackend.User u = server.users.get(1);
		assertEquals(NEW_PHONE + " ab+c&123 1", u.phone + " " + u.pwd + " " + u.isperson);
		press(done, AlertDialog.BUTTON_POSITIVE);
		assertTrue(reg.isFinishing());
	}

	@Test
	public void registeredPhoneAndWrongCodeAreRefused() {
		ResgisterActivity reg = open(ResgisterActivity.class);
		askCode(reg, PHONE);
		waitForToast("该号码已注册！");
		// A registered phone is refused before any SMS is sent, so nothing is logged under SMSSDK.
		assertTrue(ShadowLog.getLogsForTag("SMSSDK").isEmpty());
		askCode(reg, NEW_PHONE);
		waitForToast("验证码已经发送");
		type(reg, R.id.yzmEditText, wrongSmsCode());
		type(reg, R.id.xmmEditText, "abc123");
		click(reg, R.id.btSave);
		waitForToast("验证码错误");
		// Only the seeded user remains.
		assertEquals(1, server.users.size());
	}

	@Test
	public void theVerifiedPhoneIsTheOneRegistered() {
		ResgisterActivity reg = open(ResgisterActivity.class);
		askCode(reg, NEW_PHONE);
		waitForToast("验证码已经发送");
		// The phone is changed after the code was sent; registration keeps the phone the code was
		// verified for.
		type(reg, R.id.dhEditText, "13933334444");
		type(reg, R.id.yzmEditText, smsCode());
		type(reg, R.id.xmmEditText, "abc123");
		click(reg, R.id.btSave);
		waitForDialog("注册成功,赶快登录使用货通天下吧！");
		assertEquals(NEW_PHONE, server.users.get(1).phone);
	}

	@Test
	public void termsPageAndServiceCall() {
		ResgisterActivity reg = open(ResgisterActivity.class);
		click(reg, R.id.tvfwxy);
		PosterActivity terms = openStarted(reg, PosterActivity.class);
		// The terms page is a WebView that loads softLiscense.html under SERVER_URL.
		assertEquals(LocationApplication.SERVER_URL + "softLiscense.html",
				shadowOf((WebView) terms.findViewById(R.id.webview)).getLastLoadedUrl());
		click(reg, R.id.kfButton);
		press(waitForDialog("10000000000"), AlertDialog.BUTTON_POSITIVE);
		Intent call = shadowOf(reg).getNextStartedActivity();
		// Accepting the service dialog starts ACTION_CALL with a tel: URI for the number shown.
		assertEquals(Intent.ACTION_CALL + " tel:10000000000", call.getAction() + " " + call.getData());
	}
}
