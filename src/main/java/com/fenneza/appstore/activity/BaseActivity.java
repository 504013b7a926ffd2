/*
 * Base class for the store's screens, fixing one startup order in a final onCreate. It calls
 * prepareWindow before the framework's onCreate, then parseArguments. A true result finishes the
 * activity. Otherwise it styles the action bar, then runs loadContent, then setupTopBar, and
 * registers the activity with ActivityStack; onDestroy unregisters it. It also runs a "fly to
 * download button" animation on an overlay added to the window's decor view.
 */
package com.fenneza.appstore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenneza.appstore.res.R;
import com.fenneza.appstore.util.ActivityCallback;
import com.fenneza.appstore.util.ActivityStack;
import com.mellario.adapter.holder.ViewHolder;
import com.mellario.buried.DensityUtil.dip;

public abstract class BaseActivity extends android.support.v7.app.AppCompatActivity implements View.OnClickListener, ActivityCallback {

  public String subtitle = "";

  public String tagName = "";

  protected LayoutInflater layoutInflater;

  protected android.support.v7.app.ActionBar actionBar;

  /**
   * Set true in onDestroy and false again in onResume, next to isResumed, which follows onResume
   * and onPause.
   */
  public boolean isDestroyed;

  protected boolean isResumed;

  private ViewGroup overlayLayer;
  
  /**
   * onCreate sets this from the "isFromNotification" extra after parseArguments; when true,
   * onBackPressed opens MainActivity first.
   */
  protected boolean fromNotification = false;
  
  
  /**
   * Zeroes the Toolbar's content insets so the custom top-bar view spans the full width. It acts
   * only when the custom view's parent is a Toolbar, and it catches Error, not Exception, printing
   * it.
   */
  public void fixToolbarInsets(){
    try {
      if(actionBar != null){
        View actionBarView = actionBar.getCustomView();
        if(actionBarView.getParent() != null && actionBarView.getParent() instanceof Toolbar){
          Toolbar toolBar = (Toolbar)actionBarView.getParent();
          toolBar.setContentInsetsRelative(0, 0);
          toolBar.setContentInsetsAbsolute(0, 0);
        }
      }
    } catch (Error ex){
      ex.printStackTrace();
    }
  }

  @Override
  protected final void onCreate(Bundle savedInstanceState) {
    // Runs before super.onCreate so subclasses can call requestWindowFeature, which must happen
    // before any content is set.
    prepareWindow(savedInstanceState);
    super.onCreate(savedInstanceState);
    // On true, none of the later steps run, so actionBar stays null and the activity is not pushed
    // onto ActivityStack.
    if (parseArguments(savedInstanceState)) {
      finish();
    } else {
      fromNotification = getIntent().getBooleanExtra("isFromNotification", false);
      layoutInflater = LayoutInflater.from(this);
      actionBar = getSupportActionBar();
      actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.fenneza_bg_r1_white));
      actionBar.setElevation(0f);
      // loadContent runs before setupTopBar, and both use actionBar, which is assigned just above.
      loadContent(savedInstanceState);
      setupTopBar();
      ActivityStack.pushActivity(this);
    }
  }

  /**
   * Each call replaces the whole content view with a new RelativeLayout carrying frameId, then
   * adds the fragment to it. Callers that swap screens, such as SearchActivity, therefore call it
   * again with the same id.
   */
  protected RelativeLayout addFragment(int frameId, android.support.v4.app.Fragment fragment) {
    RelativeLayout relativeLayout = new RelativeLayout(this);
    relativeLayout.setId(frameId);
    setContentView(relativeLayout, new RelativeLayout.LayoutParams(-1, -1));
    android.support.v4.app.Fragment latestFragment = fragment;
    // commit only schedules the transaction, so the fragment attaches after this method returns.
    getSupportFragmentManager().beginTransaction().add(frameId, latestFragment).commit();
    return relativeLayout;
  }

  protected abstract void setupTopBar();

  protected abstract void loadContent(Bundle savedInstanceState);

  protected void prepareWindow(Bundle savedInstanceState) {
  }

  public void hideInputMethodWindow(View view) {
    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    if ((inputMethodManager != null) && (view != null))
      inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
  }

  /**
   * The default false means "continue". Subclasses return true when their arguments cannot show
   * the screen.
   */
  protected boolean parseArguments(Bundle savedInstanceState) {
    return false;
  }

  @Override
  protected void onResume() {
    super.onResume();

    isResumed = true;
    isDestroyed = false;
  }

  @Override
  protected void onPause() {
    super.onPause();
    isResumed = false;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    isDestroyed = true;

    ActivityStack.removeActivity(this);

    try {
      // After destruction the content view is swapped for a void layout; any exception is printed
      // and ignored.
      setContentView(R.layout.fenneza_layout_void);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The back key goes through onBackPressed so subclass overrides and the notification handling
    // run; returning true consumes the event.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      onBackPressed();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Needs a custom action-bar view that holds topbar_right_download_btn. It flies for 1000 ms with
   * a 10 dip offset, and passes no holder or callback.
   */
  public void animateToDownload(ImageView view) {
    startFlyAnimation(null, view, getSupportActionBar().getCustomView().findViewById(R.id.topbar_right_download_btn), 1000, 10,
        null);
  }

  /**
   * Copies the icon's background into a 60dp ImageView placed at the icon's window position on a
   * new overlay. It then animates the view to 0.2 alpha and 0.1 scale while translating it toward
   * the target's position plus the offset.
   */
  public void startFlyAnimation(ViewHolder holder, ImageView iconImage, View targetView, long timeoutMillis, int offset,
      final AnimationCallback callback) {
    final ImageView image = new ImageView(this);
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dip.toPx(60.0F), dip.toPx(60.0F));
    image.setLayoutParams(layoutParams);
    image.setBackgroundDrawable(iconImage.getBackground());

    int[] startedLocation = new int[2];
    iconImage.getLocationInWindow(startedLocation);

    if (overlayLayer != null) {
      overlayLayer = null;
    }

    overlayLayer = createOverlayLayer();
    overlayLayer.addView(image);
    View view = placeView(overlayLayer, image, startedLocation);
    int[] finishedLocation = new int[2];
    targetView.getLocationInWindow(finishedLocation);

    offset = dip.toPx(offset);
    // Worked example: icon at (100, 800), target at (600, 50), offset 10 dip at density 2 gives 20
    // px, so the move is 600+20-100 = 520 across and 50+20-800 = -730 down.
    int fromX = finishedLocation[0] + offset - startedLocation[0];
    int fromY = finishedLocation[1] + offset - startedLocation[1];

    TranslateAnimation translateLeftRightAnim = new TranslateAnimation(0.0F, fromX, 0.0F, 0.0F);
    translateLeftRightAnim.setInterpolator(new LinearInterpolator());
    translateLeftRightAnim.setRepeatCount(0);
    translateLeftRightAnim.setFillAfter(true);

    TranslateAnimation translateTopBottomAnim = new TranslateAnimation(0.0F, 0.0F, 0.0F, fromY);
    translateTopBottomAnim.setInterpolator(new AccelerateInterpolator());
    translateTopBottomAnim.setRepeatCount(0);
    translateTopBottomAnim.setFillAfter(true);

    // false keeps each child's own interpolator: linear on X and accelerating on Y, which gives a
    // curved path instead of a straight line.
    AnimationSet animSet = new AnimationSet(false);

    AlphaAnimation fadeOutAnim = new AlphaAnimation(1.0F, 0.2F);
    animSet.addAnimation(fadeOutAnim);

    ScaleAnimation scaleDownAnim = new ScaleAnimation(1.0F, 0.1F, 1.0F, 0.1F);
    animSet.addAnimation(scaleDownAnim);

    // With fillAfter false on the set, the view does not keep the end transform once the animation
    // finishes.
    animSet.setFillAfter(false);
    animSet.addAnimation(translateTopBottomAnim);
    animSet.addAnimation(translateLeftRightAnim);
    animSet.setDuration(timeoutMillis);
    view.startAnimation(animSet);

    animSet.setAnimationListener(new FlyAnimationListener(this, image, callback, holder));
  }

  // Transparent full-window layer on the decor view that hosts the flying icon
  private ViewGroup createOverlayLayer() {
    ViewGroup rootView = (ViewGroup) getWindow().getDecorView();

    LinearLayout linearLayout = new LinearLayout(this);
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
    linearLayout.setLayoutParams(layoutParams);
    linearLayout.setId(2147483647);

    linearLayout.setBackgroundResource(android.R.color.transparent);

    rootView.addView(linearLayout);

    return linearLayout;
  }

  /**
   * Window coordinates are used as margins inside the overlay, which is sized to fill the decor
   * view.
   */
  private View placeView(ViewGroup layer, View view, int[] startedLocation) {
    int x = startedLocation[0];
    int y = startedLocation[1];

    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dip.toPx(60.0F), dip.toPx(60.0F));

    layoutParams.leftMargin = x;
    layoutParams.topMargin = y;
    view.setLayoutParams(layoutParams);
    return view;
  }

  @Override
  public void onClick(View view) {
  }

  /**
   * Receives the holder that was passed to startFlyAnimation.
   */
  public interface AnimationCallback {

    public void onFlyAnimationEnd(ViewHolder holder);

  }

  @Override
  public void onBackPressed() {
    // When the screen was opened from a notification, MainActivity is started before the normal
    // back handling finishes this activity, so the user lands on the home screen.
    if (fromNotification) {
      Intent intent = new Intent(this, MainActivity.class);
      intent.putExtra("fromNotification", true);
      startActivity(intent);
    } 
    super.onBackPressed();
  }
}
