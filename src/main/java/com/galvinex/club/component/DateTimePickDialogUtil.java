/*
 * Builds and shows a dialog with date and time pickers. The pickers start at initDateTime, or at
 * the current time if that text does not parse, and pressing the set button writes the chosen
 * moment into the given EditText. The same Calendar first seeds the pickers and then collects the
 * picked fields, which are formatted back into the pattern shown in the class comment.
 */
package com.galvinex.club.component;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import com.galvinex.club.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期时间选择对话框，选好的时间写进输入框，格式如 2026年12月17日 9:54
 */
public class DateTimePickDialogUtil {
	private Activity activity;
	private String initDateTime;

	public DateTimePickDialogUtil(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
	}

	public AlertDialog dateTimePicKDialog(final EditText inputDate) {
		View layout = activity.getLayoutInflater().inflate(R.layout.common_datetime, null);
		final DatePicker datePicker = (DatePicker) layout.findViewById(R.id.datepicker);
		final TimePicker timePicker = (TimePicker) layout.findViewById(R.id.timepicker);
		final Calendar calendar = Calendar.getInstance();
		try {
			// The parse pattern accepts both 9:5 and 9:54, while the output pattern always pads
			// minutes to two digits.
			calendar.setTime(new SimpleDateFormat("yyyy年M月d日 H:m").parse(initDateTime));
		} catch (ParseException e) {
			// 解析不了时从现在开始选
		}
		datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		// 24-hour mode keeps the picker in step with the H field used for both parsing and
		// formatting.
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		// The title shows the raw initial text, even when that text did not parse.
		return new AlertDialog.Builder(activity).setTitle(initDateTime).setView(layout)
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// DatePicker's month is zero-based just like Calendar's, so it passes
						// through without adjustment.
						calendar.set(datePicker.getYear(), datePicker.getMonth(),
								datePicker.getDayOfMonth(), timePicker.getCurrentHour(),
								timePicker.getCurrentMinute());
						inputDate.setText(new SimpleDateFormat("yyyy年M月d日 H:mm")
								.format(calendar.getTime()));
					}
				}).setNegativeButton("取消", null).show();
	}
}
