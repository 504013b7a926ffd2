/*
 * Builds a home-page view tree from a layout XML string and routes taps on those views to web
 * pages, native screens, a gesture-unlock screen or plugins. showNodeTree parses the XML and hands
 * it to addNodeView, which walks the tree recursively: LinearLayout nodes become nested containers
 * and TextView nodes become leaf views. Backgrounds come from a colour, a drawable name or a
 * network image, and can be scaled to a share of the screen width. Click handling first checks the
 * login flag, the stored session and the "bsession" value, then dispatches on skiptype ("1"
 * native, "2" web, "4" plugin) and finally reports analytics. All of this state lives in the
 * "user" preference store.
 */
package com.velnenia.enterance.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.velnenia.activity.TransmitFloatActivity;
import com.velnenia.activity.UnlockGesturePasswordActivity;
import com.velnenia.activity.WebviewActivity;
import com.velnenia.base.ApplicationEx;
import com.velnenia.base.NetworkActivity;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.utils.AppUtil;
import com.velnenia.utils.AppUtils;
import com.velnenia.utils.CryptoUtil;
import com.velnenia.utils.ChannelUtil;
import com.velnenia.utils.CryptoUtils;
import com.velnenia.utils.ImageLoader;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.NetworkUtils;
import com.velnenia.utils.PreferenceUtils;
import com.velnenia.utils.StackLogger;
import com.velnenia.utils.ToastUtil;
import com.velnenia.utils.ToastUtil2;
import com.chinaMobile.MobileAgent;
import com.custom.view.MyLinearLayout;
import com.custom.view.MyTextView;
import com.widget.actionbar.ActionBarHelper;
import com.example.businesshall.R;
import com.calnenix.collector.DataCollector;
import com.fenneza.appstore.FennezaManager;
import com.plugin.PluginDoingActivity;
import com.plugin.registry.PluginRegistry;
import com.evledex.b.PluginFileUtil;
import com.zbar.lib.CaptureActivity;

import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.util.EncodingUtils;

import stat.event.core.EventAgent;

/** 根据下发的布局XML构建控件，并处理控件点击后的跳转与统计 */
@SuppressLint("NewApi")
public class ViewNodeHelper {

	/** 构建首页渲染出的控件列表 */
	public static void showNodeTree(NetworkActivity context, LinearLayout partLayout,
			String xml, NewMainActivity mainActivity) {
		// Every failure, including a parse error, is only logged, so the caller never sees an
		// exception.
		try {
			if (xml != null && xml.length() > 0) {
				// 控制首页自动化是否需要转义
				if (xml.contains("&")) {
					xml = xml.replaceAll("&", "&amp;");
				}
				// Parsing runs before removeAllViews, so a malformed XML string throws here and
				// leaves the previously shown views in place.
				XmlNode rootNode = XmlNode.parseString(xml);
				if (partLayout != null) {
					partLayout.removeAllViews();
					// The user's city id defaults to "0" when none is stored. It is passed down
					// unchanged to every level so that each LinearLayout can filter on it.
					addNodeView(context, rootNode, partLayout, PreferenceUtils.getString(context,
							"user", "cityid", "0"), mainActivity);
				}
			}
		} catch (Exception e) {
			LogUtil.error("ShowNodeS=" + e.toString());
		}
	}

	/**
	 * 递归构建出所有的View
	 * 
	 * @param node
	 *            节点
	 * @param partLayout
	 *            父容器
	 * @param cityId
	 *            城市ID
	 */
	private static void addNodeView(NetworkActivity context, XmlNode node, LinearLayout partLayout,
			String cityId, NewMainActivity mainActivity) {
		// The do/while(false) lets the Root case break straight to the child loop, so the root
		// node adds no view of its own.
		final String nodeName = node.getName();
		do {
			if (nodeName != null && nodeName.equalsIgnoreCase("Root")) {
				break;
			}
			if (nodeName != null && nodeName.equalsIgnoreCase("LinearLayout")) {
				MyLinearLayout llSettle = null;
				try {
					// A cityid that is empty or "0" shows the block to every city. Any other value
					// must match the user's city, ignoring case, or the method returns, dropping
					// this node and its whole subtree. Example: with cityid "571" and a user city
					// of "570", nothing under this node is built.
					final String cCityId = node
							.getAttributeValue("cityid");
					if (cCityId.length() > 0 && !"0".equalsIgnoreCase(cCityId)) {
						if (!cCityId.equalsIgnoreCase(cityId)) {
							return;
						}
					}
					llSettle = new MyLinearLayout(context, null);
					String width = node.getAttributeValue("width");
					String height = node.getAttributeValue("height");
					String weight = node.getAttributeValue("weight");
					String weightPercent = node
							.getAttributeValue("weightpercent");
					String dividWidth = node
							.getAttributeValue("dwidth");
					String gravity = node.getAttributeValue("gravity");
					String gravityparent = node
							.getAttributeValue("gravityparent");
					String marginleft = node
							.getAttributeValue("marginleft");
					String marginright = node
							.getAttributeValue("marginright");
					String margintop = node
							.getAttributeValue("margintop");
					String marginbottom = node
							.getAttributeValue("marginbottom");
					String padleft = node
							.getAttributeValue("padleft");
					String padright = node
							.getAttributeValue("padright");
					String padtop = node
							.getAttributeValue("padtop");
					String padbottom = node
							.getAttributeValue("padbottom");
					String orientation = node
							.getAttributeValue("direction");
					String bgUrl = node.getAttributeValue("bg");
					String opentype = node.getAttributeValue("type");
					String params = node.getAttributeValue("params");
					String login = node.getAttributeValue("login");
					String url = node.getAttributeValue("url");
					String urltitle = node.getAttributeValue("urltitle");
					String need_gesture = node
							.getAttributeValue("need_gesture");
					String auto_flag = node.getAttributeValue("flag");
					// 升级开关
					String ShallUpdate = node.getAttributeValue("updateNewbtn");
					// Only direction "1" gives a vertical layout; an empty value or any other
					// value gives a horizontal one.
					if (orientation.length() > 0
							&& "1".equalsIgnoreCase(orientation)) {
						llSettle.setOrientation(LinearLayout.VERTICAL);
					} else {
						llSettle.setOrientation(LinearLayout.HORIZONTAL);
					}
					if (gravity.length() > 0) {
						// gravity is the raw integer that setGravity expects, not a name such as
						// "center".
						llSettle.setGravity(Integer
								.valueOf(gravity));
					}
					// Layout params are built only when both width and height are given. The
					// values are raw pixel or constant integers, with -1 meaning MATCH_PARENT and
					// -2 meaning WRAP_CONTENT. Margins and parent gravity live inside this block,
					// so they are ignored whenever width or height is missing.
					if (width.length() > 0 && height.length() > 0) {
						int w = Integer.valueOf(width);
						int h = Integer.valueOf(height);
						android.widget.LinearLayout.LayoutParams lp;
						float we = 0;
						if (weight.length() > 0) {
							// weight is parsed with Integer.valueOf, so it must be written as a
							// whole number such as "1".
							we = Integer.valueOf(weight);
							lp = new LinearLayout.LayoutParams(w, h, we);
						} else {
							lp = new LinearLayout.LayoutParams(w, h);
						}
						if (gravityparent.length() > 0) {
							lp.gravity = Integer.valueOf(gravityparent);
						}
						if (marginleft.length() > 0) {
							lp.leftMargin = Integer.valueOf(marginleft);
						}
						if (margintop.length() > 0) {
							lp.topMargin = Integer.valueOf(margintop);
						}
						if (marginright.length() > 0) {
							lp.rightMargin = Integer
									.valueOf(marginright);
						}
						if (marginbottom.length() > 0) {
							lp.bottomMargin = Integer
									.valueOf(marginbottom);
						}
						llSettle.setLayoutParams(lp);
					}
					// Any missing padding side defaults to "0", so setPadding always receives four
					// numbers.
					if (padleft.length() == 0) {
						padleft = "0";
					}
					if (padright.length() == 0) {
						padright = "0";
					}
					if (padtop.length() == 0) {
						padtop = "0";
					}
					if (padbottom.length() == 0) {
						padbottom = "0";
					}
					llSettle.setPadding(Integer.valueOf(padleft),
							Integer.valueOf(padtop), Integer.valueOf(padright),
							Integer.valueOf(padbottom));
					// The background is set after the layout params, because the scaling branch in
					// applyBackgroundDrawable and applyBitmapBackground rewrites
					// getLayoutParams().height and needs those params to exist.
					setViewBackground(context, llSettle, bgUrl, width, weight,
							weightPercent, dividWidth);
					// A tap handler is attached only when type is non-empty and not "0". Every
					// other container stays unclickable.
					if (opentype != null && opentype.length() > 0
							&& !"0".equalsIgnoreCase(opentype)) {
						llSettle.setOnClickListener(new AppDownloadClickListener(opentype,context, login, node, urltitle, url,
								need_gesture, params));
					}
					// 升级新功能开关
					String userAccount = PreferenceUtils.getString(context,
							"user", "userName", "");
					// When the node has a flag, logged-in users always get requestPersonalActivity
					// on this container. Logged-out users get it only when updateNewbtn is "1".
					// Any failure in that request is swallowed, so the container is still added.
					if (null != auto_flag && !"".equals(auto_flag)) {
						if (null != userAccount && "".equals(userAccount)) {// 未登录
							if(null!=ShallUpdate&&"1".equals(ShallUpdate)){
								try {
									mainActivity.requestPersonalActivity(
											context,
											auto_flag,
											llSettle,
											width,
											weight,
											weightPercent,
											dividWidth);
								} catch (Exception e) {
								}
							}
						}else{
							try {
								mainActivity.requestPersonalActivity(
										context,
										auto_flag,
										llSettle,
										width,
										weight,
										weightPercent,
										dividWidth);
							} catch (Exception e) {
							}
						}
					}
					// The new container is added to its parent and then becomes the parent for
					// this node's children, which is how the XML nesting becomes view nesting.
					partLayout.addView(llSettle);
					partLayout = llSettle;
				} catch (Exception e) {
					// If the error came after the container was created, the children are still
					// attached under that container. If creation itself failed, llSettle is null
					// and the children go to the original parent.
					if (llSettle != null) {
						// 出错时子节点仍挂到该布局下
						partLayout = llSettle;
					}
					LogUtil.debugWithTag("pym", "ll auto error:" + e.toString());
				}
			} else if (nodeName != null && nodeName.equalsIgnoreCase("TextView")) {
				addTextNodeView(context, node, partLayout);
			}
		} while (false);

		// 循环构建下一层
		for (int i = 0, len = node.getChildCount(); i < len; ++i) {
			XmlNode item = node.getChild(i);
			addNodeView(context, item, partLayout, cityId, mainActivity);
		}
	}

	/**
	 * 根据TextView节点构建文本控件并加入父容器
	 * 
	 * @param context
	 * @param node
	 * @param partLayout
	 */
	private static void addTextNodeView(NetworkActivity context, XmlNode node,
			LinearLayout partLayout) {
		// addView is the last step, so any parse or colour error before it drops this TextView
		// entirely and only logs the error.
		try {
			MyTextView tv = new MyTextView(context, null);
			String width = node.getAttributeValue("width");
			String height = node.getAttributeValue("height");
			String weight = node.getAttributeValue("weight");
			String weightPercent = node
					.getAttributeValue("weightpercent");
			String dividWidth = node
					.getAttributeValue("dwidth");
			String marginleft = node.getAttributeValue("marginleft");
			String marginright = node.getAttributeValue("marginright");
			String margintop = node.getAttributeValue("margintop");
			String marginbottom = node.getAttributeValue("marginbottom");
			String padleft = node.getAttributeValue("padleft");
			String padright = node.getAttributeValue("padright");
			String padtop = node.getAttributeValue("padtop");
			String padbottom = node.getAttributeValue("padbottom");
			String gravity = node.getAttributeValue("gravity");
			String gravityparent = node
					.getAttributeValue("gravityparent");
			String text = node.getAttributeValue("text");
			String textcolor = node.getAttributeValue("textcolor");
			String textsize = node.getAttributeValue("textsize");
			String bgUrl = node.getAttributeValue("bg");
			String opentype = node.getAttributeValue("type");
			String params = node.getAttributeValue("params");
			String url = node.getAttributeValue("url");
			String login = node.getAttributeValue("login");
			String urltitle = node.getAttributeValue("urltitle");
			String need_gesture = node
					.getAttributeValue("need_gesture");

			if (gravity.length() > 0) {
				tv.setGravity(Integer.valueOf(gravity));
			}
			tv.setText(text);
			if (textsize.length() > 0) {
				// textsize is applied in raw pixels, not scaled sp, so the same value looks
				// different on screens of different density.
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						Float.valueOf(textsize));
			}
			if (textcolor.length() > 0) {
				// textcolor goes through Color.parseColor, which accepts forms such as "#RRGGBB",
				// "#AARRGGBB" or a colour name.
				tv.setTextColor(Color.parseColor(textcolor));
			}
			if (padleft.length() == 0) {
				padleft = "0";
			}
			if (padright.length() == 0) {
				padright = "0";
			}
			if (padtop.length() == 0) {
				padtop = "0";
			}
			if (padbottom.length() == 0) {
				padbottom = "0";
			}
			tv.setPadding(Integer.valueOf(padleft), Integer.valueOf(padtop),
					Integer.valueOf(padright), Integer.valueOf(padbottom));
			// Width, height, weight, parent gravity and margins follow the same rules as for
			// LinearLayout nodes: margins and gravity are used only when both width and height are
			// present.
			if (width.length() > 0 && height.length() > 0) {
				int w = Integer.valueOf(width);
				int h = Integer.valueOf(height);
				android.widget.LinearLayout.LayoutParams lp;
				float we = 0;
				if (weight.length() > 0) {
					we = Integer.valueOf(weight);
					lp = new LinearLayout.LayoutParams(w, h, we);
				} else {
					lp = new LinearLayout.LayoutParams(w, h);
				}
				if (gravityparent.length() > 0) {
					lp.gravity = Integer.valueOf(gravityparent);
				}
				if (marginleft.length() > 0) {
					lp.leftMargin = Integer.valueOf(marginleft);
				}
				if (margintop.length() > 0) {
					lp.topMargin = Integer.valueOf(margintop);
				}
				if (marginright.length() > 0) {
					lp.rightMargin = Integer.valueOf(marginright);
				}
				if (marginbottom.length() > 0) {
					lp.bottomMargin = Integer.valueOf(marginbottom);
				}
				tv.setLayoutParams(lp);
			}

			// The background is applied after the layout params so that width-based scaling can
			// resize the height.
			setViewBackground(context, tv, bgUrl, width, weight,
					weightPercent, dividWidth);
			if (opentype != null && opentype.length() > 0
					&& !"0".equalsIgnoreCase(opentype)) {
				// TextView nodes use LaunchClickListener, while LinearLayout nodes use
				// AppDownloadClickListener. The two listeners take their arguments in different
				// orders.
				tv.setOnClickListener(new LaunchClickListener(context, login,
						opentype, url, params, urltitle, need_gesture));
			}
			partLayout.addView(tv);
		} catch (Exception e) {
			LogUtil.debugWithTag("pym", "tv auto error:" + e.toString());
		}
	}

	/**
	 * The bg string picks the source. A value starting with "http" is treated as a network image,
	 * "#" as a colour, and anything else as a drawable resource name. A null or empty bg leaves
	 * the view unchanged. The size arguments are passed through so that image backgrounds can be
	 * scaled.
	 */
	public static void setViewBackground(NetworkActivity context, View v, String bgUrl,
			String width, String weight, String weightPercent, String dividWidth) {
		try {
			if (bgUrl != null && bgUrl.length() > 0) {
				if (bgUrl.startsWith("http")) {
					try {
						// 优先使用与网络图片同名的本地资源
						String fileName = AppUtils.stripImageExtension(AppUtils
								.getFileNameFromPath(bgUrl));
						// If the stripped name still starts with "http", the name could not be
						// extracted, so the resource lookup is skipped.
						if (fileName != null && !fileName.startsWith("http")) {
							int drawId = getDrawableIdByName(fileName);
							LogUtil.debug("drawId=" + drawId + ",bg=" + bgUrl);
							if (drawId > 0) {
								applyBackgroundDrawable(context, v, drawId,
										width, weight, weightPercent,
										dividWidth);
								// The return stops the network load once a local drawable has been
								// applied.
								return;
							}
						}
						LogUtil.debug("bg=" + bgUrl);
						loadNetBackground(context, v, bgUrl, width, weight,
								weightPercent, dividWidth);
					} catch (Exception e) {
						e.printStackTrace();
						LogUtil.debug("bg=" + bgUrl);
						loadNetBackground(context, v, bgUrl, width, weight,
								weightPercent, dividWidth);
					}
				} else if (bgUrl.startsWith("#")) {
					v.setBackgroundColor(Color.parseColor(bgUrl));
				} else {
					// An unknown drawable name returns 0, so the background is simply left
					// unchanged.
					int drawIdBg = getDrawableIdByName(bgUrl);
					if (drawIdBg > 0) {
						applyBackgroundDrawable(context, v, drawIdBg, width,
								weight, weightPercent, dividWidth);
					}
				}
			}
		} catch (Exception e) {
			LogUtil.error("setViewBg=" + e.toString());
		}
	}

	/**
	 * Fallback variant of setViewBackground, with no width scaling. A drawable name that is not
	 * found uses defaultId. A network image uses defaultId only when the loader returns nothing
	 * right away. A null or empty bg does nothing and does not apply the default.
	 */
	public static void setViewBackgroundRes(View v, String bgUrl, int defaultId) {
		try {
			if (bgUrl != null && bgUrl.length() > 0) {
				if (bgUrl.startsWith("http")) {
					loadNetBackgroundRes(v, bgUrl, defaultId);
				} else if (bgUrl.startsWith("#")) {
					v.setBackgroundColor(Color.parseColor(bgUrl));
				} else {
					int drawIdBg = getDrawableIdByName(bgUrl);
					if (drawIdBg > 0) {
						v.setBackgroundResource(drawIdBg);
					} else {
						v.setBackgroundResource(defaultId);
					}
				}
			}
		} catch (Exception e) {
			LogUtil.error("setViewBg=" + e.toString());
		}
	}

	/**
	 * Integer.MAX_VALUE marks the click as not reportable: reportClickEvent and reportSkipEvent
	 * both return early for it. A gesture value of 0 means the gesture screen is never required.
	 */
	public static void handleViewClick(NetworkActivity context, String login,
			String skiptype, String nativeActivity, String nativeParams,
			String url, String urlTitle, String urlParams) {
		LogUtil.verboseWithTag("cp", "afterViewClick222 url==" + url + "?"
				+ urlParams);
		handleViewClickPos(context, login, skiptype, nativeActivity,
				nativeParams, url, urlTitle, urlParams, Integer.MAX_VALUE, 0);
	}

	/**
	 * Same wrapper as handleViewClick, but it keeps the isBack flag so that every launched screen
	 * receives it as an extra.
	 */
	public static void handleViewClickBack(NetworkActivity context, String login,
			String skiptype, String nativeActivity, String nativeParams,
			String url, String urlTitle, String urlParams, boolean isBack) {
		LogUtil.verboseWithTag("cp", "afterViewClick444 url==" + url + "?"
				+ urlParams);
		handleViewClickPosBack(context, login, skiptype, nativeActivity,
				nativeParams, url, urlTitle, urlParams, Integer.MAX_VALUE, 0,
				isBack);
	}

	public static void handleViewClickPos(NetworkActivity context, String login,
			String skiptype, String nativeActivity, String nativeParams,
			String url, String urlTitle, String urlParams, int origPos,
			final int need_gesture) {
		LogUtil.infoWithTag(
				"yxx",
				"afterViewClick-555-参数:login->" + login + "--skiptype-->"
						+ skiptype + "--nativeActivity-->" + nativeActivity
						+ "--nativeParams-->" + nativeParams + "\n" + "--url-->"
						+ url + "--urlTitle-->" + urlTitle + "--urlParams-->"
						+ urlParams + "--orginalPos-->" + origPos
						+ "--needGesture-->" + need_gesture);
		try {
			// Only a skiptype that is non-empty and not "0" navigates. Every other case only
			// closes a TransmitFloatActivity host.
			if (null != context && null != skiptype && skiptype.length() > 0
					&& !"0".equalsIgnoreCase(skiptype)) {
				// A login value of "1" requires authentication first. Any other value, including
				// null, navigates directly.
				if ("1".equalsIgnoreCase(login)) {
					// 必须经过验证跳转
					LogUtil.debugWithTag("zyf", "测试查原因3");
					// A non-empty stored session means the user has logged in before. The
					// "bsession" check below then decides whether that session can be used now.
					String sessionCom = PreferenceUtils.getString(context,
							"user", "session", "");
					if (null != sessionCom && sessionCom.length() != 0) {
						LogUtil.debugWithTag("zyf", "测试查原因4");
						int bsession = PreferenceUtils.getInt(context,
								"user", "bsession", 0);
						LogUtil.debugWithTag("zyf", "测试数据bession"+bsession);
						// bsession must equal 1 to navigate immediately. Any other value,
						// including the default 0, goes through loginForSession with a callback
						// that carries the original arguments so that the navigation can be
						// replayed.
						if(bsession==1){
							LogUtil.debugWithTag("zyf", "测试数据bession"+bsession);
							boolean isAlreadyLoggedIn = false;
							try {
								// If the validity check fails, the session counts as not valid, so
								// the gesture screen is skipped and the plain branches below run.
								isAlreadyLoggedIn = ApplicationEx.instance.getComponentManager().isSessionValid();
							} catch (Exception ex2) {
								// ignore
							}
							// The gesture screen is shown only when need_gesture is 1 and the
							// session is valid. In that branch only skiptypes "2" and "1" open
							// anything.
							if (1 == need_gesture && isAlreadyLoggedIn) {
								if ("2".equalsIgnoreCase(skiptype)) {
									LogUtil.debugWithTag("zyf", "测试查原因5");
									openGestureTarget(context, url, urlParams, urlTitle);
								} else if ("1".equalsIgnoreCase(skiptype)) {
									openGestureSkip(context, nativeActivity, nativeParams);
								}
							} else if ("2".equalsIgnoreCase(skiptype)) {
								LogUtil.debugWithTag("zyf", "测试查原因6");
								// Passing true makes openWebPage fetch nonce and encpn through
								// buildAuthHolder before building the URL.
								openWebPage(context, url, urlParams, urlTitle, true);
							} else if ("1".equalsIgnoreCase(skiptype)) {
								skipNativePage(context, nativeActivity, nativeParams);
							} else if("4".equals(skiptype)){
								launchPluginOrApp(context, nativeParams,urlParams,nativeActivity,url,urlTitle);
							}
						}else{
							// 登录携带跳转信息
							Intent intent = new Intent();
							intent.putExtra("skiptype", skiptype);
							intent.putExtra("nativeActivity", nativeActivity);
							intent.putExtra("nativeParams", nativeParams);
							intent.putExtra("url", url);
							intent.putExtra("urltitle", urlTitle);
							intent.putExtra("urlParams", urlParams);
							intent.putExtra("need_gesture", need_gesture);
							context.loginForSession(context, new ConfirmLoginFallbackCallback(context, login,
											skiptype, nativeActivity,
											nativeParams, url, urlTitle,
											urlParams, need_gesture),intent, true);
						}
					} else {
						// 先登录
						LogUtil.debugWithTag("pym", "先登录");
						// With no stored session, the user must log in first. checkNetworkAndLogin
						// receives the same extras, and ConfirmIntentCallback receives the intent
						// and gesture flag to resume afterwards.
						Intent intent = new Intent();
						intent.putExtra("skiptype", skiptype);
						intent.putExtra("nativeActivity", nativeActivity);
						intent.putExtra("nativeParams", nativeParams);
						intent.putExtra("url", url);
						intent.putExtra("urltitle", urlTitle);
						intent.putExtra("urlParams", urlParams);
						intent.putExtra("need_gesture", need_gesture);
						context.checkNetworkAndLogin(context, intent, new ConfirmIntentCallback(intent,context,need_gesture));
					}
				} else {
					// 点击跳转
					LogUtil.debugWithTag("pym", "点击跳转到" + url);
					if ("2".equalsIgnoreCase(skiptype)) {
						LogUtil.debugWithTag("zyf", "测试查原因12");
						// Without login, the web page opens with isBangJiaFu false. openWebPage
						// still appends any stored authnonce and encpn.
						openWebPage(context, url, urlParams, urlTitle, false);
					} else if ("1".equalsIgnoreCase(skiptype)) {
						skipNativePage(context, nativeActivity, nativeParams);
					}else if("4".equals(skiptype)){
						launchPluginOrApp(context, nativeParams,urlParams,nativeActivity,url,urlTitle);
					}
				}
				// The click is reported after dispatch, including when the user was only sent to
				// log in, so every navigable tap is counted once.
				reportClickEvent(context, skiptype, nativeActivity, url, urlTitle, urlParams, origPos);
			} else {
				// 非跳转
				finishIfTransmit(context);
			}
		} catch (Exception e) {
			// Any exception from dispatch closes a TransmitFloatActivity host, so a transparent
			// launcher does not stay on screen.
			e.printStackTrace();
			finishIfTransmit(context);
		}
	}

	
	/**
	 * Same decision tree as handleViewClickPos, but isBack is forwarded to every launched screen
	 * and callback. There is no skiptype "4" branch, so plugin clicks do nothing here apart from
	 * being reported.
	 */
	public static void handleViewClickPosBack(NetworkActivity context, String login,
			String skiptype, String nativeActivity, String nativeParams,
			String url, String urlTitle, String urlParams, int origPos,
			final int need_gesture, final boolean isBack) {
		LogUtil.infoWithTag(
				"yxx",
				"afterViewClick-666-参数:login->" + login + "--skiptype-->"
						+ skiptype + "--nativeActivity-->" + nativeActivity
						+ "--nativeParams-->" + nativeParams + "\n" + "--url-->"
						+ url + "--urlTitle-->" + urlTitle + "--urlParams-->"
						+ urlParams + "--orginalPos-->" + origPos
						+ "--needGesture-->" + need_gesture);
		try {
			if (null != context && null != skiptype && skiptype.length() > 0
					&& !"0".equalsIgnoreCase(skiptype)) {
				if ("1".equalsIgnoreCase(login)) {
					// 必须经过验证跳转
					String sessionCom = PreferenceUtils.getString(context,
							"user", "session", "");
					if (null != sessionCom && sessionCom.length() != 0) {
						int bsessionCom = PreferenceUtils.getInt(context,
								"user", "bsession", 0);
						// Only a bsession value of 1 lets navigation proceed without a fresh
						// login.
						if (bsessionCom==1) { 
							boolean isAlreadyLoggedIn = false;
							try {
								isAlreadyLoggedIn = ApplicationEx.instance.getComponentManager().isSessionValid();
							} catch (Exception ex2) {
								// ignore
							}
							if (1 == need_gesture && isAlreadyLoggedIn) {
								if ("2".equalsIgnoreCase(skiptype)) {
									openGestureTargetBack(context, url, urlParams, urlTitle,isBack);
								} else if ("1".equalsIgnoreCase(skiptype)) {
									openGestureSkipBack(context, nativeActivity, nativeParams,isBack);
								}
							} else if ("2".equalsIgnoreCase(skiptype)) {
								openWebPageWithBack(context, url, urlParams, urlTitle, isBack, true);
							} else if ("1".equalsIgnoreCase(skiptype)) {
								skipNativePageBack(context, nativeActivity, nativeParams,isBack);
							}
						}else{ 
							// 登录携带跳转信息
							Intent intent = new Intent();
							intent.putExtra("skiptype", skiptype);
							intent.putExtra("nativeActivity", nativeActivity);
							intent.putExtra("nativeParams", nativeParams);
							intent.putExtra("url", url);
							intent.putExtra("urltitle", urlTitle);
							intent.putExtra("urlParams", urlParams);
							intent.putExtra("need_gesture", need_gesture);
							// isBack is added to the login intent as well, so the resumed
							// navigation keeps the same back behaviour.
							intent.putExtra("isBack", isBack);
							context.loginForSession(context, new ConfirmLoginFallbackBackCallback(context, login,
											skiptype, nativeActivity,
											nativeParams, url, urlTitle,
											urlParams, need_gesture, isBack),intent,true);
						}
					} else {
						// 先登录
						LogUtil.debugWithTag("pym", "先登录");
						Intent intent = new Intent();
						intent.putExtra("skiptype", skiptype);
						intent.putExtra("nativeActivity", nativeActivity);
						intent.putExtra("nativeParams", nativeParams);
						intent.putExtra("url", url);
						intent.putExtra("urltitle", urlTitle);
						intent.putExtra("urlParams", urlParams);
						intent.putExtra("need_gesture", need_gesture);
						intent.putExtra("isBack", isBack);
						context.checkNetworkAndLogin(context, intent, new ConfirmIntentFlagCallback(intent,context,need_gesture,isBack));
					}
				} else {
					// 点击跳转
					LogUtil.debugWithTag("pym", "点击跳转到" + url);// 直接跳转
					// Direct navigation without login. The web page skips the buildAuthHolder step
					// because isBangJiaFu is false.
					if ("2".equalsIgnoreCase(skiptype)) {
						openWebPageWithBack(context, url, urlParams, urlTitle,
								isBack, false);
					} else if ("1".equalsIgnoreCase(skiptype)) {
						skipNativePageBack(context, nativeActivity, nativeParams,
								isBack);
					}
				}
				reportClickEvent(context, skiptype, nativeActivity, url, urlTitle,
						urlParams, origPos);
			} else {
				// 非跳转
				finishIfTransmit(context);
			}
		} catch (Exception e) {
			e.printStackTrace();
			finishIfTransmit(context);
		}
	}

	/**
	 * Same decision tree as handleViewClickPos, with id and desc carried through to the web page
	 * or gesture screen. In the intents built for login, a null id or desc is replaced with an
	 * empty string.
	 */
	public static void handleViewClickWithId(NetworkActivity context, String login,
			String skiptype, String nativeActivity, String nativeParams,
			String url, String urlTitle, String urlParams, String id,
			String desc, int origPos, final int need_gesture) {
		LogUtil.infoWithTag(
				"yxx",
				"afterViewClick-777-参数:login->" + login + "--skiptype-->"
						+ skiptype + "--nativeActivity-->" + nativeActivity
						+ "--nativeParams-->" + nativeParams + "\n" + "--url-->"
						+ url + "--urlTitle-->" + urlTitle + "--urlParams-->"
						+ urlParams + "\n" + "--id-->" + id + "--desc-->" + desc
						+ "--orginalPos-->" + origPos
						+ "--needGesture-->" + need_gesture);
		try {
			if (null != context && null != skiptype && skiptype.length() > 0
					&& !"0".equalsIgnoreCase(skiptype)) {
				if ("1".equalsIgnoreCase(login)) {
					// 必须经过验证跳转
					String sessionCom = PreferenceUtils.getString(context,
							"user", "session", "");
					if (null != sessionCom && sessionCom.length() != 0) {
						int bsessionCom = PreferenceUtils.getInt(context,
								"user", "bsession", 0);
						if (bsessionCom == 1) {
							boolean isAlreadyLoggedIn = false;
							try {
								isAlreadyLoggedIn = ApplicationEx.instance.getComponentManager().isSessionValid();
							} catch (Exception ex2) {
								// ignore
							}
							if (1 == need_gesture && isAlreadyLoggedIn) {
								if ("2".equalsIgnoreCase(skiptype)) {
									// The gesture screen gets id and desc so that it can pass them
									// on to the web page after unlocking.
									openGestureTargetWithId(context, url, urlParams, urlTitle, id, desc);
								} else if ("1".equalsIgnoreCase(skiptype)) {
									openGestureSkip(context, nativeActivity, nativeParams);
								}
							} else if ("2".equalsIgnoreCase(skiptype)) {
								// openWebPageWithAuth puts id and desc on the WebviewActivity
								// intent, replacing null with an empty string.
								openWebPageWithAuth(context, url, urlParams, urlTitle, id, desc, true);
							} else if ("1".equalsIgnoreCase(skiptype)) {
								skipNativePage(context, nativeActivity, nativeParams);
							} else if ("4".equalsIgnoreCase(skiptype)) {
								launchPluginOrApp(context, nativeParams, urlParams, nativeActivity, url, urlTitle);
							}
						} else {
							// 登录携带跳转信息
							Intent intent = new Intent();
							intent.putExtra("skiptype", skiptype);
							intent.putExtra("nativeActivity", nativeActivity);
							intent.putExtra("nativeParams", nativeParams);
							intent.putExtra("url", url);
							intent.putExtra("urltitle", urlTitle);
							intent.putExtra("urlParams", urlParams);
							intent.putExtra("id", id == null ? "" : id);
							intent.putExtra("desc", desc == null ? "" : desc);
							intent.putExtra("need_gesture", need_gesture);
							// ConfirmLoginIdCallback carries id and desc so that the page opened
							// after login has the same extras.
							context.loginForSession(context, new ConfirmLoginIdCallback(context, login,
											skiptype, nativeActivity, nativeParams, url,
											urlTitle, urlParams, id, desc, need_gesture), intent, true);
						}
					} else {
						// 先登录
						LogUtil.debugWithTag("pym", "先登录");
						Intent intent = new Intent();
						intent.putExtra("skiptype", skiptype);
						intent.putExtra("nativeActivity", nativeActivity);
						intent.putExtra("nativeParams", nativeParams);
						intent.putExtra("url", url);
						intent.putExtra("urltitle", urlTitle);
						intent.putExtra("urlParams", urlParams);
						intent.putExtra("id", id == null ? "" : id);
						intent.putExtra("desc", desc == null ? "" : desc);
						intent.putExtra("need_gesture", need_gesture);
						context.checkNetworkAndLogin(context, intent, new ConfirmIntentIdCallback(intent, context, need_gesture));
					}
				} else {
					// 点击跳转
					LogUtil.debugWithTag("pym", "点击跳转到" + url);
					if ("2".equalsIgnoreCase(skiptype)) {
						openWebPageWithAuth(context, url, urlParams, urlTitle, id, desc, false);
					} else if ("1".equalsIgnoreCase(skiptype)) {
						skipNativePage(context, nativeActivity, nativeParams);
					} else if ("4".equalsIgnoreCase(skiptype)) {
						// 插件正在下载时不重复处理
						if (PluginRegistry.installingPackages.contains(nativeActivity)) {
							ToastUtil.showToast("插件正在下载请稍后再试...");
						} else {
							launchPluginOrApp(context, nativeParams, urlParams, nativeActivity, url, urlTitle);
						}
					}
				}
				reportClickEvent(context, skiptype, nativeActivity, url, urlTitle,
						urlParams, origPos);
			} else {
				// 非跳转
				finishIfTransmit(context);
			}
		} catch (Exception e) {
			e.printStackTrace();
			finishIfTransmit(context);
		}
	}

	/**
	 * Sends a web target through UnlockGesturePasswordActivity. In this file, skip_type 153 is
	 * used for web targets and 152 for native ones. id and desc are always empty strings here.
	 */
	public static void openGestureTarget(NetworkActivity target, String url,
			String params, String title) {
		LogUtil.debugWithTag("zyf", "测试查原因7");
		Intent intent_gesture = new Intent(target,
				UnlockGesturePasswordActivity.class);
		intent_gesture.putExtra("type", "skip");
		intent_gesture.putExtra("skip_type", 153);
		intent_gesture.putExtra("url", url);
		intent_gesture.putExtra("params", params);
		intent_gesture.putExtra("title", title);
		intent_gesture.putExtra("id", "");
		intent_gesture.putExtra("desc", "");
		target.startActivity(intent_gesture);
	}


	/**
	 * Like openGestureTarget, but id and desc are passed exactly as given, so they can be null
	 * here.
	 */
	public static void openGestureTargetWithId(NetworkActivity target, String url,
			String params, String title, String id, String desc) {
		LogUtil.debugWithTag("zyf", "测试查原因9");
		Intent intent_gesture = new Intent(target,
				UnlockGesturePasswordActivity.class);
		intent_gesture.putExtra("type", "skip");
		intent_gesture.putExtra("skip_type", 153);
		intent_gesture.putExtra("url", url);
		intent_gesture.putExtra("params", params);
		intent_gesture.putExtra("title", title);
		intent_gesture.putExtra("id", id);
		intent_gesture.putExtra("desc", desc);
		target.startActivity(intent_gesture);
	}

	/**
	 * @param url
	 * @param urlParams
	 * @param urlTitle
	 * @param id
	 *            透传给网页的ID
	 * @param desc
	 *            透传给网页的描述
	 * @param isBangJiaFu
	 *            是否先获取鉴权信息（nonce、encpn）再拼接到链接中
	 */

	public static void openWebPageWithAuth(NetworkActivity context, String url,
			String urlParams, String urlTitle, String id, String desc,
			boolean isBangJiaFu) {
		try {
			// 判断网络类型，若为无网则点击提示无网络，return
			int NetworkType = -1;
			// A network type of 0 is treated as offline: a toast is shown, a transmit host is
			// closed, and nothing is opened.
			NetworkType = NetworkUtils.getNetworkType(context);
			if (NetworkType == 0) {
				ToastUtil2.showToast(context,"网络连接不可用!");
				finishIfTransmit(context);
			} else {
				Intent intent = new Intent(context, WebviewActivity.class);
				String session = "";
				String cf = "";
				// With isBangJiaFu set, credentials come from buildAuthHolder. If it reports
				// needLogin, requestAuthInfo receives a callback holding every argument, and the
				// method returns without opening a page.
				if (isBangJiaFu) {
					AuthHolder authInfo = buildAuthHolder(context);
					if (authInfo.needLogin) {
						context.requestAuthInfo(new ConfirmUrlCallback(context,
								url, urlParams, urlTitle, id, desc,
								isBangJiaFu));
						return;
					}

					// The local variable session holds the nonce and cf holds the encrypted phone
					// number; authInfo.cfCode is not used for the URL.
					session = authInfo.session;
					cf = authInfo.encPn;

				}
				String phone = PreferenceUtils.getString(context,
						"user", "userName", "");
				String sessionComAll = PreferenceUtils.getString(context,
						"user", "session", "");
				// When neither value was produced, the stored authnonce and encpn are used
				// instead, so a page opened without isBangJiaFu can still carry them.
				if (TextUtils.isEmpty(session) && TextUtils.isEmpty(cf)) {
					session = PreferenceUtils.getString(context,
							"user", "authnonce", "");
					cf = PreferenceUtils.getString(context,
							"user", "encpn", "");
				}
				StringBuilder parteCom = new StringBuilder();
				StringBuilder parteCf = new StringBuilder();
				parteCom.append(url);
				// 参数中已带session时直接拼接
				if (urlParams != null && urlParams.contains("session")) {
					parteCom.append("?");
					parteCom.append(urlParams);
				} else {
					// Example: url "U", urlParams "a=1", session "S", phone "P", nonce "N" and
					// encpn "E" give "U?a=1&cf=1001&session=S&num=P&nonce=N&encpn=E". With empty
					// urlParams the result is "U?cf=1001&session=S...". nonce and encpn are added
					// only when both are non-empty.
					parteCf.append("cf=1001");
					parteCf.append("&session=").append(sessionComAll);
					parteCf.append("&num=").append(phone);
					if (!TextUtils.isEmpty(session) && !TextUtils.isEmpty(cf)) {
						parteCf.append("&nonce=").append(session);
						parteCf.append("&encpn=").append(cf);
					}
					if (urlParams != null && urlParams.length() > 0) {
						parteCom.append("?").append(urlParams).append("&").append(parteCf);
					} else {
						parteCom.append("?").append(parteCf);
					}
				}
				String allParams = parteCom.toString();
				// Only the base url is logged, not the full query.
				LogUtil.debug("allurl=" + url);
				intent.putExtra("url", allParams);
				intent.putExtra("title", urlTitle);
				intent.putExtra("id", null == id ? "" : id);
				intent.putExtra("desc", null == desc ? "" : desc);
				context.startActivity(intent);
				// Transparent launcher hosts (TransmitFloatActivity and CaptureActivity) finish
				// once the page starts. Other hosts get the slide animation, which must be set
				// after startActivity to apply to that transition.
				if(context instanceof TransmitFloatActivity||context instanceof CaptureActivity){
					context.finish();
				}else{
					// 进场动画
					context.overridePendingTransition(R.anim.slide_right_in,
							R.anim.slide_left_out);
				}
			}
		} catch (Exception e) {
			LogUtil.error("skipWebPage=" + e.toString());
			finishIfTransmit(context);
		}
	}

	/**
	 * Same URL building and offline handling as openWebPageWithAuth, without id or desc. If auth
	 * is missing, ConfirmTitleCallback replays the call after requestAuthInfo.
	 */
	public static void openWebPage(NetworkActivity context,
			final String url, String urlParams, String urlTitle,
			boolean isBangJiaFu) {

		LogUtil.verboseWithTag("cp", "afterViewClick个参数 url==" + url + "?"
				+ urlParams);
		try {
			// 判断网络类型，若为无网则点击提示无网络，return
			int NetworkType = -1;
			NetworkType = NetworkUtils.getNetworkType(context);
			if (NetworkType == 0) {
				ToastUtil2.showToast(context, "网络连接不可用!");
				finishIfTransmit(context);
			} else {
				Intent intent = new Intent(context, WebviewActivity.class);
				String session = "";
				String cf = "";
				if (isBangJiaFu) {
					AuthHolder authInfo = buildAuthHolder(context);
					if (authInfo.needLogin) {
						context.requestAuthInfo(new ConfirmTitleCallback(
								context, url, urlParams, urlTitle));
						return;
					}
					session = authInfo.session;
					cf = authInfo.encPn;
				}
				String phone = PreferenceUtils.getString(context,
						"user", "userName", "");
				String sessionCom = PreferenceUtils.getString(context,
						"user", "session", "");
				if (TextUtils.isEmpty(session) && TextUtils.isEmpty(cf)) {
					session = PreferenceUtils.getString(context,
							"user", "authnonce", "");
					cf = PreferenceUtils.getString(context,
							"user", "encpn", "");
				}
				StringBuilder parteCom = new StringBuilder();
				StringBuilder parteCf = new StringBuilder();
				parteCom.append(url);
				// 参数中已带session时直接拼接
				if (urlParams != null && urlParams.contains("session")) {
					parteCom.append("?").append(urlParams);
				} else {
					parteCf.append("cf=1001");
					parteCf.append("&session=").append(sessionCom);
					parteCf.append("&num=").append(phone);
					if (!TextUtils.isEmpty(session) && !TextUtils.isEmpty(cf)) {
						parteCf.append("&nonce=").append(session);
						parteCf.append("&encpn=").append(cf);
					}
					if (urlParams != null && urlParams.length() > 0) {
						parteCom.append("?").append(urlParams).append("&")
								.append(parteCf);
					} else {
						parteCom.append("?").append(parteCf);
					}
				}
				String allParams = parteCom.toString();
				LogUtil.debug("allurl=" + url);
				intent.putExtra("url", allParams);
				intent.putExtra("title", urlTitle);
				context.startActivity(intent);
				if(context instanceof TransmitFloatActivity||context instanceof CaptureActivity){
					context.finish();
				}else{
					// 进场动画
					context.overridePendingTransition(R.anim.slide_right_in,
							R.anim.slide_left_out);
				}
			}
		} catch (Exception e) {
			LogUtil.error("skipWebPage=" + e.toString());
			finishIfTransmit(context);
		}
	}

	/**
	 * Same URL building as openWebPage, plus an isBack extra for WebviewActivity.
	 * ConfirmFlagCallback keeps isBack when auth must be fetched first.
	 */
	public static void openWebPageWithBack(NetworkActivity context, String url,
			String urlParams, String urlTitle, boolean isBack,
			boolean isBangJiaFu) {
		LogUtil.verboseWithTag("cp", "skipwebpage 6个参数");
		try {
			// 判断网络类型，若为无网则点击提示无网络，return
			int NetworkType = -1;
			NetworkType = NetworkUtils.getNetworkType(context);
			if (NetworkType == 0) {
				ToastUtil2.showToast(context, "网络连接不可用!");
				finishIfTransmit(context);
			} else {
				Intent intent = new Intent(context, WebviewActivity.class);
				String session = "";
				String cf = "";
				if (isBangJiaFu) {
					AuthHolder authInfo = buildAuthHolder(context);
					if (authInfo.needLogin) {
						context.requestAuthInfo(new ConfirmFlagCallback(context,url, urlParams, urlTitle, isBack));
						return;
					}
					session = authInfo.session;
					cf = authInfo.encPn;

				}
				String phone = PreferenceUtils.getString(context,
						"user", "userName", "");
				String sessionCom = PreferenceUtils.getString(context,
						"user", "session", "");
				if (TextUtils.isEmpty(session) && TextUtils.isEmpty(cf)) {
					session = PreferenceUtils.getString(context,
							"user", "authnonce", "");
					cf = PreferenceUtils.getString(context,
							"user", "encpn", "");
				}
				StringBuilder parteCom = new StringBuilder();
				StringBuilder parteCf = new StringBuilder();
				parteCom.append(url);
				// 参数中已带session时直接拼接
				if (urlParams != null && urlParams.contains("session")) {
					parteCom.append("?").append(urlParams);
				} else {
					parteCf.append("cf=1001");
					parteCf.append("&session=").append(sessionCom);
					parteCf.append("&num=").append(phone);
					if (!TextUtils.isEmpty(session) && !TextUtils.isEmpty(cf)) {
						parteCf.append("&nonce=").append(session);
						parteCf.append("&encpn=").append(cf);
					}
					if (urlParams != null && urlParams.length() > 0) {
						parteCom.append("?").append(urlParams).append("&").append(parteCf);
					} else {
						parteCom.append("?").append(parteCf);
					}
				}
				String allParams = parteCom.toString();
				LogUtil.debug("allurl=" + url);
				intent.putExtra("url", allParams);
				intent.putExtra("title", urlTitle);
				intent.putExtra("isBack", isBack);
				context.startActivity(intent);
				if(context instanceof TransmitFloatActivity||context instanceof CaptureActivity){
					context.finish();
				}else{
					// 进场动画
					context.overridePendingTransition(R.anim.slide_right_in,
							R.anim.slide_left_out);
				}
			}
		} catch (Exception e) {
			LogUtil.error("skipWebPage=" + e.toString());
			finishIfTransmit(context);
		}
	}

	/**
	 * Only TransmitFloatActivity is closed here. CaptureActivity hosts are finished only on the
	 * success paths.
	 */
	public static void finishIfTransmit(NetworkActivity context) {
		if (null != context && context instanceof TransmitFloatActivity) {
			context.finish();
		}
	}

	/**
	 * Native target through the gesture screen, with skip_type 152. The class name goes in
	 * "target" and the raw parameter string in "params". A plain Context is enough because no
	 * animation or finish follows.
	 */
	public static void openGestureSkip(Context target, String nativeActivity,
			String nativeParams) {

		Intent intent_gesture = new Intent(target,
				UnlockGesturePasswordActivity.class);
		intent_gesture.putExtra("type", "skip");
		intent_gesture.putExtra("skip_type", 152);
		intent_gesture.putExtra("target", nativeActivity);
		intent_gesture.putExtra("params", nativeParams);
		target.startActivity(intent_gesture);
	}

	/**
	 * Same as openGestureSkip, plus an isBack extra for the screen opened after unlocking.
	 */
	public static void openGestureSkipBack(Context target,
			String nativeActivity, String nativeParams, boolean isBack) {

		Intent intent_gesture = new Intent(target,
				UnlockGesturePasswordActivity.class);
		intent_gesture.putExtra("type", "skip");
		intent_gesture.putExtra("skip_type", 152);
		intent_gesture.putExtra("target", nativeActivity);
		intent_gesture.putExtra("params", nativeParams);
		intent_gesture.putExtra("isBack", isBack);
		target.startActivity(intent_gesture);
	}

	/**
	 * Same as openGestureTarget, plus an isBack extra.
	 */
	public static void openGestureTargetBack(NetworkActivity target, String url,
			String params, String title, boolean isBack) {
		LogUtil.debugWithTag("zyf", "测试查原因8");
		Intent intent_gesture = new Intent(target,
				UnlockGesturePasswordActivity.class);
		intent_gesture.putExtra("type", "skip");
		intent_gesture.putExtra("skip_type", 153);
		intent_gesture.putExtra("url", url);
		intent_gesture.putExtra("params", params);
		intent_gesture.putExtra("title", title);
		intent_gesture.putExtra("id", "");
		intent_gesture.putExtra("desc", "");
		intent_gesture.putExtra("isBack", isBack);
		target.startActivity(intent_gesture);
	}

	public static void skipNativePage(NetworkActivity context,
			String nativeActivity, String nativeParams) {
		try {
			int NetworkType = -1;
			// The offline check runs even for native screens, so nothing opens while the network
			// type is 0.
			NetworkType = NetworkUtils.getNetworkType(context);
			// 判断当前状态，若断网则无法使用接口
			if (NetworkType == 0) {
				ToastUtil2.showToast(context, "网络连接不可用!");
				finishIfTransmit(context);
			} else if ("com.zjmobile.app.virtual".equals(nativeActivity)) {
				context.requestVirtualPackage();
			} else if ("com.zjmobile.app.4Gchoice".equals(nativeActivity)) {
				context.requestFreePackage();
			} else if ("com.zjmobile.app.ReadBook".equals(nativeActivity)) {
				context.requestReadPage();
			} else if ("com.zjmobile.app.Chongzhibao".equals(nativeActivity)) {
				context.requestPayment();
			} else if ("FennezaManager".equals(nativeActivity)) {
				// For the FennezaManager name, empty params open the store home page. Otherwise
				// params are "vcode=searchkey". Example: "v1=abc" uses vcode "v1" and search key
				// "abc".
				if (nativeParams == null || "".equals(nativeParams)) {
					try {
						FennezaManager.startAppstore(context);
					} catch (Exception e) {
						e.printStackTrace();
						LogUtil.debugWithTag("客户端", "启动魔品首页失败：");
					}
				} else {
					try {
						String strVcode = nativeParams.split("=")[0];
						String strSearchkey = nativeParams.split("=")[1];
						// An empty vcode part, as in "=abc", builds an account string from the
						// stored userName, device id and subscriber id. It is encrypted with
						// CryptoUtil, and the plain string is used if encryption fails.
						if (strVcode == null || "".equals(strVcode)) {
							String account = PreferenceUtils.getString(
									context,
									"user",
									"userName", "")
									+ ((TelephonyManager) context
											.getSystemService(Context.TELEPHONY_SERVICE))
											.getDeviceId()
									+ ((TelephonyManager) context
											.getSystemService(Context.TELEPHONY_SERVICE))
											.getSubscriberId();
							String vcode = account;
							try {
								vcode = CryptoUtil.encrypt(account);
								LogUtil.debugWithTag("zyf", "加密后vcode字段：" + vcode);
							} catch (Exception e) {
								e.printStackTrace();
							}
							FennezaManager.startAppDetail(context, vcode,strSearchkey);
						} else {
							LogUtil.debugWithTag("zyf", "服务端传回：" + strVcode);
							FennezaManager.startAppDetail(context, strVcode,
									strSearchkey);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				Intent intent = new Intent();
				// Any other name is a class inside the com.example.businesshall package.
				// nativeParams such as "k1=v1&k2=v2" become string extras.
				intent.setClassName("com.example.businesshall", nativeActivity);
				if (nativeParams != null && nativeParams.length() > 0) {
					String[] paramsArr = nativeParams.split("&");
					String item, itemObj[];
					for (int i = 0; i < paramsArr.length; ++i) {
						item = paramsArr[i];
						if (item != null && item.length() > 0) {
							// Splitting with a limit of 2 keeps any further "=" in the value:
							// "u=a=b" sets u to "a=b". Every non-empty item must contain "=", or
							// the outer catch logs the error and closes a transmit host.
							itemObj = item.split("=", 2);
							intent.putExtra(itemObj[0], itemObj[1]);
						}
					}
				}
				context.startActivity(intent);
				// Launcher hosts close after starting the screen. Other hosts slide in the new
				// screen, which must come after startActivity.
				if(context instanceof TransmitFloatActivity||context instanceof CaptureActivity){
					context.finish();
				}else{
					// 进场动画
					context.overridePendingTransition(R.anim.slide_right_in,
							R.anim.slide_left_out);
				}
			}
		} catch (Exception e) {
			LogUtil.error("skipNativePage=" + e.toString());
			finishIfTransmit(context);
		}
	}

	/**
	 * Same as skipNativePage, but a boolean isBack extra is added first. A params item named
	 * isBack would replace it with a string.
	 */
	public static void skipNativePageBack(NetworkActivity context,
			String nativeActivity, String nativeParams, boolean isBack) {
		try {
			int NetworkType = -1;
			NetworkType = NetworkUtils.getNetworkType(context);
			// 判断当前状态，若断网则无法使用接口
			if (NetworkType == 0) {
				ToastUtil2.showToast(context, "网络连接不可用!");
				finishIfTransmit(context);
			} else if ("com.zjmobile.app.virtual".equals(nativeActivity)) {
				context.requestVirtualPackage();
			} else if ("com.zjmobile.app.4Gchoice".equals(nativeActivity)) {
				context.requestFreePackage();
			} else if ("com.zjmobile.app.ReadBook".equals(nativeActivity)) {
				context.requestReadPage();
			} else if ("com.zjmobile.app.Chongzhibao".equals(nativeActivity)) {
				context.requestPayment();
			} else if ("FennezaManager".equals(nativeActivity)) {
				if (nativeParams == null || "".equals(nativeParams)) {
					try {
						FennezaManager.startAppstore(context);
					} catch (Exception e) {
						e.printStackTrace();
						LogUtil.debugWithTag("客户端", "启动魔品首页失败：");
					}
				} else {
					try {
						String strVcode = nativeParams.split("=")[0];
						String strSearchkey = nativeParams.split("=")[1];
						if (strVcode == null || "".equals(strVcode)) {
							String account = PreferenceUtils.getString(
									context,
									"user",
									"userName", "")
									+ ((TelephonyManager) context
											.getSystemService(Context.TELEPHONY_SERVICE))
											.getDeviceId()
									+ ((TelephonyManager) context
											.getSystemService(Context.TELEPHONY_SERVICE))
											.getSubscriberId();
							String vcode = account;
							try {
								vcode = CryptoUtil.encrypt(account);
								LogUtil.debugWithTag("zyf", "加密后vcode字段：" + vcode);
							} catch (Exception e) {
								e.printStackTrace();
							}
							FennezaManager.startAppDetail(context, vcode,
									strSearchkey);
						} else {
							LogUtil.debugWithTag("zyf", "服务端传回：" + strVcode);
							FennezaManager.startAppDetail(context, strVcode,
									strSearchkey);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				Intent intent = new Intent();
				intent.setClassName("com.example.businesshall", nativeActivity);
				intent.putExtra("isBack", isBack);
				if (nativeParams != null && nativeParams.length() > 0) {
					String[] paramsArr = nativeParams.split("&");
					String item, itemObj[];
					for (int i = 0; i < paramsArr.length; ++i) {
						item = paramsArr[i];
						if (item != null && item.length() > 0) {
							itemObj = item.split("=", 2);
							intent.putExtra(itemObj[0], itemObj[1]);
						}
					}
				}
				context.startActivity(intent);
				if(context instanceof TransmitFloatActivity||context instanceof CaptureActivity){
					context.finish();
				}else{
					// 进场动画
					context.overridePendingTransition(R.anim.slide_right_in,
							R.anim.slide_left_out);
				}
			}
		} catch (Exception e) {
			LogUtil.error("skipNativePage=" + e.toString());
			finishIfTransmit(context);
		}
	}

	/*
	 * 插件未安装或版本不一致时跳转下载插件，已安装且版本一致时直接启动。
	 */
	private static void launchPluginOrApp(Context context,
			String nativeParams,String urlParams, String nativeActivity,
			String url,String urlTitle) {
		try {
			boolean isMobile = false;
			String version = "";
			// nativeActivity is the plugin package name. If several installed plugins match, the
			// version of the last one found is kept.
			for (PackageInfo pinfo : PluginFileUtil.getPluginPackages()) {
				if (pinfo.applicationInfo.packageName
						.equals(nativeActivity)) {
					isMobile = true;
					version = pinfo.versionName;
				}
			}
			if (isMobile) {
				// urlParams holds the expected version string. Any difference from the installed
				// versionName, not only an older one, sends the user to PluginDoingActivity to
				// download again.
				if(!urlParams.equals(version)){
					Intent intent = new Intent(context,PluginDoingActivity.class);
					intent.putExtra("name", nativeParams);
					intent.putExtra("version", urlParams);
					intent.putExtra("packageName", nativeActivity);
					intent.putExtra("url", url);
					intent.putExtra("fileSize", urlTitle);
					context.startActivity(intent);
				}else{
					Intent intent = context.getPackageManager()
							.getLaunchIntentForPackage(nativeActivity);
					// FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an activity
					// when a separate package is launched.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			} else {
				// For a plugin that is not installed, PluginDoingActivity gets the display name
				// (nativeParams), expected version (urlParams), package, download url and file
				// size (urlTitle).
				Intent intent = new Intent(context,
						PluginDoingActivity.class);
				intent.putExtra("name", nativeParams);
				intent.putExtra("version", urlParams);
				intent.putExtra("packageName", nativeActivity);
				intent.putExtra("url", url);
				intent.putExtra("fileSize", urlTitle);
				context.startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Looks up a static field on R.drawable by reflection. For a static field, getInt ignores its
	 * argument. A missing name yields 0, which callers treat as not found.
	 */
	private static int getDrawableIdByName(String drawName) {
		int result = 0;
		try {
			Field field = R.drawable.class.getDeclaredField(drawName);
			int resourceId = field.getInt(drawName);
			result = resourceId;
		} catch (Exception e) {
			LogUtil.debug("getDrawIdByDrawName." + drawName + ".error="
					+ e.toString());
		}
		return result;
	}

	/**
	 * Scales a bundled drawable to a share of the screen width when the layout asks for it;
	 * otherwise sets it as is. A drawId of 0 does nothing.
	 */
	@SuppressLint("NewApi")
	private static void applyBackgroundDrawable(NetworkActivity context, View v,
			int drawId, String width, String weight, String weightPercent,
			String dividWidth) {
		if (drawId != 0) {
			try {
				// An empty width counts as 0, which does not satisfy the w < 0 test, so no scaling
				// is done.
				int w = TextUtils.isEmpty(width) ? 0 : Integer.valueOf(width);
				float percent = -1;
				float dividedWidth = -1;
				if (weightPercent.length() > 0) {
					percent = Float.valueOf(weightPercent);
				}
				if (dividWidth.length() > 0) {
					dividedWidth = Float.valueOf(dividWidth);
				}
				// Scaling needs a negative width (such as -1 for MATCH_PARENT), a weight, a
				// weightpercent above 0 and a dwidth of 0 or more. If any of these is missing, the
				// resource is set unscaled.
				if (w < 0 && weight.length() > 0 && percent > 0
						&& dividedWidth >= 0) {
					Bitmap originImage = BitmapFactory.decodeResource(
							context.getResources(), drawId);
					if (originImage != null) {
						// 按屏宽减去间隔后的占比计算宽度，高度按图片比例缩放
						int finalWidth = (int) ((ActionBarHelper.getScreenWidth() - dividedWidth) * percent);
						int finalHeight = finalWidth
								* originImage.getHeight()
								/ originImage.getWidth();
						if (null != v && null != v.getLayoutParams()) {
							v.getLayoutParams().height = finalHeight;
						}
						BitmapDrawable drawable = new BitmapDrawable(
								originImage);
						v.setBackgroundDrawable(drawable);
					}
				} else {
					v.setBackgroundResource(drawId);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Applies a downloaded bitmap with the same percent-of-screen rule as applyBackgroundDrawable.
	 * In the non-scaling case it falls back to setBitmapBackground, which uses the layout width
	 * instead.
	 */
	@SuppressLint("NewApi")
	static void applyBitmapBackground(View v, Bitmap originImage, String width, String weight, String weightPercent, String dividWidth) {
		try {
			float dividedWidth = -1;
			int w = TextUtils.isEmpty(width) ? 0 : Integer.valueOf(width);
			float percent = -1;
			if (weightPercent.length() > 0) {
				percent = Float.valueOf(weightPercent);
			}
			if (dividWidth.length() > 0) {
				dividedWidth = Float.valueOf(dividWidth);
			}
			if (w < 0 && weight.length() > 0 && percent > 0 && dividedWidth >= 0) {
				if (originImage != null) {
					// 按屏宽减去间隔后的占比计算宽度，高度按图片比例缩放
					int finalWidth = (int) ((ActionBarHelper.getScreenWidth() - dividedWidth) * percent);
					int finalHeight = finalWidth * originImage.getHeight()
							/ originImage.getWidth();
					if (null != v && null != v.getLayoutParams()) {
						v.getLayoutParams().height = finalHeight;
					}
					BitmapDrawable drawable = new BitmapDrawable(originImage);
					v.setBackgroundDrawable(drawable);
				}
			} else {
				setBitmapBackground(v, originImage);
			}
		} catch (Exception e) {
			LogUtil.error("" + e.toString());
		}
	}

	@SuppressLint("NewApi")
	public static void setBitmapBackground(View v, Bitmap originImage) {
		// When the layout has a positive pixel width, the height is set so that the image keeps
		// its aspect ratio. Example: width 300 with a 600x200 bitmap gives a height of 100. Any
		// other width sets the bitmap without resizing.
		if (v != null && originImage != null) {
			try {
				if (v.getLayoutParams() != null
						&& v.getLayoutParams().width > 0) {
					int finalWidth = v.getLayoutParams().width;
					int finalHeight = originImage.getHeight() * finalWidth
							/ originImage.getWidth();
					if (null != v.getLayoutParams()) {
						v.getLayoutParams().width = finalWidth;
						v.getLayoutParams().height = finalHeight;
					}
					BitmapDrawable drawable = new BitmapDrawable(originImage);
					v.setBackgroundDrawable(drawable);
				} else {
					BitmapDrawable drawable = new BitmapDrawable(originImage);
					v.setBackgroundDrawable(drawable);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The BitmapViewCallback receives the same sizing arguments as the direct path. If load
	 * returns a bitmap at once, it is applied here with the scaling rules.
	 */
	public static void loadNetBackground(final NetworkActivity context, final View v,
			final String bgUrl, final String width, final String weight,
			final String weightPercent, final String dividWidth) {
		try {
			if (bgUrl != null && bgUrl.length() != 0 && v != null) {
				Bitmap bitmap = ImageLoader.getInstance().load(bgUrl,
						new BitmapViewCallback(v, width, weight,
								weightPercent, dividWidth),
						2);
				if (bitmap != null) {
					applyBitmapBackground(v, bitmap, width, weight, weightPercent, dividWidth);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A null or empty url, or a null view, returns immediately. When the loader returns no bitmap
	 * right away, a non-zero defVal is shown; a defVal of 0 leaves the background unchanged.
	 */
	public static void loadNetBackgroundRes(View v, final String url,
			final int defVal) {
		if (url == null || url.length() == 0) {
			return;
		}
		if (v == null) {
			return;
		}
		Bitmap bitmap = ImageLoader.getInstance().load(url,
				new BitmapImageCallback(v), 2);
		if (bitmap != null) {
			setBitmapBackground(v, bitmap);
		} else {
			if (defVal != 0)
				v.setBackgroundResource(defVal);
		}
	}

	/**
	 * Reads a whole asset as UTF-8 in one read sized by available(). Any failure returns an empty
	 * string, and errors while closing the stream are ignored.
	 */
	public static String readAssetText(Context context, String path) {
		String msg = "";
		try {
			InputStream is = null;
			try {
				is = context.getResources().getAssets().open(path);
				int size = is.available();
				byte[] buffer = new byte[size];
				is.read(buffer);
				msg = EncodingUtils.getString(buffer, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (is != null) {
					is.close();
				}
			}
		} catch (Throwable e) {
			// ignore
		}
		return msg;
	}

	/**
	 * Same single-read UTF-8 approach as readAssetText, but for a file path on the device. It
	 * returns "" on failure.
	 */
	public static String readFileText(String path) {
		String msg = "";
		try {
			InputStream is = null;
			try {
				is = new FileInputStream(path);
				int size = is.available();
				byte[] buffer = new byte[size];
				is.read(buffer);
				msg = EncodingUtils.getString(buffer, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (is != null) {
					is.close();
				}
			}
		} catch (Throwable e) {
			// ignore
		}
		return msg;
	}

	private static void reportClickEvent(NetworkActivity context, String skiptype,
			String nativeActivity, String url, String urlTitle,
			String urlParams, int origPos) {
		try {
			String titleName = null;
			// Integer.MAX_VALUE means the click is not reported. Only skiptype "1" with a class
			// name and skiptype "2" with a url are reported; skiptype "4" never is.
			if (origPos != Integer.MAX_VALUE) {
				if (skiptype != null && "1".equals(skiptype)
						&& nativeActivity != null && !"".equals(nativeActivity)) {
					// The native event name is the class name joined to the position. Example: a
					// class "X" at position 3 gives "X_3". The same name is sent to EventAgent,
					// StackLogger and MobileAgent.
					EventAgent.onEvent(context, nativeActivity + "_" + origPos, null, 1);
					new StackLogger("zlg").d("native:" + nativeActivity + "_" + origPos);
					try {
						MobileAgent.onEvent(context, nativeActivity + "_" + origPos);
					} catch (Exception e) {
						e.printStackTrace();
					}
					LogUtil.verboseWithTag("cp", "nativeActivity + _ + pos" + nativeActivity + "_" + origPos);
					reportSkipEvent(context, skiptype, nativeActivity, urlTitle, origPos);
				} else if (skiptype != null && "2".equals(skiptype)
						&& url != null && !"".equals(url)) {
					try {
						// 应用默认标题按空标题处理
						if (urlTitle != null && "演示客户端".equals(urlTitle)) {
							urlTitle = "";
						}
						if (urlTitle.contains("_sv_")) {
							urlTitle = urlTitle.substring(0, urlTitle.indexOf("_sv_"));
						}
						titleName = ChannelUtil.getEventName(urlTitle);
					} catch (Exception e) {
					}
					// A null title makes contains throw. That is caught above, so titleName is
					// still null here and becomes an empty string.
					if (titleName == null) {
						titleName = "";
					}
					String shortUrl;
					// The fixed portal prefix is removed so that the event name keeps only the
					// relative path. Other urls are kept whole.
					if (url != null && url.contains("http://app.portal.example/web/")) {
						shortUrl = url.replace("http://app.portal.example/web/", "");
					} else {
						shortUrl = url;
					}
					try {
						MobileAgent.onEvent(context, titleName + "_" + origPos + "_" + shortUrl + "?" + urlParams);
					} catch (Exception e) {
						e.printStackTrace();
					}
					new StackLogger("zlg").d("h5:" + titleName + "_" + origPos);
					new StackLogger("zlg").d("h5url:"
							+ (urlParams != null && urlParams.length() > 0 ? shortUrl + "?" + urlParams : shortUrl));
					EventAgent.onEvent(context, titleName + "_" + origPos + "_" + shortUrl + "?" + urlParams, null, 1);
					LogUtil.verboseWithTag("cp", "title + _ + pos" + titleName + "_" + origPos);
					// reportSkipEvent receives the trimmed title, not the original urlTitle.
					reportSkipEvent(context, skiptype, nativeActivity, urlTitle, origPos);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void reportSkipEvent(NetworkActivity context, String skiptype,
			String nativename, String title, int origPos) {
		try {
			// The position is remapped first: 4 becomes 10 and 14 becomes 4. The later checks for
			// 4 and 10 therefore match original positions 14 and 4.
			if (origPos == Integer.MAX_VALUE) {
				return;
			}
			if (origPos == 4) {
				origPos = 10;
			} else {
				if (origPos == 14) {
					origPos = 4;
				}
			}
			if(skiptype!= null && "1".equals(skiptype)){
				if (nativename != null && !"".equals(nativename)) {
					// 将页面类名转换为统计用的简称
					if ("com.velnenia.activity.NewLogoActivity".equalsIgnoreCase(nativename)) {
						nativename = "LAUNCHER";
					} else if (!"newHomeFragment".equalsIgnoreCase(nativename)
							&& !"newServerFragment2".equalsIgnoreCase(nativename)
							&& !"newFindFragment".equalsIgnoreCase(nativename)
							&& !"newMeFragment".equalsIgnoreCase(nativename)) {
						if ("com.velnenia.activity.PaymentActivity".equalsIgnoreCase(nativename)) {
							if (origPos == 8) {
								nativename = "ZHYE";
							} else {
								nativename = "CZ";
							}
						} else if ("com.velnenia.activity.QueryAccountBillActivity".equalsIgnoreCase(nativename)) {
							if (origPos == 10) {
								nativename = "ZDCX";
							} else if (origPos == 8) {
								nativename = "SSHF";
							} else {
								nativename = "WDZD";
							}
						} else if ("com.velnenia.activity.FlowPackageQueryActivity".equalsIgnoreCase(nativename)) {
							nativename = "TCYL";
						} else if ("com.velnenia.activity.ScoreQueryNewActivity".equalsIgnoreCase(nativename)) {
							if (origPos == 4) {
								nativename = "JFCX";
							} else {
								nativename = "JFDH";
							}
						} else if ("com.velnenia.activity.SafeNumActivity".equalsIgnoreCase(nativename)) {
							nativename = "AXXH";
						} else if ("com.velnenia.activity.NewMoreActivity".equalsIgnoreCase(nativename)) {
							nativename = "GD";
						} else if ("com.velnenia.activity.NewMessageActivity".equalsIgnoreCase(nativename)) {
							nativename = "WDXX";
						} else if ("com.velnenia.activity.HuoDongActivity".equalsIgnoreCase(nativename)) {
							nativename = "YHHD";
						} else if ("FennezaManager".equalsIgnoreCase(nativename)) {
							nativename = "YYSC";
						} else if ("com.zjmobile.app.virtual".equalsIgnoreCase(nativename)) {
							nativename = "XNW";
						} else if ("com.zjmobile.app.Chongzhibao".equalsIgnoreCase(nativename)) {
							nativename = "CZB";
						} else if ("com.velnenia.activity.ChargeRecordActivity".equalsIgnoreCase(nativename)) {
							nativename = "CZJL";
						} else if ("com.velnenia.activity.MyBusinessActivity".equalsIgnoreCase(nativename)) {
							nativename = "YDYW";
						} else if ("com.velnenia.activity.LocationActivity".equalsIgnoreCase(nativename)) {
							nativename = "FJYYT";
						} else if ("com.velnenia.activity.SettingsActivity".equalsIgnoreCase(nativename)) {
							nativename = "SZ";
						} else if ("com.velnenia.activity.MyInfoActivity".equalsIgnoreCase(nativename)) {
							nativename = "GRXX";
						} else if ("com.velnenia.activity.MoreMyActivity".equalsIgnoreCase(nativename)) {
							nativename = "GDWD";
						} else if ("com.velnenia.activity.HelpFeedBackActivity".equalsIgnoreCase(nativename)) {
							nativename = "BZYFK";
						} else if ("com.velnenia.activity.MouthFlowDetailActivity".equalsIgnoreCase(nativename)) {
							nativename = "WDLL";
						}
					}
					Map<String, String> tagMap = new HashMap<String, String>();
					tagMap.put("WT.cid", AppUtils.getDeviceId(context));
					String mobile = PreferenceUtils.getString(context, "user", "account", "");
					// An empty stored account is sent as a null WT.mobile value rather than an
					// empty string.
					if(mobile==null || mobile.length()==0){
						tagMap.put("WT.mobile", null);
					}else{
						tagMap.put("WT.mobile", mobile);
					}
					tagMap.put("WT.es", origPos+"");
					tagMap.put("WT.event", nativename + "_" + origPos);
					tagMap.put("WT.si_n", nativename+"");
					tagMap.put("WT.si_x", "20");
					// The event path is "/" + name + "_" + position. Example: remapped position 10
					// with "ZDCX" gives "/ZDCX_10".
					DataCollector.getInstance().trackCustomEvent("/"+nativename+"_"+origPos, "", tagMap);
				}
			}else if(skiptype!=null && "2".equals(skiptype)){
				try {
					// Web events are keyed by a hash of the title. A few titles are renamed first,
					// and one title forces position 4, so the hash and position match the expected
					// keys.
					if(origPos == 8 && "流量专区".equalsIgnoreCase(title)){
						title = "剩余流量";
					}else if("我的财富".equalsIgnoreCase(title)){
						origPos = 4; 
					}else if("和留言（浙江版）".equalsIgnoreCase(title)){
						title = "和留言浙江版";
					}
					// The hash is upper-cased so that the same title always gives the same
					// contentId.
					String contentId = CryptoUtils.hash(title).toUpperCase();
					Map<String, String> tagMap = new HashMap<String, String>();
					tagMap.put("WT.cid", AppUtils.getDeviceId(context));
					String mobile = PreferenceUtils.getString(context, "user", "account", "");
					if(mobile==null || mobile.length()==0){
						tagMap.put("WT.mobile", null);
					}else{
						tagMap.put("WT.mobile", mobile);
					}
					tagMap.put("WT.es", origPos+"");
					tagMap.put("WT.event", contentId + "_" + origPos);
					tagMap.put("WT.si_n", contentId+"");
					tagMap.put("WT.si_x", "20");
					DataCollector.getInstance().trackCustomEvent("/"+contentId+"_"+origPos, "", tagMap);
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Chooses credentials by the stored "sysmode" value. Mode "0" uses stored server values while
	 * they are unexpired. Mode "1" builds a fresh nonce and salted phone number until
	 * "loginexpires" passes. Any other value, including the default "-1", always builds them
	 * locally.
	 */
	private static AuthHolder buildAuthHolder(Context context) {
		AuthHolder authInfo = new AuthHolder();

		String loginMode = PreferenceUtils.getString(context, "user",
				"sysmode", "-1");
		if ("0".equalsIgnoreCase(loginMode)) {
			long expireTimeStamp = PreferenceUtils.getLong(context,
					"user", "authexpires", 0L);
			// authexpires is compared with System.currentTimeMillis, so it must be stored in epoch
			// milliseconds. If the time has passed, or any of cf, authnonce or encpn is empty,
			// needLogin is set.
			if (System.currentTimeMillis() < expireTimeStamp) {
				String cf = PreferenceUtils.getString(context,
						"user", "cf", "");
				String session = PreferenceUtils.getString(context,
						"user", "authnonce", "");
				String encPn = PreferenceUtils.getString(context,
						"user", "encpn", "");
				if (cf.length() > 0 && session.length() > 0 && encPn.length() > 0) {
					authInfo.cfCode = cf;
					authInfo.session = session;
					authInfo.encPn = encPn;
					authInfo.needLogin = false;
				} else {
					authInfo.needLogin = true;
				}
			} else {
				authInfo.needLogin = true;
			}
		} else if ("1".equalsIgnoreCase(loginMode)) {
			long expireTimeStamp = PreferenceUtils.getLong(context,
					"user", "loginexpires", 0L);
			if (System.currentTimeMillis() < expireTimeStamp) {
				String phone = PreferenceUtils.getString(context,
						"user", "userName", "");
				// Each call makes a new nonce, so encPn differs every time even for the same phone
				// number.
				String nonce = AppUtil.generateRandomCode16();
				String saltedPhone = AppUtil.encryptWithSalt(nonce, phone,
						AppUtil.getSerialByType(20));
				authInfo.cfCode = "1001";
				authInfo.encPn = saltedPhone;
				authInfo.session = nonce;
				authInfo.needLogin = false;
			} else {
				// 缓存已经过期，需要切换模式，然后调用服务器
				PreferenceUtils.putString(context,
						"user", "sysmode", "0");
				authInfo.needLogin = true;
			}
		} else {
			String phone = PreferenceUtils.getString(context,
					"user", "userName", "");
			String nonce = AppUtil.generateRandomCode16();
			String saltedPhone = AppUtil.encryptWithSalt(nonce, phone,
					AppUtil.getSerialByType(20));
			authInfo.cfCode = "1001";
			authInfo.encPn = saltedPhone;
			authInfo.session = nonce;
			authInfo.needLogin = false;
		}

		return authInfo;
	}

	/**
	 * needLogin true tells the caller to request auth and stop. Otherwise session holds the nonce
	 * and encPn the encrypted phone number used in the URL.
	 */
	public static class AuthHolder {
		public boolean needLogin;
		public String cfCode;
		public String session;
		public String encPn;
	}
}
