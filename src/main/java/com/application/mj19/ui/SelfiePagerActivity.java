/*
 * Pages through selfies with ViewPagerAdapter and lets the user pick the shown one. Tapping the
 * "click to add" text opens SelfieImageGridActivity with the bigImage of the selfie at the pager's
 * current page. This relies on page positions matching indexes in the default JSON selfie list.
 */
package com.application.mj19.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.mj19.R;
import com.application.mj19.ui.adapter.ViewPagerAdapter;
import com.application.mj19.ui.fragments.SelfieImageGridActivity;
import com.application.mj19.util.ApplicationData;
import com.application.mj19.util.ShowInterstitialAds;

public class SelfiePagerActivity extends Activity {
    LinearLayout linearLayout;
    TextView tv_click_to_add;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selfie_pager);
        final ViewPager viewPager =  findViewById(R.id.viewPager);
        linearLayout =  findViewById(R.id.main);
        tv_click_to_add =  findViewById(R.id.tv_click_to_add);

        viewPager.setAdapter(new ViewPagerAdapter(this));
        tv_click_to_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = viewPager.getCurrentItem();
                Intent intent = new Intent(SelfiePagerActivity.this, SelfieImageGridActivity.class);
                intent.putExtra("bigImage", ApplicationData.getInstance().defaultJson.getSelfie().get(position).getBigImage());
                startActivity(intent);
                // Runs after the grid screen is started, so the main layout stops taking clicks
                // from then on.
                linearLayout.setClickable(false);
            }
        });
        new ShowInterstitialAds(this);
    }

}
