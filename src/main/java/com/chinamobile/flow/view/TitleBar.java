/*
 * Title bar that inflates a layout holding a left icon, a right icon and a title. Clicks on the
 * icons go to an optional TitleBarListener. setTitle sets the text and shows or hides each icon.
 */
package com.chinamobile.flow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.businesshall.R;

public class TitleBar extends RelativeLayout implements View.OnClickListener {

	private ImageView leftView;
	private ImageView rightView;
	private TextView titleView;

	private Context context;
	private TitleBarListener listener;

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public TitleBar(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	/**
	 * Inflates the layout into this view itself, so the lookups below search the bar's own
	 * children.
	 */
	private void initView() {
		LayoutInflater.from(context).inflate(R.layout.titleview, this);
		// The title id comes from the appstore SDK R class.
		leftView = (ImageView) findViewById(R.id.leftView);
		rightView = (ImageView) findViewById(R.id.rightView);
		titleView = (TextView) findViewById(com.fenneza.appstore.sdk.R.id.title);
		leftView.setOnClickListener(this);
		rightView.setOnClickListener(this);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Android calls onFinishInflate only when the bar is inflated from XML. The views are
		// looked up again here; initView has already set them for both constructors.
		leftView = (ImageView) findViewById(R.id.leftView);
		rightView = (ImageView) findViewById(R.id.rightView);
		titleView = (TextView) findViewById(com.fenneza.appstore.sdk.R.id.title);
		leftView.setOnClickListener(this);
		rightView.setOnClickListener(this);
	}

	/**
	 * Routes clicks by view id. Without a listener, clicks do nothing.
	 */
	@Override
	public void onClick(View v) {
		if (listener != null) {
			switch (v.getId()) {
			case R.id.leftView:
				listener.onLeftClick(v);
				break;
			case R.id.rightView:
				listener.onRightClick(v);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * GONE also frees the space the icon took up in the layout.
	 */
	public void setRighVisible(boolean visible) {
		if (visible) {
			rightView.setVisibility(View.VISIBLE);
		} else {
			rightView.setVisibility(View.GONE);
		}
	}

	/**
	 * A resource id above zero shows that icon with the image. Zero or a negative value hides it,
	 * so setTitle(text, 0, id) shows only the right icon.
	 */
	public void setTitle(String title, int leftResId, int rightResId) {
		titleView.setText(title);
		if (leftResId > 0) {
			leftView.setVisibility(View.VISIBLE);
			leftView.setImageResource(leftResId);
		} else {
			leftView.setVisibility(View.GONE);
		}
		if (rightResId > 0) {
			rightView.setVisibility(View.VISIBLE);
			rightView.setImageResource(rightResId);
		} else {
			rightView.setVisibility(View.GONE);
		}
	}

	public void setOnTitleBarListener(TitleBarListener listener) {
		this.listener = listener;
	}

	/**
	 * Receives clicks on the left and right icons once it is set with setOnTitleBarListener.
	 */
	public interface TitleBarListener {
		public void onLeftClick(View v);

		public void onRightClick(View v);
	}

}
