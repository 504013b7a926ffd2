/*
 * Test screen that edits three heartbeat upload intervals, kept as seconds in the "HeartBeat"
 * preferences and shown as HH:MM:SS. One button cycles the selected slot. Reset reads hours,
 * minutes and seconds from three inputs, converts them with toSeconds, saves the chosen slot and
 * refreshes its text. Two other buttons write a last-upload time one day back and turn off the
 * "showguide" and "showarrow" flags in "ViewAdaptation".
 */
package com.velnenia.activity;

import android.text.format.Time;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velnenia.base.NetworkActivity;
import com.velnenia.utils.PreferenceUtils;
import com.example.businesshall.R;

public class TestActivity extends NetworkActivity implements View.OnClickListener {

	private TextView timeView1,timeView2,timeView3;// 时间显示文本框
	private Button setButton, chooseTimeButton, resetButton,setLastUploadButton;
	private String uploadTimeText1,uploadTimeText2,uploadTimeText3;// 上传时间显示文本
	private EditText input1,input2,input3;// 输入的时分秒
	private int uploadTime1,uploadTime2,uploadTime3;// 上传时间间隔
	private int hours, minutes, seconds;// 时分秒
	private int inputHours, inputMinutes, inputSeconds;// 输入的时分秒

	// 0：时间一；1：时间二；2：时间三
	private int selectedSlot = 0;

	@Override
	public void initAppVersion() {

	}

	@Override
	public void initData() {
		// 指定加载布局
		setContentView(R.layout.activity_text);
	}

	@Override
	public void initListener() {
		// 初始化控件
		timeView1 = (TextView) findViewById(R.id.time1);
		timeView2 = (TextView) findViewById(R.id.time2);
		timeView3 = (TextView) findViewById(R.id.time3);
		setButton = (Button) findViewById(R.id.set);
		chooseTimeButton = (Button) findViewById(R.id.Choose_time);
		resetButton = (Button) findViewById(R.id.reset);
		setLastUploadButton = (Button) findViewById(R.id.btn_setLastUploadTime);
		input1 = (EditText) findViewById(R.id.set_time1);
		input2 = (EditText) findViewById(R.id.set_time2);
		input3 = (EditText) findViewById(R.id.set_time3);
		// 从Preference中读取上传时间，初始化
		uploadTime1 = PreferenceUtils.getInt(context, "HeartBeat", "UploadTime1", 0);
		uploadTime2 = PreferenceUtils.getInt(context, "HeartBeat", "UploadTime2", 0);
		uploadTime3 = PreferenceUtils.getInt(context, "HeartBeat", "UploadTime3", 0);
		uploadTimeText1 = formatSeconds(uploadTime1);
		uploadTimeText2 = formatSeconds(uploadTime2);
		uploadTimeText3 = formatSeconds(uploadTime3);
		timeView1.setText(uploadTimeText1);
		timeView2.setText(uploadTimeText2);
		timeView3.setText(uploadTimeText3);
	}

	/**
	 * 把秒换成时分秒显示的方法
	 *
	 * @param seconds
	 *            秒
	 * @return 时分秒形式的String
	 */
	private String formatSeconds(int seconds) {
		// Example: 3725 seconds gives 1 hour, 2 minutes, 5 seconds and "01:02:05". Each part below
		// 10 gets a leading zero, and hours of 100 or more print in full. The parts are also left
		// in the hours, minutes and seconds fields.
		String timeText = "";
		hours = seconds / 3600;
		minutes = (seconds % 3600) / 60;
		// The parameter shadows the field, so this.seconds is the field being set.
		this.seconds = (seconds % 3600) % 60;
		if (hours < 10) {
			timeText = timeText + "0" + hours + ":";
		} else {
			timeText = timeText + hours + ":";
		}
		if (minutes < 10) {
			timeText = timeText + "0" + minutes + ":";
		} else {
			timeText = timeText + minutes + ":";
		}
		if (this.seconds < 10) {
			timeText = timeText + "0" + this.seconds;
		} else {
			timeText = timeText + this.seconds;
		}
		return timeText;
	}

	@Override
	public void initEvents() {
		// 设置监听事件
		setButton.setOnClickListener(this);
		chooseTimeButton.setOnClickListener(this);
		resetButton.setOnClickListener(this);
		setLastUploadButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_setLastUploadTime:
			Time now = new Time();
			now.setToNow();
			Time last = new Time();
			// Month: 0 - 11, Date: 1 - 31
			last.set(now.second, now.minute, now.hour, now.monthDay - 1, now.month, now.year);
			PreferenceUtils.putLong(this, "HeartBeat", "LastUploadTime", last.normalize(false));
			break;
		case R.id.set:
			PreferenceUtils.putBoolean(context, "ViewAdaptation", "showguide", false);
			PreferenceUtils.putBoolean(context, "ViewAdaptation", "showarrow", false);
			break;
		case R.id.Choose_time:
			// Cycles 0 → 1 → 2 → 0, with the button text naming the slot now selected.
			if (selectedSlot == 0) {
				selectedSlot = 1;
				chooseTimeButton.setText("时间二");
			} else if (selectedSlot == 1) {
				selectedSlot = 2;
				chooseTimeButton.setText("时间三");
			} else {
				selectedSlot = 0;
				chooseTimeButton.setText("时间一");
			}
			break;
		case R.id.reset:
			switch (selectedSlot) {
				case 0:
					// Empty or non-numeric input makes parseInt throw a NumberFormatException
					// before anything is saved.
					inputHours = Integer.parseInt(input1.getText().toString());// 记录输入的时分秒
					inputMinutes = Integer.parseInt(input2.getText().toString());
					inputSeconds = Integer.parseInt(input3.getText().toString());
					uploadTime1 = toSeconds(inputHours, inputMinutes, inputSeconds);
					PreferenceUtils.putInt(context, "HeartBeat", "UploadTime1", uploadTime1);// 保存
					uploadTimeText1 = formatSeconds(uploadTime1);
					timeView1.setText(uploadTimeText1);
					break;
				case 1:
					inputHours = Integer.parseInt(input1.getText().toString());// 记录输入的时分秒
					inputMinutes = Integer.parseInt(input2.getText().toString());
					inputSeconds = Integer.parseInt(input3.getText().toString());
					uploadTime2 = toSeconds(inputHours, inputMinutes, inputSeconds);
					PreferenceUtils.putInt(context, "HeartBeat", "UploadTime2", uploadTime2);// 保存
					uploadTimeText2 = formatSeconds(uploadTime2);
					timeView2.setText(uploadTimeText2);
					break;
				// Any slot other than 0 and 1 saves to UploadTime3.
				default:
					inputHours = Integer.parseInt(input1.getText().toString());// 记录输入的时分秒
					inputMinutes = Integer.parseInt(input2.getText().toString());
					inputSeconds = Integer.parseInt(input3.getText().toString());
					uploadTime3 = toSeconds(inputHours, inputMinutes, inputSeconds);
					PreferenceUtils.putInt(context, "HeartBeat", "UploadTime3", uploadTime3);// 保存
					uploadTimeText3 = formatSeconds(uploadTime3);
					timeView3.setText(uploadTimeText3);
					break;
			}
		}
	}

	/**
	 * 把时分秒换成秒的方法
	 *
	 * @return 对应的时间数秒
	 */
	private int toSeconds(int inputHours, int inputMinutes, int inputSeconds) {
		// There is no range check: 0 h 90 min 0 s gives 5400, shown as 01:30:00, and large hour
		// values overflow int (596524 × 3600 already exceeds it).
		return inputHours * 3600 + inputMinutes * 60 + inputSeconds;
	}
}
