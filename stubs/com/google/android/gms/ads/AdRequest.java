// Stand-in for Google's AdMob SDK (not served here): a request that no ad service ever answers.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
