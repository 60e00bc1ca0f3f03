package com.valdaren.mall.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.gyf.barlibrary.ImmersionBar;
import com.valdaren.mall.R;
import com.valdaren.mall.activity.home.MessageActivity;
import com.valdaren.mall.activity.home.SearchActivity;
import com.valdaren.mall.base.BaseFragment;
import com.valdaren.mall.base.FragmentVPAdapter;
import com.valdaren.mall.bean.response.BaseDataResponse;
import com.valdaren.mall.bean.response.MessageCountBean;
import com.valdaren.mall.utils.LogUtils;
import com.valdaren.mall.utils.ScreenUtils;
import com.valdaren.mall.weight.HomeSlidingTabLayout;
import com.valdaren.mall.weight.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

import net.RestClient;
import net.melsatia.IError;
import net.melsatia.IFailure;
import net.melsatia.ISuccess;

/**
 * Home screen with three tabbed product pages, a message badge and a search entry. Each refresh
 * path casts fragments.get(index) by position, so the order titles and fragments are filled in
 * must stay matched to the casts.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    private Activity activity;
    private View viewParent;
    private Unbinder unbinder;
    private ImmersionBar immersionBar;
    @BindView(R.id.layout_top)
    LinearLayout layout_top;
    @BindView(R.id.layout_message)
    RelativeLayout layout_message;
    @BindView(R.id.tv_message_num)
    TextView tv_message_num;
    @BindView(R.id.tv_city)
    TextView tv_city;
    @BindView(R.id.tv_search)
    TextView tv_search;
    @BindView(R.id.tabLayout)
    HomeSlidingTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    private List<Fragment> fragments = new ArrayList<Fragment>();
    private List<String> titles = new ArrayList<String>();
    private FragmentVPAdapter adapter;

    private int index;

    private ProgressDialog progressDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        viewParent = inflater.inflate(R.layout.fragment_home, null);
        activity = getActivity();

        unbinder = ButterKnife.bind(this, viewParent);
        immersionBar = ImmersionBar.with(this);
        immersionBar.fullScreen(false);
        immersionBar.fitsSystemWindows(false);
        immersionBar.keyboardEnable(true)
                .navigationBarWithKitkatEnable(false)
                .init();

        layout_top.setPadding(0, ScreenUtils.getStatusBarHeight(activity), 0, 0);

        progressDialog = new ProgressDialog(activity);

        titles.add("精选");
        titles.add("限时抢购");
        titles.add("特价");

        fragments.add(new Home1Fragment());
        fragments.add(new Home2Fragment());
        fragments.add(new Home3Fragment());

        adapter = new FragmentVPAdapter(getChildFragmentManager(), fragments, titles);

        tabLayout.setIndicatorWidth(15.0f);
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);
        // Keeping every page alive means the refresh casts always find the created child fragment
        // instead of one the adapter has dropped.
        viewPager.setOffscreenPageLimit(titles.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
                // index is the only record of the current page, read again by onHiddenChanged and
                // onActivityResult; it starts at 0, matching setCurrentItem(0).
                index=position;
                // Pages beyond position 2 are silently not refreshed; a new tab needs its own
                // branch here and in the two copies below.
                if (index==0){
                    ((Home1Fragment) fragments.get(index)).setRefresh();
                }else if (index==1){
                    ((Home2Fragment) fragments.get(index)).setRefresh();
                }else if (index==2){
                    ((Home3Fragment) fragments.get(index)).setRefresh();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Selecting the current item does not fire onPageSelected, so page 0 gets no setRefresh
        // call from this line.
        viewPager.setCurrentItem(0);

        // The badge is loaded once now and reloaded on the "message_count" broadcast and on return
        // from MessageActivity.
        getMessageCount();
        IntentFilter filter = new IntentFilter();
        filter.addAction("message_count");
        // Registered on the activity, not the fragment, so it must be unregistered in onDestroy or
        // the activity keeps the receiver.
        activity.registerReceiver(myBroadcastReceiver, filter);

        layout_message.setOnClickListener(this);
        tv_city.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        return viewParent;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fires when a containing show/hide switch reveals this fragment again, not on first
        // creation.
        if (!hidden) {//不再隐藏状态，显示时候进行刷新
            if (index==0){
                ((Home1Fragment) fragments.get(index)).setRefresh();
            }else if (index==1){
                ((Home2Fragment) fragments.get(index)).setRefresh();
            }else if (index==2){
                ((Home3Fragment) fragments.get(index)).setRefresh();
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == layout_message) {
            Intent intent = new Intent(activity, MessageActivity.class);
            // Request codes 1 and 2 are the values onActivityResult branches on; changing one
            // means changing both.
            startActivityForResult(intent, 1);
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        } else if (view == tv_city) {

        } else if (view == tv_search) {
            Intent intent = new Intent(activity, SearchActivity.class);
            startActivityForResult(intent, 2);
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    //获取消息数量
    private void getMessageCount() {
        RestClient.builder()
                .url("index?method=message_count")
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        BaseDataResponse baseDataResponse = JSON.parseObject(response, new TypeReference<BaseDataResponse<MessageCountBean>>() {
                        });
                        // A missing data field leaves the badge exactly as it was.
                        if (baseDataResponse.getData() != null) {
                            try {
                                long num = ((MessageCountBean) baseDataResponse.getData()).getNum();
                                // Zero or negative counts hide the badge; above 99 it is capped,
                                // so 150 shows "99+" and 7 shows "7".
                                if (num > 0) {
                                    if (num > 99) {
                                        tv_message_num.setText("99+");
                                    } else {
                                        tv_message_num.setText("" + num);
                                    }
                                    tv_message_num.setVisibility(View.VISIBLE);
                                } else {
                                    tv_message_num.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {

                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {

                    }
                })
                .build()
                .post();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {//获取消息数量
            getMessageCount();
        } else if (requestCode == 2) {//搜索后返回，刷新商品
            if (index==0){
                ((Home1Fragment) fragments.get(index)).setRefresh();
            }else if (index==1){
                ((Home2Fragment) fragments.get(index)).setRefresh();
            }else if (index==2){
                ((Home3Fragment) fragments.get(index)).setRefresh();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        // Pairs with the registration in onCreateView; that runs once per view, so a recreated
        // view would register again.
        activity.unregisterReceiver(myBroadcastReceiver);
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }

    private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtils.e("----收到广播" + action);
            // Only "message_count" is in the filter, so this check only guards the badge reload.
            if (action.equals("message_count")) {//刷新消息数量
                getMessageCount();
            }
        }
    };

}
