// Stand-in for the app's ad-network handler: ads are not rebuilt, so it requests and shows nothing.
package com.quavonix.backgroundchnager.cutout.activity;

import android.app.Activity;
import android.content.Context;

public class AdRequestHandler_Fb {

    public AdRequestHandler_Fb(Context context, Activity activity) {
    }

    public void requestIntrestial_handler(Context context) {
    }

    public void shownative_ad1() {
    }
}
