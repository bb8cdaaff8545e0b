/*
 * Lets a logged-in user replace their mobile number in gated steps: an SMS code is requested for
 * the new number, the typed code is verified with AVOSCloud, then the password is checked on the
 * server and only after that is the change posted. Each callback starts the next step, so a
 * failure at any stage shows a toast and ends the chain without later requests. The saved UserInfo
 * object supplies the user ID for both server requests, and when none is saved the user is sent to
 * the login screen instead.
 */
package com.galvinex.club.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVMobilePhoneVerifyCallback;
import com.avos.avoscloud.AVOSCloud;
import com.galvinex.club.R;
import com.galvinex.club.model.Atom;
import com.galvinex.club.model.UserInfo;
import com.galvinex.club.utils.MobileUtil;
import com.galvinex.club.utils.ObjectCollection;
import com.galvinex.club.utils.VolleyPost;

import java.util.HashMap;
import java.util.Map;

public class ChangeMobileNumberActivity extends BaseActivity {
    private String TAG = getClass().getSimpleName();
    private LinearLayout back;
    private TextView verifyButton;
    private EditText newMobile;
    private EditText password;
    private EditText verifyCode;
    private TextView submit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This has to come before setContentView, since window features cannot be requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_change_mobile_number);
        initView();
    }

    private void initView(){
        // No saved user means nobody is logged in, so control passes to LoginActivity and returns
        // before any view is bound; the listeners below are then never attached.
        UserInfo userItem = (UserInfo)ObjectCollection.LoadObject(this,"UserInfo");
        if(userItem==null){
            Intent intent=new Intent(this,LoginActivity.class);
            startActivity(intent);
            finish();
            return;
        }
        back = (LinearLayout)findViewById(R.id.back);
        newMobile = (EditText)findViewById(R.id.newMobile);
        password = (EditText)findViewById(R.id.password);
        verifyCode = (EditText)findViewById(R.id.verifyCode);
        verifyButton = (TextView)findViewById(R.id.verifyButton);
        submit = (TextView)findViewById(R.id.submit);
        MyOnClickListener myonclick = new MyOnClickListener();
        back.setOnClickListener(myonclick);
        submit.setOnClickListener(myonclick);
        verifyButton.setOnClickListener(myonclick);
    }

    private class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int mID = v.getId();
            switch (mID) {
                case R.id.back:
                    ChangeMobileNumberActivity.this.finish();
                    break;
                case R.id.verifyButton:
                    // The number is validated first, and an invalid one returns early, so neither
                    // the SMS request nor the countdown starts.
                    if(!MobileUtil.isMobileNO(newMobile.getText().toString())){
                        Toast.makeText(ChangeMobileNumberActivity.this,"请输入正确的手机号",Toast.LENGTH_LONG).show();
                        return;
                    }
                    // sendCode runs asynchronously, so the dialog and countdown below appear
                    // without waiting for the SMS request to finish.
                    sendCode(newMobile.getText().toString());
                    new AlertDialog.Builder(ChangeMobileNumberActivity.this).setTitle("提示")
                            .setMessage("短信已发送，请查收")
                            .setPositiveButton("确定",null).show() ;
                    // This disables the button for 60 seconds and relabels it once per second;
                    // with 58999 ms left, integer division shows 58. onFinish re-enables it and
                    // restores the original label.
                    CountDownTimer timer = new CountDownTimer(60000,1000){
                        @Override
                        public void onTick(long millisUntilFinished) {
                            verifyButton.setEnabled(false);
                            verifyButton.setText(millisUntilFinished/1000+"秒后可重发");
                        }
                        @Override
                        public void onFinish() {
                            verifyButton.setEnabled(true);
                            verifyButton.setText("获取验证码");
                        }
                    };
                    timer.start();
                    break;
                case R.id.submit:
                    // The typed code is checked against the new number; only a null exception
                    // moves on to modifyAction, and any error shows a toast and stops there.
                    AVOSCloud.verifySMSCodeInBackground(verifyCode.getText().toString(), newMobile.getText().toString(), new AVMobilePhoneVerifyCallback() {
                        @Override
                        public void done(AVException e) {
                            if (e == null) {
                                modifyAction();
                            } else {
                                e.printStackTrace();
                                Toast.makeText(ChangeMobileNumberActivity.this, "验证码不正确", Toast.LENGTH_LONG).show();
                            }
                        }

                    });
                    break;
            }
        }
    }

    private void modifyAction(){
        // The number is checked again here because the submit path goes straight to SMS
        // verification without validating the field.
        if(MobileUtil.isMobileNO(newMobile.getText().toString())){
            // The change request is nested inside this success branch, so it is sent only when the
            // password-check reply equals the exact success text.
            VolleyPost.Post(getApplicationContext(), "/User/CheckPassword", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d(TAG, "response -> " + response);
                    if(response.equals("密码正确")) {
                        // getChangeMobileParams reads the number field when this request is built,
                        // which happens after the password reply arrives.
                        VolleyPost.Post(getApplicationContext(), "/User/ChangeMobile", new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.d(TAG, "response -> " + response);
                                // Any reply other than the exact success string is treated as
                                // failure and keeps the screen open so the user can retry.
                                if(response.equals("修改成功")){
                                    Toast.makeText(ChangeMobileNumberActivity.this,"修改成功",Toast.LENGTH_LONG).show();
                                    finish();
                                }else{
                                    Toast.makeText(ChangeMobileNumberActivity.this,"修改失败",Toast.LENGTH_LONG).show();
                                }
                            }
                        }, null, getChangeMobileParams());
                    }else{
                        Toast.makeText(ChangeMobileNumberActivity.this,"密码错误",Toast.LENGTH_LONG).show();
                    }
                }
            }, null, getCheckPasswordParams());
        }else{
            Toast.makeText(ChangeMobileNumberActivity.this,"请输入正确的手机号",Toast.LENGTH_LONG).show();
        }
    }

    //获取验证码
    public void sendCode(final String phone) {
        // requestSMSCode blocks, so it runs in doInBackground; an AVException is caught and
        // printed there and is not passed back to the click handler.
        new AsyncTask<Void, Void, Void>() {
            boolean res;
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    AVOSCloud.requestSMSCode(phone, "爱会所", "注册", 10);
                    res = true;
                } catch (AVException e) {
                    e.printStackTrace();
                    res = false;
                }
                return null;
            }
            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
            }
        }.execute();
    }

    private void toast(int id) {
    }

    //获取密码验证所需的请求参数
    protected Map<String, String> getCheckPasswordParams(){
        // The stored user ID goes in as Key and the typed password as Value; the Atom only holds
        // the two strings before they are put into the form map.
        Atom atom = new Atom();
        UserInfo userItem = (UserInfo)ObjectCollection.LoadObject(this,"UserInfo");
        atom.setKey(userItem.getID());
        atom.setValue(password.getText().toString());

        Map<String, String> map = new HashMap<>();
        map.put("Key", atom.getKey());
        map.put("Value", atom.getValue());

        return map;
    }

    //获取修改手机号所需的请求参数
    protected Map<String, String> getChangeMobileParams(){
        // This uses the same Key/Value shape as the password check, but Value carries the new
        // mobile number.
        Atom atom = new Atom();
        UserInfo userItem = (UserInfo)ObjectCollection.LoadObject(this,"UserInfo");
        atom.setKey(userItem.getID());
        atom.setValue(newMobile.getText().toString());

        Map<String, String> map = new HashMap<>();
        map.put("Key", atom.getKey());
        map.put("Value", atom.getValue());

        return map;
    }
}
