/*
 * Shows a half-size popup for either a gift passed as a serialized "gift" extra or a stored push
 * message named by the "msgId" extra. initAppVersion picks the source and copies its link fields.
 * If the image is already cached, it sets the image and the two button labels. It also reads the
 * "xy" touch position and the screen size, then starts a HalfSizeDelayRunnable thread. Closing,
 * confirming and the back key all send message 2 to the shared HalfSizeAnimationHandler, and
 * confirm also routes the saved link fields through ViewNodeHelper. initListener must run before
 * initAppVersion, which writes to the views it finds.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnenia.base.NetworkActivity;
import com.velnenia.enterance.Fragment.ViewNodeHelper;
import com.velnenia.model.Gift;
import com.velnenia.model.PullPush;
import com.velnenia.storage.ContactStoreFactory;
import com.velnenia.storage.FlowDao;
import com.velnenia.utils.ImageLoader;
import com.velnenia.utils.PreferenceUtils;
import com.example.businesshall.R;

public class HalfSizeActivity extends NetworkActivity implements View.OnClickListener
{
    @Override
    public void initAppVersion()
    {
        intent2 = this.getIntent();
        if(intent2!=null && intent2.getExtras()!=null)
        {
            Gift gift = (Gift)intent2.getSerializableExtra("gift");

            if(gift!=null)
            {
                // isGift decides which set of arguments onClick passes to ViewNodeHelper.
                isGift = true;

                url = gift.getUrl();
                title = gift.getTitle();
                webArgs = gift.getWeb_args();

                Bitmap bitmap = ImageLoader.getInstance().loadBitmap(gift.getImage(), new HalfSizeFirstImageListener(this), 2);
                if(bitmap!=null)
                {
                    BitmapDrawable drawable = new BitmapDrawable(bitmap);
                    centerImage.setBackgroundDrawable(drawable);

                    closeText.setText(gift.getButtontext());
                    confirmText.setText(gift.getButtontext2());
                }
            }
            else
            {
                isGift = false;

                // -11 is the default that marks a missing msgId; in that case nothing is loaded
                // and the link fields keep their empty defaults.
                int flag = intent2.getIntExtra("msgId", -11);
                if(flag!=-11)
                {
                    String tel = PreferenceUtils.getString(HalfSizeActivity.this, "user", "account", "");
                    // The store is opened, read, marked read for this id and closed before its
                    // data is used.
                    pushManager = ContactStoreFactory.create(this);
                    pushData = pushManager.getPullPushMessageByMsgId(tel, false, flag);
                    pushManager.markPullPushMessageRead(false, flag);
                    pushManager.close();

                    url = pushData.getUrl();
                    title = pushData.getTitle();
                    webArgs = pushData.getParam();

                    // For push messages, the URL and parameters also serve as the native view name
                    // and arguments.
                    viewName = pushData.getUrl();
                    nativeArgs = pushData.getParam();
                    needLogin = pushData.getNeedLogin();
                    target = pushData.getTarget();

                    // A target of "3" is treated as "2" before it reaches ViewNodeHelper.
                    if(target!=null && "3".equals(target))
                    {
                        target = "2";
                    }

                    Bitmap bitmap = ImageLoader.getInstance().loadBitmap(pushData.getImg(), new HalfSizeSecondImageListener(this), 2);
                    if(bitmap!=null)
                    {
                        BitmapDrawable drawable = new BitmapDrawable(bitmap);
                        centerImage.setBackgroundDrawable(drawable);

                        closeText.setText(pushData.getBtnText());
                        confirmText.setText(pushData.getBtnText2());
                    }
                }
            }


            // Stored in a package-visible field, next to the screen size measured below.
            touchPosition = intent2.getIntArrayExtra("xy");

            DisplayMetrics dm = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(dm);
            this.screenWidth = dm.widthPixels;
            this.screenHeight = dm.heightPixels;

            Thread thread = new Thread(new HalfSizeDelayRunnable(this));
            thread.start();
        }
    }

    @Override
    public void initData()
    {
        setContentView(R.layout.activity_half_size);
    }

    @Override
    public void initListener()
    {
        // 获取布局对象
        centerLayout = (RelativeLayout)findViewById(R.id.rl_center);

        // 获取控件对象
        centerImage = (ImageView)findViewById(R.id.iv_center);
        closeImage = (ImageView)findViewById(R.id.iv_close);
        closeText = (TextView)findViewById(R.id.tv_close);
        confirmText = (TextView)findViewById(R.id.tv_confim);
    }

    @Override
    public void initEvents() {

    }

    @Override
    public void onClick(View view)
    {
        switch(view.getId())
        {
            case R.id.iv_close:
            {
                animationHandler.sendEmptyMessage(2);
                break;
            }
            case R.id.tv_close:
            {
                animationHandler.sendEmptyMessage(2);
                break;
            }
            case R.id.tv_confim:
            {
                animationHandler.sendEmptyMessage(2);

                // Gifts always go with needLogin "1", target "2" and no native view or arguments;
                // push messages use their own stored values.
                if(isGift)
                {
                    //礼包跳转
                    ViewNodeHelper.handleViewClickPos(HalfSizeActivity.this, "1", "2", "", "", url, title, webArgs, 15, 0);
                }
                else
                {
                    //相应push跳转
                    ViewNodeHelper.handleViewClickPos(HalfSizeActivity.this, needLogin, target, viewName, nativeArgs, url, title, webArgs, 16,0);
                }
                break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean result = false;
        switch(keyCode)
        {
            // Back is not passed to super, and the method returns false. Like the close controls,
            // it only sends message 2.
            case KeyEvent.KEYCODE_BACK:
                animationHandler.sendEmptyMessage(2);
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }



    private Intent intent2;
    private PullPush.PullPushData pushData = null;
    private FlowDao pushManager;
    RelativeLayout centerLayout;
    ImageView centerImage;
    ImageView closeImage;
    TextView closeText;
    TextView confirmText;
    private boolean isGift = false;
    private String url="";
    private String title="";
    private String webArgs="";
    private String viewName="";
    private String nativeArgs="";
    private String needLogin = "";
    private String target = "";
    int[] touchPosition = new int[2];
    int startX = 0;
    int startY = 0;
    int screenWidth=0;
    int screenHeight=0;

    /**
     * Created with this activity so its messages act on it; message 2 is the one every close path
     * sends.
     */
    Handler animationHandler = new HalfSizeAnimationHandler(HalfSizeActivity.this);
}
