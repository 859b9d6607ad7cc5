/*
 * Supplies one ViewPager page per image URI. Each page is inflated from pager_item, its ImageView
 * is pointed at the URI at that position, and the view itself is returned as the page key that
 * isViewFromObject compares and destroyItem removes.
 */
package com.belverex.photomovie.sample.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belverex.photomovie.sample.R;

import java.util.ArrayList;

public class CustomPagerAdapter extends PagerAdapter {

    Context mContext;
    LayoutInflater mLayoutInflater;
    ArrayList<Uri> image_List ;
    /**
     * The caller's list is kept by reference, so getCount follows later changes to it. The
     * inflater is looked up once here, not on every page.
     */
    public CustomPagerAdapter(Context context,ArrayList<Uri> images_) {
        mContext = context;
        image_List = images_;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return image_List.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated view as the page key, so an identity check is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is inflated with attachToRoot false and added explicitly below, so this same
        // view can be returned as the page key.
        View itemView = mLayoutInflater.inflate(R.layout.pager_item, container, false);

        ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);
        imageView.setImageURI(image_List.get(position));
        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }
}
