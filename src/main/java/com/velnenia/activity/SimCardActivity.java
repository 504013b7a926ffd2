/*
 * Screen for copying phone numbers between the SIM card and a local contact store. SimImportTask
 * reads the card's ADN records into the store, SimExportTask writes stored records back to the
 * card, and the baked icon opens the stored list. Each copy runs in an AsyncTask whose progress
 * codes drive the UI: -2 marks the start, -1 a failure, and any other value is the running count.
 * The activity and the running task share the busy, importing and exporting flags, the two
 * buttons' click listeners, and the persisted count under "sp"/"sim_card". That count also decides
 * whether a new read asks before overwriting.
 */
package com.velnenia.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenia.base.NetworkActivity;
import com.velnenia.storage.ContactStoreFactory;
import com.velnenia.storage.FlowDao;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;
import com.velnenia.utils.ToastUtil2;
import com.velnenia.widget.SimConfirmDialog;
import com.custom.view.MyImageView;
import com.custom.view.MyRelativeLayout;
import com.custom.view.MyTextView;
import com.example.businesshall.R;

public class SimCardActivity extends NetworkActivity implements
		View.OnClickListener {

	private ImageView back;
	ImageView circle;
	private TextView title;
	private MyRelativeLayout in, out;
	private MyImageView baked;
	RotateAnimation animation;
	private MyTextView sum, out_sum, doing;
	/**
	 * Current read task, kept so onDestroy and the failure branch can cancel it.
	 */
	SimImportTask task;

	/**
	 * Parsed from the "sim_card" preference; it is shown in sum and decides whether baked is
	 * visible.
	 */
	private int importedCount; // 已导入个数
	private TelephonyManager manager;

	/**
	 * Current write task, cancelled the same way as task.
	 */
	SimExportTask task2;

	/**
	 * Set while either task runs and cleared when it ends or fails; importing and exporting tell
	 * which one, and confirmExit checks those two.
	 */
	boolean busy;
	private boolean importing, exporting;

	@Override
	public void initAppVersion() {
	}

	@Override
	public void initData() {
		// 指定加载布局
		setContentView(R.layout.activity_sim_card);
		manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		busy = false;
		importing = false;
		exporting = false;

		// The tasks write this value as totalCount + "", so it is a decimal string; a non-numeric
		// value would make parseInt throw here.
		importedCount = Integer
				.parseInt(PreferenceUtils.getString(this, "sp", "sim_card", "0"));// 存储键值为"sim_card"的配置文件,开始为0
	}

	@Override
	public void initListener() {
		// 初始化控件
		back = (ImageView) findViewById(R.id.tv_commonback);
		title = (TextView) findViewById(R.id.tv_commontitle);
		title.setText("SIM卡号码备份");

		circle = (ImageView) findViewById(R.id.sim_circle);
		baked = (MyImageView) findViewById(R.id.sim_baked);
		in = (MyRelativeLayout) findViewById(R.id.import_sim);
		out = (MyRelativeLayout) findViewById(R.id.export_sim);
		sum = (MyTextView) findViewById(R.id.sum);
		out_sum = (MyTextView) findViewById(R.id.out_sum);
		doing = (MyTextView) findViewById(R.id.doing);

		sum.setText(String.valueOf(importedCount));
		// baked opens the stored list, so it only appears when a previous read saved at least one
		// number.
		baked.setVisibility(importedCount > 0 ? View.VISIBLE : View.INVISIBLE);
		setupAnimation();
	}

	@Override
	public void initEvents() {
		back.setOnClickListener(this);
		in.setOnClickListener(this);
		out.setOnClickListener(this);
		baked.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		// Both tasks are cancelled with interruption so their loops stop on isCancelled(), and
		// queued handler messages are dropped so none is delivered after destroy.
		if (task != null) {
			task.cancel(true);
		}
		if (task2 != null) {
			task2.cancel(true);
		}
		busy = false;
		animationHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/* 非重点，主要是模拟一个旋转动画 */
	float fromDegrees, toDegrees;

	/**
	 * Builds a rotation from fromDegrees to toDegrees about the view's centre, 30 ms long, linear,
	 * and held at its end angle; the two angle fields are read when this is called, so later
	 * changes need another call.
	 */
	final void setupAnimation() {
		animation = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setFillAfter(true);
		animation.setDuration(30);
		animation.setInterpolator(new LinearInterpolator());

	}

	/**
	 * Receives message 1 from both tasks when a copy starts; it is built with this activity.
	 */
	Handler animationHandler = new SimCardAnimationHandler(this);

	@Override
	public void onBackPressed() {
		confirmExit();
	}

	/**
	 * Shared by the back key and the back icon: while a copy runs the user must confirm before
	 * leaving through SimCardExitListener, otherwise the screen finishes at once.
	 */
	private void confirmExit() {
		if (importing || exporting) {
			SimConfirmDialog dl = new SimConfirmDialog(context, "正在备份手机号，是否确认返回？");
			dl.setConfirmListener(new SimCardExitListener(this, dl));
			dl.show();
			dl.setCancelable(false);
		} else {
			finish();
		}
	}

	/**
	 * Only SIM_STATE_READY returns true; every other state shows a toast and returns false, so
	 * callers start work only on a ready card, and unlisted states get no specific message.
	 */
	private boolean checkSimState() {
		int simState = manager.getSimState();
		String tip = "";
		switch (simState) {
		case TelephonyManager.SIM_STATE_UNKNOWN:
			tip = "未知状态";
			break;
		case TelephonyManager.SIM_STATE_ABSENT:
			tip = "请检查是否已插入SIM卡";
			break;
		case TelephonyManager.SIM_STATE_PIN_REQUIRED:
			tip = "需要PIN解锁";
			break;
		case TelephonyManager.SIM_STATE_PUK_REQUIRED:
			tip = "需要PUN解锁";
			break;
		case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
			tip = "需要NetworkPIN解锁";
			break;
		case TelephonyManager.SIM_STATE_READY:
			return true;
		default:
			break;
		}
		ToastUtil2.showToast(this, tip);
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_commonback:
			confirmExit();
			break;
		case R.id.sim_baked:
			startActivity(new Intent(this, SimContactsActivity.class));
			break;
		case R.id.export_sim:
			// After the SIM check, export_sim only asks for confirmation; what follows is up to
			// SimCardImportStartListener.
			if (checkSimState()) {
				SimConfirmDialog dl = new SimConfirmDialog(context,
						"是否将已有号码导入SIM卡？");
				dl.setConfirmListener(new SimCardImportStartListener(this, dl));
				dl.show();
				dl.setCancelable(false);
			}
			break;
		case R.id.import_sim:
			if (checkSimState()) {
				// A stored count of 0 means no earlier read, so the read starts straight away; any
				// other value asks first, because the read clears the stored contacts, and the
				// start is left to SimCardBackupStartListener.
				int history = Integer.parseInt(PreferenceUtils.getString(this,
						"sp", "sim_card", "0"));
				if (history == 0) {
					task = new SimImportTask();
					task.execute();
				} else {
					SimConfirmDialog dl = new SimConfirmDialog(context,
							"存在历史记录，是否覆盖？");
					dl.setConfirmListener(new SimCardBackupStartListener(this,
							dl));
					dl.show();
					dl.setCancelable(false);
				}
			}
			break;
		}

	}

	/**
	 * Reads the card's ADN records through the icc content provider and stores each one via the
	 * DAO, publishing the count as it goes; the result is the count only when every row was saved,
	 * otherwise null.
	 */
	class SimImportTask extends AsyncTask<Object, Integer, Integer> {
		final SimCardActivity simCardActivity = SimCardActivity.this;

		@Override
		protected Integer doInBackground(Object... params) {
			FlowDao dao = ContactStoreFactory.create(SimCardActivity.this);
			Cursor cursor = null;
			int totalCount = 0;
			Uri uri = Uri.parse("content://icc/adn");
			cursor = context.getContentResolver().query(uri,
					new String[] { "display_name", "data1" }, null, null, null);
			if (cursor != null) {
				// While reading, the read button is disabled and the write button gets a tip
				// listener, so a second copy cannot start; both are restored when the task ends or
				// fails.
				in.setOnClickListener(null);
				out.setOnClickListener(new SimCardBackupTipClickListener(this));

				publishProgress(-2);
				busy = true;
				importing = true;
				animationHandler.sendEmptyMessage(1);
				// Earlier stored SIM contacts are cleared first, so the store holds only this
				// card's records.
				dao.clearSimContacts(context);
				int nameIndex = cursor.getColumnIndex("name");
				int phoneIndex = cursor.getColumnIndex("number");
				while (cursor.moveToNext() && !isCancelled()) {
					String name = cursor.getString(nameIndex);
					String number = cursor.getString(phoneIndex);
					try {
						long result = dao.saveSimContact(context, name, number);
						if (result != -1) {
							totalCount++;

							publishProgress(totalCount);
							// The count is persisted after every save, so an interrupted read
							// still leaves the number of rows actually stored.
							PreferenceUtils.putString(SimCardActivity.this,
									"sp", "sim_card", totalCount + "");
						} else {
							publishProgress(-1);
							// A failed save stops the loop. Example: a card with 5 rows failing on
							// the 3rd leaves totalCount 2, which does not match getCount() 5, so
							// the task returns null and no success dialog appears.
							break;
						}

					} catch (Exception e) {
						// An exception reports failure without breaking; the failure handler
						// cancels the task, and the loop stops once isCancelled() turns true.
						publishProgress(-1);
					}
				}

			} else {
				publishProgress(-1);
			}
			dao.close();
			// An empty card returns 0 because getCount() and totalCount are both 0, so the success
			// dialog shows 0 and baked is hidden.
			if (cursor != null && cursor.getCount() == totalCount) {
				PreferenceUtils.putString(SimCardActivity.this, "sp",
						"sim_card", totalCount + "");
				cursor.close();
				return totalCount;
			}
			if (cursor != null) {
				cursor.close();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Integer result) {
			onImportFinished(result);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			showImportProgress(values);
		}

		protected void showImportProgress(Integer... values) {
			// -1 cancels the activity's current read task, restores both listeners and flags, and
			// offers a retry dialog through SimCardBackupRetryListener.
			if (values[0] == -1) {
				task.cancel(true);
				in.setOnClickListener(SimCardActivity.this);
				out.setOnClickListener(SimCardActivity.this);
				busy = false;
				importing = false;
				doing.setText("");
				SimConfirmDialog dl = new SimConfirmDialog(context, "导入SIM号码失败");
				dl.setConfirmMode(false);
				dl.setConfirmListener(new SimCardBackupRetryListener(this, dl));
				dl.show();
				dl.setCancelable(false);
			} else if (values[0] == -2) {
				doing.setText("正在从旧卡备份至手机……");
			} else {
				sum.setText(String.valueOf(values[0]));
			}
		}

		protected void onImportFinished(Integer result) {
			out.setOnClickListener(SimCardActivity.this);
			in.setOnClickListener(SimCardActivity.this);
			busy = false;
			importing = false;
			doing.setText("");
			// null covers failures and partial reads; only a full read shows the success dialog
			// and updates sum and baked.
			if (result != null) {
				SimConfirmDialog dl = new SimConfirmDialog(context, "您已成功导出SIM卡"
						+ result + "个号码");
				dl.setConfirmListener(new SimCardBackupDismissListener(this, dl));
				dl.setCancelHidden(true);
				dl.show();
				dl.setCancelable(false);

				baked.setVisibility(result > 0 ? View.VISIBLE : View.INVISIBLE);

				sum.setText(String.valueOf(result));
			}
		}

	}

	/**
	 * Writes each stored contact to the card through the DAO, reading name and number from columns
	 * 0 and 1; unlike the read, a rejected record ends the task early with the count written so
	 * far.
	 */
	class SimExportTask extends AsyncTask<Object, Integer, Integer> {
		final SimCardActivity simCardActivity = SimCardActivity.this;

		@Override
		protected Integer doInBackground(Object... params) {
			FlowDao dao = ContactStoreFactory.create(SimCardActivity.this);
			Cursor cursor = null;
			int totalCount = 0;
			cursor = dao.getSimContacts();
			if (cursor != null) {
				// Mirror of the read task: the write button is disabled and the read button gets a
				// tip listener until the task ends.
				in.setOnClickListener(new SimCardImportTipClickListener(this));
				out.setOnClickListener(null);
				publishProgress(-2);
				busy = true;
				exporting = true;
				animationHandler.sendEmptyMessage(1);
				while (cursor.moveToNext() && !isCancelled()) {
					try {
						String name = cursor.getString(0);
						String number = cursor.getString(1);
						LogUtil.debugWithTag("name", name + " " + number);
						Uri uri = dao.saveSimContactToIcc(context, name, number);
						if (uri != null) {
							totalCount++;
							publishProgress(totalCount);
						} else {
							// A null uri means the card took no more records; the partial count is
							// returned, so the success dialog still appears. Example: with 10
							// stored, a rejected 7th record gives 6.
							publishProgress(totalCount);
							cursor.close();
							dao.close();
							return totalCount;
						}

					} catch (Exception e) {
						publishProgress(-1);
					}
				}

			} else {
				publishProgress(-1);
			}
			dao.close();
			// After the loop, any count short of all rows, from an exception or a cancel, returns
			// null.
			if (cursor != null && cursor.getCount() == totalCount) {
				cursor.close();
				return totalCount;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Integer result) {
			onExportFinished(result);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			showExportProgress(values);
		}

		protected void showExportProgress(Integer... values) {
			// -1 cancels the current write task and restores state as the read task does, with
			// SimCardImportRetryListener for the retry dialog.
			if (values[0] == -1) {
				task2.cancel(true);
				in.setOnClickListener(SimCardActivity.this);
				out.setOnClickListener(SimCardActivity.this);
				busy = false;
				exporting = false;
				doing.setText("");
				SimConfirmDialog dl = new SimConfirmDialog(context, "导出SIM号码失败");
				dl.setConfirmMode(false);
				dl.setConfirmListener(new SimCardImportRetryListener(this, dl));
				dl.show();
				dl.setCancelable(false);
			} else if (values[0] == -2) {
				doing.setText("正在导出至新卡……");
			} else {
				out_sum.setText(String.valueOf(values[0]));
			}
		}

		protected void onExportFinished(Integer result) {
			in.setOnClickListener(SimCardActivity.this);
			out.setOnClickListener(SimCardActivity.this);
			busy = false;
			exporting = false;
			doing.setText("");
			if (result != null) {
				SimConfirmDialog dl = new SimConfirmDialog(context, "您已成功导入SIM卡"
						+ result + "个号码,如果遇到SIM卡没有号码的情况，则需要重启手机完成备份。");
				dl.setConfirmListener(new SimCardImportDismissListener(this, dl));
				dl.setCancelHidden(true);
				dl.show();
				dl.setCancelable(false);
				out_sum.setText(String.valueOf(result));
			}
		}

	}
}
