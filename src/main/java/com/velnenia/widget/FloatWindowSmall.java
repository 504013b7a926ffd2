/*
 * Implements a draggable floating icon window that swaps to a circle view while a menu is shown. A
 * press schedules message 1 on CollapseHandler after 400 ms, which switches to the circle if the
 * finger is still down; moving far enough does the same and drags the window. Release runs the
 * menu item under the circle, shows a one-time guide on a tap, or snaps the window to the nearer
 * side edge. setWindowParams must be called before any touch, since every path writes
 * layoutParams. Static fields keep the collapsed size, status bar height and last position across
 * instances.
 */
package com.velnenia.widget;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnenia.base.FloatWindowManager;
import com.velnenia.utils.AppUtil;
import com.velnenia.utils.PreferenceUtils;
import com.chinaMobile.MobileAgent;
import com.example.businesshall.R;

import java.lang.reflect.Field;

import stats.sdk.core.AnalyticsAgent;

public class FloatWindowSmall extends LinearLayout {

	/**
	 * 记录小悬浮窗的宽度
	 */
	public static int collapsedWidth;
	
	/**
	 * 记录小悬浮窗的高度
	 */
	public static int collapsedHeight;
	
	
	/**
	 * 记录系统状态栏的高度
	 */
	private static int statusBarHeight;
	
	/**
	 * 记录悬浮窗的X
	 */
	public static int savedX = -1;
	
	/**
	 * 记录悬浮窗的Y
	 */
	public static int savedY = -1;

	/**
	 * wmParams
	 */
	WindowManager.LayoutParams layoutParams;
	
	

	/**
	 * 用于更新小悬浮窗的位置
	 */
	WindowManager windowManager;
	
	
	/**
	 * layout
	 */
	LinearLayout smallWindowLayout;
	
	/**
	 * view
	 */
	ImageView circleView ;
	
	/**
	 * circleView 的宽
	 */
	int circleWidth ;
	
	/**
	 * circleview的高
	 */
	int circleHeight ;
	
	/**
	 * 手指是否按下
	 */
	boolean pressed;
	
	

	/**
	 * 记录当前手指位置在屏幕上的横坐标值
	 */
	private float lastRawX;

	/**
	 * 记录当前手指位置在屏幕上的纵坐标值
	 */
	private float lastRawY;

	/**
	 * 记录手指按下时在屏幕上的横坐标的值
	 */
	private float downRawX;

	/**
	 * 记录手指按下时在屏幕上的纵坐标的值
	 */
	private float downRawY;

	/**
	 * 记录手指按下时在小悬浮窗的View上的横坐标的值
	 */
	private float downX;

	/**
	 * 记录手指按下时在小悬浮窗的View上的纵坐标的值
	 */
	private float downY;

	/**
	 * Kept for DelayedCheckRunnable, which reads it after the window is hidden.
	 */
	Context context = null;
	
	private int screenWidth = 0;
	
	private int screenHeight = 0;
	
	

	/**
	 * 消息处理handler
	 */
	private Handler collapseHandler = new CollapseHandler(this);
	

	/**
	 * 悬浮视图小窗
	 * @param context
	 */
	public FloatWindowSmall(Context context) {
		super(context);
		this.context = context;
		// Screen size is read once here; snapToEdge and the default y after a menu action use
		// these values.
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		screenWidth = windowManager.getDefaultDisplay().getWidth();
		screenHeight = windowManager.getDefaultDisplay().getHeight();
		LayoutInflater.from(context).inflate(R.layout.float_window_small, this);
		smallWindowLayout = (LinearLayout) findViewById(R.id.small_window_layout);
		circleView = (ImageView) findViewById(R.id.iv_circle);
		// Collapsed size comes from the inflated layout's params and is static, so each new
		// instance overwrites the value shared by all.
		collapsedWidth = smallWindowLayout.getLayoutParams().width;
		collapsedHeight = smallWindowLayout.getLayoutParams().height;
		circleWidth = circleView.getLayoutParams().width;
		circleHeight = circleView.getLayoutParams().height;
		TextView percentView = (TextView) findViewById(R.id.percent);
		percentView
				.setText(FloatWindowManager.getMemoryUsage(context));
		
		//创建的时候就隐藏功能大框
		FloatWindowManager.hideMenu(context);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// CollapseHandler reads pressed when the 400 ms message arrives, so releasing before
			// then cancels the long-press switch.
			pressed = true;
			//延迟发出长按事件
			collapseHandler.sendEmptyMessageDelayed(1, 400);
			// 手指按下时记录必要数据,纵坐标的值都需要减去状态栏高度
			downX = event.getX();
			// downX/downY are the touch offset inside the view; moveWindow subtracts them so the
			// same point of the icon stays under the finger.
			downY = event.getY();
			downRawX = event.getRawX();
			downRawY = event.getRawY() - getStatusBarHeight();
			lastRawX = event.getRawX();
			lastRawY = event.getRawY() - getStatusBarHeight();
			break;
		case MotionEvent.ACTION_MOVE:
			// 手指移动的时候,更新小悬浮窗的位置
			lastRawX = event.getRawX();
			// Raw y is shifted by the status bar height in every case so it matches the window's y
			// origin used by layoutParams.
			lastRawY = event.getRawY() - getStatusBarHeight();
			
			// Either axis passing 5 dp starts the drag, so a straight horizontal or vertical drag
			// (say dx 20 dp, dy 3 dp) moves the window.
			if (Math.abs(downRawX - lastRawX)>AppUtil.dpToPx(getContext(),5) || 
					Math.abs(downRawY-lastRawY)>AppUtil.dpToPx(getContext(),5)) {
				// switchView only changes anything the first time here; once the circle is
				// visible, later moves just reposition the window.
				switchView();
				moveWindow();
			}
			break;
		case MotionEvent.ACTION_UP:
			pressed = false;
			// An index above zero means a menu item is under the circle; zero or less is treated
			// as no item.
			int menuIndex = FloatWindowManager.detectHoveredMenuItem();
			if (menuIndex > 0) {
				// Any successful menu pick sets the showarrow flag once; later picks find it
				// already true.
				if(!PreferenceUtils.getBoolean(getContext(), "ViewAdaptation", "showarrow", false)){
					PreferenceUtils.putBoolean(getContext(), "ViewAdaptation", "showarrow", true);
					
				}
				onSmallClick(menuIndex);
				// Params are reset to the collapsed size at the stored edge position. Defaults are
				// x 0 and y at half the screen, e.g. 960 on a 1920 px tall screen.
				layoutParams.width = collapsedWidth;
		        layoutParams.height = collapsedHeight;
		        layoutParams.x = PreferenceUtils.getInt(getContext(), "ViewAdaptation", "mParamsX", 0);
		        layoutParams.y = PreferenceUtils.getInt(getContext(), "ViewAdaptation", "mParamsY", (int) (screenHeight / 2));
			} else {
				//如果图标按下去跟起来的坐标没有变化，则认为是第一次引导用户，则显示引导信息
				if (Math.abs(downRawX - lastRawX)<AppUtil.dpToPx(getContext(),5) && 
						Math.abs(downRawY-lastRawY)<AppUtil.dpToPx(getContext(),5)) {
					//在PreferenceUtils文件中查看是否显示过引导信息，
					boolean flag = PreferenceUtils.getBoolean(getContext(), "ViewAdaptation", "showguide",
							false);
					//如果没有显示过就显示
					if (!flag) {
						// The flag is stored before showing, so the full-screen guide appears on
						// the first qualifying tap only.
						PreferenceUtils.putBoolean(getContext(), "ViewAdaptation", "showguide", true);
						switchView();
						FloatWindowManager.showFullScreen(getContext());
						//隐藏当前悬浮角标
						FloatWindowManager.hideSmallWindow(getContext());
						// Leaving here skips switchView below, since the small window has just
						// been hidden.
						break;
					}
				} else {
					// Reached when either axis moved 5 dp or more, exactly 5 dp included, so such
					// a release snaps instead of counting as a tap.
					snapToEdge();
				}
				// pressed is already false, so switchView takes its collapse branch and hides the
				// menu.
				switchView();
			}
			break;
		}
		return true;
	}

	/**
	 * 将小悬浮窗的参数传入,用于更新小悬浮窗的位置
	 * 
	 * @param params
	 *            小悬浮窗的参数
	 */
	public void setWindowParams(WindowManager.LayoutParams params) {
		// Must run before the first touch event, because every touch path writes to these params.
		layoutParams = params;
	}

	/**
	 * 更新小悬浮窗在屏幕中的位置
	 */
	final void moveWindow() {
		// Example: finger at raw (500, 800) after the status bar shift, with a touch offset of
		// (20, 30), puts the window at (480, 770).
		layoutParams.x = (int) (lastRawX - downX);
		layoutParams.y = (int) (lastRawY - downY);
		windowManager.updateViewLayout(this, layoutParams);
		// The static copies let other code read the last position without a window instance.
		savedX = layoutParams.x;
		savedY = layoutParams.y;
		FloatWindowManager.selectMenuItem();
	}
	
	/**
	 * Snaps x to whichever side edge is nearer. With a 1080 px screen and a 120 px collapsed
	 * width, x 600 becomes 960 and x 400 becomes 0.
	 */
	private void snapToEdge() {
        // Adjust the X of the app entry to stick to the screen edge
        layoutParams.x = layoutParams.x >= screenWidth / 2 ?
                (screenWidth - collapsedWidth) : 0;
        // y follows the finger exactly as in moveWindow; only x is snapped.
        layoutParams.y = (int) (lastRawY - downY);
        windowManager.updateViewLayout(this, layoutParams);
        savedX = layoutParams.x;
        savedY = layoutParams.y;
        // These stored values are what the menu-action path reads back to reposition the collapsed
        // window.
        PreferenceUtils.putInt(this.getContext(), "ViewAdaptation", "mParamsX", layoutParams.x);
		PreferenceUtils.putInt(this.getContext(), "ViewAdaptation", "mParamsY", layoutParams.y);
        FloatWindowManager.deselectMenuItem();
    }
	
	
	public void switchView() {
		// When pressed and the circle is already visible, neither branch runs and nothing changes.
		if (pressed && circleView.getVisibility() != View.VISIBLE
				) {
			layoutParams.width = circleWidth;
			layoutParams.height = circleHeight;
			windowManager.updateViewLayout(FloatWindowSmall.this,
					layoutParams);
			smallWindowLayout.setVisibility(View.GONE);
			circleView.setVisibility(View.VISIBLE);
			FloatWindowManager.showMenu(getContext());
			FloatWindowManager.vibrate(getContext(), 1);
		} else if (!pressed) {
			layoutParams.width = collapsedWidth;
			layoutParams.height = collapsedHeight;
			windowManager.updateViewLayout(FloatWindowSmall.this,
					layoutParams);
			smallWindowLayout.setVisibility(View.VISIBLE);
			circleView.setVisibility(View.GONE);
			FloatWindowManager.hideMenu(getContext());
		}

	}
	
	
	/**
	 * 小图标和小按钮点击处理
	 * 
	 * @param currentIndex 选中的菜单编号
	 */
	private void onSmallClick(int currentIndex) {
		String account = PreferenceUtils.getString(getContext(), "user",
				"account", "");
		// The menu action runs only for a logged-in user or one with a stored account. Otherwise
		// the window is hidden and DelayedCheckRunnable is posted after 100 ms.
		if (!AppUtil.isLoggedIn(getContext())
				&& (account == null || account.length() <= 0)) {
			FloatWindowManager.hideMenu(getContext());
			FloatWindowManager.hideSmallWindow(getContext());
			new Handler().postDelayed(new DelayedCheckRunnable(this), 100);
		} else {
			// Analytics failures are swallowed so the popup below is still shown.
			try {
				AnalyticsAgent.onEvent(getContext(), "floatwindowsmallclick"
						+ currentIndex, null, "click", 1);
			} catch (Exception e) {
			}
			try {
				MobileAgent.onEvent(getContext(), "floatwindowsmallclick"
						+ currentIndex);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The popup is shown before the menu and window are hidden, with the hovered index
			// selecting what it shows.
			FloatWindowManager.showPopup(getContext(), currentIndex);
			FloatWindowManager.hideMenu(getContext());
			FloatWindowManager.hideSmallWindow(getContext());
		}

	}

	

	/**
	 * 用于获取状态栏的高度。
	 * 
	 * @return 返回状态栏高度的像素值。
	 */
	private int getStatusBarHeight() {
		// Zero means not read yet; if the lookup fails the value stays 0 and the lookup is retried
		// on each call.
		if (statusBarHeight == 0) {
			try {
				// The internal dimen id is read by reflection and resolved to pixels through this
				// view's resources.
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object o = c.newInstance();
				Field field = c.getField("status_bar_height");
				int x = (Integer) field.get(o);
				statusBarHeight = getResources().getDimensionPixelSize(x);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return statusBarHeight;
	}

}
