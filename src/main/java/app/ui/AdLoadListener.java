package app.ui;

import a.e.b.c.a.b;
import a.e.b.c.a.c_2;
import a.e.b.c.a.d_2;

import android.util.Log;

import com.valsavio.slowmotion.App;

public final class AdLoadListener extends b {
    public final App app;

    public AdLoadListener(App app) {
        this.app = app;
    }

    @Override
    public void a(int errorCode) {
        // Retry loading with a fresh request
        d_2 adRequest = new d_2.a_2().a();
        c_2 adLoader = this.app.adLoader;
        if (adLoader != null) {
            adLoader.a(adRequest);
        }
        Log.d("LoadAd", "The onAdFailedToLoad");
    }
}
