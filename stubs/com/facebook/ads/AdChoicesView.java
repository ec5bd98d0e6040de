// Stand-in for Facebook Audience Network's AdChoicesView, a plain View: the ad service is not
// rebuilt here.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdChoicesView extends View {
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        // nativeAd and expandable are ignored, so no AdChoices icon is drawn.
        super(context);
    }
}
