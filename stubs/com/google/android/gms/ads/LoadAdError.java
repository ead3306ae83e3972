// Stand-in for the Google Mobile Ads SDK, written for this project: no ad network here, so no ad ever loads.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
