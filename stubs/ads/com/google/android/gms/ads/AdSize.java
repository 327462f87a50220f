// Stand-in for the ads SDK's AdSize (no registry serves the SDK): carries no size, as no ad is shown.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
