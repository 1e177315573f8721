/*
 * Checks the car search screen: its default date, searching by start and end place, swapping the
 * places, opening a car's detail and pushing a goods plan to it, calling a driver, and paging.
 * Before each test, openSearch logs in and waits for the first list load. searchFor waits for the
 * progress view to hide, which marks a search as done. The search and rows fields are shared by
 * all the tests.
 */
package com.jh.goodsforsupply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;

import backend.StubBackend;

public class SearchCarTest extends AppTestBase {
	SearchCarActivity search;
	ListView rows;

	@Before
	public void openSearch() {
		loggedIn(PHONE, "张三", "1", "2");
		search = open(SearchCarActivity.class);
		rows = list(search, R.id.listview);
		// The list is filled in the background, so its adapter stays null until the first load
		// ends.
		waitFor(() -> rows.getAdapter() != null);
	}

	private void searchFor(String from, String to) {
		type(search, R.id.tvSFD, from);
		type(search, R.id.tvZD, to);
		click(search, R.id.btSearch);
		waitFor(() -> search.findViewById(R.id.ll_progress).getVisibility() == View.GONE);
	}

	@Test
	public void searchListsTodaysCarsAndSwapSearchesBack() {
		// The default date is today, with the day padded to two digits and the month not padded.
		assertEquals(server.today.getYear() + "-" + server.today.getMonthValue() + "-"
				+ String.format("%02d", server.today.getDayOfMonth()), text(search, R.id.tvplanDate));
		searchFor("北京", "上海");
		// Three seeded car plans run from 北京 to 上海, listed in this order.
		assertEquals(3, rows.getAdapter().getCount());
		String[] numbers = { "京A12345", "京B23456", "津C34567" };
		for (int i = 0; i < 3; i++) {
			assertEquals(numbers[i], rowText(rows, i, R.id.color_carnumber));
		}
		assertEquals("李师傅", rowText(rows, 0, R.id.drivername));
		assertEquals("厢式车长9.6米载重15吨", rowText(rows, 0, R.id.color_beizu));

		// The ll view swaps the two places.
		click(search, R.id.ll);
		assertEquals("上海", text(search, R.id.tvSFD));
		assertEquals("北京", text(search, R.id.tvZD));
		click(search, R.id.btSearch);
		// The reverse route has no cars: the info view shows, the list hides and its adapter is
		// empty.
		waitFor(() -> search.findViewById(R.id.ll_info).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, search.findViewById(R.id.ll_pullList).getVisibility());
		assertEquals(0, rows.getAdapter().getCount());
	}

	@Test
	public void detailThenPushAGoodsPlanToTheCar() {
		// addGoodsPlan adds plan 60, so there is a plan not yet matched with car 1.
		addGoodsPlan(60, "木材");
		searchFor("北京", "上海");
		click(row(rows, 0).findViewById(R.id.linear_Info));
		SearchCarOutInfoActivity info = openStarted(search, SearchCarOutInfoActivity.class);
		// The detail screen loads in the background; the driver name appearing marks the load as
		// done.
		waitFor(() -> text(info, R.id.drivername).equals("李师傅"));
		assertEquals("京A12345 " + server.today + " 北京 上海 厢式车 9.6米 15吨",
				String.join(" ", text(info, R.id.carnumber), text(info, R.id.tvplandate), text(info, R.id.color_startPlace),
						text(info, R.id.color_endPlace), text(info, R.id.tvcarsort), text(info, R.id.tvcarlength),
						text(info, R.id.tvcarload)));

		click(info, R.id.btyy);
		press(waitForDialog("您确定要向车号为京A12345的" + server.today + "号的出车计划推送货源吗?"), AlertDialog.BUTTON_POSITIVE);
		SelectGoodsPushToCarActivity goods = openStarted(info, SelectGoodsPushToCarActivity.class);
		ListView plans = goods.findViewById(R.id.ltCarNumber);
		waitFor(() -> plans.getAdapter() != null);
		// The goods plans offered are the seeded plan 6 and plan 60.
		assertEquals(2, plans.getAdapter().getCount());
		assertEquals(server.today + "日从北京到上海", rowText(plans, 0, R.id.TvTitle));

		click(row(plans, 0).findViewById(R.id.TvTitle)); // plan 6 is already matched with car 1
		waitForToast("推送货源失败，请检查网络是否连接");
		assertFalse(goods.isFinishing());
		// before is counted after the refused push, so the accepted push must append exactly one
		// match at that index: plan 60 with car 1, flag "1" and action "1".
		int before = server.matches.size();
		click(row(plans, 1).findViewById(R.id.TvTitle));
		waitForToast("推送货源成功，耐心等待司机端确认！");
		assertEquals(before + 1, server.matches.size());
		StubBackend.Match m = server.matches.get(before);
		assertEquals("60 1 1 1", m.goodsplanid + " " + m.carplanid + " " + m.flag + " " + m.action);
		assertTrue(goods.isFinishing());
	}

	@Test
	public void rowCallLogsTheCallThenDials() {
		click(row(rows, 1).findViewById(R.id.tvPhone));
		press(waitForDialog("王师傅"), AlertDialog.BUTTON_POSITIVE);
		assertCallLoggedThenDialled(search, "13800000002", "王师傅");
	}

	@Test
	public void nextPageKeepsRowsAndRefreshStartsOver() {
		assertEquals(3, rows.getAdapter().getCount());
		// Pulling up asks for the next page; with all three cars already shown there is none, and
		// the rows stay.
		pullUp(search, R.id.listview);
		waitForToast("没有更多车辆");
		assertEquals(3, rows.getAdapter().getCount());

		// The changed car number shows up only if pulling down reloads from the first page, and
		// the count staying at 3 shows the reload replaced the rows instead of adding to them.
		server.carPlans.get(0).carnumber = "京A99999";
		pullDown(search, R.id.listview);
		waitFor(() -> "京A99999".equals(rowText(rows, 0, R.id.color_carnumber)));
		assertEquals(3, rows.getAdapter().getCount());
	}
}
