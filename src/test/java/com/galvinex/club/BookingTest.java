/*
 * Robolectric tests that drive the booking flow against the ClubServer that AppTest starts fresh
 * for each test. The flow runs from the home list to a club, a room, an order, the pay screen, and
 * finally the success or failure screen. The helpers build on each other: item opens the first
 * room, payOrder submits an order and opens its pay screen, and pay waits for the expected result
 * screen for the newest order. Assertions read the server's order and user tables to check what
 * was stored.
 */
package com.galvinex.club;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alipay.sdk.app.PayTask;
import com.galvinex.club.activity.ClubDetailsActivity;
import com.galvinex.club.activity.ItemDetailsActivity;
import com.galvinex.club.activity.MainActivity;
import com.galvinex.club.activity.OrderDetailsActivity;
import com.galvinex.club.activity.PayFailureActivity;
import com.galvinex.club.activity.PayOrderActivity;
import com.galvinex.club.activity.PaySuccessActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.mm.sdk.openapi.WXAPI;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class BookingTest extends AppTest {
	@After
	public void unpaid() {
		// The SDK pay flags are static. Without this reset, a test that sets them true would make
		// later tests' payments succeed.
		PayTask.setPaid(false);
		WXAPI.setPaid(false);
	}

	/** MainActivity, the first club, its first room. */
	static ItemDetailsActivity item() {
		MainActivity main = ClubsTest.main();
		ClubsTest.loaded(main, R.id.homeListView);
		((PullToRefreshListView) main.findViewById(R.id.homeListView)).getRefreshableView().performItemClick(null, 1, 0);
		// Building the next screen from the intent MainActivity started follows the real
		// navigation.
		ClubDetailsActivity club = Robolectric.buildActivity(ClubDetailsActivity.class, next(main)).setup().get();
		ListView items = (ListView) club.findViewById(R.id.itemListView);
		// Rooms load in the background, so the test waits for rows before clicking.
		waitFor(() -> items.getAdapter().getCount() > 0);
		// Position 0 is used here because this plain ListView has no header row.
		items.performItemClick(null, 0, 0);
		ItemDetailsActivity item = Robolectric.buildActivity(ItemDetailsActivity.class, next(club)).setup().get();
		waitFor(() -> text(item, R.id.itemName).length() > 0);
		return item;
	}

	/** The pay screen of a new order for the first room, as ItemDetailsActivity opens it. */
	PayOrderActivity payOrder() {
		ItemDetailsActivity item = item();
		((TextView) item.findViewById(R.id.contactPerson)).setText("张三");
		// A contact person must be entered, or submit is refused with a toast.
		click(item, R.id.submit);
		// The pay screen is read only after the success toast, since next(item) is empty until
		// then.
		waitFor(() -> "订单成功".equals(ShadowToast.getTextOfLatestToast()));
		PayOrderActivity pay = Robolectric.buildActivity(PayOrderActivity.class, next(item)).setup().get();
		waitFor(() -> text(pay, R.id.total).length() > 0);
		return pay;
	}

	Map<String, String> lastOrder() {
		// The last row is taken as the newest order. On an empty table this throws.
		return server.table("order").get(server.table("order").size() - 1);
	}

	void pay(PayOrderActivity pay, int method, Class<?> result) {
		((RadioButton) pay.findViewById(method)).setChecked(true);
		click(pay, R.id.submit);
		waitFor(() -> {
			// next clears the screen it returns, so each poll consumes one started intent. Earlier
			// intents are passed over until one matches both the class and the newest order's ID.
			Intent next = next(pay);
			return next != null && next.getComponent().getClassName().equals(result.getName())
					&& next.getBundleExtra("OrderID").getSerializable("OrderID").equals(lastOrder().get("ID"));
		});
	}

	@Test
	public void aRoomIsBookedWithItsCountTimeAndContact() {
		signIn();
		ItemDetailsActivity item = item();
		assertEquals("豪华大包", text(item, R.id.itemName));
		assertEquals("888.0", text(item, R.id.total));
		waitFor(() -> ((ImageView) item.findViewById(R.id.itemPic)).getDrawable() != null);
		click(item, R.id.addImage);
		click(item, R.id.addImage);
		click(item, R.id.subImage);
		// Counting from 1, two adds and one subtract give 2, and the total becomes 2 × 888.0 =
		// 1776.0.
		assertEquals("2", text(item, R.id.roomCount));
		assertEquals("1776.0", text(item, R.id.total));

		click(item, R.id.arriveTime);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((DatePicker) dialog.findViewById(R.id.datepicker)).updateDate(2026, 11, 24);
		((TimePicker) dialog.findViewById(R.id.timepicker)).setCurrentHour(21);
		((TimePicker) dialog.findViewById(R.id.timepicker)).setCurrentMinute(5);
		// DatePicker months count from 0, so 11 shows as month 12 in the text checked below.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The dialog's result reaches the text view only after the main looper runs.
		idle();
		assertEquals("2026年12月24日 21:05", text(item, R.id.arriveTime));

		click(item, R.id.submit);
		assertEquals("请您输入联系人和联系电话", ShadowToast.getTextOfLatestToast());
		// The refused submit added nothing, so the order table still has its four seed rows.
		assertEquals(4, server.table("order").size());
		((TextView) item.findViewById(R.id.contactPerson)).setText("张三");
		click(item, R.id.submit);
		waitForToast("订单成功");
		Intent pay = next(item);
		assertEquals(PayOrderActivity.class.getName(), pay.getComponent().getClassName());
		Map<String, String> order = lastOrder();
		assertEquals(pay.getBundleExtra("OrderID").getSerializable("OrderID"), order.get("ID"));
		assertEquals("未付款", order.get("Status"));
		assertEquals("2", order.get("Mount"));
		assertEquals("1776.0", order.get("Total"));
		// The signed-in user's name is what ends up in ContactNumber.
		assertEquals("zhangsan", order.get("ContactNumber"));
		assertEquals("2026年12月24日 21:05", order.get("ArriveTime"));
	}

	@Test
	public void aRoomThatDoesNotLoadOrAnOrderOrPaymentThatFailsCanBeTriedAgain() {
		signIn();
		Intent intent = new Intent();
		android.os.Bundle bund = new android.os.Bundle();
		bund.putSerializable("ItemID", "none");
		intent.putExtra("ItemID", bund);
		// ItemID "none" matches no room, so the screen loads nothing. The count buttons still keep
		// the count at 1.
		ItemDetailsActivity none = Robolectric.buildActivity(ItemDetailsActivity.class, intent).setup().get();
		waitForToast("加载失败");
		click(none, R.id.addImage);
		click(none, R.id.subImage);
		assertEquals("1", text(none, R.id.roomCount));

		// The pay screen is opened here, while the server still answers, for the failed payment at
		// the end.
		PayOrderActivity pay = payOrder();
		ItemDetailsActivity item = item();
		((TextView) item.findViewById(R.id.contactPerson)).setText("张三");
		// With the item table empty, the order is rejected on the server side.
		server.table("item").clear();
		click(item, R.id.submit);
		waitForToast("订单失败");
		assertTrue(item.findViewById(R.id.submit).isClickable());
		// With the server stopped, the next attempt fails at the network level.
		server.stop();
		// The earlier toast had the same text, so without this reset waitForToast would pass at
		// once.
		ShadowToast.reset();
		click(item, R.id.submit);
		waitForToast("订单失败");
		assertTrue(item.findViewById(R.id.submit).isClickable());

		((RadioButton) pay.findViewById(R.id.accountPay)).setChecked(true);
		click(pay, R.id.submit);
		waitForToast("支付失败");
		assertTrue(pay.findViewById(R.id.submit).isClickable());
		// A failed payment opens no screen and leaves submit usable for a retry.
		assertEquals(null, next(pay));
	}

	@Test
	public void accountPayTakesTheMoneyClosesTheScreensAndShowsSuccess() {
		signIn();
		PayOrderActivity pay = payOrder();
		assertEquals("888.0", text(pay, R.id.total));
		click(pay, R.id.submit);
		// Submitting before choosing a method only shows a toast.
		assertEquals("请选择支付方式！", ShadowToast.getTextOfLatestToast());
		pay(pay, R.id.accountPay, PaySuccessActivity.class);
		assertTrue(pay.isFinishing());
		assertEquals("已付款", lastOrder().get("Status"));
		// The seed money of 5000 less 888.0 gives 4112.0.
		assertEquals("4112.0", server.table("user").get(0).get("Money"));
	}

	@Test
	public void aPaymentThatIsNotCoveredOrNotAnsweredFails() {
		signIn();
		// 100 is less than the 888.0 total, so account pay fails and the balance stays unchanged.
		server.table("user").get(0).put("Money", "100");
		PayOrderActivity pay = payOrder();
		pay(pay, R.id.accountPay, PayFailureActivity.class);
		assertEquals("100", server.table("user").get(0).get("Money"));
		PayOrderActivity union = payOrder();
		// Each payOrder call creates a new order, so every method is tried on its own unpaid
		// order. The SDK flags are still false.
		pay(union, R.id.uniPay, PayFailureActivity.class);
		PayOrderActivity ali = payOrder();
		pay(ali, R.id.aliPay, PayFailureActivity.class);
		PayOrderActivity wx = payOrder();
		pay(wx, R.id.microPay, PayFailureActivity.class);
		assertEquals("未付款", lastOrder().get("Status"));
	}

	@Test
	public void alipayAndWechatPayWhenTheirSdkSaysPaid() {
		signIn();
		// Alipay's SDK now reports every payment as paid.
		PayTask.setPaid(true);
		pay(payOrder(), R.id.aliPay, PaySuccessActivity.class);
		assertEquals("支付宝支付", lastOrder().get("PayMethod"));
		WXAPI.setPaid(true);
		pay(payOrder(), R.id.microPay, PaySuccessActivity.class);
		assertEquals("微信支付", lastOrder().get("PayMethod"));
		assertEquals("已付款", lastOrder().get("Status"));
	}

	@Test
	public void paySuccessShowsTheCodeAndLeadsToTheOrderOrHome() {
		signIn();
		PayOrderActivity pay = payOrder();
		pay(pay, R.id.accountPay, PaySuccessActivity.class);
		Intent intent = new Intent(pay, PaySuccessActivity.class);
		// The success screen gets the same OrderID bundle the pay screen was given.
		intent.putExtra("OrderID", pay.getIntent().getBundleExtra("OrderID"));
		PaySuccessActivity success = Robolectric.buildActivity(PaySuccessActivity.class, intent).setup().get();
		// The payment code shown must equal the one the server stored for this order.
		waitFor(() -> text(success, R.id.paymentCode).equals(lastOrder().get("PaymentCode")));
		click(success, R.id.submit);
		Intent details = next(success);
		assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
		// The order details screen is opened with Clear set to true.
		assertEquals(true, details.getBundleExtra("Clear").getSerializable("Clear"));
		click(success, R.id.back);
		assertEquals(MainActivity.class.getName(), next(success).getComponent().getClassName());
	}

	@Test
	public void payFailureOffersTheSameOrderAgain() {
		// MainActivity serves only as the context for building the intent; "o2" is an order ID
		// from the seed data.
		Intent intent = new Intent(ClubsTest.main(), PayFailureActivity.class);
		android.os.Bundle bund = new android.os.Bundle();
		bund.putSerializable("OrderID", "o2");
		intent.putExtra("OrderID", bund);
		PayFailureActivity failure = Robolectric.buildActivity(PayFailureActivity.class, intent).setup().get();
		click(failure, R.id.submit);
		Intent again = next(failure);
		assertEquals(PayOrderActivity.class.getName(), again.getComponent().getClassName());
		assertEquals("o2", again.getBundleExtra("OrderID").getSerializable("OrderID"));
		// Paying again leaves the failure screen open, while back finishes it.
		assertFalse(failure.isFinishing());
		click(failure, R.id.back);
		assertTrue(failure.isFinishing());
	}
}
