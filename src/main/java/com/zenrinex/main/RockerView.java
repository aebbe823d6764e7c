/*
 * Draws a square joystick of three circles (a blurred base, then a middle ring and an inner knob
 * that move together), follows a drag that starts near the center, and turns the knob offset into
 * yaw_ratio (horizontal, with a dead zone) and throttle_ratio (vertical), each between -1 and 1.
 * onMeasure derives all geometry from the measured width, and onTouchEvent routes down, move and
 * up events. A drag inside the travel radius goes through handleEvent, and a drag beyond it goes
 * to updateInnerCircelCenter, which projects it onto the travel circle. restorePosition recenters
 * the knob on release, and every path ends with invalidate() so onDraw repaints from
 * innerCenterX/innerCenterY.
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

public class RockerView extends View {

    private int outerCircleRadius;
    private int middleCircleRadius;
    private int innerCircleRadius;
    /**
     * Knob center in view pixels, read only by onDraw; equals the view center when idle.
     */
    private double innerCenterX;
    private double innerCenterY;
    private float viewCenterX;
    private float viewCenterY;
    public Paint outerCirclePaint;
    public Paint middleCirclePaint;
    public Paint innerCirclePaint;
    private int size;
    /**
     * Drag offset from the ACTION_DOWN point; after a move inside the travel radius it holds the
     * clamped offset.
     */
    float x_yaw;
    /**
     * Output ratios, zeroed on release; yaw is zero inside the dead zone.
     */
    double yaw_ratio;
    float y_throttle;
    double throttle_ratio;
    /**
     * Both flags must be true, i.e. the touch landed inside the square box around the middle ring,
     * for moves to be handled.
     */
    boolean yaw_touch = false;
    boolean throttle_touch = false;
    float x_start;
    float y_start;
    float x_event;
    float y_event;
    Vibrator vibrator;
    MainApplication mainApplication;
    double wx_distance;
    double wy_distance;


    public RockerView(Context context) {
        super(context);
        init();

    }

    public RockerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }


    private void init() {
        outerCirclePaint = new Paint();
        outerCirclePaint.setColor(getResources().getColor(R.color.rocker_background));
        outerCirclePaint.setAntiAlias(true);
        BlurMaskFilter blurMaskFilter = new BlurMaskFilter(50, BlurMaskFilter.Blur.INNER);
        outerCirclePaint.setMaskFilter(blurMaskFilter);

        middleCirclePaint = new Paint();
        middleCirclePaint.setAlpha(130);
        middleCirclePaint.setColor(getResources().getColor(R.color.rocker_middle));
        middleCirclePaint.setAntiAlias(true);

        innerCirclePaint = new Paint();
        innerCirclePaint.setAlpha(130);
        innerCirclePaint.setColor(getResources().getColor(R.color.rocker_round));
        innerCirclePaint.setAntiAlias(true);

        vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The view is forced square from its width, and all values use integer division; e.g. size
        // 720 gives outer 360, middle 80, inner 60.
        this.size = getMeasuredWidth();
        setMeasuredDimension(this.size, this.size);
        innerCenterX = this.size / 2;
        innerCenterY = this.size / 2;
        viewCenterX = this.size / 2;
        viewCenterY = this.size / 2;
        this.outerCircleRadius = this.size / 2;
        this.innerCircleRadius = this.size / 12;
        this.middleCircleRadius = this.size / 9;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(viewCenterX, viewCenterY, outerCircleRadius, outerCirclePaint);
        canvas.drawCircle((float) innerCenterX, (float) innerCenterY, middleCircleRadius, middleCirclePaint);
        canvas.drawCircle((float) innerCenterX, (float) innerCenterY, innerCircleRadius, innerCirclePaint);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x_event = event.getX();
                y_event = event.getY();
                // Offsets of the touch from the view center decide whether the drag may start;
                // x_event/y_event keep the raw point that later moves are measured from.
                x_start = event.getX() - viewCenterX;
                y_start = event.getY() - viewCenterY;
                // The stick only reacts when the touch starts on the middle circle
                yaw_touch = (x_start <= middleCircleRadius) && (x_start >= -1 * middleCircleRadius);
                throttle_touch = (y_start <= middleCircleRadius) && (y_start >= -1 * middleCircleRadius);
                Log.i("today04281", "today04281:" + event.getY() + "," + "————222:" + event.getX());
                Log.i("today04282", "today04282:" + this.size);
                if (yaw_touch && throttle_touch) {
                    vibrator.vibrate(50);
                    Log.i("today1111", "today0428:" + yaw_touch + "," + "0502:" + viewCenterX);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (yaw_touch && throttle_touch) {
                    x_yaw = event.getX() - x_event;
                    y_throttle = event.getY() - y_event;
                    handleEvent(event);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                restorePosition();
                break;
        }
        // Returning true for every action keeps MOVE and UP events coming to this view.
        return true;
    }

    private void handleEvent(MotionEvent event) {
        // Because viewCenterX/Y equal size / 2, this is just the length of the drag vector.
        double distance = Math.sqrt(Math.pow(size / 2 + (x_yaw) - viewCenterX, 2) + Math.pow(size / 2 + y_throttle - viewCenterY, 2));
        // limit is the half side of the square inscribed in the travel circle, (outer - middle) /
        // √2; for size 720 that is 280 / √2 ≈ 198.
        double limit = Math.sqrt(Math.pow(outerCircleRadius - middleCircleRadius, 2) / 2);
        float x_distance;
        float y_distance;
        // Travel radius is outer minus middle, so the moving ring never leaves the base circle.
        if (distance <= outerCircleRadius - middleCircleRadius) {
            x_distance = x_yaw;
            y_distance = y_throttle;
        } else {
            updateInnerCircelCenter(event);
            Log.i("viewcenter0457", "x:" + x_yaw + ", y:" + y_throttle);
            return;
        }

        // Each axis is clamped separately, so the knob moves within a square and each ratio
        // reaches ±1 at its edge.
        if (x_distance > limit) {
            x_distance = (float) limit;
        }
        if (x_distance < -1 * limit) {
            x_distance = -1 * (float) limit;
        }
        if (y_distance > limit) {
            y_distance = (float) limit;
        }
        if (y_distance < -1 * limit) {
            y_distance = -1 * (float) limit;
        }

        // Dead zone around the center for yaw
        if (Math.abs(x_distance) < size / 8) {
            x_distance = 0;
            yaw_ratio = 0;
        } else if (x_distance > size / 8) {
            // With size 720 the dead zone is 90: x_distance 150 gives (150 - 90) / (198 - 90) ≈
            // 0.56.
            yaw_ratio = (x_distance - size / 8) / (limit - size / 8);
        } else if (x_distance < -1 * size / 8) {
            yaw_ratio = (x_distance + size / 8) / (limit - size / 8);
        }
        x_yaw = x_distance;
        y_throttle = y_distance;
        // A short buzz is sent on every move event outside the yaw dead zone.
        if (x_distance > 0 || x_distance < 0) {
            vibrator.vibrate(12);
        }

        innerCenterX =size/2+ x_distance;
        innerCenterY =size/2+ y_distance;
        Log.i("viewcenter0457", "x:" + x_distance + ", y:" + y_distance);
        Log.i("viewcenter0458", "x:" + (x_distance) / limit);
        // Throttle has no dead zone and is positive when dragging downward, since screen y grows
        // downward.
        throttle_ratio = (y_distance) / limit;
        Log.i("viewcenter0458", "x:" + yaw_ratio + ",y:" + throttle_ratio);

        invalidate();

    }

    private void updateInnerCircelCenter(MotionEvent event) {
        double distance = Math.sqrt(Math.pow(size / 2 + x_yaw - viewCenterX, 2) + Math.pow(size / 2 + y_throttle - viewCenterY, 2));
        double limit = Math.sqrt(Math.pow(outerCircleRadius - middleCircleRadius, 2) / 2);

        // Project the touch point onto the edge of the movable area
        wx_distance = (outerCircleRadius - middleCircleRadius) * (size / 2 + x_yaw - viewCenterX) / distance;
        wy_distance = (outerCircleRadius - middleCircleRadius) * (size / 2 + y_throttle - viewCenterY) / distance;
        // E.g. size 720 and drag (400, 300): distance 500 scales it to (224, 168), and x is
        // clamped to 198, giving yaw 1.0 and throttle ≈ 0.85.
        if (wx_distance > limit) {
            wx_distance = (float) limit;
        }
        if (wx_distance < -1 * limit) {
            wx_distance = -1 * (float) limit;
        }
        if (wy_distance > limit) {
            wy_distance = (float) limit;
        }
        if (wy_distance < -1 * limit) {
            wy_distance = -1 * (float) limit;
        }

        if (Math.abs(wx_distance) < size / 8) {
            wx_distance = 0;
            yaw_ratio = 0;
        } else if (wx_distance > size / 8) {
            yaw_ratio = (float) (wx_distance - size / 8) / (limit - size / 8);
        } else if (wx_distance < -1 * size / 8) {
            yaw_ratio = (float) (wx_distance + size / 8) / (limit - size / 8);
        }
        if (wx_distance > 0 || wx_distance < 0) {
            vibrator.vibrate(12);
        }

        // Offsets here are already absolute to the center, unlike x_yaw/y_throttle, which this
        // path leaves unclamped.
        innerCenterX = wx_distance + viewCenterX;
        innerCenterY = wy_distance + viewCenterY;
        Log.i("viewcenter0458", "x:" + (wx_distance) / limit);
        throttle_ratio = (float) wy_distance / limit;
        Log.i("viewcenter045888", "x:" + yaw_ratio + ",y:" + throttle_ratio);

        invalidate();

    }

    private void restorePosition() {
        // Release or cancel snaps the knob back to center and zeroes offsets and ratios, so
        // readers of the ratios see zero until the next valid drag.
        innerCenterX = viewCenterX;
        innerCenterY = viewCenterY;
        x_yaw = 0;
        y_throttle = 0;
        invalidate();
        Log.i("viewcenter0457", "x:" + x_yaw + ", y:" + y_throttle);
        Log.i("viewcenter0458", "x:" + (x_yaw) / (outerCircleRadius - middleCircleRadius));
        yaw_ratio = 0;
        throttle_ratio = 0;
    }


}
