/*
 * Application object that sets up shared app state once per process: it probes FFmpeg and
 * initializes Mobile Ads. It then prepares two interstitials and a native ad loader, and opens the
 * private preferences. Each interstitial asks for a new ad after it is closed or fails to load, so
 * later show calls find a loaded ad when one is available. showUnlimitedAd and showInterstitialAd
 * share the unlimitedAdPending flag, so the after-intro ad can appear only until the first
 * interstitial is shown. Activities reach this state by casting the application context to App.
 */
package com.valsavio.slowmotion;

import app.ui.AdLoadListener;
import app.ui.NativeAdLoadListener;
import android.app.Application;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import nl.bravobit.ffmpeg.FFmpeg;

public final class App extends Application {
    /**
     * Reset to false in onCreate; callers change and read it through setAdsShown and getAdsShown.
     */
    public boolean adsShown;

    public InterstitialAd interstitialAd;

    public InterstitialAd unlimitedInterstitialAd;

    public AdRequest adRequest;

    public AdLoader adLoader;

    /**
     * Null until setNativeAd stores one; MainActivity's exit dialog hides its ad template while
     * this is null.
     */
    public UnifiedNativeAd nativeAd;

    public SharedPreferences preferences;

    public boolean rated;

    public final void setRated(boolean rated) {
        this.rated = rated;
    }

    public final AdRequest getAdRequest() {
        return adRequest;
    }

    public final void setNativeAd(UnifiedNativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public final void setAdsShown(boolean adsShown) {
        this.adsShown = adsShown;
    }

    public final boolean getAdsShown() {
        return adsShown;
    }

    /**
     * Shows the ad only if it has finished loading; otherwise the call does nothing and nothing is
     * queued. The field is set in onCreate, so this must not run before the application is
     * created.
     */
    public final void showInterstitialAd() {
        InterstitialAd ad = this.interstitialAd;
        if (ad.isLoaded()) {
            ad.show();

            Log.d("LoadAd", "The mInterstitialAd loaded");
            unlimitedAdPending = false;
        }

    }

    // Cleared once any interstitial has been shown; the after-intro ad is only shown before that.
    public boolean unlimitedAdPending = true;

    /**
     * Shows the after-intro ad only while unlimitedAdPending is true and the ad is loaded. Either
     * show method clears the flag, so after any interstitial this becomes a no-op.
     */
    public final void showUnlimitedAd() {
        if (unlimitedAdPending) {
            InterstitialAd ad = this.unlimitedInterstitialAd;
            if (ad.isLoaded()) {
                ad.show();

                Log.d("LoadAd", "The mInterstitialUnlimitAd loaded");
                unlimitedAdPending = false;
            }
        }

    }

    public final UnifiedNativeAd getNativeAd() {
        return this.nativeAd;
    }

    public final SharedPreferences getPreferences() {
        return this.preferences;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Any exception from the FFmpeg probe is printed and ignored so ad setup below still runs;
        // the isSupported result is discarded.
        try {
            FFmpeg ffmpeg = FFmpeg.getInstance(this);
            ffmpeg.isSupported();
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        String adId = getString(R.string.app_id);
        // Mobile Ads is initialized with the app id before any ad object is created.
        MobileAds.initialize(this, adId);
        this.unlimitedInterstitialAd = new InterstitialAd(this);
        adId = getString(R.string.full_after_intro_id);
        InterstitialAd ad = this.unlimitedInterstitialAd;
        ad.setAdUnitId(adId);

        AdRequest request = new AdRequest.Builder().build();
        ad.loadAd(request);

        // Reloads after a close so a fresh ad is loading for the next show; a failed load requests
        // again at once with no delay.
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Log.d("LoadAd", "mInterstitialUnlimitAd: onAdClosed");
                InterstitialAd unlimitedAd = App.this.unlimitedInterstitialAd;
                AdRequest reloadRequest = new AdRequest.Builder().build();
                unlimitedAd.loadAd(reloadRequest);

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d("LoadAd", "mInterstitialUnlimitAd: onAdFailedToLoad");
                InterstitialAd unlimitedAd = App.this.unlimitedInterstitialAd;
                AdRequest reloadRequest = new AdRequest.Builder().build();
                unlimitedAd.loadAd(reloadRequest);

            }

            @Override
            public void onAdClicked() {
                Log.d("LoadAd", "mInterstitialUnlimitAd: onAdClicked");
            }

            @Override
            public void onAdLeftApplication() {
                Log.d("LoadAd", "mInterstitialUnlimitAd: onAdLeftApplication");
            }

            @Override
            public void onAdLoaded() {
                Log.d("LoadAd", "mInterstitialUnlimitAd: onAdLoaded");
            }

            @Override
            public void onAdOpened() {
                Log.d("LoadAd", "mInterstitialUnlimitAd: onAdOpened");
            }
        });
        // The regular interstitial follows the same pattern with its own unit id and a
        // reload-on-close-or-fail listener.
        this.interstitialAd = new InterstitialAd(this);
        adId = getString(R.string.full_id);
        ad = this.interstitialAd;
        ad.setAdUnitId(adId);

        AdRequest interstitialRequest = new AdRequest.Builder().build();
        ad.loadAd(interstitialRequest);

        ad.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Log.d("LoadAd", "mInterstitialAd: onAdClosed");
                InterstitialAd interstitial = App.this.interstitialAd;
                AdRequest reloadRequest = new AdRequest.Builder().build();
                interstitial.loadAd(reloadRequest);

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d("LoadAd", "mInterstitialAd: onAdFailedToLoad");
                InterstitialAd interstitial = App.this.interstitialAd;
                AdRequest reloadRequest = new AdRequest.Builder().build();
                interstitial.loadAd(reloadRequest);

            }

            @Override
            public void onAdClicked() {
                Log.d("LoadAd", "mInterstitialAd: onAdClicked");
            }

            @Override
            public void onAdLeftApplication() {
                Log.d("LoadAd", "mInterstitialAd: onAdLeftApplication");
            }

            @Override
            public void onAdLoaded() {
                Log.d("LoadAd", "mInterstitialAd: onAdLoaded");
            }

            @Override
            public void onAdOpened() {
                Log.d("LoadAd", "mInterstitialAd: onAdOpened");
            }
        });
        adId = getString(R.string.native_id);
        // The loader sends unified native ads to NativeAdLoadListener and load events to
        // AdLoadListener; both listeners are given this App.
        AdLoader.Builder loaderBuilder = new AdLoader.Builder(this, adId);
        NativeAdLoadListener nativeAdLoadListener = new NativeAdLoadListener(this);
        loaderBuilder.forUnifiedNativeAd(nativeAdLoadListener);
        AdLoadListener adLoadListener = new AdLoadListener(this);
        loaderBuilder.withAdListener(adLoadListener);
        NativeAdOptions nativeOptions = new NativeAdOptions.Builder().build();
        loaderBuilder.withNativeAdOptions(nativeOptions);
        this.adLoader = loaderBuilder.build();
        AdRequest nativeRequest = new AdRequest.Builder().build();
        if (this.adLoader != null) {
            this.adLoader.loadAd(nativeRequest);
        }

        // Kept for other callers through getAdRequest; each ad load above builds its own request.
        this.adRequest = new AdRequest.Builder().build();
        // Private preferences keyed by the package name; SplashActivity keeps its use counter
        // here.
        this.preferences = getSharedPreferences("com.valsavio.slowmotion", MODE_PRIVATE);
        this.adsShown = false;
    }
}
