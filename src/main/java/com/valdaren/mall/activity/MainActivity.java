/*
 * Hosts the mall's bottom-tab shell: five tab layouts swap five fragments in one container, and a
 * right-hand drawer holds brand, sort and tag filters for the category fragment. Tab changes all
 * go through setSelection, which reads the shared index field (and cate_id for the category tab)
 * and hides, adds or shows fragments in a single transaction. The drawer's grids keep their
 * choices in three adapters until confirm or reset turns them into brand_id, sort and tag_id and
 * pushes them to cateFragment. At startup it fetches the tag list, the cart count and the version
 * info over POST, listens for a "car_num" broadcast to refresh the cart badge, and records device,
 * screen and tab-position values in shared preferences. Back needs two presses within two seconds
 * to end the app.
 */
package com.valdaren.mall.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.gyf.barlibrary.ImmersionBar;
import com.valdaren.mall.R;
import com.valdaren.mall.adapter.Filter1Adapter;
import com.valdaren.mall.adapter.Filter2Adapter;
import com.valdaren.mall.adapter.Filter3Adapter;
import com.valdaren.mall.application.MyApplication;
import com.valdaren.mall.bean.response.BaseDataResponse;
import com.valdaren.mall.bean.response.BaseListDataResponse;
import com.valdaren.mall.bean.response.BrandBean;
import com.valdaren.mall.bean.response.CarNumBean;
import com.valdaren.mall.bean.response.TagsBean;
import com.valdaren.mall.bean.response.VersionBean;
import com.valdaren.mall.db.DBSharedPreferences;
import com.valdaren.mall.fragment.CarFragment;
import com.valdaren.mall.fragment.CateFragment;
import com.valdaren.mall.fragment.CommonFragment;
import com.valdaren.mall.fragment.Home1Fragment;
import com.valdaren.mall.fragment.HomeFragment;
import com.valdaren.mall.fragment.MineFragment;
import com.valdaren.mall.impl.MyOnClickListener;
import com.valdaren.mall.utils.AppUtils;
import com.valdaren.mall.utils.LogUtils;
import com.valdaren.mall.utils.ScreenUtils;
import com.valdaren.mall.weight.MyDialog;
import com.valdaren.mall.weight.MyToast;
import com.valdaren.mall.weight.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

import net.RestClient;
import net.melsatia.IError;
import net.melsatia.IFailure;
import net.melsatia.ISuccess;

/**
 * Besides clicks on tabs and drawer buttons, it takes callbacks from the home and mine fragments
 * (jump to the category tab) and from the category fragment (open the drawer, clear filters,
 * supply the brand list).
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener, Home1Fragment.ToCateListener, MineFragment.ToCateLinstener, CateFragment.OnFliterClearLinstener, CateFragment.OnFliterBrandLinstener, CateFragment.OnFliterLinstener {

    /**
     * Kept as the Context for dialogs, toasts, colors and adapters, and registered with
     * MyApplication in onCreate.
     */
    private Activity activity;

    // tab
    @BindView(R.id.tv_main_tab1)
    TextView tv_main_tab1;
    @BindView(R.id.tv_main_tab2)
    TextView tv_main_tab2;
    @BindView(R.id.tv_main_tab3)
    TextView tv_main_tab3;
    @BindView(R.id.tv_main_tab4)
    TextView tv_main_tab4;
    @BindView(R.id.tv_main_tab5)
    TextView tv_main_tab5;

    @BindView(R.id.iv_main_tab1)
    ImageView iv_main_tab1;
    @BindView(R.id.iv_main_tab2)
    ImageView iv_main_tab2;
    @BindView(R.id.iv_main_tab3)
    ImageView iv_main_tab3;
    @BindView(R.id.iv_main_tab4)
    ImageView iv_main_tab4;
    @BindView(R.id.iv_main_tab5)
    ImageView iv_main_tab5;

    @BindView(R.id.layout_main_tab1)
    LinearLayout layout_main_tab1;
    @BindView(R.id.layout_main_tab2)
    LinearLayout layout_main_tab2;
    @BindView(R.id.layout_main_tab3)
    LinearLayout layout_main_tab3;
    @BindView(R.id.layout_main_tab4)
    RelativeLayout layout_main_tab4;
    @BindView(R.id.layout_main_tab5)
    LinearLayout layout_main_tab5;
    /**
     * Cart badge on the fourth tab; setCarNum decides its text and visibility.
     */
    @BindView(R.id.tv_car_num)
    TextView tv_car_num;


    /**
     * Its END drawer holds the filter grids; onCreate locks it closed, so it opens only through
     * filter() and closes through confirm or the framework.
     */
    @BindView(R.id.drawerLayout)
    DrawerLayout drawerLayout;

    @BindView(R.id.rv_filter1)
    RecyclerView rv_filter1;
    @BindView(R.id.rv_filter2)
    RecyclerView rv_filter2;
    @BindView(R.id.rv_filter3)
    RecyclerView rv_filter3;
    @BindView(R.id.btn_reset)
    Button btn_reset;
    @BindView(R.id.btn_confirm)
    Button btn_confirm;

    @BindView(R.id.layout_top1)
    LinearLayout layout_top1;

    /**
     * Tab index 0 to 4, matching the fragment tags "0" to "4"; set by clicks, callbacks or the
     * "pos" extra before each setSelection call.
     */
    private int index;

    /**
     * True for two seconds after the first back press; a second press in that window exits.
     */
    private boolean isExit = false;
    /**
     * Only message 0 is handled, sent by exit() with a 2000 ms delay to end the double-press
     * window.
     */
    private Handler handler = new Handler() {// 按钮时间间隔
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                isExit = false;
            }
        }
    };

    /**
     * Saves the screen position of the fourth tab's top centre once per activity instance:
     * onCreate sets "x" to 0, so the first focus gain measures and later gains return early.
     * Example: a window x of 540 and a width of 216 give centre_x 540 + 108 = 648. Measuring waits
     * for focus because sizes and positions are not laid out yet during onCreate.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (DBSharedPreferences.getPreferences().getResultInt("x", 0) > 0) {
                return;
            }
            int[] localtion = {0, 0};
            layout_main_tab4.getLocationInWindow(localtion);
            int centre_x = localtion[0] + layout_main_tab4.getMeasuredWidth() / 2;
            int centre_y = localtion[1];
            DBSharedPreferences.getPreferences().saveResultInt("x", centre_x);
            DBSharedPreferences.getPreferences().saveResultInt("y", centre_y);
        }
    }

    /**
     * One transaction is created per setSelection call; the field is overwritten each time.
     */
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    /**
     * Each tab fragment is created lazily on first selection and then only hidden and shown, so
     * its state stays while other tabs are visible.
     */
    private HomeFragment homeFragment;
    private CateFragment cateFragment;
    private CommonFragment commonFragment;
    private CarFragment carFragment;
    private MineFragment mineFragment;

    private ProgressDialog progressDialog;
    /**
     * Category id waiting to be passed to the category tab; setSelection consumes it and resets it
     * to "".
     */
    private String cate_id;

    private ImmersionBar immersionBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must come after setContentView and before any bound view is touched
        // below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        activity = MainActivity.this;
        MyApplication.addActivities(activity);
        ButterKnife.bind(this);
        immersionBar = ImmersionBar.with(this);
        progressDialog = new ProgressDialog(activity);
        fragmentManager = getSupportFragmentManager();
        // After a recreation the manager has restored the tabs' fragments; take them back so
        // setSelection hides and shows them instead of adding new ones over them.
        homeFragment = (HomeFragment) fragmentManager.findFragmentByTag("0");
        cateFragment = (CateFragment) fragmentManager.findFragmentByTag("1");
        commonFragment = (CommonFragment) fragmentManager.findFragmentByTag("2");
        carFragment = (CarFragment) fragmentManager.findFragmentByTag("3");
        mineFragment = (MineFragment) fragmentManager.findFragmentByTag("4");

        // Device text joins manufacturer, brand, model and release with "/"; size is width*height
        // in pixels, for example "1080*1920".
        DBSharedPreferences.getPreferences().saveResultString("device", Build.MANUFACTURER + "/" + Build.BRAND + "/" + Build.MODEL + "/" + Build.VERSION.RELEASE);
        DBSharedPreferences.getPreferences().saveResultString("size", ScreenUtils.getScreenWidthPx(activity) + "*" + ScreenUtils.getScreenHeightPx(activity));
        // Pads the top bar by the status bar height so its content sits below the status bar.
        layout_top1.setPadding(0, ScreenUtils.getStatusBarHeight(activity), 0, 0);

        // LOCKED_CLOSED blocks edge swipes only; openDrawer from filter() still opens it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END);
        // Must run before getTags and before any click, because the adapters it creates are used
        // by the tag callback and the reset and confirm buttons.
        initDrawer();
        btn_reset.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);

        getTags();


        // Only open and close are tracked, to keep isOpen in step for filter() and the confirm
        // button.
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                isOpen = true;
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                isOpen = false;
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        // Starts on the home tab; when fragments were restored from a recreation, setSelection
        // shows the restored one instead of adding another.
        index = 0;
        setSelection();
        // Resetting x to 0 makes onWindowFocusChanged measure the tab position again for this
        // instance.
        DBSharedPreferences.getPreferences().saveResultInt("x", 0);
        DBSharedPreferences.getPreferences().saveResultInt("y", 0);

        IntentFilter filter = new IntentFilter();
        filter.addAction("car_num");
        // Paired with unregisterReceiver in onDestroy; any sender of a "car_num" broadcast makes
        // the badge refetch.
        registerReceiver(myBroadcastReceiver, filter);


        getCarNum();
        getVersion();

        // Request code 10 must match the check in onRequestPermissionsResult; when already
        // granted, the value is stored right away.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE},
                    10);
        } else {
            DBSharedPreferences.getPreferences().saveResultString("imei", AppUtils.getIMEI(activity));
        }

        layout_main_tab1.setOnClickListener(this);
        layout_main_tab2.setOnClickListener(this);
        layout_main_tab3.setOnClickListener(this);
        layout_main_tab4.setOnClickListener(this);
        layout_main_tab5.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == layout_main_tab1) {
            if (index != 0) {
                index = 0;
                setSelection();
            }
        } else if (v == layout_main_tab2) {
            if (index != 1) {
                index = 1;
                setSelection();
            }
        } else if (v == layout_main_tab3) {
            if (index != 2) {
                index = 2;
                setSelection();
            }
        } else if (v == layout_main_tab4) {
            if (index != 3) {
                index = 3;
                setSelection();
            }
        } else if (v == layout_main_tab5) {
            if (index != 4) {
                index = 4;
                setSelection();
            }
        } else if (v == btn_reset) {
            // Reset clears all three grids and sends the defaults (sort 1, empty tag and brand) to
            // the category fragment at once, without closing the drawer.
            filter1Adapter.setChoose(-1);
            filter2Adapter.setChoose(-1);
            filter3Adapter.setChoose(-1);

            sort = 1;
            tag_id = "";
            brand_id = "";
            cateFragment.setTagBrandSort(sort, tag_id, brand_id);
        } else if (v == btn_confirm) {
            // Confirm closes the drawer first, then turns the grid choices into filter values.
            if (isOpen) {
                drawerLayout.closeDrawer(Gravity.END);
            }

            int i1 = filter1Adapter.getChoose();
            // A choice of -1 (nothing picked) leaves brand_id as it was; otherwise the id comes
            // from the same position in brands.
            if (i1 > -1) brand_id = brands.get(i1).getGb_id();

            int i2 = filter2Adapter.getChoose();
            // Sort choice 0 maps to 3 and 1 maps to 4; any other value, such as -1, keeps the
            // current sort. Example: choosing the second item gives sort 4.
            if (i2 == 0) {
                sort = 3;
            } else if (i2 == 1) {
                sort = 4;
            }

            int i3 = filter3Adapter.getChoose();
            // As with brands, -1 keeps the previous tag_id.
            if (i3 > -1) tag_id = tags.get(i3).getGl_id();
            cateFragment.setTagBrandSort(sort, tag_id, brand_id);
        }

    }

    /**
     * Builds one transaction: hide every existing tab fragment, then add or show the one for index
     * and recolor the icons and labels. An index outside 0 to 4 hides everything and shows
     * nothing.
     */
    private void setSelection() {
        fragmentTransaction = fragmentManager.beginTransaction();
        if (homeFragment != null) {
            fragmentTransaction.hide(homeFragment);
        }
        if (mineFragment != null) {
            fragmentTransaction.hide(mineFragment);
        }
        if (commonFragment != null) {
            fragmentTransaction.hide(commonFragment);
        }

        if (carFragment != null) {
            fragmentTransaction.hide(carFragment);
        }

        if (cateFragment != null) {
            fragmentTransaction.hide(cateFragment);
        }

        switch (index) {
            case 0:
                // Fragments are added with their index as tag so onCreate can find them again
                // after a recreation.
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    fragmentTransaction.add(R.id.container_main, homeFragment, "0");
                } else {
                    fragmentTransaction.show(homeFragment);
                }
                iv_main_tab1.setImageResource(R.drawable.icon_menu1_sel);
                iv_main_tab2.setImageResource(R.drawable.icon_menu2);
                iv_main_tab3.setImageResource(R.drawable.icon_menu3);
                iv_main_tab4.setImageResource(R.drawable.icon_menu4);
                iv_main_tab5.setImageResource(R.drawable.icon_menu5);
                tv_main_tab1.setTextColor(ContextCompat.getColor(activity, R.color.bar));
                tv_main_tab2.setTextColor(ContextCompat.getColor(activity, R.color.c3));
                tv_main_tab3.setTextColor(ContextCompat.getColor(activity, R.color.c3));
                tv_main_tab4.setTextColor(ContextCompat.getColor(activity, R.color.c3));
                tv_main_tab5.setTextColor(ContextCompat.getColor(activity, R.color.c3));
                break;
            case 1:
                // A new category fragment gets cate_id through its factory; an existing one is
                // told through setIntentCateId before being shown.
                if (cateFragment == null) {
                    cateFragment = CateFragment.newsInstance(cate_id);
                    fragmentTransaction.add(R.id.container_main, cateFragment, "1");
                } else {
                    cateFragment.setIntentCateId(cate_id);
                    fragmentTransaction.show(cateFragment);
                }
                // Clearing cate_id means a later plain tap on this tab does not reapply an old
                // category.
                cate_id = "";
                iv_main_tab1.setImageResource(R.drawable.icon_menu1);
                iv_main_tab2.setImageResource(R.drawable.icon_menu2_sel);
                iv_main_tab3.setImageResource(R.drawable.icon_menu3);
                iv_main_tab4.setImageResource(R.drawable.icon_menu4);
                iv_main_tab5.setImageResource(R.drawable.icon_menu5);
                tv_main_tab1.setTextColor(ContextCompat.getColor(activity, R.color.c3));
                tv_main_tab2.setTextColor(ContextCompat.getColor(activity, R.color.bar));
                tv_main_tab3.setTextColor(ContextCompat.getColor(activity, R.color.c3));
                tv_main_tab4.setTextColor(ContextCompat.getColor(activity, R.color.c3));
                tv_main_tab5.setTextColor(ContextCompat.getColor(activity, R.color.c3));
                break;
            case 2:
                if (commonFragment == null) {
                    commonFragment = new CommonFragment();
                    fragmentTransaction.add(R.id.container_main, commonFragment, "2");
                } else {
                    fragmentTransaction.show(commonFragment);
                }
                iv_main_tab1.setImageResource(R.drawable.icon_menu1);
                iv_main_tab2.setImageResource(R.drawable.icon_menu2);
                iv_main_tab3.setImageResource(R.drawable.icon_menu3_sel);
                iv_main_tab4.setImageResource(R.drawable.icon_menu4);
                iv_main_tab5.setImageResource(R.drawable.icon_menu5);
                tv_main_tab1.setTextColor(ContextCompat.getColor(activity, R.color.c3));
                tv_main_tab2.setTextColor(ContextCompat.getColor(activity, R.color.c3));
                tv_main_tab3.setTextColor(ContextCompat.getColor(activity, R.color.bar));
                tv_main_tab4.setTextColor(ContextCompat.getColor(activity, R.color.c3));
                tv_main_tab5.setTextColor(ContextCompat.getColor(activity, R.color.c3));
                break;
            case 3:
                if (carFragment == null) {
                    carFragment = new CarFragment();
                    fragmentTransaction.add(R.id.container_main, carFragment, "3");
                } else {
                    fragmentTransaction.show(carFragment);
                }
                iv_main_tab1.setImageResource(R.drawable.icon_menu1);
                iv_main_tab2.setImageResource(R.drawable.icon_menu2);
                iv_main_tab3.setImageResource(R.drawable.icon_menu3);
                iv_main_tab4.setImageResource(R.drawable.icon_menu4_sel);
                iv_main_tab5.setImageResource(R.drawable.icon_menu5);
                tv_main_tab1.setTextColor(ContextCompat.getColor(activity, R.color.c3));
                tv_main_tab2.setTextColor(ContextCompat.getColor(activity, R.color.c3));
                tv_main_tab3.setTextColor(ContextCompat.getColor(activity, R.color.c3));
                tv_main_tab4.setTextColor(ContextCompat.getColor(activity, R.color.bar));
                tv_main_tab5.setTextColor(ContextCompat.getColor(activity, R.color.c3));
                break;
            case 4:
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                    fragmentTransaction.add(R.id.container_main, mineFragment, "4");
                } else {
                    fragmentTransaction.show(mineFragment);
                }
                iv_main_tab1.setImageResource(R.drawable.icon_menu1);
                iv_main_tab2.setImageResource(R.drawable.icon_menu2);
                iv_main_tab3.setImageResource(R.drawable.icon_menu3);
                iv_main_tab4.setImageResource(R.drawable.icon_menu4);
                iv_main_tab5.setImageResource(R.drawable.icon_menu5_sel);
                tv_main_tab1.setTextColor(ContextCompat.getColor(activity, R.color.c3));
                tv_main_tab2.setTextColor(ContextCompat.getColor(activity, R.color.c3));
                tv_main_tab3.setTextColor(ContextCompat.getColor(activity, R.color.c3));
                tv_main_tab4.setTextColor(ContextCompat.getColor(activity, R.color.c3));
                tv_main_tab5.setTextColor(ContextCompat.getColor(activity, R.color.bar));
                break;
        }
        // Committed even when only hiding happened, so the container always matches index.
        fragmentTransaction.commit();
    }

    // 保证用户字体大小不变
    @Override
    public Resources getResources() {
        // The Configuration starts at defaults, font scale included, and is applied to the
        // activity's Resources on every call, so any resource lookup resets it.
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }


    /**
     * Registered only for "car_num", which triggers a fresh cart count request.
     */
    private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtils.e("----收到广播" + action);

            if (action.equals("car_num")) {// 修改购物车
                getCarNum();
            }

        }
    };

    /**
     * POSTs the cart count request; on success with data, all_number goes to setCarNum. Error and
     * failure callbacks do nothing, so the badge keeps its last state.
     */
    private void getCarNum() {
       RestClient.builder()
                .url("index?method=car_number")
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String json) {
                        BaseDataResponse dataResponse = JSON.parseObject(json, new TypeReference<BaseDataResponse<CarNumBean>>() {
                        });
                        if (dataResponse.getData() != null) {
                            CarNumBean carNumBean = (CarNumBean) dataResponse.getData();
                            setCarNum(carNumBean.getAll_number());
                        }
                    }
                }).error(new IError() {
            @Override
            public void onError(int code, String msg) {
            }
        }).failure(new IFailure() {
            @Override
            public void onFailure() {
            }
        }).build().post();
    }


    /**
     * POSTs the version request and shows the update dialog only when need is "1".
     */
    private void getVersion() {
        RestClient.builder()
                .url("index?method=edition")
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String json) {
                        BaseDataResponse dataResponse = JSON.parseObject(json, new TypeReference<BaseDataResponse<VersionBean>>() {
                        });
                        if (dataResponse.getData() != null) {
                            VersionBean data = (VersionBean) dataResponse.getData();
                            // A blank need becomes "" so equals is called on a non-null value; the
                            // same pattern guards is_force.
                            String need = AppUtils.checkBlankSpace(data.getNeed()) ? "" : data.getNeed();
                            if (need.equals("1")) {
                                showVersion(data);
                            }
                        }
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                    }
                }).build().post();
    }

    private Filter1Adapter filter1Adapter;
    private Filter2Adapter filter2Adapter;
    private Filter3Adapter filter3Adapter;

    /**
     * Filter state sent to the category fragment via setTagBrandSort; sort starts at 1, the value
     * reset and clear return to.
     */
    private String brand_id;

    private String tag_id;
    private int sort = 1;
    @Override
    public void filterBeands(List<BrandBean> list) {
        brands.clear();
        brands.addAll(list);
        filter1Adapter.notifyDataSetChanged();
        filter1Adapter.setChoose(-1);
    }


    @Override
    public void filterClear() {
        brand_id = "";
        sort = 1;
        tag_id = "";

        filter1Adapter.setChoose(-1);
        filter2Adapter.setChoose(-1);
        filter3Adapter.setChoose(-1);
    }

    @Override
    public void filter() {
        if (!isOpen) {
            drawerLayout.openDrawer(Gravity.END);
        }
    }

    /**
     * Backing list for the brand grid; confirm reads ids from it by the adapter's chosen position.
     */
    private List<BrandBean> brands = new ArrayList<>();

    /**
     * Sets up three three-column grids with wrap-content height and nested scrolling off, so they
     * do not scroll on their own in the drawer. Each click only records the position in its
     * adapter; nothing is applied until confirm.
     */
    private void initDrawer() {
        RelativeLayout.LayoutParams linearParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rv_filter1.setLayoutParams(linearParams1);
        rv_filter1.setLayoutManager(new GridLayoutManager(activity, 3));
        rv_filter1.setNestedScrollingEnabled(false);
        filter1Adapter = new Filter1Adapter(activity, brands, new MyOnClickListener() {
            @Override
            public void onClickListener(View v, int position) {
                filter1Adapter.setChoose(position);
            }
        });
        rv_filter1.setAdapter(filter1Adapter);

        RelativeLayout.LayoutParams linearParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rv_filter2.setLayoutParams(linearParams2);
        rv_filter2.setLayoutManager(new GridLayoutManager(activity, 3));
        rv_filter2.setNestedScrollingEnabled(false);
        filter2Adapter = new Filter2Adapter(activity, new MyOnClickListener() {
            @Override
            public void onClickListener(View v, int position) {
                filter2Adapter.setChoose(position);
            }
        });
        rv_filter2.setAdapter(filter2Adapter);

        RelativeLayout.LayoutParams linearParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rv_filter3.setLayoutParams(linearParams3);
        rv_filter3.setLayoutManager(new GridLayoutManager(activity, 3));
        rv_filter3.setNestedScrollingEnabled(false);
        filter3Adapter = new Filter3Adapter(activity, tags, new MyOnClickListener() {
            @Override
            public void onClickListener(View v, int position) {
                filter3Adapter.setChoose(position);
            }
        });
        rv_filter3.setAdapter(filter3Adapter);
    }

    /**
     * Backing list for the tag grid, filled by getTags; confirm reads gl_id from it by position.
     */
    private List<TagsBean> tags = new ArrayList<>();

    /**
     * POSTs for the goods labels and appends them to tags; resetting the choice afterwards clears
     * any choice made before the data arrived.
     */
    private void getTags() {
        RestClient.builder()
                .url("index?method=goods_label")
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String json) {
                        BaseListDataResponse dataResponse = JSON.parseObject(json, new TypeReference<BaseListDataResponse<TagsBean>>() {
                        });
                        if (dataResponse.getData() != null) {
                            tags.addAll(dataResponse.getData());
                            filter3Adapter.setChoose(-1);
                        }

                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {

                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {

                    }
                }).build().post();
    }


    private boolean isOpen = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (immersionBar != null) immersionBar.destroy();
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(myBroadcastReceiver);
    }

    /**
     * Builds the update dialog from dialog_common1. When is_force is "1", the cancel button and
     * its divider are hidden and the dialog cannot be cancelled, and confirm opens remote_url
     * without dismissing, so the dialog stays up. Otherwise confirm opens the link and dismisses.
     */
    private void showVersion(VersionBean bean) {
        View view = getLayoutInflater().inflate(R.layout.dialog_common1, null);
        Dialog dialog = MyDialog.myCenterDialog(activity, view);
        TextView tv_content = view.findViewById(R.id.tv_content);
        TextView tv_confirm = view.findViewById(R.id.tv_confirm);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        ImageView iv_line = view.findViewById(R.id.iv_line);

        tv_confirm.setText("更新");
        tv_content.setText("发现新版本，是否更新?");
        String is_force = AppUtils.checkBlankSpace(bean.getIs_force()) ? "" : bean.getIs_force();
        if (is_force.equals("1")) {
            tv_cancel.setVisibility(View.GONE);
            iv_line.setVisibility(View.GONE);
            dialog.setCancelable(false);
        }

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.toBrowse(activity, bean.getRemote_url());
                if (!is_force.equals("1")) dialog.dismiss();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }


    /**
     * The first press sets isExit, shows a toast and schedules the reset in 2000 ms, then returns
     * false; a second press before the reset calls MyApplication.exit and returns true.
     */
    private boolean exit() {
        if (!isExit) {
            isExit = true;
            MyToast.showCenterShort(activity, "再按一次退出程序");
            handler.sendEmptyMessageDelayed(0, 2000);
        } else {
            MyApplication.exit();
            return true;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 10 is the request code used in onCreate; only the first result is checked, since one
        // permission was requested.
        if (requestCode == 10) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                DBSharedPreferences.getPreferences().saveResultString("imei", AppUtils.getIMEI(activity));
            } else {
                MyToast.showCenterShort(activity, "请打开获取设备信息权限");
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never reaches super.onKeyDown; the result of exit() is returned instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return exit();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this newer intent; the "pos" extra picks the tab, and
        // without it the home tab (0) is selected.
        setIntent(intent);
        index = intent.getIntExtra("pos", 0);
        setSelection();
    }

    @Override
    public void ToCate(String cate_id) {// 首页点击分类
        this.index = 1;
        this.cate_id = cate_id;
        setSelection();
    }

    @Override
    public void toCate() {// 我的页导航到分类页
        this.index = 1;
        this.cate_id = "";
        setSelection();
    }


    /**
     * Counts above 99 show "99+", 1 to 99 show the number, and zero or less hide the badge.
     * Example: 150 shows "99+", 7 shows "7".
     */
    public void setCarNum(long num) {
        if (num > 99) {
            tv_car_num.setVisibility(View.VISIBLE);
            tv_car_num.setText("99+");
        } else if (num > 0) {
            tv_car_num.setVisibility(View.VISIBLE);
            tv_car_num.setText(num + "");
        } else {
            tv_car_num.setVisibility(View.GONE);
        }
    }

}
