/*
 * Checks the person and company verification screens. Each submit reports the first missing item,
 * uploads go through the picture picker to the stub server, and a complete submit is approved. The
 * tests use submit, upload and approved in that order.
 */
package com.jh.goodsforsupply;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import backend.StubBackend;

public class VerificationTest extends AppTestBase {

	private void submit(FatherActivity screen, String toast) {
		click(screen, R.id.btSumbit);
		waitForToast(toast);
	}

	private void upload(FatherActivity screen, int row, java.util.concurrent.Callable<String> stored) throws Exception {
		// upload takes a Callable so the user field is read only after the background upload has
		// set it; the server's file under that name must match the picked file byte for byte.
		File pic = image();
		click(screen, row);
		returnPicture(screen, pic);
		waitFor(() -> stored.call() != null);
		assertArrayEquals(Files.readAllBytes(pic.toPath()), server.files.get(stored.call()));
	}

	private void approved(FatherActivity screen, StubBackend.User u) {
		AlertDialog ok = waitForDialog("审核成功！");
		assertEquals("2", u.isvalid);
		// Approval is stored on the server and in the goodsforsupply preferences, both as isvalid
		// "2".
		assertEquals("2", screen.getSharedPreferences("goodsforsupply", 0).getString("isvalid", ""));
		press(ok, AlertDialog.BUTTON_NEGATIVE);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void personIsApprovedOnceTheIdCardIsUploaded() throws Exception {
		StubBackend.User u = server.users.get(0);
		// The seeded user starts unverified, so the screen has something to approve.
		u.isvalid = "1";
		loggedIn(PHONE, "张三", "1", "1");
		PersonValidActivity person = open(PersonValidActivity.class);
		submit(person, "请输入名字！");
		type(person, R.id.tvusername, "张三");
		submit(person, "身份证未上传!");
		upload(person, R.id.ll_licence, () -> u.idcard);
		click(person, R.id.btSumbit);
		approved(person, u);
	}

	@Test
	public void companyNeedsItsThreeDocumentsUnderItsPhone() throws Exception {
		StubBackend.User u = server.users.get(0);
		// The company flow needs a company account both on the server and in the login.
		u.isperson = "2";
		u.isvalid = "1";
		loggedIn(PHONE, "某公司", "2", "1");
		CompanyValidActivity company = open(CompanyValidActivity.class);
		type(company, R.id.tvusername, "某物流公司");
		submit(company, "企业营业执照未上传!");
		upload(company, R.id.ll_yyzh, () -> u.licence);
		submit(company, "组织机构代码未上传!");
		upload(company, R.id.ll_zzjhdm, () -> u.organ);
		submit(company, "税务登记证未上传!");
		upload(company, R.id.ll_swdj, () -> u.tax);
		click(company, R.id.btSumbit);
		approved(company, u);
		// On approval, the typed company name replaces the account name.
		assertEquals("某物流公司", u.name);
	}

	@Test
	public void noServerClosesTheScreen() {
		// No server listens on port 1 of the local host, so the submit fails; after its toast the
		// screen closes.
		LocationApplication.SERVER_URL = "http://127.0.0.1:1/GoodsforHeaven/";
		loggedIn(PHONE, "张三", "1", "1");
		PersonValidActivity person = open(PersonValidActivity.class);
		type(person, R.id.tvusername, "张三");
		submit(person, "提交失败，请检查网络连接是否连接!");
		assertTrue(person.isFinishing());
	}
}
