/*
 * Checks the supplier's current goods plans list against the stub backend, whose seeded plan 6
 * (钢材, 20 吨, 北京→上海 today) has three matched cars. Tests cover the row's fields, cancelling a plan
 * through its confirm dialog, opening matched cars only where there are any, and reloading by
 * pull-down.
 */
package com.jh.goodsforsupply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;

public class CurrGoodsPlanTest extends AppTestBase {
	CurrGoodsPlanListActivity screen;
	ListView rows;

	@Before
	public void openList() {
		loggedIn(PHONE, "张三", "1", "2");
		screen = open(CurrGoodsPlanListActivity.class);
		rows = list(screen, R.id.LvCurrCarOutPlan);
		// The adapter is set only once the first load returns, so waiting for it means the rows
		// are in.
		waitFor(() -> rows.getAdapter() != null);
	}

	@Test
	public void listShowsTheSuppliersCurrentPlans() {
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals("北京", rowText(rows, 0, R.id.TvPlace));
		assertEquals("上海", rowText(rows, 0, R.id.TvendPlace));
		assertEquals(server.today.toString(), rowText(rows, 0, R.id.TvPlandate));
		// Name and weight are joined with four spaces and the unit: 钢材 and 20 give "钢材    20 吨".
		assertEquals("钢材    20 吨", rowText(rows, 0, R.id.TvGoodsname));
		assertEquals("3", rowText(rows, 0, R.id.tvCarCoutn));
		assertEquals(View.GONE, screen.findViewById(R.id.ll_progress).getVisibility());
	}

	@Test
	public void removeAsksThenCancelsAndShowsTheEmptyPanel() {
		click(row(rows, 0).findViewById(R.id.remove));
		AlertDialog dialog = waitForDialog("您确定要取消 " + server.today + " 日的发货吗?");
		// The negative button must leave the plan on the server untouched.
		press(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(server.goodsPlans.get(0).cancelled);

		click(row(rows, 0).findViewById(R.id.remove));
		press(waitForDialog("您确定要取消 " + server.today + " 日的发货吗?"), AlertDialog.BUTTON_POSITIVE);
		// With its one plan cancelled, the screen swaps the list for the empty panel.
		waitFor(() -> screen.findViewById(R.id.ll_info).getVisibility() == View.VISIBLE);
		assertTrue(server.goodsPlans.get(0).cancelled);
		assertEquals(0, rows.getAdapter().getCount());
		assertEquals(View.GONE, screen.findViewById(R.id.ll_pullList).getVisibility());
	}

	@Test
	public void lookOpensMatchedCarsOnlyForPlansWithMatches() {
		// Plan 60 has no matches, so its count reads 0, its btLook is hidden and tapping the count
		// starts nothing.
		addGoodsPlan(60, "木材");
		pullDown(screen, R.id.LvCurrCarOutPlan);
		waitFor(() -> rows.getAdapter().getCount() == 2);
		View empty = row(rows, 1);
		assertEquals("0", rowText(rows, 1, R.id.tvCarCoutn));
		assertEquals(View.GONE, empty.findViewById(R.id.btLook).getVisibility());
		click(empty.findViewById(R.id.tvCarCoutn));
		assertNull(shadowOf(screen).getNextStartedActivity());

		click(row(rows, 0).findViewById(R.id.btLook));
		GetMatchCarsActivity cars = openStarted(screen, GetMatchCarsActivity.class);
		// The plan id reaches the matched-cars screen as a string extra.
		assertEquals("6", cars.getIntent().getStringExtra("goodsplanid"));
	}

	@Test
	public void pullDownReloadsThePlans() {
		addGoodsPlan(60, "木材");
		// After the reload, the cancelled plan 6 is gone and plan 60 is the only row.
		server.goodsPlans.get(0).cancelled = true;
		pullDown(screen, R.id.LvCurrCarOutPlan);
		waitFor(() -> "木材    5 吨".equals(rowText(rows, 0, R.id.TvGoodsname)));
		assertEquals(1, rows.getAdapter().getCount());

		server.stop();
		pullDown(screen, R.id.LvCurrCarOutPlan);
		// A failed reload toasts and keeps the rows already shown.
		waitForToast("查询失败，请重新执行!");
		assertEquals(1, rows.getAdapter().getCount());
	}
}
