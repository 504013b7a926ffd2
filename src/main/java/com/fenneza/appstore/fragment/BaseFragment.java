/*
 * Base for the app's fragments: on creation it caches the host activity's resources, display
 * metrics and a layout inflater in public fields for subclasses to use, and it requires each
 * subclass to supply a page title and to handle clicks.
 */
package com.fenneza.appstore.fragment;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 所有Fragment的基类
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
	
	public Resources resources;
	public DisplayMetrics displayMetrics;
	public LayoutInflater layoutInflater;
	public Dialog dialog;

	
	protected static final String TAG = BaseFragment.class.getSimpleName();
	protected RelativeLayout rootLayout;
	protected View contentView;
	protected abstract String getPageTitle();

    /**
     * Called when the fragment is created.
     *
     * @param savedInstanceState The saved instance state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This runs before super.onCreate and needs the fragment to be attached already, because
        // getActivity() must return the host.
        resources = getActivity().getResources();
        displayMetrics = resources.getDisplayMetrics();
        layoutInflater = getLayoutInflater(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
