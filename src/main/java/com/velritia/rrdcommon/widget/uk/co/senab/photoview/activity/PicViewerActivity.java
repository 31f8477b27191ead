/*
 * Reads the URL array and the start index from the launching intent and backs a ViewPager with an
 * adapter. The adapter creates one ImageView per page, loads it through GlideUtil and removes it
 * when the pager destroys that page. The same images array drives the page count and the "n/total"
 * indicator, which is refreshed on every page selection and once after the initial jump. A missing
 * array becomes an empty one, so the pager shows no pages and the indicator reads 1/0.
 */
package com.velritia.rrdcommon.widget.uk.co.senab.photoview.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.velritia.rrdcommon.R;
import com.velritia.rrdcommon.utils.GlideUtil;

/**
 * Full-screen pager over the "IMAGE_ARRAY" urls, opened at "POSITION"; a tap closes it.
 */
public class PicViewerActivity extends FragmentActivity {

    private String[] images;
    private TextView tvIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_viewer);
        images = getIntent().getStringArrayExtra("IMAGE_ARRAY");
        if (images == null) images = new String[0];
        tvIndicator = findViewById(R.id.tv_indicator);
        ViewPager pager = findViewById(R.id.view_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page's key object is the ImageView returned by instantiateItem, so identity
                // comparison matches a view to its page.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView iv = new ImageView(container.getContext());
                GlideUtil.loadImage(PicViewerActivity.this, images[position], iv);
                // Tapping any image closes the whole viewer.
                iv.setOnClickListener(v -> finish());
                container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return iv;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        int position = getIntent().getIntExtra("POSITION", 0);
        pager.setCurrentItem(position, false);
        // The indicator is set directly for the starting page rather than through the listener;
        // with POSITION 2 and five URLs it reads 3/5.
        showIndicator(position);
    }

    private void showIndicator(int position) {
        // The indicator is one-based for display: position 0 of 2 images shows 1/2.
        tvIndicator.setText((position + 1) + "/" + images.length);
    }
}
