// Stand-in for Google's AdMob SDK (not served here): no ad service is reached, nothing is ever filled.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
