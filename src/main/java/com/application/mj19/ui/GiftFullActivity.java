/*
 * Shows the full gift layout and creates ShowInterstitialAds for this activity; it holds no other
 * logic.
 */
package com.application.mj19.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.application.mj19.R;
import com.application.mj19.util.ShowInterstitialAds;

public class GiftFullActivity extends Activity {
    RelativeLayout ab_random ;
    int width;
    ImageView gift_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_gift);

        new ShowInterstitialAds(this);
    }

}
