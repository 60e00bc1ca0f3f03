/*
 * Copies the URL list and start index from the launching intent into urls. The inner pager adapter
 * reads urls for its page count and for each page's image, so the list must be filled before the
 * adapter is set. The initial page and every later page selection both go through showIndicator,
 * which writes the 1-based position over the list size into the counter view.
 */
package com.valdaren.mall.weight.photo;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valdaren.mall.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen viewer for a list of image URLs (extra "image_urls", a Serializable List<String>),
 * opened at "image_index". Swiping changes the image, a "n/total" counter shows the position when
 * there is more than one, and a tap on an image closes the viewer.
 */
public class ImagePagerActivity extends Activity {
    private static final String EXTRA_IMAGE_URLS = "image_urls";
    private static final String EXTRA_IMAGE_INDEX = "image_index";

    private List<String> urls = new ArrayList<>();
    private TextView tv_indicator;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image_pager);

        // A missing extra leaves urls empty, so the pager has no pages and the counter stays
        // hidden.
        List<String> list = (List<String>) getIntent().getSerializableExtra(EXTRA_IMAGE_URLS);
        if (list != null) {
            urls.addAll(list);
        }
        int index = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);

        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_image);
        tv_indicator = (TextView) findViewById(R.id.tv_image_indicator);
        tv_indicator.setVisibility(urls.size() > 1 ? View.VISIBLE : View.GONE);

        viewPager.setAdapter(new ImageAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        // An index of 0 is already the pager's first page. An index past the end is ignored, so
        // the viewer opens on the first image; for example, index 5 with 3 URLs shows 1/3.
        if (index > 0 && index < urls.size()) {
            viewPager.setCurrentItem(index);
        }
        // Sets the counter for the opening page. At index 0 no page-selected callback fires, so
        // nothing else would set its text.
        showIndicator(viewPager.getCurrentItem());
    }

    private void showIndicator(int position) {
        tv_indicator.setText((position + 1) + "/" + urls.size());
    }

    private class ImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the ImageView itself as the page key, so comparing
            // identities is enough.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(ImagePagerActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // Glide loads the image asynchronously into the view and ties the request to this
            // activity's lifecycle.
            Glide.with(ImagePagerActivity.this).load(urls.get(position)).into(imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the page view that instantiateItem added once the pager drops that page.
            container.removeView((View) object);
        }
    }
}
