package com.valsavio.slowmotion;

import app.ui.AdLoadListener;
import app.ui.NativeAdLoadListener;
import a.e.b.b.q0.a_2;
import a.e.b.c.a.b;
import a.e.b.c.a.c_2;
import a.e.b.c.a.d_2;
import a.e.b.c.a.h;
import a.e.b.c.a.n.j;
import a.e.b.c.e.a.i;
import a.e.b.c.e.a.ku1;
import a.e.b.c.e.a.kv1;
import a.e.b.c.e.a.nx1;
import a.e.b.c.e.a.rv1;
import a.e.b.c.e.a.w7;
import a.e.b.c.e.a.y1;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.RemoteException;
import android.util.Log;

public final class App extends Application {
    public boolean adsShown;

    public h interstitialAd;

    public h unlimitedInterstitialAd;

    public d_2 adRequest;

    public c_2 adLoader;

    public j nativeAd;

    public SharedPreferences preferences;

    public final d_2 getAdRequest() {
        return adRequest;
    }

    public final void setNativeAd(j nativeAd) {
        this.nativeAd = nativeAd;
    }

    public final void setAdsShown(boolean adsShown) {
        this.adsShown = adsShown;
    }

    public final boolean getAdsShown() {
        return adsShown;
    }

    public final void showInterstitialAd() {
        h ad = this.interstitialAd;
        if (ad.a_5.b()) {
            ad = this.interstitialAd;
            ad.a_5.c();

            Log.d("LoadAd", "The mInterstitialAd loaded");
            unlimitedAdPending = false;
        }

    }

    // Cleared once any interstitial has been shown; the after-intro ad is only shown before that.
    public boolean unlimitedAdPending = true;

    public final void showUnlimitedAd() {
        if (unlimitedAdPending) {
            h ad = this.unlimitedInterstitialAd;
            if (ad.a_5.b()) {
                ad = this.unlimitedInterstitialAd;
                ad.a_5.c();

                Log.d("LoadAd", "The mInterstitialUnlimitAd loaded");
                unlimitedAdPending = false;
            }
        }

    }

    public final j getNativeAd() {
        return this.nativeAd;
    }

    public final SharedPreferences getPreferences() {
        return this.preferences;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        try {
            g.a.a.h ffmpeg = g.a.a.h.a(this);
            ffmpeg.a();
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        String adId = getString(R.string.app_id);
        nx1.a().a(this, adId, null);
        this.unlimitedInterstitialAd = new h(this);
        adId = getString(R.string.full_after_intro_id);
        h ad = this.unlimitedInterstitialAd;
        ad.a(adId);

        ad = this.unlimitedInterstitialAd;
        d_2 request = new d_2.a_2().a();
        ad.a_5.a(request.a);

        ad = this.unlimitedInterstitialAd;
        ad.a(new b() {
            @Override
            public void a() {
                Log.d("LoadAd", "mInterstitialUnlimitAd: onAdClosed");
                h unlimitedAd = App.this.unlimitedInterstitialAd;
                d_2 reloadRequest = new d_2.a_2().a();
                unlimitedAd.a_5.a(reloadRequest.a);

            }

            @Override
            public void a(int errorCode) {
                Log.d("LoadAd", "mInterstitialUnlimitAd: onAdFailedToLoad");
                h unlimitedAd = App.this.unlimitedInterstitialAd;
                d_2 reloadRequest = new d_2.a_2().a();
                unlimitedAd.a_5.a(reloadRequest.a);

            }

            @Override
            public void I() {
                Log.d("LoadAd", "mInterstitialUnlimitAd: onAdClicked");
            }

            @Override
            public void c() {
                Log.d("LoadAd", "mInterstitialUnlimitAd: onAdLeftApplication");
            }

            @Override
            public void d() {
                Log.d("LoadAd", "mInterstitialUnlimitAd: onAdLoaded");
            }

            @Override
            public void e() {
                Log.d("LoadAd", "mInterstitialUnlimitAd: onAdOpened");
            }
        });
        this.interstitialAd = new h(this);
        adId = getString(R.string.full_id);
        ad = this.interstitialAd;
        ad.a(adId);

        ad = this.interstitialAd;
        d_2 interstitialRequest = new d_2.a_2().a();
        ad.a_5.a(interstitialRequest.a);

        ad = this.interstitialAd;
        ad.a(new b() {
            @Override
            public void a() {
                Log.d("LoadAd", "mInterstitialAd: onAdClosed");
                h interstitial = App.this.interstitialAd;
                d_2 reloadRequest = new d_2.a_2().a();
                interstitial.a_5.a(reloadRequest.a);

            }

            @Override
            public void a(int errorCode) {
                Log.d("LoadAd", "mInterstitialAd: onAdFailedToLoad");
                h interstitial = App.this.interstitialAd;
                d_2 reloadRequest = new d_2.a_2().a();
                interstitial.a_5.a(reloadRequest.a);

            }

            @Override
            public void I() {
                Log.d("LoadAd", "mInterstitialAd: onAdClicked");
            }

            @Override
            public void c() {
                Log.d("LoadAd", "mInterstitialAd: onAdLeftApplication");
            }

            @Override
            public void d() {
                Log.d("LoadAd", "mInterstitialAd: onAdLoaded");
            }

            @Override
            public void e() {
                Log.d("LoadAd", "mInterstitialAd: onAdOpened");
            }
        });
        adId = getString(R.string.native_id);
        a_2.a((Object) this, (Object) "context cannot be null");
        rv1 loaderBuilder = kv1.i.b.a(this, adId, new w7());
        NativeAdLoadListener nativeAdLoadListener = new NativeAdLoadListener(this);
        try {
            loaderBuilder.a(new y1(nativeAdLoadListener));
        } catch (RemoteException exception) {
            a_2.d("Failed to add google native ad listener", exception);
        }
        AdLoadListener adLoadListener = new AdLoadListener(this);
        try {
            loaderBuilder.a(new ku1(adLoadListener));
        } catch (RemoteException exception) {
            a_2.d("Failed to set AdListener.", exception);
        }
        a.e.b.c.a.n.c_2 nativeOptions = new a.e.b.c.a.n.c_2.a_2().a();
        try {
            loaderBuilder.a(new i(nativeOptions));
        } catch (RemoteException exception) {
            a_2.d("Failed to specify native ad options", exception);
        }
        c_2 loader;
        try {
            loader = new c_2(this, loaderBuilder.X0());
        } catch (RemoteException exception) {
            a_2.c("Failed to build AdLoader.", exception);
            loader = null;
        }
        this.adLoader = loader;
        d_2 nativeRequest = new d_2.a_2().a();
        c_2 currentLoader = this.adLoader;
        if (currentLoader != null) {
            currentLoader.a(nativeRequest);
        }

        this.adRequest = new d_2.a_2().a();
        this.preferences = getSharedPreferences("com.valsavio.slowmotion", 0);
        this.adsShown = false;
    }
}
