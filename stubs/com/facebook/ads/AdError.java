// Stand-in for the ad network's SDK: the error a failed ad load reports. The stand-in never fills an ad.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public class AdError {
    static final int NO_FILL = 1001;

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /** Reports "no fill" to the listener later on the main thread, as the real SDK calls back. */
    static void postNoFill(Ad ad, AdListener listener) {
        if (listener == null) return;
        AdError error = new AdError(NO_FILL, "No fill: no ad is available from the stand-in ad SDK");
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(ad, error));
    }
}
