// Stand-in for the Google Mobile Ads SDK, written for this project: no ad network here, so no ad ever loads.
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
