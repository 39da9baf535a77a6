/*
 * Receives each newly loaded unified native ad and stores it on App as the current ad, first
 * destroying the ad App held before.
 */
package app.ui;

import android.util.Log;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.valsavio.slowmotion.App;

public final class NativeAdLoadListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final App app;

    public NativeAdLoadListener(App app) {
        this.app = app;
    }

    @Override
    public final void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
        Log.d("LoadAd", "The forUnifiedNativeAd loaded");
        // This may be null when App holds no ad yet, so there is nothing to release.
        UnifiedNativeAd nativeAd = this.app.getNativeAd();
        // Release the previously held ad before replacing it
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        // The old ad is destroyed before this, so it must not be used again once it is replaced.
        this.app.setNativeAd(ad);
    }
}
