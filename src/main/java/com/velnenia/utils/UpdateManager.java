/*
 * Runs the self-update cycle around one shared instance created by init. checkUpdate posts the
 * version request. CheckUpdateCallback then fills downloadUrl, updateContent, dialogType and
 * mustUpdate and calls showUpdateDialog, whose listeners call showDownloadProgress to start
 * DownloadThread. That thread writes the APK to external storage and reports through UpdateHandler
 * messages, ending in installApk, which checks signatures before launching the installer. The
 * checking and downloading flags are shared with the listener and callback classes and block a
 * second check until one of them, or the delayed reset after install, clears them.
 */
package com.velnenia.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.velnenia.base.AppDataHolder;
import com.velnenia.config.ServerConfig;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.login.AsyncHttpClient;
import com.velnenia.login.RequestParams;
import com.velnenia.login.ResponseHandler;
import com.example.businesshall.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.TreeMap;

/**
 * 版本升级管理类
 *
 */
public class UpdateManager {

	/**
	 * Set by each accepted checkUpdate call rather than by the constructor, so it is null until
	 * the first check. Dialogs and downloads use the latest caller's context.
	 */
	Context context;

	private NewMainActivity mainActivity;
    private Dialog progressDialog;
    private String savePath;
    private String apkFileName = "velnenia_update.apk";
    ProgressBar progressBar;
    UpdateDialog updateDialog;
    String updateContent;
    String downloadUrl="";
    /**
     * The percentage is written by the download thread and read by UpdateHandler when message 1
     * arrives.
     */
    int progress;
    /*是否取消下载*/
    boolean downloadCancelled = false;
    private String dialogTitle;
	private Activity activity;
	/**
	 * 对应UpdateDialog内的定义类型：update//升级，checkUpdate//检查更新，quit//退出，setnetwork//连接网络
	 */
	String dialogType = "update";
	boolean mustUpdate = false;
	/**
	 *当前版本 
	 */
	public int currentVersion = 0;
	
	static boolean skipUpdateCheck = false;
	
	boolean downloading=false;
	boolean checking=false;
	
	String logTag = "updateManager";
	
	private static UpdateManager instance;

	/**
	 * Bound to the Looper of the thread that constructs the manager, so download events are
	 * handled there and not on the download thread.
	 */
	private Handler handler = new UpdateHandler(this);
	
	public UpdateManager(Context context){
		this.currentVersion = getVersionCode(context);
		LogUtil.debugWithTag(logTag,"当前软件版本"+currentVersion);
	}
	
	public static void init(Context context){
		instance = new UpdateManager(context);
	}
	
	/**
	 * Throws NullPointerException until init has been called.
	 */
	public static UpdateManager getInstance(){
		if(instance == null){
			throw  new NullPointerException("NOT INIT UpdateManager,please call init in app first");
		}
		return instance;
	}
	/**
	 * Returns true only while a check is active and the server marked the update mandatory.
	 */
	public boolean isForcedUpdatePending(){
		if(checking && mustUpdate) return true;
		else return false;
	}
	
	public boolean getDownloading(){
		return downloading;
	}
	
	public void setChecking(boolean checking){
		this.checking = checking;
	}

	/**
	 * Returns false when there is no network, or when a check or download is already running for a
	 * mandatory update. Returns true when a request was sent or a non-mandatory one is running.
	 * The first optional argument is the check mode: 1 for manual, 0 when omitted.
	 */
	public boolean checkUpdate(Context c, Activity a, int... isShowMsg) {
		boolean loading = false;
		if (!AppUtil.isNetworkConnected(c)) {
			ToastUtil2.showToast(c, "网络连接不可用！");
		} else {
			LogUtil.debugWithTag("", "checkUpdate:isDownloading="+downloading+";isChecking="+checking);
			if(!downloading && !checking){
				if (c instanceof NewMainActivity) {
					mainActivity = (NewMainActivity)c;
				}
				context = c;
				this.activity = a;
				// The flag is set before the request is sent so that a second call during the
				// round trip falls into the busy branch.
				checking = true;
				downloading=false;
				downloadCancelled=false;
				
				final int isShowMsg2;
				if (isShowMsg.length > 0) {
					isShowMsg2 = isShowMsg[0];
				} else {
					isShowMsg2 = 0;
				}
				
				AsyncHttpClient client = new AsyncHttpClient();
				ResponseHandler handler = new CheckUpdateCallback(this, isShowMsg2, c);
				String session = PreferenceUtils.getString(context,"user","session","");
				String user = PreferenceUtils.getString(context,"user","account","");
				String strUrl = ServerConfig.baseUrlHttps+"SpVersion.do";
				TreeMap<String,String> params=new TreeMap<String,String>();
			    params.put("type",PreferenceUtils.getChannelId(context));
			    params.put("appversion", String.valueOf(currentVersion));
			    // A stored account switches to the account-bound endpoint and adds the account
			    // number and session.
			    if(user !=null &&!"".equals(user)){
			    	strUrl = ServerConfig.baseUrlHttps+"Version.do";
			    	params.put("num", user);
			    	params.put("session", session);
			    }
			    LogUtil.debugWithTag(logTag, currentVersion+","+user);
			    // 日志中不输出session
			    String urls = strUrl+"?num="+user+"&session=***"+"&appversion="+currentVersion+"&type=1";
			    LogUtil.debugWithTag(logTag, "版本更新-请求数据\n"+urls);
				client.postParams(c,strUrl, new RequestParams(params), handler);
				loading = true;
			}else if (!mustUpdate) {
				// 正在下载或检查时：非强制升级返回true，强制升级返回false
				loading = true;
			}
		}
		return loading;
	}
	
	/**
	 * 获取版本唯一标识
	 * @param context
	 * @return
	 */
	private int getVersionCode(Context context) {
		int versionCode = 0;
		try {
			// The value stays 0 when the package is not found, so any positive server version
			// counts as newer.
			versionCode = context.getPackageManager().getPackageInfo("com.example.businesshall", 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	
	/**
	 * 更新提示框
	 */
	void showUpdateDialog(final int newVersion) {
		
		// Every update dialog gets an UpdateAvailableListener. dialogTitle is not assigned in this
		// class, so the layout's own title is kept.
		updateDialog = new UpdateDialog(context,R.style.update_dialog, dialogType,
				new UpdateAvailableListener(this,newVersion),mustUpdate,dialogTitle,updateContent);
		updateDialog.show();
	}
	
	/**
	 * 下载错误，返回重新下载提示框
	 */
	final void showDownloadError() {
		
		// The progress dialog is closed first so the error dialog replaces it.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		
		updateDialog = new UpdateDialog(context,R.style.update_dialog, dialogType,
				new DownloadErrorListener(this),mustUpdate,"下载错误","请重新下载");
		updateDialog.show();
	}
	
	/**
	 * 关闭接收到新版本更新指示的界面
	 */
	final void finishActivity() {
		// Only forced updates close the screen; for optional ones this does nothing and the flags
		// are left to the caller.
		if (mustUpdate == true && activity != null) {
			try {
				// 重置应用数据并标记需要重启
				if(activity instanceof NewMainActivity) AppDataHolder.resetState();
				// needRestart is raised on every forced close, while app data is reset only when
				// the closed screen is the main activity.
				AppDataHolder.needRestart=true;
				activity.finish();
				downloading=false;
				checking=false;
				activity=null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 显示下载进度条
	 */
	final void showDownloadProgress() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.soft_updating);

		// 给下载对话框增加进度条
		final LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.update_progress, null);
		progressBar = (ProgressBar) v.findViewById(R.id.update_progres);
		builder.setView(v);

		// 取消更新
		builder.setNegativeButton(R.string.soft_update_cancel,
				new CancelDownloadListener(this));

		// The back key is disabled, so only the cancel button, through CancelDownloadListener,
		// stops the download.
		progressDialog = builder.create();
		progressDialog.setCancelable(false);	// 设置返回键无效
		progressDialog.show();

		// 启动下载线程
		startDownload();
	}
	
	/**
	 * 开始下载
	 */
	private void startDownload() {
		// 开启一个新的线程下载
		new DownloadThread().start();
	}
	
	/**
	 * 开启下载线程线程
	 *
	 */
	private class DownloadThread extends Thread {
		@Override
		public void run() {
			// If external storage is not mounted nothing is downloaded, but the dialog is still
			// dismissed and finishActivity still runs.
			try {
				// 判断SD卡是否存在，并且是否具有读写权限
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					downloading=true;
					// 获得存储卡的路径
					String sdpath = Environment.getExternalStorageDirectory() + "/";
					savePath = sdpath + "download";
					LogUtil.debugWithTag(logTag, "保存路径："+savePath);
					URL url = new URL(downloadUrl);
					// 创建连接
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.connect();
					InputStream is = null;
					FileOutputStream fos = null;
					try {
					// 获取文件大小
					int length = conn.getContentLength();
					// 创建输入流
					is = conn.getInputStream();

					File file = new File(savePath);
					// 判断文件目录是否存在
					if (!file.exists()) {
						file.mkdir();
					}
					// The file name is fixed, and any copy left from an earlier download is
					// deleted first.
					File apkFile = new File(savePath, apkFileName);
					// 判断文件是否存在，如存在则删除
					if(apkFile.exists()){
						apkFile.delete();
					}
					fos = new FileOutputStream(apkFile);
					int count = 0;
					// 缓存
					byte buf[] = new byte[1024];
					// 写入到文件中
					do {
						// Progress is the running total against getContentLength. With 2048 bytes,
						// the first 1024-byte read gives 1024 / 2048 * 100 = 50.
						int numread = is.read(buf);
						count += numread;
						// 计算进度条位置
						progress = (int) (((float) count / length) * 100);
						// 更新进度
						handler.sendEmptyMessage(1);
						// A read of zero or fewer bytes ends the stream and sends message 2 to
						// install. A cancel instead leaves the loop at its condition, so no
						// install message is sent.
						if (numread <= 0 ) {
							// 下载完成
							handler.sendEmptyMessage(2);
							break;
						}
						// 写入文件
						fos.write(buf, 0, numread);
					} while (!downloadCancelled);// 点击取消停止下载

					} finally {
						// The nested finally blocks close the file, then the input stream, then
						// the connection, each even if the previous close throws.
						try {
							if (fos != null) {
								fos.close();
							}
						} finally {
							try {
								if (is != null) {
									is.close();
								}
							} finally {
								conn.disconnect();
							}
						}
					}

				}
				// 取消下载对话框显示
				progressDialog.dismiss();
				
				finishActivity();
				
			} catch (MalformedURLException e) {
				// Any failure, including a bad URL, becomes message 4, so the error dialog is
				// shown on the handler's thread.
				handler.sendEmptyMessage(4);
				e.printStackTrace();
			} catch (IOException e) {
				handler.sendEmptyMessage(4);
				e.printStackTrace();
			} catch (Exception e) {
				handler.sendEmptyMessage(4);
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 安装apk
	 */
	final void installApk() {
		
		LogUtil.debugWithTag("", "checkUpdate:installAPK start");
		// A missing file returns silently. An APK whose package name or signatures differ from the
		// installed package is deleted instead of installed.
		File apkfile = new File(savePath, apkFileName);
		if (!apkfile.exists()) {
			return;
		}
		// 校验安装包的包名和签名与当前应用一致
		if (!matchesAppSignature(apkfile)) {
			LogUtil.debugWithTag(logTag, "安装包签名不一致");
			apkfile.delete();
			return;
		}
		// 通过Intent安装APK文件
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");
		// FLAG_ACTIVITY_NEW_TASK is needed because the stored context may not be an Activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Once the installer is launched, message 3 clears the busy flags five seconds later so
		// later checks can run.
		context.startActivity(i);
		
		// 发送延时reset
		handler.sendEmptyMessageDelayed(3, 5000);
		
		PreferenceUtils.putString(context,"sp","guide",null);
	}
	
	/**
	 * 判断安装包的包名和签名是否与当前应用一致
	 */
	private boolean matchesAppSignature(File apkFile) {
		// Returns false on missing signature data or any exception. Otherwise both package names
		// must match, and Arrays.equals must find the signature arrays equal element by element.
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(),
					PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo("com.example.businesshall",
					PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| installed == null || installed.signatures == null) {
				return false;
			}
			return installed.packageName.equals(archive.packageName)
					&& Arrays.equals(archive.signatures, installed.signatures);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
}
