/*
 * Takes one plugin from a launch request to installation: initListener binds the views and passes
 * the name, version, package name, URL and size from the intent to checkAndInstall. That check
 * launches a matching installed plugin, offers an upgrade when versions differ, reuses or replaces
 * a cached apk in the BS1 folder, or calls downloadPlugin, which asks first when not on Wi-Fi.
 * DownloadCallback and DownloadProgressListener handle the download, and PluginInstallTask
 * installs or upgrades in the background. Results reach the screen only as numbered messages to
 * doingHandler.
 */
package com.plugin;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velnenia.base.ActivityStack;
import com.velnenia.base.NetworkActivity;
import com.velnenia.utils.ToastUtil;
import com.velnenia.widget.CancelableDialog;
import com.custom.view.MyImageView;
import com.custom.view.MyTextView;
import com.example.businesshall.R;
import com.plugin.download.FileDownloader;
import com.plugin.net.NetworkUtil;
import com.plugin.registry.PluginRegistry;
import com.evledex.b.PluginFileUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

public class PluginDoingActivity extends NetworkActivity implements
		View.OnClickListener {

	private MyImageView backTV;
	private MyTextView titleText;
	MyTextView progressText;
	MyTextView tipText;
	MyImageView pluginImage;
	MyTextView retryText;
	/**
	 * Receives the numbered messages from checkAndInstall and PluginInstallTask.handleResult; what
	 * each number does is decided in PluginDoingHandler.
	 */
	Handler doingHandler = new PluginDoingHandler(this);

	@Override
	public void initData() {
		setContentView(R.layout.activity_plugin_doing);
	}

	@Override
	public void initListener() {
		// Views are bound before checkAndInstall runs because the check may show dialogs or post
		// handler messages at once; initEvents later relies on backTV being set here.
		backTV = (MyImageView) findViewById(R.id.tv_commonback);
		titleText = (MyTextView) findViewById(R.id.tv_commontitle);
		titleText.setText(getIntent().getStringExtra("name"));
		progressText = (MyTextView) findViewById(R.id.plugin_progress);
		tipText = (MyTextView) findViewById(R.id.plugin_tv);
		pluginImage = (MyImageView) findViewById(R.id.plugin_img);
		retryText = (MyTextView) findViewById(R.id.plugin_downloadagain);
		checkAndInstall(getIntent().getStringExtra("name"),getIntent().getStringExtra("version"),getIntent().getStringExtra("packageName"),getIntent().getStringExtra("url"),getIntent().getStringExtra("fileSize"));
	}

	@Override
	public void initEvents() {
		backTV.setOnClickListener(this);
	}

	@Override
	public void initAppVersion() {
		ActivityStack.getInstance().pushActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_commonback:
			finish();
			break;
		}
	}

	/**
	 * 初始化进入后第一次检测，检测是否安装，是否更新等（以版本区分）
	 * 
	 * @param name
	 *            点击后显示给用户的界面名称
	 * @param version
	 *            安装的app版本
	 * @param packageName
	 *            包名
	 * @param url
	 *            下载链接
	 * @param size
	 *            文件大小
	 */
	private void checkAndInstall(String name, String version, String packageName,
			String url, String size) {
		String existVersion = "";
		try {
			boolean isInstall = false;
			List<PackageInfo> pkgList = PluginFileUtil.getInstalledPackages();
			if (pkgList != null) {
				// There is no break, so if several entries match, the last one's versionName wins.
				for (PackageInfo info : pkgList) {
					if (info.applicationInfo.packageName.equals(packageName)) {
						isInstall = true;
						existVersion = info.versionName;
					}
				}
			}
			// When installed, only an exact version-string match launches the plugin; any
			// difference, even an older requested version, shows the upgrade prompt.
			if (isInstall) {
				// 循环判断 已经安装 就检查版本 没有安装 在下面检查缓存
				if (!version.equals(existVersion)) {
					// 版本不一致 提示更新
					// 升级提示弹框
					final CancelableDialog dialog = new CancelableDialog(context,
							R.layout.plugin_download_confirm);
					dialog.show();
					// 设置提示内容
					((TextView) (dialog
							.findViewById(R.id.plugin_download_confirm_tv)))
							.setText(String.format("%s\u529f\u80fd\u9700\u8981\u5347\u7ea7\u624d\u80fd\u4f7f\u7528\n\u6587\u4ef6\u5927\u5c0f\uff1a%s",
									name, size));
					((TextView) (dialog
							.findViewById(R.id.plugin_download_confirm_tv_title)))
							.setText("\u5347\u7ea7\u786e\u8ba4");
					// 左边关闭
					dialog.findViewById(R.id.plugin_download_confirm_btn_left)
							.setOnClickListener(
									new FinishDialogListener(this, dialog));
					// 右边升级
					dialog.findViewById(R.id.plugin_download_confirm_btn_right)
							.setOnClickListener(
									new DeleteApkRetryListener(this, dialog, name,
											url, packageName, size, version));
				} else {
					// 版本一致 启动应用
					Intent intent = context.getPackageManager()
							.getLaunchIntentForPackage(packageName);
					if (intent != null) {
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				}
			} else {
				// 没有安装 检查apk是否存在 如果存在 检查版本
				File apkFile = apkFileFor(name);
				// A null file means the name resolves outside the download folder; returning here
				// leaves installingPackages untouched.
				if (apkFile == null) {
					return;
				}
				// Marks the package as in progress; handleResult removes it once an install
				// attempt finishes.
				PluginRegistry.installingPackages.add(packageName);
				if (apkFile.exists()) {
					if (PluginFileUtil.isAvailable()) {
						// 读取缓存apk版本号
						String apkVersion = PluginFileUtil.getApkVersion(apkFile.toString());
						// Only a requested version strictly above the cached one forces a new
						// download, e.g. requested "1.10" against cached "1.9" compares 10 > 9; a
						// null (unreadable) cached version keeps the file.
						if (apkVersion != null && compareVersions(version, apkVersion) > 0) {
							// 需要更新或重新下载文件
							apkFile.delete();
							downloadPlugin(name, version, packageName, url, size);
						} else {
							// 不需要重新下载 使用当前apk
							doingHandler.sendEmptyMessage(0);
							// Sent after empty message 0, so the handler sees them in that order;
							// this one carries filePath and packageName.
							Message msg = Message.obtain();
							Bundle data = new Bundle();
							data.putString("filePath", apkFile.toString());
							data.putString("packageName", packageName);
							msg.setData(data);
							msg.what = 1;
							doingHandler.sendMessage(msg);
						}
					} else {
						// 删除缓存重新下载
						apkFile.delete();
						downloadPlugin(name, version, packageName, url, size);
					}
				} else {
					downloadPlugin(name, version, packageName, url, size);
				}
			}

		} catch (NoSuchMethodException e) {
			// These checked exceptions come from the reflective PluginFileUtil calls; each is only
			// printed and the screen is left as it is.
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 直接下载插件
	 */
	void downloadPlugin(String name, String version, String packageName,
			String url, String size) {
		// 判断网络情况
		if (NetworkUtil.isNetworkAvailable(context)) {
			// On Wi-Fi the download starts at once with isUpDrage false; on other connections the
			// right dialog button passes the same arguments to RetryDownloadListener.
			if (NetworkUtil.isWifi(context)) {
				startDownload(url, packageName, size, name, version, false);
			} else {
				// 启用确认框
				final CancelableDialog dialog = new CancelableDialog(context,
						R.layout.plugin_download_confirm);
				dialog.show();
				// 设置提示内容
				((TextView) (dialog.findViewById(R.id.plugin_download_confirm_tv)))
						.setText(String.format("\u4e0b\u8f7d%s\u5c06\u6d88\u8017\u60a8%sM\u624b\u673a\u6d41\u91cf",
								name, size));
				// dismiss
				dialog.findViewById(R.id.plugin_download_confirm_btn_left)
						.setOnClickListener(
								new DismissFinishListener(this, dialog));
				// download
				dialog.findViewById(R.id.plugin_download_confirm_btn_right)
						.setOnClickListener(
								new RetryDownloadListener(this, dialog, url,
										packageName, size, name, version));
			}
		} else {
			ToastUtil.showToast("\u5f53\u524d\u7f51\u7edc\u4e0d\u53ef\u7528");
		}
	}

	/**
	 * 下载包
	 * 
	 * @param url
	 *            下载链接
	 * @param packageName
	 *            包名
	 * @param size
	 *            文件大小
	 * @param name
	 *            名称，也用作apk文件名
	 * @param version
	 *            apk版本
	 * @param isUpDrage
	 *            是否为升级
	 */
	final void startDownload(String url, String packageName, String size,
			String name, String version, boolean isUpDrage) {
		File apkFile = apkFileFor(name);
		if (apkFile == null) {
			return;
		}
		String fileName = apkFile.toString();
		// 下载apk
		FileDownloader downloader = new DownloadCallback(this, fileName,
				packageName, url, size, name, version);
		// DownloadCallback and the progress listener both get the same path and plugin details;
		// only the listener gets the upgrade flag.
		downloader.download(url, fileName);
		// 下载进度通知
		downloader.setListener(new DownloadProgressListener(this, fileName,
				packageName, url, size, name, version, isUpDrage));
	}

	/**
	 * 插件apk在下载目录中的文件，超出下载目录时返回null
	 */
	private static File apkFileFor(String name) {
		// The apk goes in a BS1 folder under the external storage root, named after the plugin
		// plus ".apk".
		File dir = new File(Environment.getExternalStorageDirectory()
				.toString() + "/BS1/");
		File file = new File(dir, name + ".apk");
		try {
			String base = dir.getCanonicalPath() + File.separator;
			// Canonical paths resolve "..", so a name such as "../x" lands outside BS1 and yields
			// null; the trailing separator keeps a sibling such as "BS1x" from passing the prefix
			// test.
			if (!file.getCanonicalPath().startsWith(base)) {
				return null;
			}
		} catch (IOException e) {
			return null;
		}
		return file;
	}

	/**
	 * 按段比较版本号，数字段按数值比较
	 */
	private static int compareVersions(String a, String b) {
		// Missing segments count as "0", so "1.2" equals "1.2.0"; numeric segments compare by
		// value ("10" > "9"), and if either side is not a number the pair compares as strings,
		// e.g. "2a" < "2b".
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			String p = i < x.length ? x[i].trim() : "0";
			String q = i < y.length ? y[i].trim() : "0";
			int c;
			try {
				c = Long.valueOf(Long.parseLong(p)).compareTo(Long.parseLong(q));
			} catch (NumberFormatException e) {
				c = p.compareTo(q);
			}
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	/**
	 * 处理安装包
	 * 
	 * @param path
	 *            安装包路径
	 * @return 是否成功
	 */
	private synchronized static boolean isPackageFileValid(String path) {
		// synchronized static, so this and isUpgradeFileValid share the class lock and never run
		// at once. Only code 1 from installPlugin counts as success; an empty path, unavailable
		// PluginFileUtil or any thrown error yields false.
		boolean result = false;
		if (!TextUtils.isEmpty(path)) {
			try {
				try {
					if (PluginFileUtil.isAvailable()) {
						int code = PluginFileUtil.installPlugin(path);
						result = code == 1 ? true
								: false;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Throwable t) {
			}
		} else {
			ToastUtil.showToast("\u627e\u4e0d\u5230\u5b89\u88c5\u6587\u4ef6");
		}
		return result;
	}

	/**
	 * 处理升级包
	 * 
	 * @param path
	 *            升级包路径
	 * @return 是否成功
	 */
	private synchronized static boolean isUpgradeFileValid(String path) {
		// Same shape as isPackageFileValid but calls upgradePlugin; success again means code 1.
		boolean result = false;
		if (!TextUtils.isEmpty(path)) {
			try {
				try {
					if (PluginFileUtil.isAvailable()) {
						int code = PluginFileUtil.upgradePlugin(path);
						result = code == 1 ? true
								: false;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Throwable t) {
			}
		} else {
			ToastUtil.showToast("\u627e\u4e0d\u5230\u5b89\u88c5\u6587\u4ef6");
		}
		return result;
	}

	/**
	 * 安装和升级插件
	 * 
	 */
	class PluginInstallTask extends AsyncTask {

		/**
		 * doInBackground casts its array, so execute must receive a Bundle[] whose first element
		 * carries "filePath", "packageName" and optionally "upDrage".
		 */
		@Override
		protected Object doInBackground(Object[] params) {
			// 安装和升级
			return verifyPlugin((Bundle[]) params);
		}

		@Override
		protected void onPostExecute(final Object result) {
			handleResult((Bundle) result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * 检查插件文件状态，需要时安装或升级，结果码写入 "code"
		 * 
		 * @param datas
		 *            数据包
		 * @return 数据
		 */
		protected Bundle verifyPlugin(final Bundle... datas) {
			// Only the first bundle is used; it is updated in place and returned.
			Bundle bundle = datas[0];
			try {
				try {
					int result = PluginFileUtil.getPluginState(context,
							bundle.getString("filePath"));
					// Only state 11001 leads to install or upgrade, mapped to code 0 or -1; any
					// other state is passed through as the code.
					if (result == 11001) {
						if (bundle.getBoolean("upDrage", false)) {
							if (isUpgradeFileValid(bundle.getString("filePath"))) {
								// 升级包正常 返回OK
								bundle.putInt("code", 0);
							} else {
								// 升级包错误
								bundle.putInt("code", -1);
							}
						} else {
							if (isPackageFileValid(bundle.getString("filePath"))) {
								// 安装包正常 返回OK
								bundle.putInt("code", 0);
							} else {
								// 安装包错误
								bundle.putInt("code", -1);
							}
						}
					} else {
						bundle.putInt("code", result);
					}
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			} catch (Throwable t) {
			}
			// If anything threw, "code" is unset and handleResult falls back to -1.
			return bundle;
		}

		/**
		 * 根据结果码通知界面
		 * 
		 * @param bundle
		 */
		protected void handleResult(final Bundle bundle) {
			super.onPostExecute(bundle);
			// Removed for every result, ending the in-progress mark set in checkAndInstall.
			PluginRegistry.installingPackages.remove(bundle
					.getString("packageName"));
			// -1, 11002 and 11004 all send message 4; 0 sends message 2 and 11003 message 5, both
			// carrying the bundle; any other code sends nothing.
			switch (bundle.getInt("code", -1)) {
				case -1 :
					doingHandler.sendEmptyMessage(4);
					break;
				case 0 :
					Message msg = doingHandler.obtainMessage();
					msg.setData(bundle);
					msg.what = 2;
					doingHandler.sendMessage(msg);
					break;
				case 11002 :
					doingHandler.sendEmptyMessage(4);
					break;
				case 11003 :
					Message msg14 = new Message();
					msg14.what = 5;
					msg14.setData(bundle);
					doingHandler.sendMessage(msg14);
					break;
				case 11004 :
					doingHandler.sendEmptyMessage(4);
					break;
				default :
					break;
			}
		}
	}
}
