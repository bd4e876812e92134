// Stand-in for the ad network's SDK: marker type for any ad unit handed to listener callbacks.
package com.facebook.ads;

public interface Ad {
}
