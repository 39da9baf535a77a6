// Stand-in for greensoft's rating bar (not served here): the platform's star rating bar.
package com.library.greensoft.rate;

import android.content.Context;
import android.util.AttributeSet;

public class RatingBar extends android.widget.RatingBar {
    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
