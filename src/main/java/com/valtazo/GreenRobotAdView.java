package com.valtazo;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.valtazo.pirates.R;
import com.valtazo.pirates.databinding.AdLayoutBinding;

/**
 * The ad view of layouts fight and missions. Setting its unit loads that unit's ad from the ad
 * server (adserver_url) into gr_webview.
 */
public class GreenRobotAdView extends LinearLayout {
    private final AdLayoutBinding binding;
    private String adUnitId;

    public GreenRobotAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        binding = AdLayoutBinding.inflate(LayoutInflater.from(context), this, true);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        binding.grWebview.loadUrl(getContext().getString(R.string.adserver_url) + "?unit=" + Uri.encode(adUnitId));
    }
}
