/*
 * Reacts to a failed ad load by sending a fresh ad request through the shared loader held on App,
 * then logs the failure.
 */
package app.ui;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.valsavio.slowmotion.App;

public final class AdLoadListener extends AdListener {
    public final App app;

    public AdLoadListener(App app) {
        this.app = app;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // Retry loading with a fresh request
        AdRequest adRequest = new AdRequest.Builder().build();
        AdLoader adLoader = this.app.adLoader;
        // The loader on App may be unset; in that case no retry is made and only the log line
        // runs.
        if (adLoader != null) {
            adLoader.loadAd(adRequest);
        }
        Log.d("LoadAd", "The onAdFailedToLoad");
    }
}
