/*
 * Follows a pushed car from a click on its Baidu push notification to CarPushToGoodsActivity, then
 * checks grabbing a car, choosing a confirmed one and calling the driver. bindPush logs in and
 * starts push work before each test. clickNotification sends the click broadcast and opens the
 * screen it starts. match reads the backend's match records, which the tests change directly to
 * make the server accept or refuse.
 */
package com.jh.goodsforsupply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import backend.StubBackend;

public class PushedCarTest extends AppTestBase {
	Application app = RuntimeEnvironment.getApplication();

	@Before
	public void bindPush() {
		loggedIn(PHONE, "张三", "1", "2");
		PushManager.startWork(app, PushConstants.LOGIN_TYPE_API_KEY, app.getString(R.string.push_api_key));
		// Idling the main looper runs the work that starting the push posted, so binding is done
		// before any notification is clicked.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks the push notification for plan 6 and the car plan; opens the screen it starts, filled. */
	private CarPushToGoodsActivity clickNotification(int carplanid) {
		// The extra carries the plan and car ids as JSON strings; setPackage limits the broadcast
		// to this app's receivers.
		Intent click = new Intent(PushConstants.ACTION_NOTIFICATION_CLICK).setPackage(app.getPackageName())
				.putExtra(PushConstants.EXTRA_NOTIFICATION_TITLE, "车辆推送")
				.putExtra(PushConstants.EXTRA_EXTRA, "{\"goodsplanid\":\"6\",\"carplanid\":\"" + carplanid + "\"}");
		app.sendBroadcast(click);
		// The receiver runs only when the main looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(CarPushToGoodsActivity.class.getName(), started.getComponent().getClassName());
		// The screen is started from a receiver rather than an activity, which Android allows only
		// with FLAG_ACTIVITY_NEW_TASK.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		CarPushToGoodsActivity car = open(CarPushToGoodsActivity.class, started);
		// The car details load in the background; a filled car number marks them as loaded.
		waitFor(() -> text(car, R.id.carnumber).length() > 0);
		return car;
	}

	private StubBackend.Match match(int id) {
		// Each id asked for must exist, because get() throws when no match has it.
		return server.matches.stream().filter(m -> m.id == id).findFirst().get();
	}

	@Test
	public void notificationOpensTheCarAndGrabsIt() {
		CarPushToGoodsActivity car = clickNotification(3);
		assertEquals("津C34567 赵师傅 北京 上海 厢式车 13米 20吨 " + server.today,
				String.join(" ", text(car, R.id.carnumber), text(car, R.id.drivername), text(car, R.id.color_startPlace),
						text(car, R.id.color_endPlace), text(car, R.id.tvcarsort), text(car, R.id.tvcarlength),
						text(car, R.id.tvcarload), text(car, R.id.tvplandate)));
		assertEquals("抢车", text(car, R.id.btyy));
		click(car, R.id.btyy);
		// Setting match 9 to action "2" between the click and the confirmation makes the server
		// refuse the grab, and the screen stays open after the failure.
		match(9).action = "2"; // taken meanwhile: the server refuses
		press(waitForDialog("您确定要抢单？"), AlertDialog.BUTTON_POSITIVE);
		press(waitForDialog("抢车失败，请检查网络是否连接！"), AlertDialog.BUTTON_POSITIVE);
		assertFalse(car.isFinishing());

		// With action back at "1" the same grab succeeds, and the match moves to action "2".
		match(9).action = "1";
		click(car, R.id.btyy);
		press(waitForDialog("您确定要抢单？"), AlertDialog.BUTTON_POSITIVE);
		press(waitForDialog("抢车成功，请耐心等待司机确认！"), AlertDialog.BUTTON_NEGATIVE);
		assertEquals("2", match(9).action);
		assertTrue(car.isFinishing());
	}

	@Test
	public void chooseAConfirmedCarMakesAnOrderThenShowsTheDeal() {
		CarPushToGoodsActivity car = clickNotification(2);
		// For car plan 2 the button reads 选他 instead of 抢车, which leads to the choose flow.
		assertEquals("选他", text(car, R.id.btyy));
		click(car, R.id.btyy);
		press(waitForDialog("您确定选该车?"), AlertDialog.BUTTON_POSITIVE);
		press(waitForDialog("已成交，请在订单中查看详情！"), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(car.isFinishing());
		// Choosing creates one order for match 8 and sets that match to action "3".
		assertEquals(1, server.orders.size());
		assertEquals(8, server.orders.get(0).matchid);
		assertEquals("3", match(8).action);

		// A second notification for the same car now shows 已成交; clicking it only closes the screen
		// and adds no order.
		CarPushToGoodsActivity again = clickNotification(2);
		assertEquals("已成交", text(again, R.id.btyy));
		click(again, R.id.btyy);
		assertTrue(again.isFinishing());
		assertEquals(1, server.orders.size());
	}

	@Test
	public void callLogsTheCallThenDials() {
		CarPushToGoodsActivity car = clickNotification(1);
		// The call button confirms in a dialog that shows the driver's number.
		click(car, R.id.btlx);
		press(waitForDialog("13800000001"), AlertDialog.BUTTON_POSITIVE);
		assertCallLoggedThenDialled(car, "13800000001", "李师傅");
	}
}
