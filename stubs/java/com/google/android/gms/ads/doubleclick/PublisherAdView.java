/*
 * Plain stand-in for Google's publisher ad view (Google's ad services are not rebuilt here): on
 * loadAd it shows the same plain placeholder box as the AdView stand-in. It fetches no ad.
 */
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.gms.ads.AdView;

/**
 * Google's PublisherAdView does not extend AdView.
 */
public class PublisherAdView extends AdView {

    public PublisherAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(PublisherAdRequest request) {
        showPlaceholder();
    }
}
