/*
 * Shows the app's version name and a QR code, with a logo over its centre, that encodes the user
 * name saved in preferences, and offers back and share buttons. initData sets the layout,
 * initListener finds the views and then fills the version text and the QR image, and initEvents
 * wires the two click targets to onClick. initAppVersion sets the title. The two event-handler
 * callbacks have empty bodies.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenia.base.NetworkActivity;
import com.velnenia.config.ServerConfig;
import com.velnenia.utils.PreferenceUtils;
import com.example.businesshall.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import java.util.Hashtable;

public class AboutUsActivity extends NetworkActivity implements View.OnClickListener,
		IWXAPIEventHandler {

	private TextView tv;
	private TextView titleTv;
	private ImageView back;
	private ImageView erweima;
	private int logoWidth,logoHeight;
	private ImageView iv_share;
	@Override
	public void onReq(BaseReq req) {
	
	}

	@Override
	public void onResp(BaseResp resp) {
	
	}

	@Override
	public void initAppVersion() {
		// titleTv is only assigned in initListener, so this needs initListener to have run before
		// it.
		titleTv.setText("关于我们");
	}

	@Override
	public void initData() {
		setContentView(R.layout.activity_about_us);
	}

	@Override
	public void initListener() {
		back = (ImageView) findViewById(R.id.tv_commonback);
		tv = (TextView) findViewById(R.id.tv_version);
		titleTv = (TextView) findViewById(R.id.tv_commontitle);
		erweima = (ImageView) findViewById(R.id.erweima);
		iv_share = (ImageView)findViewById(R.id.iv_share); 
		// Both helpers fill views found just above, so they must stay after the findViewById
		// calls.
		showVersion();
		initQRcode();
	}
	
	private void initQRcode() {
		try {
			QRCodeWriter writer = new QRCodeWriter();
			// The stored user name is appended to a fixed prefix string to make the text that is
			// encoded.
			String mi = PreferenceUtils.getString(this, "user", "userName", "");
			String miStr = "http://qr.velnenia.example/web?t=2&mi="+mi;
			writer.encode(miStr, BarcodeFormat.QR_CODE, 400, 400);
			
			Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
			// The UTF-8 hint makes the encoder write any non-ASCII characters in the text as UTF-8
			// bytes.
			hints.put(EncodeHintType.CHARACTER_SET,"utf-8");
			BitMatrix bitMatrix = new QRCodeWriter().encode(miStr, BarcodeFormat.QR_CODE, 400, 400, hints);
			// Every pixel starts at 0, which in ARGB_8888 is fully transparent. The loop below
			// only sets dark modules outside the logo rectangle to opaque black, so light modules
			// and the logo area stay transparent.
			int[] pixels = new int[400 * 400];
			
			Bitmap[] bitmaps = new Bitmap[2];
			bitmaps[1] = BitmapFactory.decodeResource(getResources(),R.drawable.cmlogo_s);
			// The logo size is kept in fields and sets the centering offsets below.
			logoWidth = bitmaps[1].getWidth();
			logoHeight = bitmaps[1].getHeight();
			
			// Offsets that center the logo on the QR code
			int offsetX = 200 - logoWidth / 2;
			int offsetY = 200 - logoHeight / 2;
			
			// Convert the 2D matrix into a row-major pixel array
			for (int y = 0; y < 400; y++) {
				for (int x = 0; x < 400; x++) {
					// Example: an 80×60 logo gives offsets 160 and 170, so x 160 to 239 and y 170
					// to 229 stay clear for the logo to sit on.
					if ((x < offsetX || x >= logoWidth + offsetX || y < offsetY || y >= logoHeight + offsetY) && bitMatrix.get(x, y)) {
						pixels[y * 400 + x] = 0xff000000;
					}
				}
			}
			Bitmap qrCode = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
			qrCode.setPixels(pixels, 0, 400, 0, 0, 400, 400);
			bitmaps[0] = qrCode;
			// bitmaps[0] is the QR code and bitmaps[1] the logo, so the merge draws the logo over
			// the cleared centre.
			erweima.setImageBitmap(mergeBitmaps(bitmaps, offsetX, offsetY));
		} catch (Exception e) {
			// Any failure, such as an encoding error or an unreadable resource, is only printed
			// and leaves the image view without a bitmap.
			e.printStackTrace();
		}
	}
	
	/**
	 * Draws bitmaps[0] at the origin and each later bitmap at the given offset onto a new
	 * ARGB_8888 canvas sized to bitmaps[0]. Later entries cover earlier ones, and anything past
	 * the edges is clipped.
	 */
	public static Bitmap mergeBitmaps(Bitmap[] bitmaps, int offsetX, int offsetY) {        
		Bitmap retBitmap = Bitmap.createBitmap(bitmaps[0].getWidth(),
				bitmaps[0].getHeight(), Bitmap.Config.ARGB_8888);         
		Canvas canvas = new Canvas(retBitmap);         
		for (int i = 0; i < bitmaps.length; i++) {          
			if(i==0){
				canvas.drawBitmap(bitmaps[0], 0, 0, null);
			}else {
				canvas.drawBitmap(bitmaps[i], offsetX, offsetY, null);         
			}
			canvas.save(Canvas.ALL_SAVE_FLAG);          
			canvas.restore();         
		}         
		return retBitmap;     
	}
	
	@Override
	public void initEvents() {
		back.setOnClickListener(this);
		iv_share.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_commonback:
			finish();
			break;
		case R.id.iv_share:
			// Opens ShareActivity on top, leaving this screen on the back stack.
			startActivity(new Intent(this,ShareActivity.class));
			break;
		default:
			break;
		}
	}
	
	private void showVersion() {
		try {
			// Reads the versionName of this app's own package. If the lookup throws, the exception
			// is only printed and the version text keeps whatever the layout gave it.
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			String appVersionName = packageInfo.versionName;
			tv.setText("版本号："+appVersionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
	}
}
