// Stand-in for the ad SDK's banner view: a plain view that layouts can hold. It reaches no network
// and shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import unnamed.AdRequest;

public class AdView extends View {
    private AdRequest request;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads a banner: the stand-in only keeps the request. */
    public void loadAd(AdRequest adRequest) {
        request = adRequest;
    }
}
