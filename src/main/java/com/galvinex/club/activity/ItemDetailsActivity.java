/*
 * Shows one bookable item, lets a signed-in user choose a room count and contact details, and
 * posts an order. Each onResume runs initView, which sends a user without a stored login to
 * LoginActivity. Otherwise it binds views and loads the item through Volley into the item field.
 * The plus and minus buttons need that item to recompute the total. Submit validates the form,
 * disables itself and posts the order. While building the POST body, getParams creates the order
 * field, whose ID the success listener passes to PayOrderActivity. Tapping the arrival field opens
 * a date-time picker for it.
 */
package com.galvinex.club.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.galvinex.club.R;
import com.galvinex.club.app.Club;
import com.galvinex.club.component.DateTimePickDialogUtil;
import com.galvinex.club.json.ItemInfoParser;
import com.galvinex.club.model.ItemInfo;
import com.galvinex.club.model.OrderInfo;
import com.galvinex.club.model.UserInfo;
import com.galvinex.club.utils.Const;
import com.galvinex.club.utils.ObjectCollection;
import com.galvinex.club.utils.VolleyLoadPicture;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 房间详情
 */
public class ItemDetailsActivity extends BaseActivity {


    /**
     * Read once in onCreate from the launching intent and used in the detail request URL.
     */
    private String itemID;//项目ID
    ItemInfo item;//项目对象
    /**
     * Assigned when Volley builds the POST parameters, before any reply can arrive, so the success
     * listener can read its ID.
     */
    OrderInfo order;//订单对象
    UserInfo userItem;//用户对象

    private String TAG = this.getClass().getSimpleName();//标签

    private LinearLayout back;//回退按钮
    private ImageView itemPic, subImage, addImage;//图例
    private TextView itemName, total, submit;//项目名，总价，递交
    private EditText roomCount, contactPerson, contactNumber, arriveTime;//房间数目，联系人姓名，联系人电话，到达时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_item_details);
        // Expects an extra named ItemID that is a Bundle holding a String under the same key; the
        // chained call throws if that extra is absent.
        itemID = (String) getIntent().getBundleExtra("ItemID").getSerializable("ItemID");
    }

    /**
     * 初始化界面
     */
    private void initView() {
        userItem = (UserInfo) ObjectCollection.LoadObject(this, "UserInfo");
        if (userItem == null) {//若该用户未登录，跳转至登录界面
            Log.i(TAG, "[要求登陆]");
            Intent intent = new Intent(ItemDetailsActivity.this, LoginActivity.class);
            startActivity(intent);
            // Finishing means that backing out of login does not return to this screen without a
            // user.
            finish();
        } else {//绑定UI界面
            back = (LinearLayout) findViewById(R.id.back);
            itemPic = (ImageView) findViewById(R.id.itemPic);
            subImage = (ImageView) findViewById(R.id.subImage);
            addImage = (ImageView) findViewById(R.id.addImage);
            itemName = (TextView) findViewById(R.id.itemName);
            total = (TextView) findViewById(R.id.total);
            roomCount = (EditText) findViewById(R.id.roomCount);
            contactPerson = (EditText) findViewById(R.id.contactPerson);
            contactNumber = (EditText) findViewById(R.id.contactNumber);
            arriveTime = (EditText) findViewById(R.id.arriveTime);
            submit = (TextView) findViewById(R.id.submit);

            //设置自定义的监听器
            MyOnClickListener myonclick = new MyOnClickListener();
            back.setOnClickListener(myonclick);
            subImage.setOnClickListener(myonclick);
            addImage.setOnClickListener(myonclick);
            submit.setOnClickListener(myonclick);
            arriveTime.setOnClickListener(myonclick);

            //赋予房间数目1，不可修改
            roomCount.setText("1");
            roomCount.setEnabled(false);

            //加载项目详情
            RequestQueue mRequestQueue = Club.getRequestQueue(this);
            final String url = Const.ActionUrl + "/Club/GetItemView?itemID=" + itemID;
            JsonObjectRequest jr = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.i(TAG, response.toString());
                    // The parsed item stays in the field; the plus, minus and submit paths all
                    // read its price and IDs.
                    item = ItemInfoParser.getItem(response);

                    //绑定项目对象信息
                    itemName.setText(item.getItemName());
                    total.setText(item.getPrice() + "");
                    // Prefills the contact number field with the stored user's user name.
                    contactNumber.setText(userItem.getUserName());

                    //加载项目图片
                    String imgUrl = Const.ImageUrl + item.getItemPic();
                    VolleyLoadPicture vlp = new VolleyLoadPicture(ItemDetailsActivity.this, itemPic);
                    vlp.getmImageLoader().get(imgUrl, vlp.getOne_listener());
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.i(TAG, String.valueOf(error.getMessage()));
                    Toast.makeText(ItemDetailsActivity.this, "加载失败", Toast.LENGTH_LONG).show();
                }
            });
            mRequestQueue.add(jr);
        }
    }


    /**
     * 自定义监听器
     */
    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int mID = v.getId();// 获取ID
            switch (mID) {
                case R.id.submit://提交订单
                    // 检查房间数目
                    int roomCountInt = Integer.parseInt(roomCount.getText().toString());
                    if (roomCountInt <= 0) {
                        Toast.makeText(ItemDetailsActivity.this, "请您输入正确的房间数量", Toast.LENGTH_LONG).show();
                        break;
                    }

                    // 检查联系人及联系电话
                    if (contactPerson.getText().toString().equals("") || contactNumber.getText().toString().equals("")) {
                        Toast.makeText(ItemDetailsActivity.this, "请您输入联系人和联系电话", Toast.LENGTH_LONG).show();
                        break;
                    }

                    // Disabled before sending so a second tap cannot post another order; the
                    // failure and error listeners enable it again, while success leaves it
                    // disabled.
                    submit.setClickable(false);
                    UserInfo userItem = (UserInfo) ObjectCollection.LoadObject(ItemDetailsActivity.this, "UserInfo");
                    if (userItem == null) {//判断是否已登录
                        Intent intent = new Intent(ItemDetailsActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        //调用远程接口
                        String httpurl = Const.ActionUrl + "/Order/AddOrder";
                        RequestQueue requestQueue = Club.getRequestQueue(getApplicationContext());
                        StringRequest stringRequest = new StringRequest(Request.Method.POST, httpurl, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.d(TAG, "response -> " + response);
                                // Success is recognised only by this exact reply text; any other
                                // text counts as failure and allows the order to be submitted
                                // again.
                                if (response.equals("[订单成功]")) {//成功
                                    Toast.makeText(ItemDetailsActivity.this, "订单成功", Toast.LENGTH_LONG).show();
                                    //订单成功并转至PayOrderActivity
                                    Intent intent = new Intent();
                                    intent.setClass(ItemDetailsActivity.this, PayOrderActivity.class);
                                    Bundle bund = new Bundle();
                                    // Wrapped in a Bundle under OrderID, the same pattern
                                    // HomeFragment uses for ClubID.
                                    bund.putSerializable("OrderID", order.ID);
                                    intent.putExtra("OrderID", bund);
                                    startActivity(intent);
                                } else {//失败，可再次提交
                                    Toast.makeText(ItemDetailsActivity.this, "订单失败", Toast.LENGTH_LONG).show();
                                    submit.setClickable(true);
                                }

                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.e(TAG, error.getMessage(), error);
                                Toast.makeText(ItemDetailsActivity.this, "订单失败", Toast.LENGTH_LONG).show();
                                submit.setClickable(true);
                            }
                        }) {

                            @Override
                            protected Map<String, String> getParams() {
                                //给订单封装数据
                                order = new OrderInfo();
                                order.setID(UUID.randomUUID().toString());
                                UserInfo user = (UserInfo) ObjectCollection.LoadObject(ItemDetailsActivity.this, "UserInfo");
                                order.setClubID(item.getClubID());
                                order.setUserID(user.getID());
                                order.setItemID(item.getID());
                                order.setPrice(item.getPrice());
                                order.setContactPerson(contactPerson.getText().toString());
                                order.setContactNumber(contactNumber.getText().toString());
                                order.setArriveTime(arriveTime.getText().toString());
                                order.setMount(Integer.valueOf(roomCount.getText().toString()));
                                // Total is parsed back from the displayed text, which the buttons
                                // set to count times price; for example, 2 rooms at 150.0 shows
                                // and sends 300.0.
                                order.setTotal(Double.valueOf(total.getText().toString()));
                                order.setStatus("未付款");
                                order.setPayMethod("");

                                //map结构存放数据
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("ID", order.getID());
                                map.put("ClubID", order.getClubID());
                                map.put("UserID", order.getUserID());
                                map.put("ItemID", order.getItemID());
                                map.put("Price", "" + order.getPrice());
                                map.put("Mount", "" + order.getMount());
                                map.put("Total", "" + order.getTotal());
                                map.put("Status", order.getStatus());
                                map.put("PayMethod", order.getPayMethod());
                                map.put("ContactPerson", order.getContactPerson());
                                map.put("ContactNumber", order.getContactNumber());
                                map.put("ArriveTime", order.getArriveTime());
                                return map;
                            }
                        };
                        // A 500000 ms timeout with 0 retries sends the order once and waits up to
                        // 500 seconds, so a slow reply never causes the order to be sent again.
                        stringRequest.setRetryPolicy(new DefaultRetryPolicy(500000,
                                0,
                                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                        requestQueue.add(stringRequest);
                    }
                    break;
                case R.id.addImage: //增加房间数量按钮
                    // Before the detail reply arrives there is no price, so the button does
                    // nothing.
                    if (item == null) {//房间详情还未加载
                        break;
                    }
                    String countText = roomCount.getText().toString();
                    Integer newCount = Integer.parseInt(countText);
                    newCount = newCount + 1;
                    roomCount.setText(newCount.toString());
                    // The total is recomputed from the new count; for example, going from 1 to 2
                    // rooms at 88.0 shows 176.0.
                    total.setText(newCount * item.getPrice() + "");
                    break;
                case R.id.subImage://减少房间数量按钮
                    if (item == null) {//房间详情还未加载
                        break;
                    }
                    String count = roomCount.getText().toString();
                    Integer c = Integer.parseInt(count);
                    // The count stops at 0; at 0 the total shows 0 times the price, and submit
                    // rejects that count.
                    if (c > 0) {
                        c = c - 1;
                    }
                    roomCount.setText(c.toString());
                    total.setText(c * item.getPrice() + "");
                    break;
                case R.id.back://回退按钮
                    finish();
                    break;
                case R.id.arriveTime://到达时间选择按钮
                    //获取当前时间
                    Calendar now = Calendar.getInstance();
                    // Calendar.MONTH is zero-based, hence the +1; hour and minute are not
                    // zero-padded, so 9:05 is written as 9:5.
                    String initEndDateTime = now.get(Calendar.YEAR)+"年"
                            +(now.get(Calendar.MONTH)+1) + "月"
                            +now.get(Calendar.DAY_OF_MONTH)+"日 "
                            +now.get(Calendar.HOUR_OF_DAY)+":"
                            +now.get(Calendar.MINUTE);
                    DateTimePickDialogUtil dateTimePicKDialog=new DateTimePickDialogUtil(ItemDetailsActivity.this, initEndDateTime);
                    // The dialog is given arriveTime as its target field; getParams later sends
                    // that field's text as ArriveTime.
                    dateTimePicKDialog.dateTimePicKDialog(arriveTime);
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initView();
    }
}
