/*
 * Shows the signed-in user's profile, and each tapped row opens another activity for the photo,
 * nickname, sex, region or mobile number. Each time initView runs it first loads the saved
 * UserInfo; without one it sends the user to LoginActivity and closes, otherwise it fetches the
 * profile by user ID, fills the text fields, and then requests the head icon image. Because
 * onResume also calls initView, the profile is fetched again whenever the user comes back from
 * those activities. Two helpers read and write head.jpg under a fixed SD card folder.
 */
package com.galvinex.club.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galvinex.club.R;
import com.galvinex.club.app.Club;
import com.galvinex.club.json.UserInfoParser;
import com.galvinex.club.model.UserInfo;
import com.galvinex.club.utils.Const;
import com.galvinex.club.utils.ObjectCollection;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

public class PersonalInfoActivity extends BaseActivity{
	
	private String TAG = getClass().getSimpleName();
	/**
	 * Folder for the stored head photo; both helpers use path + "head.jpg", so it must end with a
	 * slash.
	 */
	private static String path = "/sdcard/myHead/";//sd路径
	private LinearLayout back;
	private RelativeLayout takePhoto;
	private RelativeLayout nicknameLayout;
	private RelativeLayout sexLayout;
	private RelativeLayout regionLayout;
	private RelativeLayout mobileLayout;
	private ImageView headImage;
	private TextView nickname;
	private TextView sex;
	private TextView region;
	private TextView mobile;
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_personal_info);
		
		initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// onResume follows onCreate, so on first launch initView runs twice and sends two profile
		// requests; after that it runs once per return to this screen.
		initView();
	}
	
	private void initView(){
		UserInfo userItem = (UserInfo) ObjectCollection.LoadObject(this, "UserInfo");
		if (userItem == null) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			// When this happens during onCreate, Android goes straight to onDestroy, so onResume
			// does not run initView again and LoginActivity is started once.
			this.finish();
		} else {
			back = (LinearLayout)findViewById(R.id.back);
			headImage = (ImageView)findViewById(R.id.headImage);
			takePhoto = (RelativeLayout)findViewById(R.id.takePhoto);
			nicknameLayout = (RelativeLayout)findViewById(R.id.nicknameLayout);
			sexLayout = (RelativeLayout)findViewById(R.id.sexLayout);
			regionLayout = (RelativeLayout)findViewById(R.id.regionLayout);
			mobileLayout = (RelativeLayout)findViewById(R.id.mobileLayout);
			nickname = (TextView)findViewById(R.id.nickname);
			sex = (TextView)findViewById(R.id.sex);
			region = (TextView)findViewById(R.id.region);
			mobile = (TextView)findViewById(R.id.mobile);
			
			
			MyOnClickListener myonclick = new MyOnClickListener();
			back.setOnClickListener(myonclick);
			takePhoto.setOnClickListener(myonclick);
			nicknameLayout.setOnClickListener(myonclick);
			sexLayout.setOnClickListener(myonclick);
			regionLayout.setOnClickListener(myonclick);
			mobileLayout.setOnClickListener(myonclick);
			
			RequestQueue mRequestQueue = Club.getRequestQueue(this);
			
			String url = Const.ActionUrl + "/User/GetUserInfo?userID="+userItem.getID();
			JsonObjectRequest jr = new JsonObjectRequest(Method.GET, url, null,
					new Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							Log.i("", response.toString());
							final UserInfo aUser = UserInfoParser.getUserInfo(response);
							nickname.setText(aUser.getNickName());
							sex.setText(aUser.getSex());
							region.setText(aUser.getRegion());
							mobile.setText(aUser.getMobile());
							// The head icon value from the server is appended to HeadIconUrl, and
							// the image is requested only after the profile reply because that
							// value comes from it.
							String imgUrl = Const.HeadIconUrl + aUser.getHeadIcon();
							RequestQueue mQueue = Club.getRequestQueue(PersonalInfoActivity.this);
							// Max width and height of 0 keep the image at its decoded size;
							// RGB_565 uses 2 bytes per pixel, so a 200x200 icon takes 80,000 bytes
							// instead of 160,000 with ARGB_8888.
							ImageRequest imageRequest = new ImageRequest(
									imgUrl,

									new Response.Listener<Bitmap>() {
										@Override
										public void onResponse(Bitmap response) {
											Log.d(TAG, "response -> " + response);
											headImage.setImageBitmap(response);
										}
									}, 0, 0, Config.RGB_565, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									Log.e(TAG, error.getMessage(), error);
								}
							});
							mQueue.add(imageRequest);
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


	}
	
	private class MyOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			int mID = v.getId();
			switch (mID) {
			case R.id.back:
				PersonalInfoActivity.this.finish();
				break;
			case R.id.takePhoto:		
				Intent intent1 = new Intent(PersonalInfoActivity.this,TakePhotoActivity.class);			
				PersonalInfoActivity.this.startActivity(intent1);
				break;
			case R.id.nicknameLayout:		
				Intent intent2 = new Intent(PersonalInfoActivity.this,ModifyNicknameActivity.class);			
				PersonalInfoActivity.this.startActivity(intent2);
				break;
			case R.id.sexLayout:		
				Intent intent3 = new Intent(PersonalInfoActivity.this,ModifySexActivity.class);			
				PersonalInfoActivity.this.startActivity(intent3);
				break;
			case R.id.regionLayout:	
				Intent intent5 = new Intent(PersonalInfoActivity.this,SelectCityActivity.class);			
				PersonalInfoActivity.this.startActivity(intent5);
				break;
				
			case R.id.mobileLayout:	
				Intent intent4 = new Intent(PersonalInfoActivity.this,ChangeMobileNumberActivity.class);			
				PersonalInfoActivity.this.startActivity(intent4);
				break;
			}
		}
	}
	
	
	/**
	 * Reads head.jpg from the folder above; decodeFile returns null when the file is missing or
	 * cannot be decoded, and the current image is then left unchanged.
	 */
	private void setHeadImage(){//初始化设置headImage
		Bitmap bt = BitmapFactory.decodeFile(path + "head.jpg");//从Sd中找头像，转换成Bitmap
		if(bt != null){
			@SuppressWarnings("deprecation")
			Drawable drawable = new BitmapDrawable(bt);//转换成drawable
			headImage.setImageDrawable(drawable);
		}
	}
	
	
	
	/**
	 * 保存头像图片到SD卡
	 * @param mBitmap 图片
	 */
	private void setPicToView(Bitmap mBitmap) {
		// Writes only when external storage is mounted; otherwise the bitmap is dropped without
		// any notice.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File file = new File(path);
			// mkdirs returns false when the folder already exists; the result is not checked, and
			// a failed creation shows up as FileNotFoundException below.
			file.mkdirs();// 创建文件夹
			String fileName = path + "head.jpg";//图片名字
			FileOutputStream b = null;
			try {
				b = new FileOutputStream(fileName);
				// JPEG at quality 100 overwrites any earlier head.jpg, the same file setHeadImage
				// reads.
				mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);// 把数据写入文件
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				// Flush and close run even after a failed open; b stays null then, so the check
				// skips them.
				try {
					// 关闭流
					if (b != null) {
						b.flush();
						b.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}
	}
}
