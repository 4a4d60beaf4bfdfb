/*
 * Shows one page per Selfie in the shared ApplicationData config, inflating selfie_view_pager for
 * each page and loading its big image into it with Glide. The constructor reads the selfie list
 * once to size the pager. instantiateItem reads the list again from ApplicationData for each page,
 * so the two must stay the same list. Each inflated layout is both the view added to the container
 * and the key the pager gets back.
 */
package com.application.mj19.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.application.mj19.R;
import com.application.mj19.model.Selfie;
import com.application.mj19.util.ApplicationData;
import com.bumptech.glide.Glide;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    private List<Selfie> selfies;
    private Context mContext;

    public ViewPagerAdapter(Context mContext) {
        this.mContext = mContext;
        // The config must already be stored in ApplicationData, because getDefaultJson returns
        // null until setDefaultJson runs, and getSelfie would then throw.
        selfies = ApplicationData.getInstance().getDefaultJson().getSelfie();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // attachToRoot is false because addView below attaches the page, and attaching it here as
        // well would add it twice.
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.selfie_view_pager, container, false);
        ImageView imageView = layout.findViewById(R.id.imageview);
        ImageView imageClick = layout.findViewById(R.id.img_click);
        Glide.with(mContext).load(ApplicationData.getInstance().getDefaultJson().getSelfie().get(position).getBigImage()).into(imageView);
        container.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return selfies.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A plain identity check is enough because instantiateItem returns the page view itself as
        // its key.
        return view == object;
    }
}
