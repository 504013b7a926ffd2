/*
 * Draws a circular usage meter that opens at the bottom: a grey track, a gradient progress arc, a
 * thinner gradient arc outside them ending in E and F ticks, percentage labels and centre text.
 * onDraw recomputes all geometry from the view size and caches it in fields the getters expose.
 * startAnimation hands the view to an AnimationTask thread that raises animatedValue and posts
 * redraws. onDraw shows that value as a number and unit through formatFlow and splitNumber.
 */
package com.chinamobile.n.flow.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.Locale;

public class TasksCompletedView extends View {
    // 底色弧的画笔
    private Paint trackPaint;
    // 进度条的画笔
    private Paint progressPaint;
    // 弧线宽度
    private float strokeWidth;

    private float outerRadius;

    private float outerCenterHeight;


    // 圆心的x坐标
    private int xCenter;
    // 圆心的y坐标
    private int yCenter;

    // 总进度
    private final int maxValue = 100;
    // 当前进度
    private int progress = 1;


    private Context context;

    /**
     * Package-private because AnimationTask reads totalAmount and writes animatedValue from its
     * own thread while onDraw reads animatedValue.
     */
    int animatedValue = 0;

    private float duration;
    float totalAmount;
    private String usageText;
    private String secondaryText;
    //渐变细弧的画笔
    private Paint innerArcPaint;
    //渐变细弧的半径
    private float innerRadius;
    //用于画左右两边直线的画笔
    private Paint leftLinePaint;
    private Paint rightLinePaint;
    //"去办理"文字的画笔
    private Paint labelPaint;

    //外半径的一半
    private float halfRadius;
    //文字行高
    private float textHeight;
    //说明文字和E、F的画笔
    private Paint textPaint;
    //流量数值的画笔
    private Paint valuePaint;
    //百分比的画笔
    private Paint percentPaint;
    //0正常，非0未办理
    private int mode;
    /**
     * Sweep gradient colours run clockwise from 3 o'clock; the first and last entries match, so
     * the gradient has no seam where it wraps.
     */
    static int[] gradientColors = new int[]{0xff7EDEF6, 0xff7EDEF6, 0xffF85858, 0xffF37658, 0xffD9E857, 0xffCCF859, 0xffB3F975, 0xff7EDEF6};

    /**
     * These getters return values cached by the last onDraw, all 0 before the first draw.
     */
    public float getmOuterCenterHeight() {
        return outerCenterHeight;
    }

    public int getmXCenter() {
        return xCenter;
    }

    public int getmYCenter() {
        return yCenter;
    }

    /**
     * Uses invalidate, so it must be called on the UI thread; setProgress uses postInvalidate and
     * works from any thread.
     */
    public void setGnFlag(int mode) {
        this.mode = mode;
        invalidate();
    }

    public TasksCompletedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContext(context, attrs);
        initPaints();
    }

    private void initContext(Context context, AttributeSet attrs) {

        this.context = context;
        strokeWidth = dipToPx(context, 13);
    }


    private void initPaints() {

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);

        innerArcPaint = new Paint();
        innerArcPaint.setAntiAlias(true);
        innerArcPaint.setStrokeWidth(2);
        innerArcPaint.setStyle(Paint.Style.STROKE);

        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setColor(0xffe3e3e3);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);

        labelPaint = new Paint();
        labelPaint.setStyle(Paint.Style.FILL);

        labelPaint.setColor(gradientColors[gradientColors.length - 1]);
        labelPaint.setStrokeWidth(2);
        labelPaint.setTextSize(spToPx(context, 15));
        labelPaint.setTextAlign(Paint.Align.CENTER);

        leftLinePaint = new Paint();
        leftLinePaint.setStyle(Paint.Style.STROKE);
        leftLinePaint.setColor(gradientColors[2]);
        leftLinePaint.setStrokeWidth(dipToPx(context, 2));

        rightLinePaint = new Paint();
        rightLinePaint.setStyle(Paint.Style.STROKE);
        rightLinePaint.setColor(gradientColors[gradientColors.length - 1]);
        rightLinePaint.setStrokeWidth(dipToPx(context, 2));
        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setColor(0xff888888);
        textPaint.setTextSize(spToPx(context, 15f));
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        textHeight = (int) Math.ceil(fm.descent - fm.ascent);


        valuePaint = new Paint();
        valuePaint.setStyle(Paint.Style.FILL);
        valuePaint.setAntiAlias(true);
        valuePaint.setColor(0xff000000);
        valuePaint.setTextAlign(Paint.Align.CENTER);

        percentPaint = new Paint();
        percentPaint.setStyle(Paint.Style.FILL);
        percentPaint.setAntiAlias(true);
        percentPaint.setColor(0xff888888);
        percentPaint.setTextSize(spToPx(context, 15f));
        percentPaint.setTextAlign(Paint.Align.CENTER);

    }


    @Override
    protected void onDraw(Canvas canvas) {
        int mheight = getHeight();
        int mwidth = getWidth();
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Needs an Activity context for the cast. Density 1.5 screens between 1180 and 1280 px
        // tall get a smaller radius; otherwise a 1080 px view at density 3 gets 1080 / 3 - 120 =
        // 240.
        if (dm.density == 1.5 && dm.heightPixels < 1280 && dm.heightPixels > 1180) {
            outerRadius = mwidth / 3.6f - dipToPx(context, 40);
        } else {
            outerRadius = mwidth / 3.0f - dipToPx(context, 40);
        }
        xCenter = mwidth / 2;
        // The centre sits low so the arc's open bottom fits above the view's lower edge: with
        // radius 240, stroke 39 and 20 dp = 60, yCenter = height - 120 - 39 - 60.
        yCenter = (int) (mheight - 0.5f * outerRadius - strokeWidth) - dipToPx(context, 20);
        innerRadius = outerRadius + dipToPx(context, 20);
        halfRadius = (float) (0.5 * outerRadius);
        outerCenterHeight = halfRadius + strokeWidth / 2f;

        // A single shader centred on the meter colours both the progress arc and the thin arc, so
        // both show the same colour at the same angle.
        SweepGradient sg = new SweepGradient(xCenter, yCenter,
                gradientColors, null);
        progressPaint.setShader(sg);
        innerArcPaint.setShader(sg);

        // Nothing, not even the text, is drawn unless progress is positive; progress starts at 1.
        if (progress > 0) {
            // halfRadius is always half of outerRadius, so the start angle is asin(0.5) = 30°. The
            // arcs begin at -210°, 30° below the left horizontal, and sweep 240° to 30° below the
            // right; progress 50 fills 120°.
            RectF outerOval = new RectF();
            outerOval.left = xCenter - outerRadius;
            outerOval.top = yCenter - outerRadius;
            outerOval.right = xCenter + outerRadius;
            outerOval.bottom = yCenter + outerRadius;

            //弧线起点在水平线以下的角度
            float startAngle = (float) Math.toDegrees(Math.asin(halfRadius / outerRadius));

            //画底图，也可叫背景图
            canvas.drawArc(outerOval, -180 - startAngle, 180 + 2 * startAngle, false, trackPaint);
            //画进度条
            canvas.drawArc(outerOval, -180 - startAngle, (180 + 2 * startAngle) * (1.f * progress / maxValue), false, progressPaint);

            RectF innerOval = new RectF();
            innerOval.left = xCenter - innerRadius;
            innerOval.top = yCenter - innerRadius;
            innerOval.right = xCenter + innerRadius;
            innerOval.bottom = yCenter + innerRadius;
            //计算出来的初始偏移角度
            double startAngle2 = Math.asin(outerCenterHeight / innerRadius);
            float eff = (float) Math.toDegrees(startAngle2);
            //细弧端点到圆心的水平距离
            float dleft = (float) (Math.cos(startAngle2) * innerRadius);

            //左侧E处的短线
            canvas.drawLine(xCenter - dleft, yCenter + outerCenterHeight, xCenter - dleft - 40, yCenter + outerCenterHeight, leftLinePaint);
            //右侧F处的短线
            canvas.drawLine(xCenter + dleft, yCenter + outerCenterHeight, xCenter + dleft + 40, yCenter + outerCenterHeight, rightLinePaint);
            //E、F字的显示
            canvas.drawText("E", xCenter - dleft - 40 + 20, yCenter + outerCenterHeight + 1.3f * strokeWidth, textPaint);
            // Both letters are centred on the midpoint of their tick and sit 1.3 stroke widths
            // below it.
            canvas.drawText("F", xCenter + dleft + 20, yCenter + outerCenterHeight + 1.3f * strokeWidth, textPaint);
            //画外圈渐变细弧
            canvas.drawArc(innerOval, -180 - eff, 180 + 2 * eff, false, innerArcPaint);
            //这些画完以后画文字
            if (0 == mode) {
                canvas.drawText("剩余", xCenter, yCenter, textPaint);
                canvas.drawText("国内通用流量", xCenter, yCenter + outerCenterHeight, textPaint);
                // Reset on every draw because drawing the unit below leaves valuePaint at 15 sp.
                valuePaint.setTextSize(spToPx(context, 22));
                //跳动的流量数值
                if (usageText == null || "".equals(usageText)) {
                } else {
                    {
                        // animatedValue is treated as a count in KB, and formatFlow's code picks
                        // the unit label; for example, 1536 shows as 1.50 and MB.
                        String usageNum[] = formatFlow((int) (animatedValue));
                        String usageUnit = "";
                        if ("1".equals(usageNum[1])) {
                            usageUnit = "GB";
                        } else if ("2".equals(usageNum[1])) {
                            usageUnit = "MB";
                        } else if ("3".equals(usageNum[1])) {
                            usageUnit = "KB";
                        }
                        canvas.drawText(usageNum[0] + " ", xCenter, yCenter + outerCenterHeight / 2f, valuePaint);
                        valuePaint.setTextSize(spToPx(context, 15));
                        usageUnit = usageUnit + "";
                        // The unit is centred to the right of the centre, offset by 2 dp plus the
                        // number's width as measured with labelPaint.
                        canvas.drawText(usageUnit, xCenter + dipToPx(context, 2) + labelPaint.measureText(usageNum[0] + ""), yCenter + outerCenterHeight / 2f, valuePaint);
                    }
                }

            } else {
                canvas.drawText("您未办理流量包", xCenter, yCenter + strokeWidth, textPaint);
                canvas.drawText("去办理", xCenter, yCenter + strokeWidth + textHeight, labelPaint);
                canvas.drawLine(xCenter - labelPaint.measureText("去办理") / 2f, yCenter + strokeWidth + textHeight + dipToPx(context, 2), xCenter + labelPaint.measureText("去办理") / 2f, yCenter + strokeWidth + textHeight + dipToPx(context, 2), rightLinePaint);
            }

            //更改百分比线与文字位置
            //外弧角度180+2*startAngle平分成5份
            float eachAngle = (180 + 2 * startAngle) / 5;
            // eachAngle is a fifth of the 240° sweep, 48°. The 20% and 80% labels mirror each
            // other at 18° above the horizontal, and the 40% and 60% labels at 66°, all inside the
            // track at a reduced radius.
            float tempY = (float) Math.sin((float) Math.toRadians(eachAngle - startAngle)) * (outerRadius - strokeWidth - dipToPx(context, dm.widthPixels / 72));
            //X变大了，left就减去，right就加上
            float tempX = (float) Math.cos((float) Math.toRadians(eachAngle - startAngle)) * (outerRadius - strokeWidth - dipToPx(context, dm.widthPixels / 72));
            canvas.drawText("20%", xCenter - tempX, yCenter - tempY + strokeWidth, percentPaint);
            canvas.drawText("80%", xCenter + tempX, yCenter - tempY + strokeWidth, percentPaint);
            //更改百分比线与文字位置
            tempY = (float) Math.sin((float) Math.toRadians(2 * eachAngle - startAngle)) * (outerRadius - strokeWidth - dipToPx(context, 2));
            tempX = (float) Math.cos((float) Math.toRadians(2 * eachAngle - startAngle)) * (outerRadius - strokeWidth - dipToPx(context, 2));
            canvas.drawText("40%", xCenter - tempX - 10, yCenter - tempY + strokeWidth, percentPaint);
            canvas.drawText("60%", xCenter + tempX + 10, yCenter - tempY + strokeWidth, percentPaint);
        }
    }

    public void setProgress(int progress) {

        this.progress = progress;
        // 刷新绘图
        postInvalidate();

    }

    /**
     * Resets the shown value and starts a new AnimationTask thread. duration becomes the count
     * where it stops, and amount / 100 is the per-frame step: amount 2048 with duration 1536
     * climbs by 20 each frame and stops at 1536.
     */
    public void startAnimation(int mode, int amount, String usage, String secondaryText, int duration) {
        animatedValue = 0;
        this.mode = mode;
        this.totalAmount = amount;
        this.usageText = usage;
        this.secondaryText = secondaryText;
        this.duration = duration;
        new Thread(new AnimationTask(this, duration)).start();
    }

    public static int dipToPx(Context context, float dip) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 13 dp at
        // density 1.5 is 19.5, which gives 20.
        return (int) (dip * scale + 0.5f);
    }

    public static int spToPx(Context context, float sp) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }

    /**
     * 该方法格式化流量值
     *
     * @param flowValue 需要格式化的流量值
     * @return 返回格式化后的数值和单位代码（1为GB，2为MB，3为KB）
     */
    private String[] formatFlow(int flowValue) {
        String[] flowArray = new String[2];
        // Thresholds use 1000, not 1024. Values above 1000 after one division by 1024 show as GB,
        // values below 1000 stay KB, and 1000 to 1024000 show as MB. For example, 1000 gives 0.98
        // MB, 1024000 gives 1000.00 MB and 2097152 gives 2.00 GB.
        if ((flowValue / 1024.0f) > 1000) {
            String flowData[] = splitNumber((flowValue / 1024.0f / 1024.0f));
            flowArray[0] = flowData[0] + "." + flowData[1];
            flowArray[1] = "1";
        } else if (flowValue < 1000) {
            String[] number = splitNumber(flowValue);
            flowArray[0] = number[0] + "." + number[1];
            flowArray[1] = "3";
        } else {
            String[] number = splitNumber((flowValue / 1024.0f));
            flowArray[0] = number[0] + "." + number[1];
            flowArray[1] = "2";
        }
        return flowArray;
    }

    /**
     * 分割小数
     *
     * @param number 需要被分割的数字
     * @return 返回分割后的两个部分，一个是整数，另一个是小数
     */
    private String[] splitNumber(float number) {
        // Locale.ROOT makes the decimal separator '.', so the split gives an integer part and a
        // two-digit fraction, as 1.5 gives 1 and 50; with a comma the split would return one
        // element and formatFlow's [1] would throw.
        return String.format(Locale.ROOT, "%.2f", Float.valueOf(number)).split("\\.");
    }


}
