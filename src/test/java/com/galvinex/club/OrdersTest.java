/*
 * Covers the order list, order details and what they lead to, which is paying, asking for and
 * cancelling a refund, uploading a bill and liking girls. It works against the server's order
 * table, which tests read and edit through order(). details() opens OrderDetailsActivity for an
 * order id and a Clear flag and returns once its order has loaded. confirm() presses the positive
 * button of the newest alert dialog. On the details screen the order's status picks the action
 * button, and Clear=true replaces it with the booking action.
 */
package com.galvinex.club;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvinex.club.activity.CancelReturnMoneySuccessActivity;
import com.galvinex.club.activity.MainActivity;
import com.galvinex.club.activity.MyOrderListActivity;
import com.galvinex.club.activity.OrderDetailsActivity;
import com.galvinex.club.activity.PayOrderActivity;
import com.galvinex.club.activity.ReturnMoneySuccessActivity;
import com.galvinex.club.activity.SelectGirlActivity;
import com.galvinex.club.activity.UploadBillActivity;
import com.galvinex.club.model.OrderView;
import com.galvinex.club.utils.DateToString;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class OrdersTest extends AppTest {
	static OrderDetailsActivity details(String orderID, boolean clear) {
		Intent intent = new Intent();
		Bundle bund = new Bundle();
		bund.putSerializable("OrderID", orderID);
		bund.putSerializable("Clear", clear);
		// The same bundle holding both keys is put under both extra names, since the activity
		// reads each key from the extra of its own name.
		intent.putExtra("OrderID", bund);
		intent.putExtra("Clear", bund);
		OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup().get();
		// orderItem is set once the server's answer arrives, so callers only get a screen whose
		// fields are filled.
		waitFor(() -> details.orderItem != null);
		return details;
	}

	/**
	 * This is a linear scan by ID, returning null when no row matches. Tests change orders by
	 * putting into the returned map and expect later server answers to reflect the change.
	 */
	Map<String, String> order(String id) {
		for (Map<String, String> o : server.table("order")) {
			if (o.get("ID").equals(id)) {
				return o;
			}
		}
		return null;
	}

	static void confirm() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Pressing the button only queues the dialog's work, so the main looper is run to let it
		// finish.
		idle();
	}

	@Test
	public void theOrderListSwitchesByStatusAndItsRowsOpenTheOrder() {
		signIn();
		// Six copies of o1 (p0 to p5) give the paid tab more orders than its first page, which is
		// expected to show 5 of them.
		for (int i = 0; i < 6; i++) {
			Map<String, String> copy = new java.util.HashMap<>(order("o1"));
			copy.put("ID", "p" + i);
			server.table("order").add(copy);
		}
		MainActivity main = ClubsTest.main();
		click(main, R.id.myLayout);
		idle();
		click(main, R.id.myOrderList);
		ActivityController<MyOrderListActivity> c = Robolectric.buildActivity(MyOrderListActivity.class, next(main)).setup();
		MyOrderListActivity orders = c.get();
		PullToRefreshListView pull = (PullToRefreshListView) orders.findViewById(R.id.orderListView);
		ListView list = pull.getRefreshableView();
		// The adapter has two more positions than orders, which is why the expected count is 5 +
		// 2.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5 + 2);
		// The paid tab is selected on opening and drawn in the highlight colour.
		assertEquals(0xffff6e83, ((TextView) orders.findViewById(R.id.paid)).getCurrentTextColor());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("星光会所", ((TextView) row.findViewById(R.id.clubName)).getText().toString());
		assertEquals("豪华大包", ((TextView) row.findViewById(R.id.itemName)).getText().toString());
		assertEquals("消费888.0元", ((TextView) row.findViewById(R.id.total)).getText().toString());
		assertEquals("已付款", ((TextView) row.findViewById(R.id.status)).getText().toString());
		assertEquals(DateToString.parse("/Date(1764590400000)/"), ((TextView) row.findViewById(R.id.orderTime)).getText().toString());
		row.findViewById(R.id.buttonText).performClick();
		assertEquals(OrderDetailsActivity.class.getName(), next(orders).getComponent().getClassName());
		// Position 1 is the first order, o1, whose id goes out in a bundle extra named OrderID.
		list.performItemClick(null, 1, 0);
		assertEquals("o1", next(orders).getBundleExtra("OrderID").getSerializable("OrderID"));
		Map<String, String> later = new java.util.HashMap<>(order("o1"));
		later.put("ID", "p6");
		server.table("order").add(later);
		// After one more copy is added, the downward pull is expected to leave 8 orders in the
		// list.
		pull(pull, 600);
		waitFor(() -> list.getAdapter().getCount() == 8 + 2);

		click(orders, R.id.unPaid);
		// Only o2 is unpaid, so its row offers the pay button, which opens PayOrderActivity for
		// o2.
		waitFor(() -> list.getAdapter().getCount() == 1 + 2);
		assertEquals(0xffff6e83, ((TextView) orders.findViewById(R.id.unPaid)).getCurrentTextColor());
		assertEquals(0xff000000, ((TextView) orders.findViewById(R.id.paid)).getCurrentTextColor());
		TextView pay = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.buttonText);
		assertEquals("支付", pay.getText().toString());
		pay.performClick();
		Intent payIntent = next(orders);
		assertEquals(PayOrderActivity.class.getName(), payIntent.getComponent().getClassName());
		assertEquals("o2", payIntent.getBundleExtra("OrderID").getSerializable("OrderID"));
		Map<String, String> unpaid = new java.util.HashMap<>(order("o2"));
		unpaid.put("ID", "q0");
		server.table("order").add(unpaid);
		// Pausing and resuming reloads the tab that is still selected, so the unpaid copy q0
		// appears without a pull.
		c.pause().resume();
		assertEquals(0xffff6e83, ((TextView) orders.findViewById(R.id.unPaid)).getCurrentTextColor());
		waitFor(() -> list.getAdapter().getCount() == 2 + 2);

		click(orders, R.id.refund);
		// The refund tab's first order is o3.
		waitFor(() -> "o3".equals(((OrderView) list.getAdapter().getItem(1)).getID()));
	}

	@Test
	public void theDetailsShowTheOrderAndTheActionItsStatusAllows() {
		OrderDetailsActivity paid = details("o1", false);
		// The labels are compared as the screen formats them, with prefix, decimal and date
		// wording included.
		assertEquals("订单编号：20261201200000", text(paid, R.id.orderNumber));
		assertEquals("星光会所", text(paid, R.id.clubName));
		assertEquals("豪华大包", text(paid, R.id.itemName));
		assertEquals("888.0", text(paid, R.id.total));
		assertEquals("账户支付", text(paid, R.id.payMethod));
		assertEquals("张三", text(paid, R.id.contactPerson));
		assertEquals("13800000001", text(paid, R.id.contactNumber));
		assertEquals("2026年12月20日 21:00", text(paid, R.id.arriveTime));
		assertEquals("58214903", text(paid, R.id.paymentCode));
		assertEquals("已付款", text(paid, R.id.status));
		assertEquals("上传账单", text(paid, R.id.btn_opt));
		assertEquals(View.VISIBLE, paid.findViewById(R.id.submit).getVisibility());
		// The action text follows status: o1 and o4 get "上传账单", o2 gets "支付" with the refund
		// button hidden, and o3 gets "取消退款".
		assertEquals("上传账单", text(details("o4", false), R.id.btn_opt));
		assertEquals("支付", text(details("o2", false), R.id.btn_opt));
		assertEquals(View.GONE, details("o2", false).findViewById(R.id.submit).getVisibility());
		assertEquals("取消退款", text(details("o3", false), R.id.btn_opt));
		// With Clear=true the booking action replaces the status-based one and the refund button
		// is hidden.
		OrderDetailsActivity afterPaying = details("o1", true);
		assertEquals("预约佳丽", text(afterPaying, R.id.btn_opt));
		assertEquals(View.GONE, afterPaying.findViewById(R.id.submit).getVisibility());
		// Marking o2 finished on the server also switches its action to booking.
		order("o2").put("Status", "已完成");
		assertEquals("预约佳丽", text(details("o2", false), R.id.btn_opt));
		click(afterPaying, R.id.back);
		// Back on the details screen starts MainActivity instead of only finishing.
		assertEquals(MainActivity.class.getName(), next(afterPaying).getComponent().getClassName());
	}

	@Test
	public void aRefundIsAskedForAndCancelled() {
		OrderDetailsActivity paid = details("o1", false);
		// The refund button asks for confirmation first. After confirmation the order becomes 退款中,
		// the screen finishes and the success screen is opened.
		click(paid, R.id.submit);
		confirm();
		waitFor(paid::isFinishing);
		Intent success = next(paid);
		assertEquals(ReturnMoneySuccessActivity.class.getName(), success.getComponent().getClassName());
		assertEquals("退款中", order("o1").get("Status"));
		ReturnMoneySuccessActivity done = Robolectric.buildActivity(ReturnMoneySuccessActivity.class, success).setup().get();
		click(done, R.id.submit);
		assertTrue(done.isFinishing());

		OrderDetailsActivity refunding = details("o1", false);
		assertEquals("取消退款", text(refunding, R.id.btn_opt));
		// For an order under refund the action button cancels it. The status goes back to 已付款 and
		// the cancel-success screen opens.
		click(refunding, R.id.btn_opt);
		confirm();
		waitFor(refunding::isFinishing);
		assertEquals(CancelReturnMoneySuccessActivity.class.getName(), next(refunding).getComponent().getClassName());
		assertEquals("已付款", order("o1").get("Status"));
	}

	@Test
	public void aBillPictureIsUploadedForTheOrder() {
		OrderDetailsActivity paid = details("o4", false);
		click(paid, R.id.btn_opt);
		UploadBillActivity upload = Robolectric.buildActivity(UploadBillActivity.class, next(paid)).setup().get();
		// Submitting without a picture shows a toast and sends nothing; the main looper is run
		// before the empty UserBill is checked.
		click(upload, R.id.submit);
		assertEquals("请先拍照或选择账单图片", ShadowToast.getTextOfLatestToast());
		idle();
		assertEquals("", order("o4").get("UserBill"));

		click(upload, R.id.btn_takephoto);
		Intent camera = next(upload);
		// The camera's result is simulated with a 30 by 40 bitmap under the "data" extra, which
		// the screen shows as the bill image.
		shadowOf(upload).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888)));
		assertTrue(((ImageView) upload.findViewById(R.id.billImage)).getDrawable() != null);
		click(upload, R.id.submit);
		waitForToast("上传成功");
		assertTrue(upload.isFinishing());
		// The stored bill name starts with "bill_" and the order id.
		assertTrue(order("o4").get("UserBill").startsWith("bill_o4_"));
	}

	@Test
	public void girlsOfTheClubAreLikedAndUnlikedPageByPage() {
		OrderDetailsActivity afterPaying = details("o1", true);
		click(afterPaying, R.id.btn_opt);
		Intent intent = next(afterPaying);
		assertEquals(SelectGirlActivity.class.getName(), intent.getComponent().getClassName());
		SelectGirlActivity girls = Robolectric.buildActivity(SelectGirlActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) girls.findViewById(R.id.viewPager);
		// The pager is filled after the server answers, and the like button reads "赞" on a girl
		// not yet liked.
		waitFor(() -> pager.getAdapter() != null && text(girls, R.id.btn_selected).equals("赞"));
		assertEquals(3, pager.getAdapter().getCount());
		click(girls, R.id.btn_selected);
		waitFor(() -> text(girls, R.id.btn_selected).equals("取消"));
		// Paging away and back shows each girl's own like state, so the first girl is still liked
		// on return.
		pager.setCurrentItem(1);
		waitFor(() -> text(girls, R.id.btn_selected).equals("赞"));
		pager.setCurrentItem(0);
		waitFor(() -> text(girls, R.id.btn_selected).equals("取消"));
		click(girls, R.id.btn_selected);
		waitFor(() -> text(girls, R.id.btn_selected).equals("赞"));
		click(girls, R.id.btn_submit);
		// Submitting closes the selection screen but leaves the order details open.
		assertTrue(girls.isFinishing());
		assertFalse(afterPaying.isFinishing());
	}
}
