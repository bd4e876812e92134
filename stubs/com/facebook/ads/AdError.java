// Stand-in for the ad network's SDK: the error a failed ad load reports. The stand-in never fills an ad.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public class AdError {
    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /** Reports "no fill" to the listener later on the main thread, as the real SDK calls back. */
    static void postNoFill(Ad ad, AdListener listener) {
        if (listener == null) return;
        AdError error = new AdError("No fill: no ad is available from the stand-in ad SDK");
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(ad, error));
    }
}
