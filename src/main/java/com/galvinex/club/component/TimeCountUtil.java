/*
 * Runs a countdown on a button for resending a verification code, as its button text shows. While
 * it runs, the button is not clickable and shows the remaining seconds; at the end it becomes
 * clickable with a resend prompt. Start it with start(), inherited from CountDownTimer.
 */
package com.galvinex.club.component;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;

import com.galvinex.club.R;

public class TimeCountUtil extends CountDownTimer{
	
	private Button btn;
	private Activity mActivity;
	public TimeCountUtil(Activity activity, long millisInFuture, long countDownInterval, Button btn){//millisInFuture为总时长,countDownInterval为计时的时间间隔
		super(millisInFuture,countDownInterval);
		mActivity = activity;
		this.btn = btn;
	}
	
	@SuppressLint("NewApi")
	public void onTick(long millisUntilFinished){//计时过程显示
		btn.setClickable(false);
		// Integer division truncates, so 59999 ms shows as 59.
		btn.setText(millisUntilFinished /1000 +"秒后可重新发送");
		btn.setBackground(mActivity.getResources().getDrawable(R.drawable.bar));
		Spannable span=new SpannableString(btn.getText().toString());
		// Red covers the first two characters: with 59 seconds left that is "59", and with 5 left
		// it is "5" plus the following "秒".
		span.setSpan(new ForegroundColorSpan(Color.RED), 0,2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		btn.setText(span);
	}
	
	@SuppressLint("NewApi")
	public void onFinish() {//计时完毕时触发
		btn.setText("重新获取验证码");
		btn.setClickable(true);
		btn.setBackground(mActivity.getResources().getDrawable(R.drawable.bar));
	}
}
