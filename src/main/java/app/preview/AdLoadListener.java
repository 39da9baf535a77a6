package app.preview;

import a.e.b.c.a.b;

import android.util.Log;

import app.ui.ViewIds;

import com.google.android.gms.ads.AdView;
import com.valsavio.slowmotion.App;

public final class AdLoadListener extends b {
    public final PreviewVideoFragment host;
    public final App app;

    public AdLoadListener(PreviewVideoFragment host, App app) {
        this.host = host;
        this.app = app;
    }

    @Override
    public void I() {
        Log.d("LoadAd", "Banner onAdClicked");
    }

    @Override
    public void a() {
        Log.d("LoadAd", "Banner onAdClosed");
    }

    @Override
    public void a(int errorCode) {
        AdView adView = (AdView) host.getCachedView(ViewIds.edit_adView);
        adView.a(app != null ? app.getAdRequest() : null);
        Log.d("LoadAd", "Banner onAdFailedToLoad");
    }

    @Override
    public void c() {
        Log.d("LoadAd", "Banner onAdLeftApplication");
    }

    @Override
    public void d() {
        Log.d("LoadAd", "Banner onAdLoaded");
    }

    @Override
    public void e() {
        Log.d("LoadAd", "Banner onAdOpened");
    }
}
