/*
 * Shows the user's orders as seven swipeable tabs. Each tab is an OrderFragment created with its
 * tab position, from 0 to 6, as its argument. The tab layout and ViewPager share one adapter. A
 * page listener keeps the selected tab in sync and calls initData on the fragment that becomes
 * visible. The "pos" Intent extra picks the starting tab.
 */
package com.valdaren.mall.activity.mine;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.valdaren.mall.R;
import com.valdaren.mall.base.BaseActivity;
import com.valdaren.mall.base.FragmentVPAdapter;
import com.valdaren.mall.fragment.OrderFragment;
import com.valdaren.mall.weight.OrderSlidingTabLayout;
import com.valdaren.mall.weight.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class OrderActivity extends BaseActivity {
    private Activity activity;
    private FragmentVPAdapter adapter;
    private ProgressDialog progressDialog;
    private int index;

    @BindView(R.id.tabLayout)
    OrderSlidingTabLayout tabLayout;

    @BindView(R.id.viewPager)
    ViewPager viewPager;


    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        activity = this;
        setOnTitle("我的订单");
        setIBtnLeft(R.drawable.icon_back_white);
        progressDialog = new ProgressDialog(activity);
        // The starting tab, from the "pos" extra, with 0 as the default. It must be within 0–6 to
        // select one of the seven pages.
        index = getIntent().getIntExtra("pos", 0);
        titles.add("全部");
        titles.add("待付款");
        titles.add("待收货");
        titles.add("已完成");
        titles.add("售后");
        titles.add("已取消");
        titles.add("已退款");
        // Fragment i gets argument i, so its order follows the title at position i in titles.
        fragments.add(OrderFragment.newsInstance(0));
        fragments.add(OrderFragment.newsInstance(1));
        fragments.add(OrderFragment.newsInstance(2));
        fragments.add(OrderFragment.newsInstance(3));
        fragments.add(OrderFragment.newsInstance(4));
        fragments.add(OrderFragment.newsInstance(5));
        fragments.add(OrderFragment.newsInstance(6));

        adapter = new FragmentVPAdapter(getSupportFragmentManager(), fragments, titles);
        tabLayout.setIndicatorWidth(15);
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);
        // Keeps all seven fragments in memory so swiping does not destroy and recreate their
        // views.
        viewPager.setOffscreenPageLimit(titles.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
                OrderFragment orderFragment = (OrderFragment) fragments.get(position);
                // The fragment reloads each time its page is selected, not only when it is first
                // created.
                orderFragment.initData();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Runs after the listener is attached, so a non-zero index fires onPageSelected and
        // initData. When index is 0, the page does not change and the listener is not called here.
        viewPager.setCurrentItem(index);
    }


}
