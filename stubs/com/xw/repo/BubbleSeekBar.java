// Stand-in for xw.repo's BubbleSeekBar (not served here): a plain seek bar from min to max in
// sections, with section labels, that reports each change of its value to its listener.
package com.xw.repo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

public class BubbleSeekBar extends View {
    private final BubbleConfigBuilder config = new BubbleConfigBuilder(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SparseArray<String> sectionTexts = new SparseArray<>();
    private OnProgressChangedListener listener;
    private float progress;

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BubbleConfigBuilder getConfigBuilder() {
        return config;
    }

    void config(BubbleConfigBuilder builder) {
        progress = clamp(builder.progress);
        invalidate();
    }

    public void setCustomSectionTextArray(CustomSectionTextArray array) {
        // The callback receives an empty array here; the library hands it one already filled with
        // the default section values.
        sectionTexts = array.onCustomize(config.sectionCount, sectionTexts);
        invalidate();
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    public void setProgress(float value) {
        changeTo(value, false);
        if (listener != null) {
            listener.getProgressOnFinally(this, getProgress(), progress, false);
        }
    }

    public int getProgress() {
        return Math.round(progress);
    }

    public float getProgressFloat() {
        return progress;
    }

    private float clamp(float value) {
        return Math.max(config.min, Math.min(config.max, value));
    }

    private void changeTo(float value, boolean fromUser) {
        float section = (config.max - config.min) / config.sectionCount;
        if (config.seekBySection && section > 0) {
            value = config.min + Math.round((value - config.min) / section) * section;
        }
        value = clamp(value);
        if (value == progress) {
            return;
        }
        progress = value;
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, getProgress(), progress, fromUser);
        }
    }

    private float left() {
        return getPaddingLeft() + config.thumbRadiusOnDragging;
    }

    private float right() {
        return getWidth() - getPaddingRight() - config.thumbRadiusOnDragging;
    }

    /**
     * Any touch on the track seeks here, whatever touchToSeek says; the library without
     * touchToSeek follows only a drag that starts on the thumb.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || right() <= left()) {
            return false;
        }
        float fraction = (event.getX() - left()) / (right() - left());
        changeTo(config.min + fraction * (config.max - config.min), true);
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            listener.getProgressOnActionUp(this, getProgress(), progress);
            listener.getProgressOnFinally(this, getProgress(), progress, true);
        }
        return true;
    }

    /**
     * No bubble, section marks or thumb text are drawn in this stub, unlike the library.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        float x = left() + (progress - config.min) / (config.max - config.min) * (right() - left());
        paint.setStrokeWidth(config.thumbRadius / 2f);
        paint.setColor(config.secondTrackColor);
        canvas.drawLine(left(), y, x, y, paint);
        paint.setColor(config.trackColor);
        canvas.drawLine(x, y, right(), y, paint);
        paint.setColor(config.thumbColor);
        canvas.drawCircle(x, y, config.thumbRadius, paint);
        if (config.showSectionText) {
            paint.setColor(config.sectionTextColor);
            paint.setTextSize(config.sectionTextSize);
            paint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i <= config.sectionCount; i++) {
                String text = sectionTexts.get(i);
                if (text != null) {
                    float sectionX = left() + i * (right() - left()) / config.sectionCount;
                    canvas.drawText(text, sectionX, y + config.thumbRadiusOnDragging + config.sectionTextSize, paint);
                }
            }
        }
    }

    public interface OnProgressChangedListener {
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);

        void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);
    }

    public interface CustomSectionTextArray {
        SparseArray<String> onCustomize(int sectionCount, SparseArray<String> array);
    }
}
