/*
 * Checks the order tabs: MyOrderActivity hosts NewOrderActivity for current orders and
 * OldOrderActivity for history, each loading from the stub backend. addOrders seeds four orders of
 * plan 6 into an empty order list, so server.orders.get(i) follows the seed order. Tests read both
 * lists, open OrderInfoActivity from a row, finish or cancel an order there, and check failing
 * pulls.
 */
package com.jh.goodsforsupply;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;

import backend.StubBackend;

public class OrdersTest extends AppTestBase {
	MyOrderActivity orders;

	/** Orders 20 and 21 current, 22 cancelled, 23 done; all of plan 6. */
	@Before
	public void addOrders() {
		loggedIn(PHONE, "张三", "1", "2");
		// Columns are order id, car plan id, iscancel and isdone: {22, 3, 2, 0} is order 22 on car
		// plan 3 with iscancel 2.
		int[][] seed = { { 20, 1, 0, 0 }, { 21, 2, 0, 0 }, { 22, 3, 2, 0 }, { 23, 1, 0, 1 } };
		for (int[] s : seed) {
			StubBackend.Order o = new StubBackend.Order();
			o.id = s[0]; o.goodsplanid = 6; o.carplanid = s[1]; o.iscancel = s[2]; o.isdone = s[3];
			server.orders.add(o);
		}
	}

	/** Opens the order tabs on the given tab; returns its list once filled. */
	private ListView tab(int index) {
		// The tab host is opened once per test and reused, so later calls switch tabs within the
		// same screen.
		if (orders == null) {
			orders = open(MyOrderActivity.class);
		}
		orders.getTabHost().setCurrentTab(index);
		Activity a = orders.getLocalActivityManager().getCurrentActivity();
		// Tab 0 holds the current list; any other index gets the history list.
		ListView rows = list(a, index == 0 ? R.id.LvNewOrder : R.id.OldOrder);
		waitFor(() -> rows.getAdapter() != null);
		return rows;
	}

	private Activity current() {
		return orders.getLocalActivityManager().getCurrentActivity();
	}

	private static String status(Activity info) {
		return text(info, R.id.tvOrderStatus);
	}

	private static String buttons(Activity info) {
		String s = "";
		// One letter per button, in the order sure, cancel, done: "-VV" means sure hidden, cancel
		// and done shown.
		for (int id : new int[] { R.id.btSure, R.id.btCancel, R.id.btDone }) {
			s += info.findViewById(id).getVisibility() == View.VISIBLE ? "V" : "-";
		}
		return s;
	}

	@Test
	public void tabsListCurrentAndHistoryOrders() {
		ListView rows = tab(0);
		assertEquals(NewOrderActivity.class, current().getClass());
		assertEquals(2, rows.getAdapter().getCount());
		assertEquals("执行中", rowText(rows, 0, R.id.tvstatus));
		assertEquals("执行中", rowText(rows, 1, R.id.tvstatus));
		assertEquals("北京", rowText(rows, 0, R.id.Tvstartplace));
		assertEquals("上海", rowText(rows, 0, R.id.endplace));
		assertEquals(server.today + "    钢材", rowText(rows, 0, R.id.tvgoodsplandate));

		ListView history = tab(1);
		assertEquals(OldOrderActivity.class, current().getClass());
		assertEquals(2, history.getAdapter().getCount());
		assertEquals("已取消", rowText(history, 0, R.id.tvstatus));
		assertEquals("已完成", rowText(history, 1, R.id.tvstatus));
	}

	@Test
	public void currentOrderIsDoneOrCancelledFromItsDetail() {
		ListView rows = tab(0);
		click(row(rows, 0).findViewById(R.id.lay_main));
		OrderInfoActivity info = openStarted(current(), OrderInfoActivity.class);
		// Rows of the current tab open the detail with flag "1"; history rows open it with "2".
		assertEquals("1", info.getIntent().getStringExtra("flag"));
		waitFor(() -> status(info).equals("执行中"));
		assertEquals("-VV", buttons(info));
		assertEquals("北京 上海 钢材 " + PHONE + " 北京市朝阳区", String.join(" ", text(info, R.id.tvStartPlace),
				text(info, R.id.tvEndPlace), text(info, R.id.tvGoodsName), text(info, R.id.tvGoodsUserPhone),
				text(info, R.id.tvGoodsAddress)));
		click(info, R.id.btDone);
		waitFor(() -> status(info).equals("已完成"));
		assertEquals("---", buttons(info));
		// Finishing order 20 sets isdone 1 and hides all three buttons.
		assertEquals(1, server.orders.get(0).isdone);

		click(row(rows, 1).findViewById(R.id.lay_main));
		OrderInfoActivity other = openStarted(current(), OrderInfoActivity.class);
		waitFor(() -> status(other).equals("执行中"));
		click(other, R.id.btCancel);
		waitFor(() -> status(other).equals("已取消"));
		assertEquals("---", buttons(other));
		// Cancelling order 21 sets iscancel 2 and leaves isdone at 0.
		assertEquals(2, server.orders.get(1).iscancel);
		assertEquals(0, server.orders.get(1).isdone);
	}

	@Test
	public void historyOrderDetailIsViewOnly() {
		ListView rows = tab(1);
		// The second history row is order 23, already done, so its detail offers no actions.
		clickRow(rows, 1);
		OrderInfoActivity info = openStarted(current(), OrderInfoActivity.class);
		assertEquals("2", info.getIntent().getStringExtra("flag"));
		waitFor(() -> status(info).equals("已完成"));
		assertEquals("---", buttons(info));
		assertEquals("钢材", text(info, R.id.tvGoodsName));
	}

	@Test
	public void nextPageWithNoMoreKeepsTheRows() {
		ListView rows = tab(0);
		pullUp(current(), R.id.LvNewOrder);
		// Pull-up with no further orders toasts and keeps both rows.
		waitForToast("没有更多订单");
		assertEquals(2, rows.getAdapter().getCount());
	}

	@Test
	public void failedPullsEndTheRefresh() {
		tab(0);
		tab(1);
		// Both tabs are loaded before the server stops, so each pull below fails on a list that is
		// already filled.
		server.stop();
		pullDown(current(), R.id.OldOrder);
		waitForToast("执行失败，请检查网络连接是否正确!");
		// The history tab's failure toasts and its refresh type returns to 0; the current tab
		// reports the same failure with its not-found toast.
		assertEquals(0, ((OldOrderActivity) current()).LvFriendPull.getRefreshType());
		tab(0);
		pullDown(current(), R.id.LvNewOrder);
		waitForToast("为找到记录!");
		assertEquals(0, ((NewOrderActivity) current()).LvFriendPull.getRefreshType());
	}

	@Test
	public void failedRequestToasts() {
		LocationApplication.SERVER_URL = "http://127.0.0.1:1/GoodsforHeaven/";
		orders = open(MyOrderActivity.class);
		waitForToast("为找到记录!");
		// The progress panel hides even though the first load failed.
		assertEquals(View.GONE, current().findViewById(R.id.ll_progress).getVisibility());
	}
}
