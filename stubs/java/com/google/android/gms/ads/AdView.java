/*
 * Stand-in for the Google Mobile Ads SDK's banner view, which no registry here serves. It lays
 * out as an empty view and fetches and shows no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows nothing: there is no ad service behind this view.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
