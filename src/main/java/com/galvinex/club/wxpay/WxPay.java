/*
 * Starts a WeChat payment for an order. When the SDK answers, it completes the order through
 * AlipayUtils.finishPay.
 */
package com.galvinex.club.wxpay;

import android.app.Activity;

import com.galvinex.club.alipay.AlipayUtils;
import com.galvinex.club.model.OrderView;
import com.galvinex.club.utils.ObjectCollection;
import com.tencent.mm.sdk.openapi.WXAPI;

/**
 * 微信支付
 */
public class WxPay {
	private static final String APP_ID = "YOUR_WX_APP_ID";
	private Activity activity;

	public WxPay(Activity activity) {
		this.activity = activity;
	}

	public void pay(OrderView orderView) {
		// The SDK is given the order number as the payment reference.
		new WXAPI(activity, APP_ID).pay(orderView.getOrderNumber(), new WXAPI.PayCallback() {
			@Override
			public void onResp(int errCode) {
				// 支付结果回来时按PayOrderActivity保存的订单处理
				OrderView order = (OrderView) ObjectCollection.LoadObject(activity, "orderView");
				// Only errCode 0 counts as paid. The label is passed on as the pay method.
				AlipayUtils.finishPay(activity, order.getID(), errCode == 0, "微信支付");
			}
		});
	}
}
