/*
 * Shows the payment code for a paid order, fetched by the order ID the screen was opened with.
 * Back returns to MainActivity, and the other button opens OrderDetailsActivity for the same order
 * after calling ActivityManager's popAllActivityFromStack.
 */
package com.galvinex.club.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galvinex.club.R;
import com.galvinex.club.app.Club;
import com.galvinex.club.component.ActivityManager;
import com.galvinex.club.json.OrderViewParser;
import com.galvinex.club.model.OrderInfo;
import com.galvinex.club.model.OrderView;
import com.galvinex.club.utils.Const;

import org.json.JSONObject;

public class PaySuccessActivity  extends BaseActivity{
	private LinearLayout back;
	private TextView submit;
	private String orderID;
	private RequestQueue mRequestQueue;
	private TextView paymentCode;
	private OrderView orderView;
	OrderInfo order;
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_pay_success);
		// Same Bundle-in-Intent shape that PayOrderActivity sends; a missing extra makes this line
		// throw.
		orderID = (String) getIntent().getBundleExtra("OrderID").getSerializable("OrderID");
		initView();
	}
	
	private void initView(){
		back = (LinearLayout)findViewById(R.id.back);
		submit = (TextView)findViewById(R.id.submit);
		paymentCode = (TextView)findViewById(R.id.paymentCode);
		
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
				          // paymentCode keeps its layout text until this reply arrives; on an
				          // error it is never filled, because the error listener only logs.
				          paymentCode.setText(orderView.getPaymentCode()+"");
				      }  
				  },  
				  new Response.ErrorListener() {  
				      @Override  
				      public void onErrorResponse(VolleyError error) {  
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
				Intent intent1 = new Intent();
				// CLEAR_TOP finishes every activity above an existing MainActivity in the task and
				// brings that MainActivity forward; if none is there, a new one starts.
				intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		        intent1.setClass(PaySuccessActivity.this,MainActivity.class);
		        startActivity(intent1);
				break;
			case R.id.submit:
				ActivityManager.getActivityManager().
                popAllActivityFromStack();
				Intent intent = new Intent();
		        intent.setClass(PaySuccessActivity.this,OrderDetailsActivity.class);
		        Bundle bund = new Bundle();
		        bund.putSerializable("OrderID", orderID);
		        intent.putExtra("OrderID", bund);
		        // Clear=true is added to the Bundle after it is attached as the OrderID extra, and
		        // the same Bundle object is then passed as the Clear extra, so it holds both keys
		        // when startActivity runs.
		        bund.putSerializable("Clear", true);
		        intent.putExtra("Clear", bund);
		        startActivity(intent);
				break;
			}
		}
	}

}
