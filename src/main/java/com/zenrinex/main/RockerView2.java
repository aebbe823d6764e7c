/*
 * Draws a joystick as a blurred background disc filling the square view plus a middle disc and
 * smaller knob sharing one moving centre, and turns drags into roll_ratio and pitch_ratio between
 * -1 and 1. A press near the centre vibrates and arms the stick; each move offsets the knob by the
 * finger's travel since the press, capped to a circle, and release or cancel recentres it.
 */
package com.zenrinex.main;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class RockerView2 extends View {


    private Paint innerCirclePaint;
    private Paint middleCirclePaint;
    private Paint outerCirclePaint;
    private double innerCenterX;
    private double innerCenterY;
    private float viewCenterX;
    private float viewCenterY;

    /**
     * Set in onMeasure from the width: outer is half, middle a ninth and inner a twelfth, so a 360
     * px view gives 180, 40 and 30.
     */
    private int innerCircleRadius;
    private int middleCircleRadius;
    private int outerCircleRadius;
    // 测量view得到的尺寸
    private int size;

    Vibrator vibrator;

    MainApplication mainApplication;

    /**
     * x_event and y_event hold the press point drags are measured from, x_start and y_start that
     * point relative to the centre, and x_roll and y_pitch the current drag offset. The touch
     * flags record whether the press lay within the middle radius on each axis.
     */
    float x_start;
    float y_start;
    float x_event;
    float y_event;
    float x_roll;
    float y_pitch;
    boolean roll_touch = false;
    boolean pitch_touch = false;
    double wx_distance;
    double wy_distance;

    /**
     * Outputs of the stick, each from -1 to 1 and 0 at rest.
     */
    double roll_ratio;
    double pitch_ratio;

    public RockerView2(Context context) {
        super(context);

        init();
    }

    public RockerView2(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    // 初始化画笔
    private void init() {
        // 设置外层圆画笔
        outerCirclePaint = new Paint();

        outerCirclePaint.setColor(getResources().getColor(R.color.rocker_background));
        outerCirclePaint.setAntiAlias(true); // 设置画笔抗锯齿

// 设置外层画笔阿尔法模糊效果
        outerCirclePaint.setMaskFilter(new BlurMaskFilter(50, BlurMaskFilter.Blur.INNER));

        // 设置中层圆画笔
        middleCirclePaint = new Paint();
        middleCirclePaint.setAlpha(130);// 设置半透明
        middleCirclePaint.setColor(getResources().getColor(R.color.rocker_middle));
        middleCirclePaint.setAntiAlias(true); // 设置画笔抗锯齿

        // 设置内层圆画笔
        innerCirclePaint = new Paint();
        innerCirclePaint.setAlpha(130);
        innerCirclePaint.setColor(getResources().getColor(R.color.rocker_round));
        innerCirclePaint.setAntiAlias(true); // 设置画笔抗锯齿
        vibrator = (Vibrator) this.getContext().getSystemService(Context.VIBRATOR_SERVICE);

    }


    // 重写测量大小的onMesure部分
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to the measured width, and every measure puts the knob back at the
        // centre. Integer division means a 361 px view has its centre at 180.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 得到View的尺寸
        size = getMeasuredWidth();

        // 使得控件为一个正方形
        setMeasuredDimension(size, size);

        //  自定义尺寸
        innerCenterX = size / 2;
        innerCenterY = size / 2;
        viewCenterX = size / 2;
        viewCenterY = size / 2;
        outerCircleRadius = size / 2;
        innerCircleRadius = size / 12;
        middleCircleRadius = size / 9;
    }

    //绘制控件
    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);

        //绘制外层背景
        c.drawCircle(viewCenterX, viewCenterY, outerCircleRadius, outerCirclePaint);
// 绘制中层圆盘
        c.drawCircle((float) innerCenterX, (float) innerCenterY, middleCircleRadius, middleCirclePaint);
        //绘制内层圆形
        c.drawCircle((float) innerCenterX, (float) innerCenterY, innerCircleRadius, innerCirclePaint);


    }

    // 监听事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw actions are compared, so extra-finger down and up events fall to default. Returning
        // true keeps the whole gesture coming here even when the press did not arm the stick.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:      // 焦点按下
                x_event = event.getX();
                y_event = event.getY();
                x_start = event.getX() - viewCenterX;
                y_start = event.getY() - viewCenterY;
                //判断点击位置是否在中层圆区域内
                roll_touch = x_start <= middleCircleRadius && x_start >= middleCircleRadius * (-1);
                pitch_touch = y_start <= middleCircleRadius && y_start >= middleCircleRadius * (-1);
                Log.i("today04281", "today04281:" + event.getY() + ",————222:" + event.getX());
                Log.i("today04282", "today04282:" + size);
                if (roll_touch && pitch_touch) {
                    vibrator.vibrate(50);// 点击时震动一下
                    Log.i("today1111", "today0428:" + roll_touch + ",0502:" + viewCenterX);
                }
                break;
            case MotionEvent.ACTION_MOVE:  //手指按住并滑动
                // The offset is from the press point, not the centre, so the knob does not jump to
                // the finger.
                if (roll_touch && pitch_touch) {

                    // Offsets are in pixels. Screen y grows downward, so dragging down gives a
                    // positive y_pitch and pitch_ratio.
                    x_roll = event.getX() - x_event;
                    y_pitch = event.getY() - y_event;
                    //判断位置，执行绘制
                    handleEvent(event);

                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:     //手指抬起
                //恢复内层圆心位置
                restorePosition();
                break;

            default:
                break;
        }

        return true;
    }


    /**
     * 事件处理
     */
    private void handleEvent(MotionEvent event) {

        //内圆中心点与外圆中心点的间距
        double dist =
                Math.sqrt(Math.pow(((size / 2 + x_roll) - viewCenterX), 2) + Math.pow(((size / 2 + y_pitch) - viewCenterY), 2));
        //外圆内新活动中心点区域半径
        double L = Math.sqrt((Math.pow((outerCircleRadius - middleCircleRadius), 2)) / 2);

        //小球的中心点未超出活动区域时，直接移动小球
        if (dist <= (outerCircleRadius - middleCircleRadius)) {

            //最大距为L
            if (x_roll > L) {
                // L is (outer - middle)/√2, so clamping each axis to ±L keeps the knob's centre
                // inside its travel circle; at 360 px, 140/√2 ≈ 98.99. dist is just the length of
                // (x_roll, y_pitch), since viewCenter equals size / 2.
                x_roll = (float) L;
            }
            if (x_roll < -1 * L) {
                x_roll = -1 * (float) L;
            }
            if (y_pitch > L) {
                y_pitch = (float) L;
            }
            if (y_pitch < -1 * L) {
                y_pitch = -1 * (float) L;
            }
            innerCenterX = size / 2 + x_roll;
            innerCenterY = size / 2 + y_pitch;
            Log.i("viewcenter0457", "x:" + x_roll + ", y:" + y_pitch);
            Log.i("viewcenter0458", "x:" + x_roll / L);
            roll_ratio = x_roll / L;//rollratio，-1~1
            pitch_ratio = y_pitch / L;//pitchratio，-1~1
            Log.i("viewcenter0458", "x:" + roll_ratio + ",y:" + pitch_ratio);


            invalidate();
        } else {//当小球中心点超过填充区域，只移动小球位置
            //更新小球的中心位置 ，当小球中心点超过填充区域时调用
            updateInnerCircelCenter(event);
            Log.i("viewcenter0457", "x:" + x_roll + ", y:" + y_pitch);
        }

    }

    /**
     * 更新小球中心位置
     */
    private void updateInnerCircelCenter(MotionEvent event) {
        // Reached only when the drag is longer than R, so dist is never zero. The offset is scaled
        // to length R along its direction, then clamped per axis: at 360 px a drag of (300, 100)
        // scales to about (132.8, 44.3) and clamps to (98.99, 44.3), giving ratios 1 and about
        // 0.45.
        double dist =
                Math.sqrt(Math.pow((size / 2 + x_roll - viewCenterX), 2) + Math.pow((size / 2 + y_pitch - viewCenterY), 2));
        double L = Math.sqrt((Math.pow((outerCircleRadius - middleCircleRadius), 2)) / 2);

        wx_distance = ((x_roll + size / 2) - viewCenterX) * (outerCircleRadius - middleCircleRadius) / dist;//distance
        wy_distance = ((y_pitch + size / 2) - viewCenterY) * (outerCircleRadius - middleCircleRadius) / dist;//distance

        //当小球中心x超出边界时
        if (wx_distance > L) {
            wx_distance = (float) L;
        }
        if (wx_distance < -1 * L) {
            wx_distance = -1 * (float) L;
        }
        //当小球中心y超出边界时
        if (wy_distance > L) {
            wy_distance = (float) L;
        }
        if (wy_distance < -1 * L) {
            wy_distance = -1 * (float) L;
        }

        innerCenterX = wx_distance + viewCenterX;

        innerCenterY = wy_distance + viewCenterY;
        Log.i("viewcenter0458", "x:" + wx_distance / L);
        roll_ratio = (float) wx_distance / L;//rollratio，-1~1
        pitch_ratio = (float) wy_distance / L;//pitchratio，-1~1
        Log.i("viewcenter045888", "x:" + roll_ratio + ",y:" + pitch_ratio);

        invalidate();
    }


    /**
     * 恢复小球位置
     */
    private void restorePosition() {
        // Runs on every release or cancel, armed or not, leaving the knob centred and both ratios
        // 0 until the next armed drag.
        innerCenterX = viewCenterX;
        innerCenterY = viewCenterY;
        x_roll = 0;
        y_pitch = 0;
        invalidate();
        Log.i("viewcenter0457", "x:" + x_roll + ", y:" + y_pitch);
        Log.i("viewcenter0458", "x:" + x_roll / (outerCircleRadius - middleCircleRadius));
        roll_ratio = 0;//rollratio，-1~1
        pitch_ratio = 0;//pitchratio，-1~1
    }

}
