/*
 * SurfaceView that animates water rising in a cup to show a remaining-flow percentage.
 * setWaterPercent sets the target level and resets the animation. A RenderLoop thread starts when
 * the surface is created and calls drawFrame about every 30 ms until the surface is destroyed.
 * Each frame paints the background and the water: first a rising block, then moving waves once the
 * level reaches the target. Then it draws the cup image and the percentage text. Before any
 * percent is set, only the cup is drawn.
 */
package com.chinamobile.flow.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.velnenia.utils.LogUtil;
import com.chinamobile.flow.util.ScreenUtils;
import com.example.businesshall.R;

public class WaterWaveView extends SurfaceView implements SurfaceHolder.Callback {

	private SurfaceHolder holder;
	private RenderLoop renderLoop;
	/**
	 * Frames are drawn only while this is true. setWaterPercent sets it to true.
	 */
	private boolean drawing = true;

	private Paint paint;

	/**
	 * These hold the screen size, not the view size, and they size the water rectangle and the
	 * wave array.
	 */
	private float viewWidth;
	private float viewHeight;

	/** 期望波纹高度 */
	private float targetHeight;
	/** 波纹高度 */
	private float waterLevelY;
	/** 波纹振幅 */
	private float waveAmplitude;
	/** 是否已经开始涨水*/
	private boolean waterStarted = false;

	/************* 画水需要参数的 *************/
	private float angle = 0;
	/**
	 * Colour used for the water body and the wave crests.
	 */
	private int waterColor;
	private int blackColor;
	/** cup颜色 */
	private int cupColor;
	/**
	 * Top of the water range in cup pixels: 87% of the cup height, truncated to an int.
	 */
	private float maxHeight;
	/** 波段宽度 */
	private float waveWidth;
	/** x坐标偏移 */
	private float paddingLeft;
	/**
	 * init replaces this array with one sized from the screen.
	 */
	private float[] waveOffsets = new float[100];
	/** 盆宽度 */
	private float cupWidth;
	/** 盆高度 */
	private float cupHeight;
	/**
	 * Pixels the waves shift right each frame.
	 */
	private float waveSpeed = 10;
	/** 水盆斜面图 */
	private Bitmap cupBitmap;
	private Context context;
	/**
	 * Last percent given to setWaterPercent, shown as text under the label.
	 */
	private int percent;

	public WaterWaveView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public WaterWaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	private void init() {
		holder = getHolder();
		holder.addCallback(this);
		// The context must be an Activity, because the screen size is read through its window
		// manager.
		float[] screenSize = ScreenUtils.getScreenSize((Activity) context);
		viewWidth = screenSize[0];
		viewHeight = screenSize[1];

		renderLoop = new RenderLoop();

		paint = new Paint();
		paint.setAntiAlias(true);

		Resources resources = getContext().getResources();
		waterColor = resources.getColor(R.color.cup_water_color);
		blackColor = resources.getColor(R.color.black);
		cupColor = resources.getColor(R.color.cup_color);

		cupWidth = resources.getDimension(R.dimen.flow_cup_width);
		cupHeight = resources.getDimension(R.dimen.flow_cup_height);
		maxHeight = (int) (cupHeight * 0.87);
		// Each half wave is a fifth of 80% of the cup width.
		waveWidth = (float) (cupWidth * 0.8 / 5);

		// One offset per full wave (2 * waveWidth). For example, a height of 1920 with a waveWidth
		// of 48 gives 20 offsets.
		waveOffsets = new float[(int) (viewHeight / (2 * waveWidth))];

		// Draws on top of the window with a translucent surface, so unpainted pixels show what
		// lies beneath.
		setZOrderOnTop(true);
		holder.setFormat(PixelFormat.TRANSLUCENT);
		System.out.println("maxHeight=" + maxHeight);
		waterLevelY = 0;
		waterLevelY = -1;
		// Starting amplitude in pixels, which advanceWave then shrinks.
		waveAmplitude = 15;
		// Until a percent is set, the target is the lowest level.
		targetHeight = maxHeight;
		paddingLeft = resources.getDimension(R.dimen.flow_cup_padding_left);
	}

	/**
	 * Starts a new render thread every time the surface is created.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		renderLoop.running = true;
		new Thread(renderLoop).start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The loop exits after its current frame and sleep.
		renderLoop.running = false;
	}

	/** 创建盆bitmap */
	private void loadCupBitmap() {
		// Scales the cup image onto a new cup-sized bitmap with filtering, then recycles the
		// decoded source.
		Bitmap src = BitmapFactory.decodeResource(getResources(), R.drawable.bg_cup2);
		cupBitmap = Bitmap.createBitmap((int) cupWidth, (int) cupHeight, Bitmap.Config.ARGB_8888);

		Matrix matrix = new Matrix();
		float scalex = cupWidth / src.getWidth();
		float scaley = cupHeight / src.getHeight();
		matrix.postScale(scalex, scaley);
		Canvas canvas = new Canvas(cupBitmap);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		canvas.drawBitmap(src, matrix, null);
		src.recycle();
	}

	/**
	 * Holds the surface canvas from lock to post. Any exception ends the frame, and the finally
	 * block still posts a locked canvas so the surface is not left locked.
	 */
	private void drawFrame() {
		Canvas canvas = null;
		if (!drawing) {
			return;
		}
		try {
			synchronized (holder) {
				canvas = holder.lockCanvas();
				canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

				canvas.drawColor(cupColor);

				float mToCenterY = viewWidth / 2f;
				canvas.save();
				angle = 360f;
				// 倾斜角
				canvas.rotate(angle, cupWidth / 2f, mToCenterY);

				// A rotation of 360 degrees leaves the orientation unchanged, so save and restore
				// only bracket the water drawing.
				paint.setColor(waterColor);

				if (!waterStarted) {
					canvas.restore();
					if (cupBitmap == null || cupBitmap.isRecycled())
						loadCupBitmap();
					canvas.drawBitmap(cupBitmap, 0, 0, null);

					paint.setColor(Color.WHITE);
					return;
				}

				// Larger y is lower on the screen. The level starts at maxHeight and rises 30 px
				// per frame until it passes the target, then snaps to it. With maxHeight 400 and
				// target 200, it goes 400, 370, … 220, 190, then snaps to 200.
				if (waterLevelY > targetHeight) {
					canvas.drawRect(new RectF(-(viewWidth - waveWidth) / 2, waterLevelY, viewWidth, viewHeight), paint);
					canvas.restore();
					if (cupBitmap == null || cupBitmap.isRecycled())
						loadCupBitmap();
					canvas.drawBitmap(cupBitmap, 0, 0, null);

					paint.setColor(Color.WHITE);
					waterLevelY -= 30;
					return;
				} else {
					waterLevelY = targetHeight;
				}

				// Fills the water body from the level down to the bottom of the screen before the
				// waves are drawn over it.
				canvas.drawRect(new RectF(-(viewWidth - waveWidth) / 2, waterLevelY, viewWidth, viewHeight), paint);

				advanceWave();
				// drawWave skips any offset of exactly 0.
				for (float offset : waveOffsets) {
					drawWave(canvas, offset);
				}
				canvas.restore();

				if (cupBitmap == null || cupBitmap.isRecycled())
					loadCupBitmap();
				canvas.drawBitmap(cupBitmap, 0, 0, null);

				paint.setColor(Color.WHITE);
				paint.setTextSize(cupWidth / 12);
				// Centres the label under the cup, shifted left by half of paddingLeft, with the
				// percentage below it.
				float dim = paint.measureText("剩余流量");
				canvas.drawText("剩余流量", (cupWidth - dim - paddingLeft) / 2, cupHeight / 2, paint);

				String percentStr = percent + "%";
				paint.setTextSize(cupWidth / 10);
				dim = paint.measureText(percentStr);
				canvas.drawText(percentStr, (cupWidth - dim - paddingLeft) / 2, cupHeight / 4 * 3, paint);

			}
		} catch (Exception e) {
		} finally {
			// Posts only a canvas that was actually locked.
			if (canvas != null) {
				holder.unlockCanvasAndPost(canvas);
			}
		}
	}

	/** 递增波长偏移 */
	private void advanceWave() {
		// Moves the first wave right by waveSpeed and places the rest 2 * waveWidth apart. It also
		// shrinks the amplitude by 1/30 each frame, so 15 px falls to about 2 px after 60 frames.
		float offset = waveOffsets[0];
		offset += waveSpeed;
		for (int i = 0; i < waveOffsets.length; i++) {
			waveOffsets[i] = offset;
			offset += waveWidth * 2;
		}
		waveAmplitude -= waveAmplitude / 30;
	}

	private float controlPointX(float x) {
		return x + waveWidth / 2;
	}

	private float nextPointX(float x) {
		return x + waveWidth;
	}

	/**
	 * 绘制波纹
	 * 
	 * @param canvas
	 * @param waveOffset
	 */
	private void drawWave(Canvas canvas, float waveOffset) {
		// Draws a crest in water colour over the first half wave. The next half wave is a trough
		// in the cup colour that cuts into the water.
		if (waveOffset == 0) {
			return;
		}

		Path path = new Path();
		path.moveTo(waveOffset, waterLevelY);

		float nextX = nextPointX(waveOffset);
		path.quadTo(controlPointX(waveOffset), targetHeight - waveAmplitude, nextX, targetHeight);
		paint.setColor(waterColor);
		canvas.drawPath(path, paint);

		path = new Path();
		path.moveTo(nextX, waterLevelY);
		path.quadTo(controlPointX(nextX), targetHeight + waveAmplitude, nextPointX(nextX), targetHeight);
		paint.setColor(cupColor);
		canvas.drawPath(path, paint);
	}

	/**
	 * Resets the animation for a new value. The target is maxHeight * (1 - 0.008 * percent), so
	 * 100% fills up to 20% of maxHeight. For example, a maxHeight of 400 at 50% gives a target of
	 * 240. The level restarts at maxHeight, so the water rises again from the bottom.
	 */
	public void setWaterPercent(int percent) {
		this.percent = percent;
		for (int i = 0; i < waveOffsets.length; i++) {
			waveOffsets[i] = 0;
		}
		targetHeight = (int) (maxHeight - maxHeight * 8 / 1000f * percent);
		LogUtil.debugWithTag("wave", "percent.height=" + (maxHeight * 8 / 1000f));
		waterStarted = true;
		drawing = true;
		waterLevelY = maxHeight;
		waveAmplitude = 15;
		System.out.println("height=" + targetHeight + ";percent=" + percent);
	}

	public int getWaterPercent() {
		return percent;
	}

	/**
	 * Runs on its own thread. While running is true, it draws a frame and then sleeps 30 ms, which
	 * caps the rate at about 33 frames per second.
	 */
	private class RenderLoop implements Runnable {

		boolean running = false;

		@Override
		public void run() {
			// The running flag is checked before each frame, so clearing it stops the loop at the
			// next turn.
			while (running) {
				synchronized (this) {
					drawFrame();
					try {
						Thread.sleep(30);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}

	}

}
