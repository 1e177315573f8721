/*
 * Drives publishing a goods plan end to end and checks what the stub backend stored and what the
 * match screen shows. The flow runs from the current-plan list through the two plan screens, their
 * pickers and the save dialog to the match screen. The helpers build on each other: planScreen
 * opens the first screen, nextScreen fills it and moves on, fillCar runs pick on each picker, and
 * save ends on the match screen. Each helper takes the activity the previous one left open. server
 * holds the shared backend state; goodsPlans starts with one plan, so a newly saved plan is at
 * index 1.
 */
package com.jh.goodsforsupply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

import backend.StubBackend;

public class PlanGoodsTest extends AppTestBase {

	@Before
	public void login() {
		loggedIn(PHONE, "张三", "1", "2");
	}

	/** Clicks the field, runs the picker it started through the given rows and feeds its result back. */
	private static void pick(Activity from, int field, Class<? extends Activity> picker, int listId, int... rows) {
		// The started intent is replayed into a freshly opened picker, the rows are clicked in
		// turn, and the picker's result goes back to the caller as RESULT_OK, as the system would
		// deliver it. Several rows are clicked on the same list for pickers that show another
		// level before finishing, as the place picker does with rows 0, 0.
		click(from, field);
		Intent req = shadowOf(from).getNextStartedActivity();
		assertEquals(picker.getName(), req.getComponent().getClassName());
		Activity p = open(picker, req);
		for (int r : rows) {
			clickRow((ListView) p.findViewById(listId), r);
		}
		// The picker must have finished on the last row; otherwise there is no result to hand
		// back.
		assertTrue(p.isFinishing());
		shadowOf(from).receiveResult(req, Activity.RESULT_OK, shadowOf(p).getResultIntent());
	}

	private PlanGoodsActivity planScreen() {
		CurrGoodsPlanListActivity list = open(CurrGoodsPlanListActivity.class);
		click(list, R.id.historyIV);
		return openStarted(list, PlanGoodsActivity.class);
	}

	/** The second screen, reached with typed places and date. */
	private PlanGoodsNextActivity nextScreen() {
		// The places and date are typed straight into the fields and skip the pickers, since only
		// the screen after this one is under test.
		PlanGoodsActivity plan = planScreen();
		type(plan, R.id.tvStartPlace, "北京");
		type(plan, R.id.tvendPlace, "上海");
		type(plan, R.id.tvplanDate, server.today.toString());
		click(plan, R.id.btSave);
		return openStarted(plan, PlanGoodsNextActivity.class);
	}

	private void fillCar(PlanGoodsNextActivity next, int sortRow) {
		// The row indexes follow the picker lists: with sortRow 0 this gives 建材, 厢式车 and 9.6米, as
		// the first test asserts, and sortRow 7 gives a car sort that no car plan has.
		pick(next, R.id.tvgoodsname, SelectGoodsSortActivity.class, R.id.ltCarLoad, 3);
		pick(next, R.id.tvcarsort, SelectCarSortActivity.class, R.id.ltCarNumber, sortRow);
		pick(next, R.id.tvcarlength, SelectCarLengthActivity.class, R.id.ltCarLength, 10);
		type(next, R.id.tvweight, "20");
	}

	/** Saves the plan, accepts the success dialog and opens the match screen; returns the new plan. */
	private GoodsMatchInfoActivity save(PlanGoodsNextActivity next) {
		click(next, R.id.btSaveNext);
		press(waitForDialog("发货成功，系统将自动匹配车辆！"), AlertDialog.BUTTON_POSITIVE);
		// The second screen closes only once the success dialog is accepted, and it is the screen
		// that starts the match screen.
		assertTrue(next.isFinishing());
		return openStarted(next, GoodsMatchInfoActivity.class);
	}

	@Test
	public void publishPlanThroughPickersListsMatchedCars() throws Exception {
		PlanGoodsActivity plan = planScreen();
		pick(plan, R.id.tvStartPlace, ProvinceActivity.class, R.id.lvPlace, 0, 0);
		pick(plan, R.id.tvendPlace, ProvinceActivity.class, R.id.lvPlace, 2, 0);
		assertEquals("北京", text(plan, R.id.tvStartPlace));
		assertEquals("上海", text(plan, R.id.tvendPlace));
		click(plan, R.id.tvplanDate);
		// The date field opens a popup rather than an activity, so its DatePicker is reached
		// through the last popup Robolectric recorded.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		DatePicker picker = popup.getContentView().findViewById(R.id.datePicker);
		// DatePicker months are zero-based, hence getMonthValue() - 1.
		picker.updateDate(server.today.getYear(), server.today.getMonthValue() - 1, server.today.getDayOfMonth());
		click(popup.getContentView().findViewById(R.id.btOk));
		assertFalse(popup.isShowing());
		// The field shows the month and day without leading zeros, unlike the search screen's
		// default date.
		String date = server.today.getYear() + "-" + server.today.getMonthValue() + "-" + server.today.getDayOfMonth();
		assertEquals(date, text(plan, R.id.tvplanDate));

		click(plan, R.id.btSave);
		PlanGoodsNextActivity next = openStarted(plan, PlanGoodsNextActivity.class);
		// The places reach the second screen as gb2312 URL-encoded extras; encode can throw
		// UnsupportedEncodingException, which is why the test declares throws Exception.
		assertEquals(URLEncoder.encode("北京", "gb2312"), next.getIntent().getStringExtra("startplace"));
		assertEquals(URLEncoder.encode("上海", "gb2312"), next.getIntent().getStringExtra("endplace"));
		assertEquals(PHONE, text(next, R.id.tvsupplyphone));
		fillCar(next, 0);
		assertEquals("建材", text(next, R.id.tvgoodsname));
		assertEquals("厢式车", text(next, R.id.tvcarsort));
		assertEquals("9.6米", text(next, R.id.tvcarlength));
		GoodsMatchInfoActivity match = save(next);

		// Index 1 is the plan this save added after the seeded one.
		StubBackend.GoodsPlan g = server.goodsPlans.get(1);
		assertEquals("建材 北京 上海 20 厢式车 9.6米 " + server.today + " 张三",
				String.join(" ", g.goodsname, g.startplace, g.endplace, g.weight, g.carsort, g.carlength, g.date.toString(), g.personname));
		// No photo was chosen, so nothing was uploaded.
		assertNull(g.photo);
		// Saving also made the backend record a match between the new plan and car plan 1, with
		// flag "2".
		assertTrue(server.matches.stream().anyMatch(m -> m.goodsplanid == g.id && m.carplanid == 1 && m.flag.equals("2")));
		assertEquals("" + g.id, match.getIntent().getStringExtra("goodsplanid"));
		ListView rows = list(match, R.id.lvMatchCars);
		// The match list loads in the background, so its adapter may not be set yet.
		waitFor(() -> rows.getAdapter() != null);
		// Exactly one car row is listed; its third text joins that car's sort, length and load.
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals("京A12345", rowText(rows, 0, R.id.color_carnumber));
		assertEquals("李师傅", rowText(rows, 0, R.id.drivername));
		assertEquals("厢式车长9.6米载重15吨", rowText(rows, 0, R.id.color_beizhu));
	}

	@Test
	public void editedPhoneIsSentWithThePlan() {
		PlanGoodsNextActivity next = nextScreen();
		// The phone field starts with the login phone, as the first test asserts, but stays
		// editable; the typed number is what the backend stores.
		type(next, R.id.tvsupplyphone, "13700000009");
		fillCar(next, 0);
		save(next);
		assertEquals("13700000009", server.goodsPlans.get(1).personphone);
	}

	@Test
	public void recycledMatchRowDropsTheOldPhoto() {
		// This car plan shares the route, sort and length but has the text "null" as its carphoto,
		// so the match list gets two rows and only row 0 has a photo to load.
		StubBackend.CarPlan c = new StubBackend.CarPlan();
		c.id = 30; c.driverphone = "13800000002"; c.carnumber = "京E56789"; c.startplace = "北京"; c.endplace = "上海";
		c.date = server.today; c.carsort = "厢式车"; c.carlength = "9.6米"; c.carload = "10吨"; c.carphoto = "null"; c.channelid = "ch-driver-2";
		server.carPlans.add(c);
		PlanGoodsNextActivity next = nextScreen();
		fillCar(next, 0);
		ListView rows = list(save(next), R.id.lvMatchCars);
		waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
		// Row 0's photo loads in the background; the test waits for it so there is an old image to
		// drop.
		ImageView photo = row(rows, 0).findViewById(R.id.carphoto);
		waitFor(() -> photo.getDrawable() != null);
		// Passing row 0's view as convertView makes the adapter reuse it for position 1. The car
		// number shows the view was refilled, and the same ImageView must then be empty rather
		// than keep row 0's picture.
		assertEquals("京E56789", ((TextView) rows.getAdapter().getView(1, row(rows, 0), rows)
				.findViewById(R.id.color_carnumber)).getText().toString());
		assertNull(photo.getDrawable());
	}

	@Test
	public void planScreenToastsTheFirstEmptyField() {
		PlanGoodsActivity plan = planScreen();
		// Each save reports only the first empty field, in the order start place, end place, date;
		// filling that field exposes the next one.
		click(plan, R.id.btSave);
		assertEquals("始发地不能为空！", ShadowToast.getTextOfLatestToast());
		type(plan, R.id.tvStartPlace, "北京");
		click(plan, R.id.btSave);
		assertEquals("目的地不能为空！", ShadowToast.getTextOfLatestToast());
		type(plan, R.id.tvendPlace, "上海");
		click(plan, R.id.btSave);
		assertEquals("发车日期不能为空", ShadowToast.getTextOfLatestToast());
		// No refused save may start the second screen.
		assertNull(shadowOf(plan).getNextStartedActivity());
	}

	@Test
	public void nextScreenToastsTheFirstEmptyField() {
		PlanGoodsNextActivity next = nextScreen();
		String[] toasts = { "发货电话不能为空！", "发货类型不能为空！", "重量不能为空！", "车型不能为空！", "车长不能为空！" };
		int[] fields = { R.id.tvsupplyphone, R.id.tvgoodsname, R.id.tvweight, R.id.tvcarsort, R.id.tvcarlength };
		// The phone field is cleared first because it starts filled with the login phone.
		type(next, R.id.tvsupplyphone, "");
		// Each pass clicks save, expects the toast for the current first empty field, then fills
		// that field with "x" so the next pass reaches the following one. The loop never clicks
		// once every field is filled.
		for (int i = 0; i < toasts.length; i++) {
			click(next, R.id.btSaveNext);
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
			type(next, fields[i], "x");
		}
		// The backend still holds only its seeded plan, so no click saved anything.
		assertEquals(1, server.goodsPlans.size());
	}

	@Test
	public void noMatchingCarShowsMessageAndGoesBackToTheList() {
		PlanGoodsNextActivity next = nextScreen();
		fillCar(next, 7); // 冷藏车: no car plan of that sort
		GoodsMatchInfoActivity match = save(next);
		// When no car is found, the match screen shows both a dialog and an on-screen message.
		AlertDialog dialog = waitForDialog("暂时没有符合您要求的车辆，请耐性等待！");
		assertEquals("暂时没有符合您要求的车辆，请耐心等待,如有符合您要求的车辆，系统将第一时间通知您。", text(match, R.id.tvMsg));
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		assertTrue(match.isFinishing());
		Intent back = shadowOf(match).getNextStartedActivity();
		assertEquals(CurrGoodsPlanListActivity.class.getName(), back.getComponent().getClassName());
		// Only the CLEAR_TOP bit is checked, so other flags on the intent don't matter; with it
		// the existing list is brought back instead of a new one being stacked on top.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}

	@Test
	public void chosenPhotoIsUploadedForTheAcceptedPlan() {
		PlanGoodsNextActivity next = nextScreen();
		click(next, R.id.ll_gooodsphoto);
		// The photo row starts SelectPicActivity. Its camera button starts a further activity,
		// whose result is faked with an 8×8 bitmap under the "data" extra, the form a camera
		// thumbnail comes back in.
		Intent req = shadowOf(next).getNextStartedActivity();
		SelectPicActivity pic = open(SelectPicActivity.class, req);
		click(pic, R.id.btTakePhoto);
		Intent camera = shadowOf(pic).getNextStartedActivity();
		shadowOf(pic).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		// The picture screen finishes once it has the bitmap, and its result is handed to the plan
		// screen as a real return would be.
		assertTrue(pic.isFinishing());
		shadowOf(next).receiveResult(req, Activity.RESULT_OK, shadowOf(pic).getResultIntent());
		fillCar(next, 0);
		save(next);
		StubBackend.GoodsPlan g = server.goodsPlans.get(1);
		// The photo is uploaded in the background after the plan is saved, so the test waits for
		// the plan to get a file name; the stored bytes are looked up under that name.
		waitFor(() -> g.photo != null);
		assertTrue(server.files.get(g.photo).length > 0);
	}

	@Test
	public void failedPublishOnlyTellsAndStays() {
		PlanGoodsNextActivity next = nextScreen();
		fillCar(next, 0);
		// Stopping the stub server makes the publish request fail.
		server.stop();
		click(next, R.id.btSaveNext);
		press(waitForDialog("发布失败，请监检查网络是否连接!"), AlertDialog.BUTTON_POSITIVE);
		// Accepting the failure dialog leaves the plan screen open and starts nothing.
		assertFalse(next.isFinishing());
		assertNull(shadowOf(next).getNextStartedActivity());
	}

	@Test
	public void callingAMatchedCarLogsTheCall() {
		PlanGoodsNextActivity next = nextScreen();
		fillCar(next, 0);
		GoodsMatchInfoActivity match = save(next);
		ListView rows = list(match, R.id.lvMatchCars);
		waitFor(() -> rows.getAdapter() != null);
		// The phone icon of the first match row opens a confirmation dialog showing the driver's
		// name; accepting it leads to the call, which is checked with that driver's phone and
		// name.
		click(row(rows, 0).findViewById(R.id.ivphone));
		press(waitForDialog("李师傅"), AlertDialog.BUTTON_POSITIVE);
		assertCallLoggedThenDialled(match, "13800000001", "李师傅");
	}
}
