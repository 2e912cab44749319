/*
 * Draws a half-circle gauge: a thick background arc, small and large ticks, labels from 0 to 100
 * in steps of 20, and a value arc with a needle whose sweep is proportional to the current value.
 * The constructors read colours and then call init, which converts dp sizes to pixels and sets up
 * the paints. onLayout fits the semicircle into the padded bounds and stores the centre, radius
 * and rectangles that every drawing step reads. setValue animates the value from 0 to the target,
 * redrawing on each frame. getCoordinatePoint turns an angle into a point on a circle for the
 * labels and the value marker.
 */
package com.fenbenex.live.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.BounceInterpolator;
import android.widget.RelativeLayout;

import com.fenbenex.live.R;

public class DashBoardView extends RelativeLayout {
    /**
     * These four sizes start out in dp and are overwritten with pixel values by init.
     */
    private int paddingLR = 40;
    private int paddingTB = 20;
    private int arcBackgroundWidth = 20;
    private int arcWidth = 1;

    private RectF mArcBgRect;
    private RectF mMainRect;
    private int radius;

    /**
     * Defaults that the two-argument constructor replaces from XML attributes before init copies
     * them into the paints.
     */
    private int arcBackgroundColor = 0xfffef8f8;
    private int arcColor = 0xffff6600;
    private int scaleTextColor = 0xff999999;
    private int smallScaleColor = 0xffff964f;
    private int largeScaleColor = 0xfff66301;

    private Paint arcBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint smallScalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint largeScalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint scaleTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint smallCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int centerX;
    private int centerY;

    /**
     * Expected range is 0 to 100, because drawValue maps it to degrees with a factor of 1.8.
     */
    private int value;

    public DashBoardView(Context context) {
        super(context);
        init();
    }

    public DashBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Colours are read by position within the styleable array. This must happen before init,
        // because init copies the colour fields into the paints.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DashBoardView);
        arcBackgroundColor = ta.getColor(0, 0xfffef8f8);
        arcColor = ta.getColor(1, 0xffff6600);
        largeScaleColor = ta.getColor(2, 0xfff66301);
        scaleTextColor = ta.getColor(3, 0xff999999);
        smallScaleColor = ta.getColor(4, 0xffff964f);
        ta.recycle();
        init();
    }

    public DashBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Must run exactly once per instance, since dp2px rewrites the size fields in place and a
     * second call would scale them again.
     */
    private void init() {
        //开启自身绘制，使onDraw被调用
        this.setWillNotDraw(false);

        paddingLR = dp2px(paddingLR);
        paddingTB = dp2px(paddingTB);
        arcBackgroundWidth = dp2px(arcBackgroundWidth);
        arcWidth = dp2px(arcWidth);

        mArcBgRect = new RectF();
        mMainRect = new RectF();

        arcBackgroundPaint.setColor(arcBackgroundColor);
        arcBackgroundPaint.setStrokeWidth(arcBackgroundWidth);
        arcBackgroundPaint.setStyle(Paint.Style.STROKE);

        arcPaint.setColor(arcColor);
        arcPaint.setStrokeWidth(arcWidth);
        arcPaint.setStyle(Paint.Style.STROKE);

        smallScalePaint.setColor(smallScaleColor);
        smallScalePaint.setStrokeWidth(arcWidth);

        largeScalePaint.setColor(largeScaleColor);
        largeScalePaint.setStrokeWidth(arcWidth);

        scaleTextPaint.setColor(scaleTextColor);
        scaleTextPaint.setTextAlign(Paint.Align.CENTER);
        // The text size is set in raw pixels, not converted from dp like the other sizes.
        scaleTextPaint.setTextSize(30);

        smallCirclePaint.setColor(Color.WHITE);
        smallCirclePaint.setStyle(Paint.Style.FILL);

        arrowPaint.setColor(arcColor);
        arrowPaint.setStyle(Paint.Style.FILL);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int width = r - l;
        int height = b - t;

        int actualWidth = width - paddingLR * 2;
        int actualHeight = height - paddingTB * 2;

        // The radius is limited by half the inner width or the full inner height, so the
        // semicircle fits. For example, a 1080x600 view at density 3 has paddings of 120 and 60,
        // giving min(840/2, 480) = 420, a centre of (540, 480), and an arc top touching the top
        // padding.
        radius = Math.min(actualWidth / 2, actualHeight);
        centerX = width / 2;
        centerY = paddingTB + radius;

        mMainRect.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);

        // Inset by half the stroke width, so the outer edge of the thick background stroke lies on
        // mMainRect instead of overflowing it.
        mArcBgRect.set(centerX - radius + arcBackgroundWidth / 2F, centerY - radius + arcBackgroundWidth / 2F,
                centerX + radius - arcBackgroundWidth / 2F, centerY + radius - arcBackgroundWidth / 2F);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The drawing order matters: the background comes first and the value arc and needle last,
        // so the needle stays on top of the ticks and labels.
        super.onDraw(canvas);
        //画背景弧
        canvas.drawArc(mArcBgRect, 180, 180, false, arcBackgroundPaint);
        //画小刻度
        drawScale(canvas, 10, 100, smallScalePaint);
        //画大刻度
        drawScale(canvas, 15, 5, largeScalePaint);
        //画刻度值
        drawScaleText(canvas);
        //画当前值
        drawValue(canvas);
    }

    /**
     * Each tick is drawn as a horizontal line at the left end of the circle (the 180° position),
     * then the canvas is rotated about the centre for the next tick. num steps produce num + 1
     * ticks that cover both ends: 100 gives 1.8° spacing and 5 gives 36°.
     */
    private void drawScale(Canvas canvas, int scaleLength, int num, Paint paint) {
        canvas.save();
        for (int i = 0; i <= num; i++) {
            canvas.drawLine(mMainRect.left, centerY, mMainRect.left + scaleLength, centerY, paint);
            canvas.rotate(180f / num, centerX, centerY);
        }
        // Restores the canvas so the rotations of this pass do not carry over into later drawing.
        canvas.restore();
    }

    private void drawScaleText(Canvas canvas){
        int range = 5 ;
        for (int i = 0 ; i <= range; i++){
            // 180/range is integer division, giving 36, so the labels 0, 20, …, 100 sit at 180°,
            // 216°, …, 360°, placed 20 px outside the radius.
            float[] point  = getCoordinatePoint(centerX,centerY,radius + 20 , 180 + 180/range * i);
            // The last label, at 360° on the right end, is left-aligned so it extends away from
            // the arc instead of being centred on it.
            scaleTextPaint.setTextAlign(i == range ? Paint.Align.LEFT : Paint.Align.CENTER);
            canvas.drawText(String.valueOf(i * 20), point[0] , point[1], scaleTextPaint);
        }
    }
    private void drawValue(Canvas canvas) {
        // A value of 50 gives 90°, so the arc sweeps clockwise from the left end to the top.
        float angle = value * 1.8f;
        canvas.drawArc(mMainRect, 180, angle, false, arcPaint);

        // The marker is placed at 180 + angle. For a value of 50 that is 270°, which
        // getCoordinatePoint maps to (centerX, centerY - radius), the top of the arc.
        float[] point = getCoordinatePoint(centerX, centerY, radius, 180 + angle);
        canvas.drawCircle(point[0], point[1], dp2px(2), smallCirclePaint);
        canvas.drawCircle(point[0], point[1], dp2px(3), arcPaint);
        canvas.drawCircle(centerX, centerY, dp2px(6), arrowPaint);


        // The needle is a thin triangle pointing left from the centre, 90 dp long, which is the 0
        // position. Rotating it by the same angle as the arc sweep lines its tip up with the
        // value.
        canvas.save();
        canvas.rotate(angle, centerX, centerY);
        Path path = new Path();
        path.moveTo(centerX, centerY - dp2px(3));
        path.lineTo(centerX, centerY + dp2px(3));
        path.lineTo(centerX - dp2px(90), centerY);
        path.close();
        canvas.drawPath(path, arrowPaint);
        canvas.restore();

    }

    /**
     * 每边弧线上点的坐标：
     * 第一象限：（centerX+radius*cos,centerY+radius*sin）
     * 第二象限：（centerX-radius*cos,centerY+radius*sin）
     * 第三象限：（centerX-radius*cos,centerY-radius*sin）
     * 第四象限：（centerX+radius*cos,centerY-radius*sin）
     */
    public static float[] getCoordinatePoint(float centerX, float centerY, float radius, float degree) {
        // Uses screen coordinates, with y growing downward, so angles run clockwise from the
        // positive x axis, as Canvas arcs do. Each branch reduces the angle to a reference angle
        // within its quadrant.
        float[] point = new float[2];
        //获得弧线角度度数
        double arcDegree = Math.toRadians(degree);

        // Negative angles also land in this branch and use cos/sin directly.
        if (degree < 90) {
            point[0] = (float) (centerX + radius * Math.cos(arcDegree));
            point[1] = (float) (centerY + radius * Math.sin(arcDegree));
        } else if (degree == 90) {
            point[0] = centerX;
            point[1] = centerY + radius;
        } else if (degree > 90 && degree < 180) {
            arcDegree = Math.PI * (180 - degree) / 180.0;
            point[0] = (float) (centerX - radius * Math.cos(arcDegree));
            point[1] = (float) (centerY + radius * Math.sin(arcDegree));
        } else if (degree == 180) {
            point[0] = centerX - radius;
            point[1] = centerY;
        } else if (degree > 180 && degree < 270) {
            arcDegree = Math.PI * (degree - 180) / 180.0;
            point[0] = (float) (centerX - radius * Math.cos(arcDegree));
            point[1] = (float) (centerY - radius * Math.sin(arcDegree));
        } else if (degree == 270) {
            point[0] = centerX;
            point[1] = centerY - radius;
        } else {
            // Covers angles above 270°, including 360. For 360 the reference angle is 0, which
            // yields (centerX + radius, centerY), the right end of the gauge.
            arcDegree = Math.PI * (360 - degree) / 180.0;
            point[0] = (float) (centerX + radius * Math.cos(arcDegree));
            point[1] = (float) (centerY - radius * Math.sin(arcDegree));
        }
        return point;
    }
    public void setValue(int value){
        this.value = value;
        // Animates from 0 to the target over 1000 ms with a bouncing interpolator. Each frame
        // writes the animated value into the field and calls invalidate, so onDraw shows
        // intermediate positions.
        ValueAnimator animator = ValueAnimator.ofInt(0,value);
        animator.setDuration(1000);
        animator.setInterpolator(new BounceInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                DashBoardView.this.value = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }
    public int dp2px(float dp){
        float scale = getContext().getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel. For example, 3 dp at density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dp * scale + 0.5f);
    }
}
