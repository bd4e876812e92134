// Stand-in for the ad network's SDK: native ad type, only used as a field type by the app.
package com.facebook.ads;

public class NativeAd {
}
