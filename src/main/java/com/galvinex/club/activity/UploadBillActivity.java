/*
 * Attaches a bill picture to one order. The order ID arrives as a bundle-inside-extra, and the
 * picture comes from TakePhotoActivity's shared pick and read helpers. Submit posts the order ID
 * together with the Base64 image. Unlike TakePhotoActivity, a picked photo is only stored and
 * previewed, and nothing is sent until submit.
 */
package com.galvinex.club.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Response;
import com.galvinex.club.R;
import com.galvinex.club.utils.VolleyPost;

import java.util.HashMap;

/**
 * 上传订单的消费账单图片
 */
public class UploadBillActivity extends BaseActivity {
	private ImageView billImage;
	private String orderID;
	/**
	 * Holds the latest successful pick; a cancelled pick leaves the previous picture in place.
	 */
	private Bitmap bill;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_upload_bill);
		// Read in onCreate, so the ID is already set before any click can submit.
		orderID = (String) getIntent().getBundleExtra("OrderID").getSerializable("OrderID");
		initView();
	}

	private void initView() {
		billImage = (ImageView) findViewById(R.id.billImage);
		MyOnClickListener myonclick = new MyOnClickListener();
		findViewById(R.id.back).setOnClickListener(myonclick);
		findViewById(R.id.btn_takephoto).setOnClickListener(myonclick);
		findViewById(R.id.btn_photos).setOnClickListener(myonclick);
		findViewById(R.id.submit).setOnClickListener(myonclick);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// readPhoto recognises the CAMERA and PHOTOS codes with which pickPhoto started the
		// request.
		Bitmap photo = TakePhotoActivity.readPhoto(this, requestCode, resultCode, data);
		if (photo != null) {
			bill = photo;
			billImage.setImageBitmap(bill);
		}
	}

	private class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.btn_takephoto:
			case R.id.btn_photos:
				TakePhotoActivity.pickPhoto(UploadBillActivity.this, v.getId());
				break;
			case R.id.submit:
				// The guard ensures toBase64 is only called once a picture exists.
				if (bill == null) {
					Toast.makeText(UploadBillActivity.this, "请先拍照或选择账单图片", Toast.LENGTH_LONG).show();
					break;
				}
				VolleyPost.Post(getApplicationContext(), "/Order/UploadBill", new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						if (response.equals("上传成功")) {
							Toast.makeText(UploadBillActivity.this, "上传成功", Toast.LENGTH_LONG).show();
							finish();
						} else {
							Toast.makeText(UploadBillActivity.this, "上传失败", Toast.LENGTH_LONG).show();
						}
					}
				}, null, new HashMap<String, String>() {
					{
						// Key is the order ID rather than a user ID, so this upload does not load
						// the stored login.
						put("Key", orderID);
						put("Value", TakePhotoActivity.toBase64(bill));
					}
				});
				break;
			}
		}
	}
}
