/*
 * Exercises the matched-cars screen of seeded plan 6, reached from the current plans list. The
 * stub's matches 7, 8 and 9 fill rows 0 to 2, and each match's action code decides its row's
 * message and button. Tests change match.action on the server to steer grabbing, choosing,
 * recycled rows and reloads. They then check orders, call logs and refresh state.
 */
package com.jh.goodsforsupply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.StubBackend;

public class MatchCarsTest extends AppTestBase {
	CurrGoodsPlanListActivity plans;

	@Before
	public void openPlans() {
		loggedIn(PHONE, "张三", "1", "2");
		plans = open(CurrGoodsPlanListActivity.class);
		waitFor(() -> list(plans, R.id.LvCurrCarOutPlan).getAdapter() != null);
	}

	/** Plan 6's matched cars, opened with the row's btLook. */
	private GetMatchCarsActivity openCars() {
		// Row 0 is plan 6, the only plan in the list.
		click(row(list(plans, R.id.LvCurrCarOutPlan), 0).findViewById(R.id.btLook));
		GetMatchCarsActivity cars = openStarted(plans, GetMatchCarsActivity.class);
		waitFor(() -> list(cars, R.id.lvMatchCars).getAdapter() != null);
		return cars;
	}

	private StubBackend.Match match(int id) {
		// get throws if no match has the id.
		return server.matches.stream().filter(m -> m.id == id).findFirst().get();
	}

	@Test
	public void rowsShowEachMatchState() {
		ListView rows = list(openCars(), R.id.lvMatchCars);
		assertEquals(3, rows.getAdapter().getCount());
		String[][] want = { { "京A12345", "司机确认中...", "等待确认" }, { "京B23456", "司机已确认,请选择！", "选他" },
				{ "津C34567", "请在有效时间内抢车", "抢车" } };
		for (int i = 0; i < 3; i++) {
			assertEquals(want[i][0], rowText(rows, i, R.id.color_carnumber));
			assertEquals(want[i][1], rowText(rows, i, R.id.tvmsg));
			assertEquals(want[i][2], rowText(rows, i, R.id.tvYU));
		}
	}

	@Test
	public void grabAPlatformMatch() {
		GetMatchCarsActivity cars = openCars();
		ListView rows = list(cars, R.id.lvMatchCars);
		click(row(rows, 2).findViewById(R.id.tvYU));
		// Set after the tap but before confirming, so the server sees the match as already taken
		// and the screen shows its failure dialog.
		match(9).action = "2"; // taken meanwhile: the server refuses
		press(waitForDialog("您确定要抢单？"), AlertDialog.BUTTON_POSITIVE);
		press(waitForDialog("抢车失败，请检查网络是否连接！"), AlertDialog.BUTTON_POSITIVE);
		assertFalse(cars.isFinishing());

		match(9).action = "1";
		click(row(rows, 2).findViewById(R.id.tvYU));
		press(waitForDialog("您确定要抢单？"), AlertDialog.BUTTON_POSITIVE);
		AlertDialog done = waitForDialog("抢车成功，请耐心等待司机确认！");
		// A successful grab moves match 9 to action "2"; the screen stays open until the success
		// dialog's negative button.
		assertEquals("2", match(9).action);
		assertFalse(cars.isFinishing());
		press(done, AlertDialog.BUTTON_NEGATIVE);
		assertTrue(cars.isFinishing());
	}

	@Test
	public void chooseAConfirmedCarMakesAnOrder() {
		GetMatchCarsActivity cars = openCars();
		click(row(list(cars, R.id.lvMatchCars), 1).findViewById(R.id.tvYU));
		press(waitForDialog("您确定要选择车号为京B23456的车辆吗?"), AlertDialog.BUTTON_POSITIVE);
		AlertDialog done = waitForDialog("已成交，请在订单中查看详情！");
		assertEquals(1, server.orders.size());
		// Choosing match 8 creates one order for it and its car plan 2, and sets the match to
		// action "3".
		assertEquals(8, server.orders.get(0).matchid);
		assertEquals(2, server.orders.get(0).carplanid);
		assertEquals("3", match(8).action);
		assertFalse(cars.isFinishing());
		press(done, AlertDialog.BUTTON_NEGATIVE);
		assertTrue(cars.isFinishing());
	}

	@Test
	public void recycledRowTakesTheNewRowsStateAndActions() {
		// With match 7 dealt, row 0 drawn into row 1's view must overwrite its message and button
		// and drop its click action, so tapping shows no dialog.
		match(7).action = "3";
		ListView rows = list(openCars(), R.id.lvMatchCars);
		View recycled = rows.getAdapter().getView(0, row(rows, 1), rows);
		assertEquals("", ((TextView) recycled.findViewById(R.id.tvmsg)).getText().toString());
		assertEquals("已成交", ((TextView) recycled.findViewById(R.id.tvYU)).getText().toString());
		click(recycled.findViewById(R.id.tvYU));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void callLogsTheCallThenDials() {
		GetMatchCarsActivity cars = openCars();
		click(row(list(cars, R.id.lvMatchCars), 0).findViewById(R.id.tvPhone));
		// The confirm dialog's message is the driver's name.
		press(waitForDialog("李师傅"), AlertDialog.BUTTON_POSITIVE);
		assertCallLoggedThenDialled(cars, "13800000001", "李师傅");
	}

	@Test
	public void pullUpFindsNoMoreAndPullDownReloadsFromTheStart() {
		GetMatchCarsActivity cars = openCars();
		ListView rows = list(cars, R.id.lvMatchCars);
		pullUp(cars, R.id.lvMatchCars);
		waitForToast("没有更多匹配车辆记录!");
		// Pull-up with no more matches toasts and keeps the three rows.
		assertEquals(3, rows.getAdapter().getCount());

		match(7).action = "2";
		pullDown(cars, R.id.lvMatchCars);
		waitFor(() -> "司机已确认,请选择！".equals(rowText(rows, 0, R.id.tvmsg)));
		// Pull-down reloads from the first page: the count stays 3, not 6, and row 0 shows match
		// 7's new state.
		assertEquals(3, rows.getAdapter().getCount());

		server.stop();
		pullDown(cars, R.id.lvMatchCars);
		waitForToast("查询失败，请重新执行!");
		// A refresh type of 0 after the failed reload means the pull has ended.
		assertEquals(0, cars.LvallmatchcarsPull.getRefreshType());
	}

	@Test
	public void failedRequestToasts() {
		LocationApplication.SERVER_URL = "http://127.0.0.1:1/GoodsforHeaven/";
		click(row(list(plans, R.id.LvCurrCarOutPlan), 0).findViewById(R.id.btLook));
		GetMatchCarsActivity cars = openStarted(plans, GetMatchCarsActivity.class);
		waitForToast("查询失败，请重新执行!");
		// With the first load failing, no adapter is ever set.
		assertEquals(null, list(cars, R.id.lvMatchCars).getAdapter());
	}
}
