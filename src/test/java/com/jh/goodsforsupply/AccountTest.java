/*
 * Drives the account screens under Robolectric against the stub backend: the profile and its
 * per-field edit screen, the password change, logout and the picture picker. Each test stores a
 * login with loggedIn first and opens screens through AppTestBase's helpers. It then checks both
 * what the screen shows and what the server's users and files now hold. Results between screens
 * are handed over with receiveResult, since each screen is built on its own.
 */
package com.jh.goodsforsupply;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.baidu.android.pushservice.PushConstants;
import com.jh.util.CloseActivityClass;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

public class AccountTest extends AppTestBase {

	/**
	 * Reaches the profile from the account manager, as a user does, and waits for the seeded name
	 * so the profile's load has finished before a test edits it.
	 */
	private DriverMessageActivity profile() {
		loggedIn(PHONE, "张三", "1", "2");
		MyAppMangerActivity mgr = open(MyAppMangerActivity.class);
		click(mgr, R.id.personMessage);
		DriverMessageActivity dm = openStarted(mgr, DriverMessageActivity.class);
		waitFor(() -> text(dm, R.id.tvusername).equals("张三"));
		return dm;
	}

	/** Opens the edit screen of the row, checks its title and the value it starts with, saves the new value. */
	private void edit(DriverMessageActivity dm, int row, String title, String old, String value) {
		click(dm, row);
		// Building the edit screen from the intent the row started lets it read whatever the row
		// passed, as it would on a device.
		Intent started = shadowOf(dm).getNextStartedActivityForResult().intent;
		ModifyUserNameActivity m = open(ModifyUserNameActivity.class, started);
		assertEquals(title + " " + old, text(m, R.id.top_info) + " " + text(m, R.id.tvusername));
		type(m, R.id.tvusername, value);
		click(m, R.id.btSave);
		waitFor(m::isFinishing);
		// Delivers the edit screen's result code and intent to the profile's onActivityResult,
		// which refreshes the field checked afterwards.
		shadowOf(dm).receiveResult(started, shadowOf(m).getResultCode(), shadowOf(m).getResultIntent());
	}

	@Test
	public void profileShowsAndTheNameIsEdited() {
		DriverMessageActivity dm = profile();
		// 北京市朝阳区 is also the address that loggedIn stores.
		assertEquals(PHONE + " 北京市朝阳区", text(dm, R.id.tvuserphone) + " " + text(dm, R.id.tvaddress));
		edit(dm, R.id.lay_username, "名字", "张三", "李四");
		assertEquals("李四", server.users.get(0).name);
		assertEquals("李四", text(dm, R.id.tvusername));
	}

	@Test
	public void addressAndPhotoReachTheServer() throws Exception {
		DriverMessageActivity dm = profile();
		edit(dm, R.id.lay_address, "地址", "北京市朝阳区", "天津市河西区");
		assertEquals("天津市河西区", server.users.get(0).address);
		assertEquals("天津市河西区", text(dm, R.id.tvaddress));
		// Editing the address leaves the other fields as they were.
		assertEquals("张三", text(dm, R.id.tvusername));

		// The picture comes in as SelectPicActivity's result; the profile uploads it, and the
		// server keeps the bytes in files under the user's photo key.
		File pic = image();
		click(dm, R.id.ll_userphoto);
		returnPicture(dm, pic);
		waitFor(() -> server.users.get(0).photo != null);
		assertArrayEquals(Files.readAllBytes(pic.toPath()), server.files.get(server.users.get(0).photo));
		// A new profile screen has to fetch the uploaded photo back and show it.
		DriverMessageActivity again = open(DriverMessageActivity.class);
		waitFor(() -> ((ImageView) again.findViewById(R.id.tvuserphoto)).getDrawable() != null);
	}

	@Test
	public void passwordChangeNeedsTheSameTwice() {
		loggedIn(PHONE, "张三", "1", "2");
		MyAppMangerActivity mgr = open(MyAppMangerActivity.class);
		click(mgr, R.id.ll_modifyPwd);
		ModifyPasswordActivity m = openStarted(mgr, ModifyPasswordActivity.class);
		assertEquals(PHONE, text(m, R.id.tvUserPhoe));
		type(m, R.id.tvNewPWD, "abc+12&3");
		type(m, R.id.tvAgainPWD, "abc124");
		click(m, R.id.btSave);
		waitForToast("两次输入的密码不一致，请重新输入");
		type(m, R.id.tvAgainPWD, "abc+12&3");
		click(m, R.id.btSave);
		waitFor(m::isFinishing);
		assertEquals("abc+12&3", server.users.get(0).pwd);
		openStarted(m, MyAppMangerActivity.class);
	}

	@Test
	public void logoutClearsTheLoginStopsPushAndClosesTheScreens() {
		loggedIn(PHONE, "张三", "1", "2");
		// MainActivity is built with its real tabs so logout can close them; tab index 4 holds the
		// account manager.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.getTabHost().setCurrentTab(4);
		MyAppMangerActivity mgr = (MyAppMangerActivity) main.getLocalActivityManager().getCurrentActivity();
		Application app = RuntimeEnvironment.getApplication();
		// A push notification click naming a goods plan and a car plan; while logged in, the app
		// answers it by starting CarPushToGoodsActivity.
		Intent notification = new Intent(PushConstants.ACTION_NOTIFICATION_CLICK).setPackage(app.getPackageName())
				.putExtra(PushConstants.EXTRA_EXTRA, "{\"goodsplanid\":6,\"carplanid\":1}");
		app.sendBroadcast(notification);
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertEquals(CarPushToGoodsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		click(mgr, R.id.btExit);
		// Confirming resets num to 0, clears userphone, finishes the tab screens and empties
		// CloseActivityClass's list.
		press(waitForDialog("退出当前账户后不会删除任何历史数据，下次登录依然可以使用,但不能接收任何消息。"), AlertDialog.BUTTON_POSITIVE);
		SharedPreferences p = app.getSharedPreferences("goodsforsupply", 0);
		assertEquals(0, p.getInt("num", 1));
		assertEquals("", p.getString("userphone", PHONE));
		assertTrue(main.isFinishing() && mgr.isFinishing() && CloseActivityClass.activityList.isEmpty());
		app.sendBroadcast(notification);
		// Runs the broadcast's receiver before checking that, once logged out, the same
		// notification starts nothing.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void selectPicReturnsTheGalleryOrCameraPictureAsAFile() throws Exception {
		File src = image();
		SelectPicActivity pick = open(SelectPicActivity.class);
		click(pick, R.id.btPickPhoto);
		// Gallery path: the result is a Uri to an existing file, and the screen returns a path
		// whose file has the same bytes.
		Intent gallery = shadowOf(pick).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		shadowOf(pick).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(src)));
		assertTrue(pick.isFinishing());
		File picked = new File(shadowOf(pick).getResultIntent().getStringExtra("photo_path"));
		assertArrayEquals(Files.readAllBytes(src.toPath()), Files.readAllBytes(picked.toPath()));

		SelectPicActivity camera = open(SelectPicActivity.class);
		click(camera, R.id.btTakePhoto);
		Intent take = shadowOf(camera).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.getAction());
		// Camera path: the result carries only a 6×6 bitmap in the data extra, which the screen
		// must write to a non-empty file itself.
		shadowOf(camera).receiveResult(take, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(6, 6, Bitmap.Config.ARGB_8888)));
		assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
		assertTrue(new File(shadowOf(camera).getResultIntent().getStringExtra("photo_path")).length() > 0);
	}
}
