/*
 * Loads the order by its ID to show the total, then pays it through whichever method the user
 * ticked. Alipay and WeChat hand the loaded orderView to AlipayUtils or WxPay; account and
 * UnionPay post the order ID and method name to /Order/PayOrder and open PaySuccessActivity or
 * PayFailureActivity depending on the reply. orderView is filled only when the GET request
 * returns, so the payment branches use whatever that request has stored by the time submit is
 * tapped. Submit is made unclickable whenever a payment starts.
 */
package com.galvinex.club.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.galvinex.club.R;
import com.galvinex.club.app.Club;
import com.galvinex.club.alipay.AlipayUtils;
import com.galvinex.club.component.ActivityManager;
import com.galvinex.club.json.OrderViewParser;
import com.galvinex.club.model.OrderInfo;
import com.galvinex.club.model.OrderView;
import com.galvinex.club.utils.Const;
import com.galvinex.club.utils.ObjectCollection;
import com.galvinex.club.wxpay.WxPay;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PayOrderActivity extends BaseActivity{
	private LinearLayout back;
	private TextView submit;

	private String TAG = getClass().getSimpleName();
	private String orderID;
	private RadioButton accountPay;
	private RadioButton aliPay;
	private RadioButton microPay;
	private RadioButton uniPay;
	private RequestQueue mRequestQueue;
	private TextView total;
	private OrderView orderView;
	/**
	 * Rebuilt by getParams each time the pay request body is built; it holds only the ID and the
	 * chosen method.
	 */
	OrderInfo order;
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_pay_order);
		// The ID comes from a Bundle extra named OrderID, the same shape PayFailureActivity sends
		// when retrying.
		orderID = (String) getIntent().getBundleExtra("OrderID").getSerializable("OrderID");
		initView();
	}
	
	private void initView(){
		back = (LinearLayout)findViewById(R.id.back);
		accountPay = (RadioButton)findViewById(R.id.accountPay);
		aliPay = (RadioButton)findViewById(R.id.aliPay);
		microPay = (RadioButton)findViewById(R.id.microPay);
		uniPay = (RadioButton)findViewById(R.id.uniPay);
		submit = (TextView)findViewById(R.id.submit);
		total = (TextView)findViewById(R.id.total);
		
		
		MyOnClickListener myonclick = new MyOnClickListener();
		back.setOnClickListener(myonclick);
		submit.setOnClickListener(myonclick);
		getOrderView();
	}
	
	private void getOrderView(){
		mRequestQueue = Club.getRequestQueue(this);
		String url = Const.ActionUrl + "/Order/GetOrderView?orderID="+orderID;
		JsonObjectRequest jr = new JsonObjectRequest(Method.GET, url, null,  
				  new Listener<JSONObject>() {  
				      @Override  
				      public void onResponse(JSONObject response) {  
				          Log.i("", response.toString()); 
				          orderView = OrderViewParser.getOrderView(response);
				          // The +"" makes the argument a String, so setText shows the total as
				          // text and a numeric value is never taken as a resource ID.
				          total.setText(orderView.getTotal()+"");
				      }  
				  },  
				  new Response.ErrorListener() {  
				      @Override  
				      public void onErrorResponse(VolleyError error) {  
				          // String.valueOf turns a null message into "null"; Android's Log rejects
				          // a null message.
				          Log.i("", String.valueOf(error.getMessage()));
				      }  
				  });
		mRequestQueue.add(jr);
	}
	
	
	
	private class MyOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			int mID = v.getId();
			switch (mID) {
			case R.id.back:
				PayOrderActivity.this.finish();
				break;				
			case R.id.submit:
				if(aliPay.isChecked()) {
					// Disabled before paying so a second tap cannot start another payment. Only a
					// network error on the account or UnionPay request turns it back on.
					submit.setClickable(false);
					//支付宝支付
					AlipayUtils inst = new AlipayUtils(PayOrderActivity.this);
					inst.pay(orderView);

				} else if(microPay.isChecked()){
					submit.setClickable(false);
					//微信支付
					WxPay wxPay = new WxPay(PayOrderActivity.this);

					// The order is saved before wxPay.pay runs, so it is already stored when the
					// payment starts.
					ObjectCollection.SaveObject(PayOrderActivity.this, "orderView", orderView);
					wxPay.pay(orderView);
				} else if(accountPay.isChecked() || uniPay.isChecked()){
					submit.setClickable(false);
					String httpurl = Const.ActionUrl + "/Order/PayOrder";
					RequestQueue requestQueue = Club.getRequestQueue(getApplicationContext());
			        //新建一个请求
			        StringRequest stringRequest = new StringRequest(Request.Method.POST, httpurl, 
			        		new Response.Listener<String>() {
			          //请求成功时的回调
						@Override
						public void onResponse(String response) {
							Log.d(TAG, "response -> " + response);
							// Success needs this exact body text; any other reply, including the
							// same text with extra whitespace or quoting, opens the failure
							// screen.
							if (response.equals("[支付成功]")) {
								Toast.makeText(PayOrderActivity.this, "支付成功", Toast.LENGTH_LONG).show();
								ActivityManager.getActivityManager().
                                popAllActivityFromStack();
								Intent intent = new Intent();
								intent.setClass(PayOrderActivity.this, PaySuccessActivity.class);
								Bundle bund = new Bundle();
								// The success screen gets the same order ID so it can fetch the
								// payment code for this order.
								bund.putSerializable("OrderID", orderID);
								intent.putExtra("OrderID", bund);
								startActivity(intent);
							} else {
								// The button stays disabled here; a retry goes through
								// PayFailureActivity, which opens a fresh PayOrderActivity.
								Toast.makeText(PayOrderActivity.this, "支付失败", Toast.LENGTH_LONG).show();
								Intent intent = new Intent();
								intent.setClass(PayOrderActivity.this, PayFailureActivity.class);
								Bundle bund = new Bundle();
								bund.putSerializable("OrderID", orderID);
								intent.putExtra("OrderID", bund);
								startActivity(intent);
							}
							
							
						}
          
			        }, new Response.ErrorListener() {
			            //请求失败时的回调
						@Override
						public void onErrorResponse(VolleyError error) {
							// A network error opens no screen. The user is told and may submit again.
							Log.e(TAG, error.getMessage(), error);
							Toast.makeText(PayOrderActivity.this, "支付失败", Toast.LENGTH_LONG).show();
							submit.setClickable(true);
						}
			        }) {
			            // Volley calls this while building the POST form body. Each if stands
			            // alone, so when more than one radio button is checked, the later one in
			            // the order account, Alipay, WeChat, UnionPay sets the method. Alipay and
			            // WeChat were unchecked at click time, since their branches come first, so
			            // the method is normally the account or UnionPay label.
			            @Override
			            protected Map<String, String> getParams()
			            {
			            	
			    			order = new OrderInfo();
			    			order.setID(orderID);
			    			if(accountPay.isChecked()) {
								//账户支付
			    				order.setPayMethod("账户支付");

							} if(aliPay.isChecked()) {
								//支付宝支付
								order.setPayMethod("支付宝支付");
							} if(microPay.isChecked()){
								//微信支付
								order.setPayMethod("微信支付");
								
							} if(uniPay.isChecked()){
								//银联支付
								order.setPayMethod("银联支付");
								
							}
			    			
			            	Map<String, String> map = new HashMap<String, String>();
			            	map.put("ID", order.getID());
			            	map.put("PayMethod", order.getPayMethod());
			            	return map;
			            }; 	            
			        };
			        // Timeout of 500000 ms (500 seconds) with zero retries, so Volley sends the
			        // payment request once and waits up to that long before calling the error
			        // listener.
			        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
					        500000, 
					        0, 
					        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

			        //将请求加入全局队列中
			        requestQueue.add(stringRequest);
				} else {
					// Reached when no method is ticked; submit stays clickable.
					Toast.makeText(PayOrderActivity.this, "请选择支付方式！", Toast.LENGTH_LONG).show();
				}	
				break;
			}
		}
	}

}
