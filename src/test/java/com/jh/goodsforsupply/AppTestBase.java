package com.jh.goodsforsupply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jh.three.widget.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import backend.StubBackend;

/**
 * Runs the app's screens under Robolectric against the stub backend, started afresh for each test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { TabShadows.RealTabActivity.class, TabShadows.RealTabHost.class,
		TabShadows.RealTabSpec.class, TabShadows.NoSdkSandbox.class })
public abstract class AppTestBase {
	/** The seeded supplier account of the stub's data file. */
	static final String PHONE = "13900000001";
	static final String PASSWORD = "123456";

	StubBackend server;

	@Before
	public void startServer() {
		server = StubBackend.start(0);
		LocationApplication.SERVER_URL = "http://127.0.0.1:" + server.port() + "/GoodsforHeaven/";
	}

	/** The screens this test opened. */
	static final List<Activity> opened = new ArrayList<>();

	/**
	 * Ends the SMS resend countdowns and lets the screens' requests end first, so that none posts
	 * into the next test's setup.
	 */
	@After
	public void stopServer() {
		for (Activity a : opened) {
			endCountdown(a);
		}
		opened.clear();
		waitFor(() -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
		server.stop();
	}

	/** Ends the SMS resend countdown of a register or reset screen, as if its 30 s had passed. */
	static void endCountdown(Activity a) {
		if (a instanceof ResgisterActivity r) {
			waitFor(() -> { if (!r.btValid.isClickable()) r.i = 0; return r.btValid.isClickable(); });
		} else if (a instanceof ResetPasswordActivity r) {
			waitFor(() -> { if (!r.btValid.isClickable()) r.i = 0; return r.btValid.isClickable(); });
		}
	}

	/** Stores a login the way UserLoginTask does. */
	static void loggedIn(String phone, String name, String isperson, String isvalid) {
		RuntimeEnvironment.getApplication().getSharedPreferences("goodsforsupply", 0).edit().putInt("num", 1)
				.putString("userphone", phone).putString("username", name).putString("isperson", isperson)
				.putString("isvalid", isvalid).putString("address", "北京市朝阳区").commit();
	}

	/** A small real PNG in the app's cache dir, as a picture picker leaves one. */
	static File image() throws IOException {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic" + System.nanoTime() + ".png");
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f;
	}

	/** Answers the SelectPicActivity that the activity started last with the picture file. */
	static void returnPicture(Activity from, File file) {
		Intent started = shadowOf(from).getNextStartedActivityForResult().intent;
		if (!started.getComponent().getClassName().equals(SelectPicActivity.class.getName())) {
			fail("started " + started.getComponent().getClassName());
		}
		shadowOf(from).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("photo_path", file.getPath()));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static <T extends Activity> T open(Class<T> activity, Intent intent) {
		T a = Robolectric.buildActivity(activity, intent).setup().get();
		opened.add(a);
		return a;
	}

	static <T extends Activity> T open(Class<T> activity) {
		return open(activity, new Intent(RuntimeEnvironment.getApplication(), activity));
	}

	/** Opens the activity that the given one started last, as the system would. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T openStarted(Activity from, Class<T> activity) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		if (!intent.getComponent().getClassName().equals(activity.getName())) {
			fail("started " + intent.getComponent().getClassName());
		}
		return open(activity, intent);
	}

	/** Checks that the call to the driver was logged on the server first, then dialled. */
	void assertCallLoggedThenDialled(Activity from, String driverphone, String drivername) {
		waitFor(() -> server.callLogs.size() == 1);
		StubBackend.CallLog log = server.callLogs.get(0);
		assertEquals(PHONE + " 张三 " + driverphone + " " + drivername,
				String.join(" ", log.callingphone, log.callingname, log.calledphone, log.calledname));
		Intent call = shadowOf(from).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL + " tel:" + driverphone, call.getAction() + " " + call.getData());
	}

	/** Lets AsyncTasks and the main looper run until the condition holds (at most 15 s). */
	static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 15000;
		try {
			while (System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		fail("timed out waiting");
	}

	static void waitForToast(final String text) {
		waitFor(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
	}

	/** Waits for a dialog showing the message and returns it. */
	static AlertDialog waitForDialog(final String message) {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void type(Activity activity, int id, String value) {
		((TextView) activity.findViewById(id)).setText(value);
	}

	static void click(Activity activity, int id) {
		click(activity.findViewById(id));
	}

	/** Adds a goods plan of the seeded supplier (北京→上海 today, no matches) to the server. */
	StubBackend.GoodsPlan addGoodsPlan(int id, String goodsname) {
		StubBackend.GoodsPlan g = new StubBackend.GoodsPlan();
		g.id = id; g.userphone = PHONE; g.goodsname = goodsname; g.startplace = "北京"; g.endplace = "上海";
		g.date = server.today; g.weight = "5";
		server.goodsPlans.add(g);
		return g;
	}

	/** The inner ListView of the pull-to-refresh list with the given id. */
	static ListView list(Activity activity, int id) {
		return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
	}

	/** The row view shown at the position (laid out), else one the adapter builds for it. */
	static View row(ListView list, int pos) {
		shadowOf(Looper.getMainLooper()).idle();
		View v = list.getChildAt(pos - list.getFirstVisiblePosition());
		return v != null ? v : list.getAdapter().getView(pos, null, list);
	}

	static String rowText(ListView list, int pos, int id) {
		return ((TextView) row(list, pos).findViewById(id)).getText().toString();
	}

	static void clickRow(ListView list, int pos) {
		list.performItemClick(row(list, pos), pos, list.getAdapter().getItemId(pos));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A real pull-down drag on the pull-to-refresh list, scrolled to its top first. */
	static void pullDown(Activity activity, int id) {
		list(activity, id).setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		float d = activity.getResources().getDisplayMetrics().density;
		drag(activity.findViewById(id), 50, 50 + 150 * d);
	}

	/** A real pull-up drag on the pull-to-refresh list, scrolled to its last row first. */
	static void pullUp(Activity activity, int id) {
		ListView list = list(activity, id);
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		float d = activity.getResources().getDisplayMetrics().density;
		drag(activity.findViewById(id), 350, 350 - 150 * d);
	}

	private static void drag(View ptr, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			float y = fromY + (toY - fromY) * i / 10;
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, toY, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void click(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
