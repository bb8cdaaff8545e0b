/*
 * Lets the user take a profile picture with the camera or pick one from the gallery, shows it, and
 * uploads it as Base64 together with the stored user ID. The three static helpers are shared with
 * UploadBillActivity: pickPhoto starts the chooser with a request code, readPhoto turns the result
 * back into a Bitmap, and toBase64 encodes it for the post. onActivityResult connects them here,
 * and a success reply closes the page.
 */
package com.galvinex.club.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Response;
import com.galvinex.club.R;
import com.galvinex.club.model.UserInfo;
import com.galvinex.club.utils.ObjectCollection;
import com.galvinex.club.utils.VolleyPost;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;

/**
 * 拍照或从相册选一张图片作为头像上传
 */
public class TakePhotoActivity extends BaseActivity {
	/**
	 * Request codes handed to startActivityForResult; readPhoto uses them to tell the two sources
	 * apart.
	 */
	static final int CAMERA = 1;
	static final int PHOTOS = 2;
	private ImageView iv_head;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_take_photo);
		initView();
	}

	private void initView() {
		iv_head = (ImageView) findViewById(R.id.iv_head);
		MyOnClickListener myonclick = new MyOnClickListener();
		findViewById(R.id.back).setOnClickListener(myonclick);
		findViewById(R.id.btn_takephoto).setOnClickListener(myonclick);
		findViewById(R.id.btn_photos).setOnClickListener(myonclick);
	}

	// 相机拍照或相册选图，结果在onActivityResult
	static void pickPhoto(Activity activity, int mID) {
		// Any ID other than the camera button opens the gallery.
		if (mID == R.id.btn_takephoto) {
			activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA);
		} else {
			activity.startActivityForResult(new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PHOTOS);
		}
	}

	// 相机返回缩略图，相册返回图片地址；没有得到图片时返回null
	static Bitmap readPhoto(Activity activity, int requestCode, int resultCode, Intent data) {
		// A cancelled or empty result gives null, so callers need only one null check.
		if (resultCode != RESULT_OK || data == null) {
			return null;
		}
		if (requestCode == CAMERA) {
			// Without an output URI, the capture intent puts a small Bitmap in the "data" extra.
			return (Bitmap) data.getExtras().get("data");
		}
		// Any request code other than CAMERA is treated as a gallery pick that carries a content
		// URI. The stream is closed automatically, and any read or decode error becomes null.
		try (InputStream in = activity.getContentResolver().openInputStream(data.getData())) {
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			return null;
		}
	}

	static String toBase64(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Compresses to JPEG at quality 90, and NO_WRAP keeps the Base64 text on one line with no
		// newlines inside the posted value.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		final Bitmap photo = readPhoto(this, requestCode, resultCode, data);
		if (photo == null) {
			return;
		}
		// The preview is set before the upload, so it stays visible even if the server rejects the
		// picture.
		iv_head.setImageBitmap(photo);
		final UserInfo userItem = (UserInfo) ObjectCollection.LoadObject(this, "UserInfo");
		VolleyPost.Post(getApplicationContext(), "/User/UploadHeadIcon", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if (response.equals("上传成功")) {
					finish();
				} else {
					Toast.makeText(TakePhotoActivity.this, "上传失败", Toast.LENGTH_LONG).show();
				}
			}
		}, null, new HashMap<String, String>() {
			{
				put("Key", userItem.getID());
				put("Value", toBase64(photo));
			}
		});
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
				pickPhoto(TakePhotoActivity.this, v.getId());
				break;
			}
		}
	}
}
