/*
 * Shared singleton that supplies the speed seek bar's section labels as multipliers from 1x to 4x.
 */
package app.preview;

import android.util.SparseArray;

import com.xw.repo.BubbleSeekBar;

// Labels the seek bar sections with speed multipliers.
public final class SpeedLabelFormatter implements BubbleSeekBar.CustomSectionTextArray {
    public static final SpeedLabelFormatter INSTANCE = new SpeedLabelFormatter();

    public final SparseArray<String> onCustomize(int i, SparseArray<String> array) {
        // The array passed in is cleared and refilled, so keys 0 to 6 replace any labels the seek
        // bar gave. The first argument is not used.
        array.clear();
        array.put(0, "1x");
        array.put(1, "1.5x");
        array.put(2, "2x");
        array.put(3, "2.5x");
        array.put(4, "3x");
        array.put(5, "3.5x");
        array.put(6, "4x");
        return array;
    }
}
