/*
 * Hosts two tabs in a ViewPager: collected goods in CollectFragment and frequently bought goods in
 * Common1Fragment. They sit below a top bar padded by the status bar height. The order of the
 * fragments list fixes which page is which, and the casts in onPageSelected and onHiddenChanged
 * rely on it. When a page is selected, or this fragment is shown again, the current page's
 * categories are reloaded; in Common1Fragment that also restarts the goods list at page 1.
 */
package com.valdaren.mall.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.barlibrary.ImmersionBar;
import com.valdaren.mall.R;
import com.valdaren.mall.base.BaseFragment;
import com.valdaren.mall.base.FragmentVPAdapter;
import com.valdaren.mall.utils.ScreenUtils;
import com.valdaren.mall.weight.CommonSlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏商品/常购商品
 */
public class CommonFragment extends BaseFragment {
    @BindView(R.id.layout_top)
    LinearLayout layout_top;
    @BindView(R.id.tabLayout)
    CommonSlidingTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    private Unbinder unbinder;
    private View viewParent;

    private FragmentVPAdapter adapter;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    private Activity activity;

    private ImmersionBar immersionBar;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        viewParent = inflater.inflate(R.layout.fragment_common, null);
        activity = getActivity();
        unbinder = ButterKnife.bind(this, viewParent);

        immersionBar = ImmersionBar.with(this);
        immersionBar.fullScreen(false);
        immersionBar.fitsSystemWindows(false);
        immersionBar.keyboardEnable(true)
                .navigationBarWithKitkatEnable(false)
                .init();
        // With fitsSystemWindows off, this top padding of the status bar height keeps the header
        // clear of the status bar.
        layout_top.setPadding(0, ScreenUtils.getStatusBarHeight(activity), 0, 0);

        // Titles are added in the same order as the fragments below, and the adapter pairs the two
        // lists by index.
        titles.add("收藏商品");
        titles.add("常购商品");

        // A recreated fragment's child manager has restored its pages, and the pager shows those.
        Fragment collect = getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":0");
        Fragment common = getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":1");
        fragments.add(collect != null ? collect : new CollectFragment());
        fragments.add(common != null ? common : new Common1Fragment());

        adapter = new FragmentVPAdapter(getChildFragmentManager(), fragments, titles);
        tabLayout.setIndicatorWidth(15);
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);

        // A limit equal to the page count keeps both pages alive while not shown, so their lists
        // survive tab switches.
        viewPager.setOffscreenPageLimit(titles.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);

                // Stores the current page so onHiddenChanged knows which page to reload.
                index = position;
                if (index == 0) {
                    ((CollectFragment) fragments.get(index)).getCollectCate();
                } else if (index == 1) {
                    ((Common1Fragment) fragments.get(index)).getCommonCate();
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setCurrentItem(0);
        return viewParent;
    }

    /**
     * Current page: 0 for collected goods and 1 for frequently bought goods. It starts at 0 to
     * match setCurrentItem(0).
     */
    private int index;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Becoming visible again reloads only the current page's categories; the other page is
        // left as it was.
        if (!hidden) {
            if (index == 0) {
                ((CollectFragment) fragments.get(index)).getCollectCate();
            } else if (index == 1) {
                ((Common1Fragment) fragments.get(index)).getCommonCate();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the bound views, then the status bar settings made in onCreateView.
        unbinder.unbind();
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }
}
