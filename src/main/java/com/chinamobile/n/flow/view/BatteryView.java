/*
 * Draws a battery-shaped usage bar above a line for the current month. initPaints sizes every part
 * once from the display metrics; onDraw lays out the outlined body and its left-hand cap, a
 * ten-step scale, an inner bar whose grey part grows with setProgress, and a day line with a
 * marker for today. startAnimation's thread raises animatedValue by 1 every 20 ms and posts
 * redraws, sliding the marker from day 1 to today. The context must be an Activity, since
 * initPaints casts it.
 */
package com.chinamobile.n.flow.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.Calendar;

public class BatteryView extends View {
    
    private Paint strokePaint;
    private Paint fillPaint;
    private Paint markerPaint;
    private Paint labelPaint;
    private Paint linePaint;
    private Paint tickPaint;
    
    private float cornerRadius;
    private float innerRadius;
    
    private float marginLeft = 0;   //距离左侧margin
    private float capWidth = 0;   //电池头宽度
    private float bodyHeight = 0; //电池条高度
    private float inset = 0;  //内框边距
    
    private float textSize = 0;
    private float textMargin = 0;
    
    private float maxUsage = 100;
    private float usage;
    /**
     * Written by the animator thread and read in onDraw, hence volatile; it only ever rises, so a
     * finished animation does not replay.
     */
    private volatile float animatedValue;
    private float width, height, innerWidth;
    
    /**
     * Stays 0 until the first onDraw sets it to 100, so startAnimation moves the marker only after
     * the view has drawn once.
     */
    private volatile float targetValue = 0;
    
    String startLabel = "";
    String endLabel = "";
    
    private Context context;
    
    public BatteryView(Context context){        
        super(context);
        
        this.context = context;
        
        initPaints();
    }
    
    public BatteryView(Context context, AttributeSet attrs){
        super(context, attrs);
        
        this.context = context;
                
        initPaints();
    }
            
    private void initPaints(){
    	//获取分辨率，作为像素单位
    	
    	DisplayMetrics dm = new DisplayMetrics();  
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);  
    	float density = dm.density;
    	float screenWidth = dm.widthPixels;
    	float screenHeight = dm.heightPixels;
    	// Sizes divide whole pixel counts before scaling: a 1080 by 1920 screen gives body 240,
    	// margin 51, cap 40, inset 11, text 40 and text margin 36, all times 0.83 at density 2.5.
    	if(2.5 == density){
    		height = dm.heightPixels * 0.83f;
    		bodyHeight = dm.heightPixels /8 * 0.83f;
    		marginLeft = dm.widthPixels /21 * 0.83f;
    		capWidth = dm.widthPixels /27 * 0.83f;
    		inset = dm.widthPixels /98 * 0.83f;
    		textSize = dm.widthPixels /27 * 0.83f;
    		textMargin = dm.widthPixels /30 * 0.83f;
    	}else{
	    	height = dm.heightPixels ;
			bodyHeight = dm.heightPixels /8 ;
			marginLeft = dm.widthPixels /21 ;
			capWidth = dm.widthPixels /27 ;
			inset = dm.widthPixels /98;
			textSize = dm.widthPixels /27;
			textMargin = dm.widthPixels /30 ;
			
			// Screens under 1280 pixels tall shrink the base values by 0.83 at density 2, or by
			// 0.66 at density 1.5 when taller than 1180.
			if(screenHeight < 1280f){
				if(density == 2f){
					height = dm.heightPixels * 0.83f;
					bodyHeight = dm.heightPixels /8 * 0.83f;
					marginLeft = dm.widthPixels /21 * 0.83f;
					capWidth = dm.widthPixels /27 * 0.83f;
					inset = dm.widthPixels /98 * 0.83f;
					textSize = dm.widthPixels /27 * 0.83f;
					textMargin = dm.widthPixels /30 * 0.83f;
				} else if(density == 1.5 && screenHeight > 1180f){
					height = dm.heightPixels * 0.66f;
					bodyHeight = dm.heightPixels /8 * 0.66f;
					marginLeft = dm.widthPixels /21 * 0.66f;
					capWidth = dm.widthPixels /27 * 0.66f;
					inset = dm.widthPixels /98 * 0.66f;
					textSize = dm.widthPixels /27 * 0.66f;
					textMargin = dm.widthPixels /30 * 0.66f;
				}
			}
    	}
    	
        strokePaint = new Paint();
        strokePaint.setStyle(Style.STROKE);
        strokePaint.setAntiAlias(false);
        strokePaint.setColor(0xFFe2e2e2);
        strokePaint.setStrokeWidth(4);
                
        markerPaint = new Paint();
        markerPaint.setStyle(Style.FILL);
        markerPaint.setAntiAlias(true);
        markerPaint.setColor(0xFF58abf8);
        markerPaint.setTextSize(textSize);
        markerPaint.setTextAlign(Align.CENTER);
                
        fillPaint = new Paint();
        fillPaint.setStyle(Style.FILL);
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(0xFFe2e2e2);
        
        labelPaint = new Paint();
        labelPaint.setStyle(Style.FILL);
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(0xFF666666);
        labelPaint.setStrokeWidth(4);
        labelPaint.setTextSize(textSize);
        labelPaint.setTextAlign(Align.CENTER);
        
        linePaint = new Paint();
        linePaint.setStyle(Style.FILL);
        linePaint.setAntiAlias(true);
        //时间线
        linePaint.setColor(0xFF999999);
        linePaint.setStrokeWidth(4);
        linePaint.setTextSize(textSize);
        linePaint.setTextAlign(Align.CENTER);
        
        tickPaint = new Paint();
        tickPaint.setStyle(Style.FILL);
        tickPaint.setAntiAlias(true);
        tickPaint.setColor(Color.GRAY);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        width = getWidth();
        // The body runs from marginLeft plus the cap to marginLeft short of the right edge: width
        // 1080, margin 51 and cap 40 give innerWidth 938, from x 91 to 1029.
        innerWidth = width - marginLeft * 2 - capWidth;
        
        //背景
        canvas.drawColor(0xFFffffff);
        
        //外框
        RectF rect = new RectF();
        rect.left = marginLeft + capWidth;
        // Compares the screen-derived height, not the view's.
        if(height > 1200){
        	rect.top = inset * 7;
        }else  {
            rect.top = inset * 11;
        } 
        rect.right = rect.left + innerWidth;
        rect.bottom = rect.top + bodyHeight;
        cornerRadius = bodyHeight * 0.1F;
        // Inner corners shrink by the inset to follow the outline: body 240 and inset 11 give
        // radii 24 and 13.
        innerRadius = cornerRadius - inset;
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, strokePaint);
        //刻度
        float y0 = rect.top - 10;
        float y1 = y0 - 5;
        float x0 = rect.left;
        float x1 = rect.right;
        // Ten equal steps, so the 11 ticks include both ends, one every 93.8 pixels for a 938-wide
        // body.
        float ifprice = (x1 - x0) / 10;
        canvas.drawLine(x0, y0, x1, y0, tickPaint);
        for(int i=0; i<11; i++){
        	canvas.drawLine(x0 + i * ifprice, y0, x0 + i * ifprice, y1, tickPaint);
        }
        //底部时间线
        float y2 = rect.bottom + textSize + textMargin + textMargin;
        // The day line sits one text size plus two text margins under the body, leaving room for
        // labels drawn one margin above it.
        canvas.drawLine(rect.left, y2, rect.right, y2, linePaint);
        canvas.drawCircle(rect.left, y2, 7, linePaint);
        canvas.drawCircle(rect.right, y2, 7, linePaint);
        
        Calendar calendar = Calendar.getInstance();
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Today maps linearly from the left end on day 1 to the right end on the last day: day 16
        // of 31 gives 15 × 938 / 30 = 469 pixels in.
        float lineStart = rect.left;
        // 今日在时间线上的位置
        float scroll = (currentDay-1) * innerWidth / (maxDay-1) + lineStart;
        targetValue = 100;
        String maxDayLabel = maxDay + "日";
        canvas.drawText("01日", rect.left, y2 - textMargin, labelPaint);
        canvas.drawText(maxDayLabel, rect.right, y2 - textMargin, labelPaint);
        
        // animatedValue scales the distance to today: 0 is day 1, 50 halfway, 100 today; nothing
        // is drawn until it passes 0.
        float currentPoint = (scroll - rect.left) * (animatedValue / 100);
        if(animatedValue > 0){
        	canvas.drawCircle(rect.left + currentPoint, y2, 10, markerPaint);
        	canvas.drawText("今日", rect.left + currentPoint, textSize + y2+textMargin, markerPaint);
        }
        //电池头
        drawBatteryCap(canvas, rect);
        
        //内框
        RectF innerBodyRect = new RectF();
        // Drawn blue before the grey used part, which has to follow so it covers the left of this
        // bar.
        innerBodyRect.left = rect.left + inset;
        innerBodyRect.top = rect.top + inset;
        innerBodyRect.right = rect.right - inset;
        
        innerBodyRect.bottom = rect.bottom - inset;
        canvas.drawRoundRect(innerBodyRect, innerRadius, innerRadius, markerPaint);        
        //已用部分
        if (usage > 0) {
            RectF fillRect = new RectF();
            fillRect.left = innerBodyRect.left;
            fillRect.top = innerBodyRect.top;
            // Ends at usage/maxUsage of the inner width: left 91, inset 11, innerWidth 938 and
            // usage 25 give 102 + 916 × 0.25 = 331.
            fillRect.right = rect.left + inset + (innerWidth - inset - inset) * (usage / maxUsage) ;
            fillRect.bottom = innerBodyRect.bottom;
            canvas.drawRoundRect(fillRect, innerRadius, innerRadius, fillPaint);
        }
    }
    
    private void drawBatteryCap(Canvas canvas, RectF rect) {
        // The cap is 0.7 capWidth wide, leaving 0.3 capWidth before the body, and spans the middle
        // 40% of the body's height.
        float shortWide = capWidth * 0.7F;
        
        //电池头
        RectF cap = new RectF();
        cap.left = marginLeft;
        cap.top = rect.top + bodyHeight * 0.3F;
        cap.right = marginLeft + shortWide;
        cap.bottom = rect.top + bodyHeight * 0.7F;
        
        canvas.drawLine(cap.right, cap.top, cap.right, cap.bottom, strokePaint);

        float y0 = cap.top + shortWide;
        float y1 = cap.bottom - shortWide;
        canvas.drawLine(cap.left, y0, cap.left, y1, strokePaint);
        
        RectF topCorner = new RectF();
        topCorner.left = cap.left;
        topCorner.top = cap.top;
        // A box of 2 × shortWide gives radius shortWide; sweeping 90 from -180 joins the shortened
        // left edge to the right edge's top.
        topCorner.right = cap.left + shortWide * 2;
        topCorner.bottom = cap.top + shortWide * 2;
        canvas.drawArc(topCorner, -180.0F, 90.0F, false, strokePaint);
        
        RectF bottomCorner = new RectF();
        bottomCorner.left = cap.left;
        bottomCorner.top = cap.bottom - shortWide * 2;
        bottomCorner.right = cap.left + shortWide * 2;
        bottomCorner.bottom = cap.bottom;
        // Sweeping 90 from 90 joins the right edge's bottom back to the left edge's lower end.
        canvas.drawArc(bottomCorner, 90.0F, 90.0F, false, strokePaint);
    }
    
    public void setProgress(int progress){
        // Taken as a share of maxUsage 100; postInvalidate lets callers use any thread.
        usage = progress;
        postInvalidate();
    }
    
    public void startAnimation(){
        new Thread(new BatteryAnimator()).start();
    }
    
    class BatteryAnimator implements Runnable {
        @Override
        public void run(){
            while (animatedValue < targetValue) {
                synchronized (BatteryView.this) {
                    // Rechecked under the view's lock so concurrent animator threads stop exactly
                    // at targetValue, about 2 seconds for 100 steps of 20 ms.
                    if (animatedValue < targetValue) {
                        animatedValue += 1;
                    }
                }
                
                try {
                    Thread.sleep(20);
                } catch(Exception e){
                    e.printStackTrace();
                }
                
                postInvalidate();
            }
        }
    }
}
