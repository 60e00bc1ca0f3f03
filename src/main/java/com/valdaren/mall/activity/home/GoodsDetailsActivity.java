/*
 * Shows one product's detail page: it loads the product by the "id" intent extra, then fills the
 * name, the HTML description in a WebView, an image banner, the favourite icon and a list of specs
 * with cart quantities. onCreate sets up the views, the WebView and the spec adapter before it
 * fires the details and cart-count requests, because the success callbacks write into those
 * objects. Changing a spec quantity posts to the server first; only on success are the local
 * count, the cart badge and a flying-dot animation toward the cart icon updated. Going back
 * returns the chosen quantities and the favourite state to the caller with result code 92.
 */
package com.valdaren.mall.activity.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;
import com.paradoxie.shopanimlibrary.AniManager;
import com.valdaren.mall.R;
import com.valdaren.mall.activity.MainActivity;
import com.valdaren.mall.adapter.SpecAdapter;
import com.valdaren.mall.application.MyApplication;
import com.valdaren.mall.bean.SpecNumBean;
import com.valdaren.mall.bean.response.BaseDataResponse;
import com.valdaren.mall.bean.response.CarNumBean;
import com.valdaren.mall.bean.response.GoodsDetailsBean;
import com.valdaren.mall.bean.response.GoodsDetailsImgBean;
import com.valdaren.mall.bean.response.SpecBean;
import com.valdaren.mall.impl.MyOnClickListener;
import com.valdaren.mall.utils.AppUtils;
import com.valdaren.mall.utils.HtmlFormat;
import com.valdaren.mall.utils.ScreenUtils;
import com.valdaren.mall.weight.MyDialog;
import com.valdaren.mall.weight.MyToast;
import com.valdaren.mall.weight.ProgressDialog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.RestClient;
import net.melsatia.IError;
import net.melsatia.IFailure;
import net.melsatia.ISuccess;

public class GoodsDetailsActivity extends FragmentActivity implements View.OnClickListener {
    @BindView(R.id.tv_num)
    TextView tv_num;
    @BindView(R.id.layout_bottom)
    LinearLayout layout_bottom;
    @BindView(R.id.layout_top)
    LinearLayout layout_top;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.iv_share)
    ImageView iv_share;
    @BindView(R.id.iv_collect)
    ImageView iv_collect;
    @BindView(R.id.tv_goods_name)
    TextView tv_goods_name;
    @BindView(R.id.rv_spec)
    RecyclerView rv_spec;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.banner)
    ConvenientBanner banner;

    private ImmersionBar immersionBar;

    private Activity activity;
    private ProgressDialog progressDialog;

    @BindView(R.id.iv_car)
    ImageView iv_car;

    /**
     * Product id read from the "id" extra; every request on this page sends it as "g_id".
     */
    private String g_id;

    /**
     * Backing list shared with SpecAdapter; it is mutated in place and then notified, so the
     * adapter must keep this same instance.
     */
    private List<SpecBean> specBeans = new ArrayList<>();

    private SpecAdapter adapter;

    /**
     * Null until the details request succeeds; the back, favourite and share handlers check for
     * null before reading it.
     */
    private GoodsDetailsBean detailsBean;

    private AniManager mAniManager;
    /**
     * Window coordinates of the cart icon, used as the animation's end point; x stays 0 until the
     * window first gains focus, which disables startAnim.
     */
    private int x;
    private int y;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_details);
        activity = this;

        MyApplication.addActivities(activity);
        ButterKnife.bind(activity);
        immersionBar = ImmersionBar.with(this);
        immersionBar.fitsSystemWindows(false);
        immersionBar.keyboardEnable(true)
                .navigationBarWithKitkatEnable(false)
                .init();
        // Pads the top bar by the status-bar height because the bar is set not to fit system
        // windows, so content draws under the status bar.
        this.layout_top.setPadding(0, ScreenUtils.getStatusBarHeight(activity), 0, 0);

        progressDialog = new ProgressDialog(activity, "");

        mAniManager = new AniManager();

        g_id = getIntent().getStringExtra("id");

        ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidthPx(activity);
        // Banner height is four fifths of the screen width, e.g. a 1080 px wide screen gives an
        // 864 px tall banner.
        layoutParams.height = ScreenUtils.getScreenWidthPx(activity) * 4 / 5;
        banner.setLayoutParams(layoutParams);

        // Both must run before the requests below, since the details callback calls
        // adapter.notifyDataSetChanged and loads into the configured WebView.
        initWebView();
        initSpec();

        getGoodsDetails();
        getCarNum();

        layout_bottom.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        iv_collect.setOnClickListener(this);
    }

    /**
     * Fetches the product and fills the page; on a null data field, an error or a failure the page
     * just stays empty, with no message.
     */
    private void getGoodsDetails() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("g_id", g_id);

        RestClient.builder()
                .url("index?method=goods_details")
                .params(params)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        BaseDataResponse<GoodsDetailsBean> dataResponse = JSON.parseObject(response,
                                new TypeReference<BaseDataResponse<GoodsDetailsBean>>() {
                                });
                        if (dataResponse.getData() == null) {
                            return;
                        }
                        detailsBean = dataResponse.getData();

                        // A blank name shows as empty text rather than the raw value.
                        tv_goods_name.setText(AppUtils.checkBlankSpace(detailsBean.getName()) ? "" : detailsBean.getName());

                        // The description HTML is wrapped by HtmlFormat.getNewContent and loaded
                        // with a base URL, so relative links and images in it resolve against that
                        // host.
                        webView.loadDataWithBaseURL("http://shop.example/api/index/",
                                HtmlFormat.getNewContent(AppUtils.checkBlankSpace(detailsBean.getContent()) ?
                                        "" : detailsBean.getContent()), "text/html", "UTF-8", null);

                        // A blank flag counts as "0"; only the exact string "1" shows the selected
                        // icon.
                        String is_collection = AppUtils.checkBlankSpace(detailsBean.getIs_collection()) ?
                                "0" : detailsBean.getIs_collection();
                        if (is_collection.equals("1")) {
                            iv_collect.setImageResource(R.drawable.icon_collect_sel);
                        } else {
                            iv_collect.setImageResource(R.drawable.icon_collect);
                        }

                        // The banner is built before the spec check, so images still show when the
                        // product has no specs.
                        initBanner();

                        if (detailsBean.getNorm() == null) {
                            return;
                        }
                        // Appends rather than replaces; this runs once per activity, from
                        // onCreate.
                        specBeans.addAll(detailsBean.getNorm());
                        adapter.notifyDataSetChanged();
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

    /**
     * Records the cart icon's horizontal centre and top edge once, after layout, when measured
     * sizes are real; the x > 0 guard keeps later focus changes from recomputing it.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (x > 0) {
                return;
            }
            int[] location = new int[2];
            iv_car.getLocationInWindow(location);
            int temp = iv_car.getMeasuredWidth() / 2;
            x = location[0] + temp;
            y = location[1];
        }
    }

    @Override
    public void onClick(View view) {
        // The bottom bar opens MainActivity with "pos" 3 through AppUtils.startActivity.
        if (view == layout_bottom) {
            AppUtils.startActivity(activity, new Intent(activity, MainActivity.class).putExtra("pos", 3), true);
        } else if (view == iv_back) {
            // Builds one SpecNumBean per spec (gn_id plus chosen count) so the caller can update
            // its own list; if the details never loaded, no result is set and the activity just
            // finishes.
            if (detailsBean != null) {
                List<SpecNumBean> _specBeans = new ArrayList<>();
                for (int i = 0; i < specBeans.size(); i++) {
                    _specBeans.add(new SpecNumBean(specBeans.get(i).getGn_id(), specBeans.get(i).getG_number()));
                }
                // Echoes back the "pos" extra the caller passed in, or -1 when it is absent, so
                // the caller can find which of its rows to update.
                setResult(92, new Intent().putExtra("pos", getIntent().getIntExtra("pos", -1)).putExtra("spec", (Serializable) _specBeans)
                        .putExtra("collect", detailsBean.getIs_collection()));
            }
            AppUtils.finishActivity(activity);
        } else if (view == iv_share) {
            showShare();
        } else if (view == iv_collect) {
            if (detailsBean == null) {
                return;
            }
            // Chooses the request from the local flag, which collect and cancelCollect flip only
            // after the server succeeds, so repeated taps alternate between the two calls.
            String is_collection = AppUtils.checkBlankSpace(detailsBean.getIs_collection()) ? "0" : detailsBean.getIs_collection();
            if (is_collection.equals("1")) {
                cancelCollect();
            } else {
                collect();
            }
        }
    }

    /**
     * Removes the product from favourites; the icon and local flag change only on success, and
     * errors are silently ignored.
     */
    private void cancelCollect() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("g_id", g_id);

        RestClient.builder()
                .url("index?method=del_collect")
                .params(params)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        MyToast.showCenterShort(activity, "取消成功");
                        iv_collect.setImageResource(R.drawable.icon_collect);
                        detailsBean.setIs_collection("0");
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

    /**
     * Adds the product to favourites; mirrors cancelCollect, setting the flag to "1" on success.
     */
    private void collect() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("g_id", g_id);

        RestClient.builder()
                .url("index?method=collect")
                .params(params)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        MyToast.showCenterShort(activity, "收藏成功");
                        iv_collect.setImageResource(R.drawable.icon_collect_sel);
                        detailsBean.setIs_collection("1");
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

    /**
     * Reads the total cart count and shows it on the badge; called at start and again after each
     * successful quantity change.
     */
    private void getCarNum() {
        RestClient.builder()
                .url("index?method=car_number")
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        BaseDataResponse<CarNumBean> dataResponse = JSON.parseObject(response,
                                new TypeReference<BaseDataResponse<CarNumBean>>() {
                                });
                        if (dataResponse.getData() == null) {
                            return;
                        }

                        CarNumBean carNumBean = dataResponse.getData();
                        setCarNum(carNumBean.getAll_number());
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

    /**
     * Badge rules: above 99 shows "99+" (e.g. 150), 1 to 99 shows the number (e.g. 5), and zero or
     * negative hides the badge.
     */
    public void setCarNum(long num) {
        if (num > 99) {
            tv_num.setVisibility(View.VISIBLE);
            tv_num.setText("99+");
        } else if (num > 0) {
            tv_num.setVisibility(View.VISIBLE);
            tv_num.setText(num + "");
        } else {
            tv_num.setVisibility(View.GONE);
        }
    }

    /**
     * Opens a bottom sheet whose two buttons send the same web-page message to WeChat, one to a
     * chat (WXSceneSession) and one to Moments (WXSceneTimeline).
     */
    private void showShare() {
        View view = getLayoutInflater().inflate(R.layout.dialog_share, null);
        Dialog dialog = MyDialog.myBottomDialog(activity, view);

        TextView tv_wx = (TextView) view.findViewById(R.id.tv_wx);
        TextView tv_friends = (TextView) view.findViewById(R.id.tv_friends);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);

        tv_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = "http://shop.example/index/Share?id=" + g_id;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                // Falls back to an empty title when details have not loaded; the + "" turns a null
                // name into "null".
                msg.title = detailsBean != null ? detailsBean.getName() + "" : "";
                msg.description = "";

                SendMessageToWX.Req request = new SendMessageToWX.Req();
                // The transaction id is "webpage" plus the current time in milliseconds, so each
                // request gets a distinct id.
                request.transaction = TextUtils.isEmpty("webpage") ? String.valueOf(System.currentTimeMillis()) : "webpage" + System.currentTimeMillis();
                request.message = msg;
                request.scene = SendMessageToWX.Req.WXSceneSession;

                MyApplication.iwxapi.sendReq(request);
            }
        });

        tv_friends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = "http://shop.example/index/Share?id=" + g_id;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = detailsBean != null ? detailsBean.getName() + "" : "";
                msg.description = "";

                SendMessageToWX.Req request = new SendMessageToWX.Req();
                request.transaction = TextUtils.isEmpty("webpage") ? String.valueOf(System.currentTimeMillis()) : "webpage" + System.currentTimeMillis();
                request.message = msg;
                request.scene = SendMessageToWX.Req.WXSceneTimeline;

                MyApplication.iwxapi.sendReq(request);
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
     * Wires three per-row callbacks into SpecAdapter: decrease, increase and tap-to-edit quantity;
     * nested scrolling is off so the list scrolls with the page.
     */
    private void initSpec() {
        rv_spec.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        rv_spec.setNestedScrollingEnabled(false);
        adapter = new SpecAdapter(activity, specBeans, new MyOnClickListener() {
            @Override
            public void onClickListener(View v, int position) {
                SpecBean specBean = specBeans.get(position);
                if (specBean == null) {
                    return;
                }
                long num = specBean.getG_number();
                // Decrement only from a positive count; at 0 the tap does nothing, so a quantity
                // never goes negative.
                if (num > 0) {
                    EditNum(v, position, num - 1);
                }
            }
        }, new MyOnClickListener() {
            @Override
            public void onClickListener(View v, int position) {
                SpecBean specBean = specBeans.get(position);
                if (specBean == null) {
                    return;
                }

                long stock = specBean.getStock();
                long num = specBean.getG_number();
                // Increment is refused once the count reaches stock, e.g. stock 3 and count 3
                // shows the out-of-stock toast.
                if (num >= stock) {
                    MyToast.showCenterShort(activity, "库存不足");
                    return;
                }

                EditNum(v, position, num + 1);
            }
        }, new MyOnClickListener() {
            @Override
            public void onClickListener(View v, int position) {
                showNum(position);
            }
        });
        rv_spec.setAdapter(adapter);
    }

    /**
     * Dialog for typing a quantity directly, prefilled with the current count and the cursor
     * placed at its end.
     */
    private void showNum(final int position) {
        View view = getLayoutInflater().inflate(R.layout.dialog_num, null);
        final Dialog dialog = MyDialog.myCenterDialog2(activity, view);

        final EditText et_num = (EditText) view.findViewById(R.id.et_num);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);

        SpecBean specBean = specBeans.get(position);
        if (specBean != null) {
            et_num.setText(specBean.getG_number() + "");
        }

        // The keyboard request is delayed 300 ms, giving the new dialog time to show before et_num
        // is asked to take input.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_num, 0);
            }
        }, 300);
        et_num.setSelection(et_num.getText().toString().length());

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank input and values of zero or below are rejected with the same prompt; input
                // above stock gets the out-of-stock toast.
                if (AppUtils.checkBlankSpace(et_num.getText().toString())) {
                    MyToast.showCenterShort(activity, "请输入商品数量");
                    return;
                }
                // Non-numeric or out-of-range text makes parseLong throw; the catch asks for a
                // quantity and leaves the dialog open.
                try {
                    long num = Long.parseLong(et_num.getText().toString());
                    if (num <= 0) {
                        MyToast.showCenterShort(activity, "请输入商品数量");
                        return;
                    }
                    if (num > specBeans.get(position).getStock()) {
                        MyToast.showCenterShort(activity, "库存不足");
                        return;
                    }
                    // Passes a null view, so quantities set through this dialog never play the
                    // cart animation.
                    EditNum(null, position, Long.parseLong(et_num.getText().toString()));
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    dialog.dismiss();
                } catch (Exception ex) {
                    MyToast.showCenterShort(activity, "请输入商品数量");
                }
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
     * Sends the new absolute quantity for one spec; on success it updates the local row,
     * broadcasts "car_num" for other screens, refreshes the badge and animates from the tapped
     * button when there is one.
     */
    private void EditNum(final View view, final int position, final long num) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("g_id", g_id);
        params.put("gn_id", specBeans.get(position).getGn_id());
        params.put("num", num);

        RestClient.builder()
                .url("index?method=car_operation")
                .params(params)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        // The local count changes only after the server accepts, so a failed
                        // request leaves the shown quantity as it was.
                        SpecBean specBean = specBeans.get(position);
                        specBean.setG_number(num);
                        specBeans.set(position, specBean);

                        // The "1" payload lets the adapter rebind only part of the row instead of
                        // the whole item.
                        adapter.notifyItemChanged(position, "1");
                        Intent intent = new Intent();
                        intent.setAction("car_num");
                        activity.sendBroadcast(intent);
                        getCarNum();
                        if (view != null) {
                            startAnim(view);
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

    /**
     * Sets up the banner only when the product has at least one image; a null or empty list leaves
     * it unset.
     */
    private void initBanner() {
        if (detailsBean.getImg() == null) {
            return;
        }
        if (detailsBean.getImg().size() == 0) {
            return;
        }
        banner.setPages(new CBViewHolderCreator() {
            @Override
            public Holder createHolder(View itemView) {
                return new LocalImageHolderView(itemView);
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_home_banner;
            }
        }, detailsBean.getImg()).setPageIndicator(new int[]{R.color.transparent, R.color.transparent})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                    }
                });
    }

    /**
     * Banner page holder: finds banner_img in the item layout, then loads each image URL into it
     * as a bitmap with Glide.
     */
    public class LocalImageHolderView extends Holder<GoodsDetailsImgBean> {
        private ImageView imageView;

        public LocalImageHolderView(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            imageView = (ImageView) itemView.findViewById(R.id.banner_img);
        }

        @Override
        public void updateUI(GoodsDetailsImgBean data) {
            Glide.with(activity)
                    .asBitmap()
                    .load(data.getImg_url())
                    .into(imageView);
        }
    }

    /**
     * Wide viewport plus overview mode fit the description to the screen width; zoom is allowed by
     * pinch with the on-screen buttons hidden, and JavaScript and DOM storage are on for the HTML
     * content.
     */
    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setDisplayZoomControls(false);
        webView.requestFocusFromTouch();
        settings.setLoadsImagesAutomatically(true);
    }

    @Override
    protected void onDestroy() {
        // Releases the ImmersionBar set up in onCreate.
        super.onDestroy();
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Routes the hardware back key through the back button's handler so the same result is
        // returned to the caller.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            iv_back.performClick();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Flies a dot image from startView to the cart icon over 500 ms; skipped when the target is
     * not yet known (x is 0) or the start view reports a zero coordinate, as when it is not laid
     * out.
     */
    public void startAnim(View startView) {
        if (x == 0)
            return;

        int[] end = new int[2];
        int[] start = new int[2];
        end[0] = x;
        end[1] = y;

        startView.getLocationInWindow(start);
        if (start[0] == 0 || start[1] == 0) {
            return;
        }

        ImageView imageView = new ImageView(activity);
        imageView.setImageResource(R.drawable.dot_bar_15);

        mAniManager.setTime(500);
        mAniManager.setAnim(activity, imageView, start, end);
        mAniManager.setOnAnimListener(new AniManager.AnimListener() {
            @Override
            public void setAnimBegin(AniManager aniManager) {
            }

            @Override
            public void setAnimEnd(AniManager aniManager) {
            }
        });
    }

    /**
     * Resets the configuration to defaults on every call, so settings such as the system font
     * scale do not change this page's text and layout.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();//设置默认
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }
}
