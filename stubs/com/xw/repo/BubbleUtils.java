// Stand-in for xw.repo's BubbleSeekBar (not served here): unit conversions.
package com.xw.repo;

import android.content.res.Resources;
import android.util.TypedValue;

public class BubbleUtils {
    public static int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    public static int sp2px(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics());
    }
}
