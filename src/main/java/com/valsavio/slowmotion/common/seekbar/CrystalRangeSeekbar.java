/*
 * Draws a range selector over minValue..maxValue: the parts outside the selected range are shaded
 * and one handle drawable marks each end. The bound and gap setters and touches all pass through
 * setSelected, which clamps both ends into the bounds, keeps them at least the gap apart and
 * redraws. Only touches and attaching a listener report the range to the Callback; the setters
 * stay silent. toX and toValue map between values and pixels across the width left after padding
 * and one thumb width.
 */
package com.valsavio.slowmotion.common.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.media.callback.Callback;

import com.valsavio.slowmotion.R;

// Two-thumb range bar: the selected range lies between minValue and maxValue and is at least
// gap percent of the whole range wide; each change is reported to the callback.
public final class CrystalRangeSeekbar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Drawable thumb;
    private float minValue;
    private float maxValue = 100f;
    private float gap;
    private float selectedMin;
    private float selectedMax = 100f;
    /**
     * Which thumb the current gesture moves; chosen on ACTION_DOWN and kept for the moves that
     * follow.
     */
    private boolean draggingMin;
    private Callback listener;

    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumb = ContextCompat.getDrawable(context, R.drawable.handle_left);
    }

    public Number getSelectedMinValue() {
        return selectedMin;
    }

    public Number getSelectedMaxValue() {
        return selectedMax;
    }

    public void setMinValue(float value) {
        minValue = value;
        selectedMin = value;
        setSelected(selectedMin, selectedMax, true);
    }

    public void setMaxValue(float value) {
        maxValue = value;
        selectedMax = value;
        setSelected(selectedMin, selectedMax, false);
    }

    // The smallest selected range, in percent of the whole range.
    public void setGap(float percent) {
        gap = percent;
        setSelected(selectedMin, selectedMax, true);
    }

    public void setOnRangeSeekbarChangeListener(Callback listener) {
        this.listener = listener;
        notifyRange();
    }

    private float gapValue() {
        return (maxValue - minValue) * gap / 100f;
    }

    /**
     * Clamps min into [minValue, maxValue - gap] and max into [minValue + gap, maxValue], then, if
     * the ends are still closer than the gap, moves the end keepMin does not hold. With 0..100 and
     * gap 10, setSelected(60, 65, true) keeps 60 and sets max to 70; with false, min becomes 55
     * and max stays 65.
     */
    private void setSelected(float min, float max, boolean keepMin) {
        min = Math.max(minValue, Math.min(min, maxValue - gapValue()));
        max = Math.min(maxValue, Math.max(max, minValue + gapValue()));
        if (max - min < gapValue()) {
            if (keepMin) {
                max = min + gapValue();
            } else {
                min = max - gapValue();
            }
        }
        selectedMin = min;
        selectedMax = max;
        invalidate();
    }

    private void notifyRange() {
        if (listener != null) {
            listener.onRangeChanged(getSelectedMinValue(), getSelectedMaxValue());
        }
    }

    /**
     * Zero when there is no thumb or it reports no size (Drawable gives -1 then).
     */
    private float thumbWidth() {
        return thumb != null && thumb.getIntrinsicWidth() > 0 ? thumb.getIntrinsicWidth() : 0f;
    }

    /**
     * With 0..100, a 300 px view, no padding and a 20 px thumb, value 50 maps to 10 + 0.5 * 280 =
     * 150. A zero range puts every value at the first thumb centre.
     */
    private float toX(float value) {
        float range = maxValue - minValue;
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - thumbWidth();
        return getPaddingLeft() + thumbWidth() / 2 + (range > 0 ? (value - minValue) / range * width : 0);
    }

    private float toValue(float x) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - thumbWidth();
        // The fraction is clamped to 0..1, so touches past either end give minValue or maxValue; a
        // zero usable width gives minValue.
        float fraction = width > 0 ? (x - getPaddingLeft() - thumbWidth() / 2) / width : 0;
        return minValue + Math.max(0f, Math.min(1f, fraction)) * (maxValue - minValue);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float value = toValue(event.getX());
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The thumb nearer the touch wins; a tie goes to the min thumb, e.g. when both ends
            // meet at a gap of 0.
            draggingMin = Math.abs(value - selectedMin) <= Math.abs(value - selectedMax);
        }
        if (draggingMin) {
            setSelected(value, selectedMax, true);
        } else {
            setSelected(selectedMin, value, false);
        }
        // Every event, ACTION_UP included, reports the range, even when it did not change.
        notifyRange();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = toX(selectedMin);
        float right = toX(selectedMax);
        paint.setColor(Color.argb(96, 0, 0, 0));
        canvas.drawRect(0, 0, left, getHeight(), paint);
        canvas.drawRect(right, 0, getWidth(), getHeight(), paint);
        if (thumb != null) {
            // Both handles are centred on their positions and span the full view height.
            int half = (int) (thumbWidth() / 2);
            thumb.setBounds((int) left - half, 0, (int) left + half, getHeight());
            thumb.draw(canvas);
            thumb.setBounds((int) right - half, 0, (int) right + half, getHeight());
            thumb.draw(canvas);
        }
    }
}
