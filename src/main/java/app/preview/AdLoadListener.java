/*
 * Listens for banner ad events on the edit screen. Most callbacks only log under the "LoadAd" tag;
 * a failed load looks up the host fragment's cached ad view and asks it to load again.
 */
package app.preview;

import android.util.Log;

import app.ui.ViewIds;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.valsavio.slowmotion.App;

public final class AdLoadListener extends AdListener {
    public final EditVideoFragment host;
    public final App app;

    public AdLoadListener(EditVideoFragment host, App app) {
        this.host = host;
        this.app = app;
    }

    @Override
    public void onAdClicked() {
        Log.d("LoadAd", "Banner onAdClicked");
    }

    @Override
    public void onAdClosed() {
        Log.d("LoadAd", "Banner onAdClosed");
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // The view comes from the host's view cache. If it is absent, the failure is only logged.
        AdView adView = (AdView) host.getCachedView(ViewIds.edit_adView);
        if (adView != null) {
            // Each failure starts one more load straight away. If app is null, a null request is
            // passed.
            adView.loadAd(app != null ? app.getAdRequest() : null);
        }
        Log.d("LoadAd", "Banner onAdFailedToLoad");
    }

    @Override
    public void onAdLeftApplication() {
        Log.d("LoadAd", "Banner onAdLeftApplication");
    }

    @Override
    public void onAdLoaded() {
        Log.d("LoadAd", "Banner onAdLoaded");
    }

    @Override
    public void onAdOpened() {
        Log.d("LoadAd", "Banner onAdOpened");
    }
}
