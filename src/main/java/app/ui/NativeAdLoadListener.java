package app.ui;

import a.e.b.b.q0.a_2;
import a.e.b.c.a.n.j;
import a.e.b.c.e.a.p1;

import android.os.RemoteException;
import android.util.Log;

import com.valsavio.slowmotion.App;

public final class NativeAdLoadListener implements j.b {
    public final App app;

    public NativeAdLoadListener(App app) {
        this.app = app;
    }

    @Override
    public final void a(j ad) {
        Log.d("LoadAd", "The forUnifiedNativeAd loaded");
        j nativeAd = this.app.getNativeAd();
        // Release the previously held ad before replacing it
        if (nativeAd != null) {
            try {
                ((p1) nativeAd).a_5.destroy();
            } catch (RemoteException e) {
                a_2.c("", e);
            }
        }
        this.app.setNativeAd(ad);
    }
}
