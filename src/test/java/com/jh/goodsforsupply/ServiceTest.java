/*
 * Checks the service screen's two-tile grid: the second tile only toasts that it is coming soon,
 * and the first asks to call the service number, then dials it.
 */
package com.jh.goodsforsupply;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;

public class ServiceTest extends AppTestBase {

	@Test
	public void serviceTileCallsAndTheOtherIsComingSoon() {
		ServiseActivity service = open(ServiseActivity.class);
		GridView grid = service.findViewById(R.id.GvService);
		assertEquals(2, grid.getAdapter().getCount());
		// The tiles are built with no view to reuse, then clicked through performItemClick with
		// their position and id.
		View kf = grid.getAdapter().getView(0, null, grid), check = grid.getAdapter().getView(1, null, grid);
		assertEquals("联系客服 安全检测", ((TextView) kf.findViewById(R.id.tvFile)).getText() + " "
				+ ((TextView) check.findViewById(R.id.tvFile)).getText());
		grid.performItemClick(check, 1, 1);
		waitForToast("即将上线");
		grid.performItemClick(kf, 0, 0);
		press(waitForDialog("13000000000"), AlertDialog.BUTTON_POSITIVE);
		Intent call = shadowOf(service).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL + " tel:13000000000", call.getAction() + " " + call.getData());
	}
}
