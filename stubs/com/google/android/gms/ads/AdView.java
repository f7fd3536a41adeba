// Stand-in for Google Mobile Ads' banner (com.google.android.gms.ads.AdView): a plain view that
// layouts can hold. There is no ad server, so a request is never answered with an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }

    /** No ad ever loads, so the listener is never called. */
    public void setAdListener(AdListener listener) {
    }
}
