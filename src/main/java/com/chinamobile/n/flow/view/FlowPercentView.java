/*
 * Draws a horizontal usage bar sized from the screen width. A light base bar runs up to
 * startPercent with a dot marker at its end. When targetPercent is non-zero, it also draws either
 * a green segment past that end or an orange segment over the bar's tail, each changePercent long
 * with its own dot and caption. initPaints sets every size once, and onDraw paints in layers, so
 * later shapes cover earlier ones.
 */
package com.chinamobile.n.flow.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

public class FlowPercentView  extends View {

    private Paint normalBarPaint;
    private Paint increasePaint;
    private Paint decreasePaint;
    private Paint dotPaint;
    private Paint dotRingPaint;
    private Paint dotHaloPaint;
    private Paint currentPaint;

    /**
     * All three are percentages of barWidth. targetPercent only picks the mode (0 plain, above
     * startPercent increase, below it decrease), while changePercent sets the length of the extra
     * segment.
     */
    private float startPercent = 0f;
    private float targetPercent = 0f;
    private float changePercent = 0f;

    private float barWidth;
    private float margin;
    private float baseSize;

    private String currentValue;

    private String changeValue;

    private float extraOffset = 0f;

    private Context context;
    private Thread animThread = null;

    public FlowPercentView(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    public FlowPercentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    private void initPaints() {

        // The context must be an Activity, or this cast throws ClassCastException. On a 1080 px
        // wide screen, barWidth is 918, margin 108 and baseSize 32.4, so text is about 38.9 px
        // tall and the bar spans y 97.2 to 129.6.
        DisplayMetrics dm=new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        barWidth = dm.widthPixels * 0.85f;
        margin = dm.widthPixels * 0.1f;
        baseSize = margin * 0.3f;

        //当前使用量文本
        currentPaint = new Paint();
        currentPaint.setStyle(Paint.Style.FILL);
        currentPaint.setAntiAlias(true);
        currentPaint.setTextSize(baseSize * 1.2f);
        currentPaint.setColor(0xff40a4dc);
        //基础使用量条形图
        normalBarPaint = new Paint();
        normalBarPaint.setStyle(Paint.Style.FILL);
        normalBarPaint.setAntiAlias(true);
        normalBarPaint.setTextSize(baseSize * 1.2f);
        normalBarPaint.setColor(0xffcce7fd);

        //增加部分图形
        increasePaint = new Paint();
        increasePaint.setStyle(Paint.Style.FILL);
        increasePaint.setAntiAlias(true);
        increasePaint.setTextSize(baseSize * 1.2f);
        increasePaint.setColor(0xff93d468);

        //减少部分图形
        decreasePaint = new Paint();
        decreasePaint.setStyle(Paint.Style.FILL);
        decreasePaint.setAntiAlias(true);
        decreasePaint.setTextSize(baseSize * 1.2f);
        decreasePaint.setColor(0xfffe783d);

        //基础动画辅助点
        dotPaint = new Paint();
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setStrokeWidth(baseSize * 0.2f);
        dotPaint.setAntiAlias(true);
        dotPaint.setColor(0xff40a4dc);

        //基础动画辅助点环
        dotRingPaint = new Paint();
        dotRingPaint.setStyle(Paint.Style.STROKE);
        dotRingPaint.setStrokeWidth(baseSize * 0.2f);
        dotRingPaint.setAntiAlias(true);
        dotRingPaint.setColor(0xff40a4dc);

        //基础动画辅助点光环
        dotHaloPaint = new Paint();
        dotHaloPaint.setStyle(Paint.Style.FILL);
        dotHaloPaint.setStrokeWidth(baseSize * 0.3f);
        dotHaloPaint.setAntiAlias(true);
        dotHaloPaint.setColor(0xffffffff);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(0xffffffff);//画一个白色背景

        // Increase mode: this segment is drawn first, and the base bar is painted over its left
        // part afterwards.
        if (targetPercent != 0 && targetPercent > startPercent) {
            //画增长部分条形图
            RectF increaseRange = new RectF();
            // Past 2 percent, the segment starts one percent early so it tucks under the base
            // bar's end with no gap: with startPercent 40 on a 918 bar, it starts at 358.0 rather
            // than 367.2.
            if (startPercent > 2) {
                increaseRange.left = barWidth * (startPercent - 1) / 100;
            } else {
                increaseRange.left = barWidth * startPercent / 100;
            }

            increaseRange.top = baseSize * 3;
            increaseRange.right = barWidth * (startPercent + changePercent)/100;

            if (increaseRange.right > barWidth * 0.95f) {
                increaseRange.right = barWidth * 0.95f;
            }

            increaseRange.bottom = baseSize * 4;
            canvas.drawRoundRect(increaseRange, baseSize * 0.3f, baseSize * 0.3f, increasePaint);

            // The caption starts at half the base bar's length plus the segment length: 40 and 20
            // percent on 918 give 183.6 + 183.6 = 367.2, capped at 75 percent (688.5).
            float increaseTextX = (barWidth * startPercent)/200 + (barWidth * changePercent)/100;

            if (increaseTextX > barWidth * 0.75f) {
                increaseTextX = barWidth * 0.75f;
            }

            canvas.drawText("增加"+changeValue, increaseTextX, baseSize * 6, increasePaint);

            float dotX = barWidth * (startPercent + changePercent) / 100;

            if (dotX < barWidth * 0.033f) {
                dotX = barWidth * 0.033f;
            }
            if (dotX > barWidth * 0.95f) {
                dotX = barWidth * 0.95f;
            }

            // Each marker takes three circles in this order: a white filled halo blanks the bar
            // beneath it, a stroked ring of the same radius outlines it, and a smaller filled dot
            // sits in the centre.
            canvas.drawCircle(dotX, baseSize * 3.5f, baseSize*0.8f, dotHaloPaint);
            canvas.drawCircle(dotX, baseSize * 3.5f, baseSize*0.8f, dotRingPaint);
            canvas.drawCircle(dotX, baseSize * 3.5f, baseSize*0.35f, dotPaint);
        }
        //画基础条形图
        float normalNewX = barWidth * startPercent / 100;
        if (normalNewX < barWidth * 0.033f) {
            normalNewX = barWidth * 0.033f;
        }
        if (normalNewX > barWidth * 0.95f) {
            normalNewX = barWidth * 0.95f;
        }


        RectF normalRange = new RectF();
        normalRange.left = 0;
        normalRange.top = baseSize * 3f;
        normalRange.right = normalNewX;
        normalRange.bottom = baseSize * 4;
        canvas.drawRoundRect(normalRange, baseSize * 0.3f, baseSize * 0.3f, normalBarPaint);
        canvas.drawText("当前"+currentValue, barWidth * 0.05f, baseSize * 2.2f, currentPaint);

        if (targetPercent == 0) {//如果不是将要增加或者减少，就画一个基础动画辅助点
            canvas.drawCircle(normalNewX, baseSize * 3.5f, baseSize*0.8f, dotHaloPaint);
            canvas.drawCircle(normalNewX, baseSize * 3.5f, baseSize*0.8f, dotRingPaint);
            canvas.drawCircle(normalNewX, baseSize * 3.5f, baseSize*0.35f, dotPaint);
        }


        // Decrease mode: drawn after the base bar, the orange segment from startPercent minus
        // changePercent up to startPercent covers the bar's tail. For example, 60 and 20 on a 918
        // bar cover 367.2 to 550.8.
        if (targetPercent != 0 && targetPercent < startPercent) {
            //画减少部分条形图
            RectF decreaseRange = new RectF();
            decreaseRange.left = barWidth * (startPercent - changePercent) / 100;
            decreaseRange.top = baseSize * 3;
            decreaseRange.right=barWidth * startPercent / 100;
            decreaseRange.bottom = baseSize * 4;
            canvas.drawRoundRect(decreaseRange, baseSize * 0.5f, baseSize * 0.5f, decreasePaint);

            // The marker sits at the segment's left end, at least 3.3 percent in, and the caption
            // follows it but stops at 75 percent of barWidth.
            float decreaseNewX = barWidth * (startPercent - changePercent) / 100;
            if (decreaseNewX < barWidth * 0.033f) {
                decreaseNewX = barWidth * 0.033f;
            }
            if (normalNewX > barWidth * 0.95f) {
                normalNewX = barWidth * 0.95f;
            }
            canvas.drawCircle(decreaseNewX, baseSize * 3.5f, baseSize*0.8f, dotHaloPaint);
            canvas.drawCircle(decreaseNewX, baseSize * 3.5f, baseSize*0.8f, dotRingPaint);
            canvas.drawCircle(decreaseNewX, baseSize * 3.5f, baseSize*0.35f, dotPaint);

            float decreaseTextX = decreaseNewX;
            if (decreaseTextX > barWidth * 0.75f) {
                decreaseTextX = barWidth * 0.75f;
            }
            canvas.drawText("减少"+changeValue, decreaseTextX, baseSize * 6, decreasePaint);
        }

    }


}
