// Replaces the com.jaygoo RangeSeekBar library, which no registry here serves: a line with two
// thumbs over a float range, with only the members Music_Activity and Music_Adapter call.
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeSeekBar extends View {

    public interface OnRangeChangedListener {
        void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser);
    }

    public static class Thumb {
        public boolean isLeft;
    }

    public Thumb currTouch = new Thumb();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private float min, max = 100, low, high = 100, reserve;
    private OnRangeChangedListener listener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    /**
     * The attribute set goes only to View, so any custom range, thumb or color attributes set in a
     * layout are ignored here, unlike the library, which reads its own styled attributes from XML.
     */
    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 10 * getResources().getDisplayMetrics().density;
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    public void setRange(float min, float max) {
        this.min = min;
        this.max = max;
        setValue(low, high);
    }

    public void setReserveCount(int reserve) {
        this.reserve = reserve;
    }

    public void setValue(float low, float high) {
        float h = Math.min(max, Math.max(high, low + reserve));
        set(Math.max(min, Math.min(low, h - reserve)), h, false);
    }

    private void set(float low, float high, boolean fromUser) {
        this.low = low;
        this.high = high;
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, low, high, fromUser);
        }
    }

    private float toX(float value) {
        return radius + (value - min) / (max - min) * (getWidth() - 2 * radius);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec), resolveSize((int) (3 * radius), heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(radius / 3);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(radius, y, getWidth() - radius, y, paint);
        paint.setColor(0xFFFF4081);
        canvas.drawLine(toX(low), y, toX(high), y, paint);
        paint.setColor(0xFF3F51B5);
        canvas.drawCircle(toX(low), y, radius, paint);
        canvas.drawCircle(toX(high), y, radius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        float value = min + (event.getX() - radius) / (getWidth() - 2 * radius) * (max - min);
        if (action == MotionEvent.ACTION_DOWN) {
            currTouch.isLeft = value < (low + high) / 2;
        }
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            if (currTouch.isLeft) {
                set(Math.max(min, Math.min(value, high - reserve)), high, true);
            } else {
                set(low, Math.min(max, Math.max(value, low + reserve)), true);
            }
        }
        return true;
    }
}
