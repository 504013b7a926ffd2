/*
 * Shows the server-provided plugins in an ExpandableListView with an uninstalled group and an
 * installed group. initListener builds the adapter and both empty lists, then calls
 * retryPendingRequests, which sends the query with PlunListCallback. That callback replaces
 * uninstalledList and calls dismissDialog, which starts ApkScanThread; the scan moves installed or
 * already-downloaded items into installedList, and PluginManageHandler then redraws. Clicking an
 * installed child either opens it or offers an upgrade, and PluginStateListener moves items
 * between the lists as the adapter reports state changes. Both groups expand when both lists have
 * items; otherwise only group 0 does.
 */
package com.plugin;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.TextView;

import com.velnenia.base.ActivityStack;
import com.velnenia.base.NetworkActivity;
import com.velnenia.config.ServerConfig;
import com.velnenia.enterance.Fragment.ViewNodeHelper;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.login.RequestParams;
import com.velnenia.model.DataRequest;
import com.velnenia.utils.AppUtils;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;
import com.velnenia.utils.ToastUtil;
import com.velnenia.widget.CancelableDialog;
import com.velnenia.widget.OutsideTouchDialog;
import com.custom.view.MyImageView;
import com.custom.view.MyTextView;
import com.example.businesshall.R;
import com.plugin.bean.Plun.PlunItem;
import com.plugin.bean.PlunParse;
import com.plugin.manager.PluginListAdapter;
import com.evledex.util.AppKeyProvider;
import com.evledex.b.PluginFileUtil;
import com.evledex.b.PrefsStore;
import com.evledex.b.RsaCipher;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 插件管理界面：展示插件列表，处理插件的下载、安装、升级和打开
 */
public class PluginManageActivity extends NetworkActivity implements
		OnClickListener, OnChildClickListener {
	ExpandableListView expandableListView;// 可展开的列表
	PluginListAdapter adapter;// 列表适配器
	/**
	 * PlunListCallback replaces this list wholesale with the server list, so anything holding the
	 * earlier list holds a stale one.
	 */
	public List<PlunItem> uninstalledList = null;// 未安装插件展示列表
	/**
	 * Child positions in onChildClick index into this list for every group except group 0 while
	 * uninstalledList has items.
	 */
	public List<PlunItem> installedList = null;// 已安装插件展示列表
	private Button addPluginButton;// 手动添加测试插件
	private MyImageView backView;// 返回按钮
	private MyTextView titleView;
	/**
	 * Set to null once closed, so the callback and handler check for null before closing it.
	 */
	OutsideTouchDialog loadingDialog;// 获取插件列表时的加载对话框
	

	@Override
	public void initData() {
		setContentView(R.layout.activity_plugin_manage);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.debugWithTag("zhu", "plugin oncreate");
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		LogUtil.debugWithTag("zhu", "plugin onrestart");
	}
	@Override
	protected void onStart() {
		super.onStart();
		LogUtil.debugWithTag("zhu", "plugin onstart");
	}

	@Override
	public void initListener() {
		addPluginButton = (Button) findViewById(R.id.btn_add_plugin);
		addPluginButton.setOnClickListener(this);// 插件添加按钮对应事件注册
		// The test-install button is shown only when LogUtil.enabled is set.
		if (LogUtil.enabled) {
			addPluginButton.setVisibility(Button.VISIBLE);
		} else {
			addPluginButton.setVisibility(Button.GONE);
		}

		backView = (MyImageView) findViewById(R.id.tv_commonback);// 返回按钮
		titleView = (MyTextView) findViewById(R.id.tv_commontitle);
		titleView.setText("插件管理");

		expandableListView = (ExpandableListView) findViewById(R.id.act_plugin_manage_expandablelistview);
		expandableListView.setGroupIndicator(null);// 隐藏默认的分组指示箭头
		// The listener passed to the adapter moves items between the two lists below when a
		// plugin's state changes.
		adapter = new PluginListAdapter(this, new PluginStateListener(this));
		expandableListView.setAdapter(adapter);

		uninstalledList = new ArrayList<PlunItem>();
		installedList = new ArrayList<PlunItem>();

		// The lists are created just before this call so that the callback and the scan find them
		// non-null.
		retryPendingRequests();// 向服务器请求插件列表方法
	}

	@Override
	public void initEvents() {
		backView.setOnClickListener(this);
		expandableListView.setOnChildClickListener(this);
	}

	@Override
	public void initAppVersion() {
		/**
		 * 把本界面加入stackacticity的集合中
		 */
		ActivityStack.getInstance().pushActivity(this);

	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		// Builds a fixed test item and installs or updates app-release.apk from the BS1 folder
		// through PluginFileUtil.
		case R.id.btn_add_plugin:// 手动添加安装包
			PlunItem item = new PlunItem();
			item.setDesc("安心小号插件描述");
			item.setIcon(null);
			item.setName("安心小号SD卡测试包");
			item.setNeed_login("1");
			item.setPackagename("com.example.businesshall.safenum4");
			item.setVersion("2016051801");
			item.setInstalledVersion("2016051801");
				String filePath = Environment.getExternalStorageDirectory()
						.toString()
						+ "/BS1/"
						+ "app-release.apk";
				if (new File(filePath).exists()) {
					try {
						List<PackageInfo> list = PluginFileUtil
								.getInstalledPackages();

						// If the test package is already installed, updateApk is tried inside this
						// loop; otherwise installApk runs below.
						for (PackageInfo info : list) {
							if (info.packageName.equals(item.getPackagename())) {

								if (PluginFileUtil.isPluginDirReady()) {
									int code = PluginFileUtil
											.updateApk(filePath);
									// For both updateApk and installApk, any code other than
									// -100001 is taken as success and marks the item installed.
									if (code != -100001) {

										item.setInstalled(true);
										LogUtil.infoWithTag("yxx", "插件更新成功!");
										installedList.add(item);
										adapter.setItems(uninstalledList,
												installedList);
									}
								}
								// The loop breaks once the package matches, whatever the update
								// result. If the update was not taken as success, isInstalled is
								// still false, so installApk below is tried as well.
								break;
							}
						}

						if (item.isInstalled() == false
								&& PluginFileUtil.isPluginDirReady()) {
							int code = PluginFileUtil.installApk(filePath);
							if (code != -100001) {
								item.setInstalled(true);
								LogUtil.infoWithTag("yxx", "插件安装成功!");
								installedList.add(item);
								adapter.setItems(uninstalledList, installedList);
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
						ToastUtil.showToast("插件安装失败！");
					}
				}
			break;
		case R.id.tv_commonback:
			// Both branches open NewMainActivity, but this screen is finished only when
			// adapter.pendingPackages is empty; while packages are pending, it stays alive behind
			// the main screen.
			if (adapter.pendingPackages != null
					&& adapter.pendingPackages.size() > 0) {
				startActivity(new Intent(PluginManageActivity.this,
						NewMainActivity.class));

			} else {
				startActivity(new Intent(PluginManageActivity.this,
						NewMainActivity.class));
				finish();
			}
			break;
		}

	}

	/**
	 * 向服务器请求插件信息列表
	 */
	private void retryPendingRequests() {
		// The loading dialog stays up until PlunListCallback closes it on an empty or failed
		// result, or PluginManageHandler closes it after the scan.
		loadingDialog = new OutsideTouchDialog(context, R.style.loading_dialog);
		loadingDialog.show();
		Window window = loadingDialog.getWindow();
		window.setBackgroundDrawableResource(R.color.transparent);
		window.setContentView(R.layout.loading_layout);

		// 接口请求参数
		TreeMap<String, String> params = new TreeMap<String, String>();
		Bundle metaData = null;
		// If the lookup fails, metaData stays null and appid and authsid go out as empty strings.
		try {
			ApplicationInfo appInfo = getPackageManager()
					.getApplicationInfo(getPackageName(),
							PackageManager.GET_META_DATA);
			metaData = appInfo.metaData;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		String appid = "";
		String authSid = "";
		if (metaData != null) {
			// appid is read from meta-data as an int and sent as its decimal string.
			appid = "" + metaData.getInt("appid");
			authSid = metaData.getString("authsid");
		}
		params.put("appid", appid);
		params.put("authsid", authSid);

		// 宿主包名
		params.put("packageName", getPackageName());

		String usercount = "";
		// 获取是否已经登陆的session
		String session = PrefsStore.getString(context,
				"user", "session", "");
		// 判断是否已经登陆
		if (session != null && session.length() > 0) {
			usercount = PrefsStore.getString(context,
					"user", "userName", "");
		}

		// The user name is RSA-encrypted with a key input made by joining the device sequence, a
		// meta-data string and the app key, in that order. If encryption fails, an empty userCount
		// is sent.
		if (usercount != null && usercount.length() > 0) {

			// 用户名加密所用的密钥
			String imseq = PluginFileUtil.getDeviceSeq(context);
			String appKey = AppKeyProvider.getSecretKey(context);
			String strContent = metaData
					.getString("pub_rich_usercont_001b");
			String keyInput = imseq + strContent + appKey;

			try {
				usercount = RsaCipher.encryptRsa(usercount, keyInput);
			} catch (Exception e) {
				e.printStackTrace();
				usercount = "";
			}
		}
		params.put("userCount", usercount);

		// 宿主版本
		params.put("hostVersion", AppUtils.getVersionName(this));

		// 插件包版本
		String version = PreferenceUtils.getAppVersionName(this);
		// A missing stored version is sent as "1".
		if (version == null || version.length() == 0) {
			version = "1";
		}
		params.put("version", version);

		// 宿主应用渠道号
		params.put("Chname", "1");

		// 封装DataReq
		String url = ServerConfig.directIpUrl + "zjplug/PlugInfoQuerys.do";
		DataRequest dataReq = new DataRequest();
		dataReq.url = url;
		dataReq.showDialgFlag = false;
		// PlunParse turns the response into the Plun that PlunListCallback receives.
		dataReq.jsonParse = new PlunParse();
		dataReq.requestParams = new RequestParams(params);
		// 请求接口
		sendRequest(dataReq, new PlunListCallback(this));

	}

	/**
	 * 扫描已安装、已下载的插件包信息
	 */
	final void dismissDialog() {
		// 开启线程扫描本地已下载和已安装的插件包
		Thread thread = new ApkScanThread(this,"ApkScanner");
		// The loading dialog stays open while ApkScanThread runs; PluginManageHandler closes it
		// when the scan posts message 1.
		thread.start();
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// While uninstalledList has items, group 0 is the uninstalled group and its clicks are
		// ignored; any other click treats childPosition as an index into installedList. For
		// example, with 2 uninstalled and 3 installed, group 1 child 2 is installedList.get(2).
		if (uninstalledList.size() > 0 && groupPosition == 0) {

			// 如果是未安装一组中的元素点击，则不处理,直接返回

		} else {

			try {

				// Items moved in only as downloaded, by ApkScanThread's apk check or
				// PluginStateListener state 1, do not get isInstalled set there and reach the
				// "打开错误" toast.
				if (installedList.get(childPosition).isInstalled()) {
					// 已安装版本与最新版本一致则直接打开插件，否则提示升级
					if (installedList
							.get(childPosition)
							.getVersion()
							.equalsIgnoreCase(
									installedList.get(childPosition)
											.getInstalledVersion())) {

						// The versions are compared as exact strings, ignoring case, so "2.0"
						// against "2.0.0" counts as different and leads to the upgrade dialog.
						PlunItem item = installedList.get(childPosition);
						LogUtil.infoWithTag("yxx", "PluginManagerActivity:open Plugin-->" + item.getName()+ "packageName" + item.getPackagename());
						// The test package is launched directly by its launch intent; every other
						// plugin opens through ViewNodeHelper with its login flag, url, size and
						// version.
						if (item.getName().equals("安心小号SD卡测试包")) {
							Intent intent = context.getPackageManager()
									.getLaunchIntentForPackage(item.getPackagename());
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						} else {
							ViewNodeHelper
									.handleViewClickWithId(this,
											item.getNeed_login(), "4",
											item.getPackagename(), item.getName(),
											item.getUrl(), item.getFilesize(),
											item.getVersion(), "", "", 2, 0);
						}

					} else {
						// 给出最新文件大小提示，确认后下载升级
						CancelableDialog cancelableDialog = new CancelableDialog(
								context, R.layout.plugin_download_confirm);
						cancelableDialog.show();
						// 提示框提示信息显示
						TextView textView = (TextView) cancelableDialog
								.findViewById(R.id.plugin_download_confirm_tv);

						// A null file size is shown as empty text.
						textView.setText(String.format(
								"%s功能需要升级才能使用\n文件大小：%s",
								installedList.get(childPosition).getName(),
								installedList.get(childPosition).getFilesize()==null?"":installedList.get(childPosition).getFilesize()));

						TextView title = (TextView) cancelableDialog
								.findViewById(R.id.plugin_download_confirm_tv_title);
						title.setText("升级确认");
						// 提示框取消按钮
						cancelableDialog
								.findViewById(R.id.plugin_download_confirm_btn_left)
								.setOnClickListener(
										new DismissClickListener(this,
												cancelableDialog));
						// 提示框确认按钮，删除旧安装包并下载升级
						cancelableDialog
								.findViewById(R.id.plugin_download_confirm_btn_right)
								.setOnClickListener(
										new DeleteAndDownloadListener(this,
												cancelableDialog, childPosition,
												v));

					}
				} else {
					ToastUtil.showToast("打开错误！");
				}
			} catch (Exception e) {
				// Exceptions such as an out-of-range childPosition are only printed, so the click
				// does nothing.
				e.printStackTrace();
			}

		}
		// Returning false leaves the list's default click handling in place.
		return false;
	}

	@Override
	public void finish() {
		super.finish();
		// moveTaskToBack(false) only takes effect when this activity is the root of its task, and
		// then sends the whole task behind other apps.
		moveTaskToBack(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.debugWithTag("zhu", "plugin onresume");
		// The lists are null until initListener runs. After that, every resume pushes the current
		// lists into the adapter and applies the group expansion rule.
		if (uninstalledList != null && installedList != null) {
			adapter.setItems(uninstalledList, installedList);
			if (uninstalledList.size() > 0 && installedList.size() > 0) {
				// 分别展开两组数组
				expandableListView.expandGroup(0);
				expandableListView.expandGroup(1);
			} else {
				// 单独展开已安装或者未安插件组
				expandableListView.expandGroup(0);
			}

		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		LogUtil.debugWithTag("zhu", "plugin onstop");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.debugWithTag("zhu", "plugin ondestory");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key follows the same rule as the back view: finish only when no packages are
		// pending.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (adapter.pendingPackages != null
					&& adapter.pendingPackages.size() > 0) {
				startActivity(new Intent(PluginManageActivity.this,
						NewMainActivity.class));
			} else {
				startActivity(new Intent(PluginManageActivity.this,
						NewMainActivity.class));
				finish();
			}
			// Returning true consumes the key, so the default back handling never runs.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Created when the activity is constructed on the main thread, so messages from ApkScanThread
	 * are handled on that thread.
	 */
	public Handler manageHandler = new PluginManageHandler(this);
	

}
