package com.fenneza.appstore.fragment;

import android.os.Bundle;
import android.view.View;

import com.fenneza.appstore.util.Logger;
import com.mellario.entry.DownloadManager;
import com.mellario.entry.DownloadStore;
import com.mellario.receiver.PackageChangeListener;
import com.mellario.receiver.PackageReciver;

/**
 * 应用包状态检测的基类
 *
 */
public abstract class PackageAwareFragment extends BaseFragment implements
		DownloadStore.StateListener, PackageChangeListener {

	protected View rootView;
	private static final String TAG2 = PackageAwareFragment.class
			.getSimpleName();

	/**
	 * Called when the fragment is instantiated
	 *
	 * @param savedInstanceState The saved instance state from last action.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// This registration is paired with the removals in onDestroy. Removing either side keeps
		// this fragment referenced by the receiver or the download manager after it is destroyed.
		PackageReciver.addListener(this);
        DownloadManager.getInstance().addListener(this);
		super.onCreate(savedInstanceState);

	}

	/**
	 * Called when fragment is destroyed
	 */
	@Override
	public void onDestroy() {
		PackageReciver.removeListener(this);
		DownloadManager.getInstance().removeListener(this);
		super.onDestroy();
	}

	/**
	 * Called when a click event is called upon an view in this fragment.
	 *
	 * @param view The view clicked.
	 */
	@Override
	public void onClick(View view) {
	}


	// ///////////////////////////////////////////////////////////////////////////
	// / Following are the listener methods of the package receiver and the
	// download manager.
	// / 程序安装删除变更以及下载状态变化的时候触发
	// ///////////////////////////////////////////////////////////////////////////
	@Override
	public void onPackageAdded(String packageName, int uid) {
		refreshContent();
	}

	@Override
	public void onStateChanged(int state) {
		refreshContent();
	}

	/**
	 * Notification of when a package is removed from the device.
	 *
	 * @param packageName The package name of the package removed.
	 */
	@Override
	public void onPackageRemoved(String packageName, int uid, int reason) {
         Logger.error(TAG2, "onPackageRemoved");

		refreshContent();
	}

	/**
	 * This runs for every package add or remove and every download state change, with no filtering
	 * by package name. It may therefore run often, and it must check its own view state.
	 */
	protected abstract void refreshContent();
}
