/*
 * Runs the real-name verification form for a store. It reads a user object from the launching
 * intent, and its certification status decides the mode. Status "0", or blank, gives an empty
 * editable form; "3" gives an editable form filled with the earlier values; any other status shows
 * those values read-only with no submit button. Store types load at creation and regions load on
 * each tap. A picked photo goes through Glide, is compressed and written to one shared file, then
 * uploaded, and the returned URL is kept for submit(). submit() checks the required inputs and
 * posts every value in one request.
 */
package com.valdaren.mall.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.qiniu.android.storage.UploadManager;
import com.valdaren.mall.R;
import com.valdaren.mall.base.BaseActivity;
import com.valdaren.mall.bean.response.BaseDataResponse;
import com.valdaren.mall.bean.response.BaseListDataResponse;
import com.valdaren.mall.bean.response.ProvinceBean;
import com.valdaren.mall.bean.response.StoreTypeBean;
import com.valdaren.mall.bean.response.UploadBean;
import com.valdaren.mall.bean.response.UserInfoBean;
import com.valdaren.mall.utils.AppUtils;
import com.valdaren.mall.weight.MyToast;
import com.valdaren.mall.weight.ProgressDialog;
import com.valdaren.mall.weight.photo.ImagePagerActivity;
import com.valdaren.mall.weight.wheelview.SelectAddress1Interface;
import com.valdaren.mall.weight.wheelview.SelectAddressCityDialog;
import com.valdaren.mall.weight.wheelview.SelectDefineDialog;
import com.valdaren.mall.weight.wheelview.SelectInterface;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.config.ISListConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.RestClient;
import net.melsatia.IError;
import net.melsatia.IFailure;
import net.melsatia.ISuccess;

/**
 * 实名认证
 */
public class RealNameAuthenticationActivity extends BaseActivity {

    /**
     * Held as the Context for dialogs, Glide requests, toasts and navigation, including inside the
     * anonymous callbacks.
     */
    private Activity activity;

    @BindView(R.id.et_store_name)
    EditText et_store_name;

    @BindView(R.id.layout_type)
    LinearLayout layout_type;
    @BindView(R.id.tv_type_name)
    TextView tv_type_name;

    @BindView(R.id.layout_city)
    LinearLayout layout_city;
    @BindView(R.id.tv_city)
    TextView tv_city;

    @BindView(R.id.et_address)
    EditText et_address;

    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.layout_role)
    LinearLayout layout_role;
    @BindView(R.id.tv_role)
    TextView tv_role;

    @BindView(R.id.et_mobile)
    EditText et_mobile;

    @BindView(R.id.iv_store_img)
    ImageView iv_store_img;
    @BindView(R.id.iv_company_img)
    ImageView iv_company_img;

    @BindView(R.id.btn_submit)
    Button btn_submit;

    /**
     * Comes from the "user" intent extra. onCreate uses it to fill the form, and onClick reads it
     * again to preview the stored images in read-only mode.
     */
    private UserInfoBean userInfo;
    /**
     * Certification status, with a blank value turned into "0". onClick reads it again to decide
     * whether tapping an image opens the picker ("0" or "3") or a preview (any other value).
     */
    private String status;
    /**
     * Role id, kept as a string. It is the role dialog position plus one, and submit() requires it
     * to be non-blank.
     */
    private String type_id;
    /**
     * province and city come from userInfo or from the region dialog. Both must be non-blank for
     * submit() to proceed.
     */
    private String province;
    private String city;
    /**
     * Remote URLs of the two images. They come from userInfo or from an upload response and are
     * sent as store_img and license_img.
     */
    private String storeImg;
    private String companyImg;
    /**
     * Store type id. It comes from userInfo or from the storeTypeBeans entry at the position
     * picked in the type dialog.
     */
    private String tid;

    private List<ProvinceBean> provinceBeans = new ArrayList<>();
    /**
     * Names built in the same order as storeTypeBeans, so a dialog position indexes the matching
     * bean. It stays null until getStoreType() gets a non-empty list, and while null the type
     * dialog does not open.
     */
    private String[] storeTypes;
    private List<StoreTypeBean> storeTypeBeans = new ArrayList<>();

    private ProgressDialog progressDialog;
    private UploadManager uploadManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name_authentication);

        activity = this;

        setOnTitle("实名认证");
        setIBtnLeft(R.drawable.icon_back_white);

        progressDialog = new ProgressDialog(activity);

        // A UserInfoBean must be passed under "user", because the next statement calls it with no
        // null check.
        userInfo = (UserInfoBean) getIntent().getSerializableExtra("user");

        // A blank certification is treated as "0", so it opens an empty editable form.
        status = AppUtils.checkBlankSpace(userInfo.getCertification()) ? "0" : userInfo.getCertification();
        uploadManager = new UploadManager();
        // "0" and "3" both allow editing. Only "3" fills the form from earlier data, so
        // resubmitting without changes sends the previous values.
        if (status.equals("0") || status.equals("3")) {
            et_store_name.setEnabled(true);
            layout_type.setEnabled(true);
            layout_city.setEnabled(true);
            et_address.setEnabled(true);
            et_name.setEnabled(true);
            layout_role.setEnabled(true);
            et_mobile.setEnabled(true);
            btn_submit.setVisibility(View.VISIBLE);

            if (status.equals("3")) {
                if (userInfo != null) {
                    // tid and type_id are restored as well, so the type and role checks in
                    // submit() pass without picking them again.
                    storeImg = userInfo.getStore_img();
                    companyImg = userInfo.getLicense_img();
                    tid = userInfo.getTid();
                    province = AppUtils.checkBlankSpace(userInfo.getProvince()) ? "" : userInfo.getProvince();
                    city = AppUtils.checkBlankSpace(userInfo.getCity()) ? "" : userInfo.getCity();
                    type_id = userInfo.getType_id();

                    et_store_name.setText(AppUtils.checkBlankSpace(userInfo.getStore_name()) ? "" : userInfo.getStore_name());

                    tv_type_name.setText(AppUtils.checkBlankSpace(userInfo.getTname()) ? "" : userInfo.getTname());
                    // Joined with no separator: province "A" and city "B" show as "AB".
                    tv_city.setText(province + city);

                    et_address.setText(AppUtils.checkBlankSpace(userInfo.getPlace()) ? "" : userInfo.getPlace());
                    et_name.setText(AppUtils.checkBlankSpace(userInfo.getName()) ? "" : userInfo.getName());

                    tv_role.setText(AppUtils.checkBlankSpace(userInfo.getType()) ? "" : userInfo.getType());
                    et_mobile.setText(AppUtils.checkBlankSpace(userInfo.getU_mobile()) ? "" : userInfo.getU_mobile());

                    // Glide loads the image asynchronously. The view only switches to CENTER_CROP
                    // when the bitmap arrives, so until then it keeps its layout scale type.
                    Glide.with(activity)
                            .asBitmap()
                            .load(storeImg)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    iv_store_img.setImageBitmap(resource);
                                    iv_store_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                }
                            });

                    Glide.with(activity)
                            .asBitmap()
                            .load(companyImg)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    iv_company_img.setImageBitmap(resource);
                                    iv_company_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                }
                            });
                }
            }
        } else {
            // Disabled views do not fire clicks, so the type, region and role listeners set below
            // never run in this mode. The image views stay enabled, which is what allows the
            // preview.
            et_store_name.setEnabled(false);
            layout_type.setEnabled(false);
            layout_city.setEnabled(false);
            et_address.setEnabled(false);
            et_name.setEnabled(false);
            layout_role.setEnabled(false);
            et_mobile.setEnabled(false);
            btn_submit.setVisibility(View.GONE);

            // Fills the read-only form the same way as status "3" does, without the editable
            // state.
            if (userInfo != null) {
                storeImg = userInfo.getStore_img();
                companyImg = userInfo.getLicense_img();
                tid = userInfo.getTid();
                province = AppUtils.checkBlankSpace(userInfo.getProvince()) ? "" : userInfo.getProvince();
                city = AppUtils.checkBlankSpace(userInfo.getCity()) ? "" : userInfo.getCity();
                type_id = userInfo.getType_id();

                et_store_name.setText(AppUtils.checkBlankSpace(userInfo.getStore_name()) ? "" : userInfo.getStore_name());

                tv_type_name.setText(AppUtils.checkBlankSpace(userInfo.getTname()) ? "" : userInfo.getTname());
                tv_city.setText(province + city);

                et_address.setText(AppUtils.checkBlankSpace(userInfo.getPlace()) ? "" : userInfo.getPlace());
                et_name.setText(AppUtils.checkBlankSpace(userInfo.getName()) ? "" : userInfo.getName());

                tv_role.setText(AppUtils.checkBlankSpace(userInfo.getType()) ? "" : userInfo.getType());
                et_mobile.setText(AppUtils.checkBlankSpace(userInfo.getU_mobile()) ? "" : userInfo.getU_mobile());

                Glide.with(activity)
                        .asBitmap()
                        .load(storeImg)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                iv_store_img.setImageBitmap(resource);
                                iv_store_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            }
                        });

                Glide.with(activity)
                        .asBitmap()
                        .load(companyImg)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                iv_company_img.setImageBitmap(resource);
                                iv_company_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            }
                        });
            }
        }

        // Fetched in every mode so the names are ready before the type layout is tapped. If the
        // request fails, that tap does nothing.
        getStoreType();

        // All clickable views route to onClick below, which tells them apart by reference
        // equality.
        layout_type.setOnClickListener(this);
        layout_city.setOnClickListener(this);
        layout_role.setOnClickListener(this);

        iv_store_img.setOnClickListener(this);
        iv_company_img.setOnClickListener(this);

        btn_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        if (view == layout_type) {
            // A tap before store types have loaded, or after an empty response, is ignored.
            if (storeTypes != null) {
                new SelectDefineDialog(activity, new SelectInterface() {
                    @Override
                    public void selectedResult(String typeName, int position) {
                        tv_type_name.setText(typeName);
                        // The position is valid for storeTypeBeans because storeTypes was built
                        // from it index by index.
                        tid = storeTypeBeans.get(position).getTid();
                    }
                }, storeTypes).showDialog();
            }
        } else if (view == layout_city) {//选择城市
            getCity();
        } else if (view == layout_role) {
            // This local array hides the field storeTypes and holds only the fixed role labels for
            // this dialog.
            String[] storeTypes = new String[]{"老板", "采购", "厨师长", "收银员", "其他"};
            new SelectDefineDialog(activity, new SelectInterface() {
                @Override
                public void selectedResult(String viewString, int position) {
                    tv_role.setText(viewString + "");

                    // Position plus one: picking "厨师长" at position 2 gives type_id "3".
                    type_id = position + 1 + "";
                }
            }, storeTypes).showDialog();
        } else if (view == iv_store_img) {
            // In editable modes a single-image picker with camera opens. Request code 1 marks the
            // result as the store image in onActivityResult.
            if (status.equals("0") || status.equals("3")) {
                ISListConfig config = new ISListConfig.Builder()
                        .multiSelect(false)
                        .rememberSelected(false)
                        // “确定”按钮背景色
                        .btnBgColor(ContextCompat.getColor(activity, R.color.bar))
                        // “确定”按钮文字颜色
                        .btnTextColor(ContextCompat.getColor(activity, R.color.white))
                        .statusBarColor(activity.getResources().getColor(R.color.bar))
                        // 标题
                        .title("图片")
                        .backResId(R.drawable.icon_back_white)
                        // 标题文字颜色
                        .titleColor(activity.getResources().getColor(R.color.white))
                        // TitleBar背景色
                        .titleBgColor(activity.getResources().getColor(R.color.bar))
                        .needCrop(false)
                        .needCamera(true)
                        .build();

                ISNav.getInstance().toListActivity(activity, config, 1);
            } else {
                // In read-only mode the stored store image opens in the pager. Nothing happens
                // when there is no URL.
                if (userInfo == null) {
                    return;
                }

                if (AppUtils.checkBlankSpace(userInfo.getStore_img())) {
                    return;
                }

                List<String> images = new ArrayList<>();
                images.add(userInfo.getStore_img());
                // The pager gets a one-element list and starts at index 0.
                AppUtils.startActivity(activity, new Intent(activity, ImagePagerActivity.class)
                        .putExtra("image_urls", (Serializable) images)
                        .putExtra("image_index", 0), false);
            }
        } else if (view == iv_company_img) {
            // Same as the store image branch, except request code 2 sends the result to the
            // license image.
            if (status.equals("0") || status.equals("3")) {
                ISListConfig config = new ISListConfig.Builder()
                        .multiSelect(false)
                        .rememberSelected(false)
                        // “确定”按钮背景色
                        .btnBgColor(ContextCompat.getColor(activity, R.color.bar))
                        // “确定”按钮文字颜色
                        .btnTextColor(ContextCompat.getColor(activity, R.color.white))
                        .statusBarColor(activity.getResources().getColor(R.color.bar))
                        // 标题
                        .title("图片")
                        .backResId(R.drawable.icon_back_white)
                        // 标题文字颜色
                        .titleColor(activity.getResources().getColor(R.color.white))
                        // TitleBar背景色
                        .titleBgColor(activity.getResources().getColor(R.color.bar))
                        .needCrop(false)
                        .needCamera(true)
                        .build();

                // Request code 2 is matched in onActivityResult and ends as upload type 2, the
                // license image.
                ISNav.getInstance().toListActivity(activity, config, 2);
            } else {
                if (userInfo == null) {
                    return;
                }

                if (AppUtils.checkBlankSpace(userInfo.getLicense_img())) {
                    return;
                }

                List<String> images = new ArrayList<>();
                images.add(userInfo.getLicense_img());
                AppUtils.startActivity(activity, new Intent(activity, ImagePagerActivity.class)
                        .putExtra("image_urls", (Serializable) images)
                        .putExtra("image_index", 0), false);
            }
        } else if (view == btn_submit) {
            // The checks run in this order, and the first blank value shows its toast and stops.
            // Store type and both images are not required here.
            if (AppUtils.checkBlankSpace(et_store_name.getText().toString())) {
                MyToast.showCenterShort(activity, "请输入店铺名称");
                return;
            }

            // province and city are checked from the fields, not from tv_city, so only a value set
            // in code or by the region dialog counts.
            if (AppUtils.checkBlankSpace(province) || AppUtils.checkBlankSpace(city)) {
                MyToast.showCenterShort(activity, "请选择所在区域");
                return;
            }

            if (AppUtils.checkBlankSpace(et_address.getText().toString())) {
                MyToast.showCenterShort(activity, "请输入详细地址");
                return;
            }

            if (AppUtils.checkBlankSpace(et_name.getText().toString())) {
                MyToast.showCenterShort(activity, "请输入收货人名称");
                return;
            }

            if (AppUtils.checkBlankSpace(type_id)) {
                MyToast.showCenterShort(activity, "请选择身份");
                return;
            }

            if (AppUtils.checkBlankSpace(et_mobile.getText().toString())) {
                MyToast.showCenterShort(activity, "请输入手机号");
                return;
            }

            // All checks passed, so the values are sent.
            submit();
        }
    }

    /**
     * 获取省市数据并弹出选择框
     */
    private void getCity() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", "0");

        // Regions are requested again on every tap, not cached. The dialog only opens after the
        // response arrives.
        RestClient.builder()
                .url("index?method=work_address")
                .params(params)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        // The body is parsed into a list response of ProvinceBean. If parsing
                        // fails, the exception is not caught here.
                        BaseListDataResponse resp = JSON.parseObject(response,
                                new TypeReference<BaseListDataResponse<ProvinceBean>>() {
                                });

                        if (resp.getData() != null) {
                            // The list is cleared before the refill, so repeated taps never hold
                            // duplicate regions.
                            provinceBeans.clear();
                            provinceBeans.addAll(resp.getData());

                            if (provinceBeans.size() > 0) {
                                // The dialog callback sets the province and city fields that
                                // submit() checks and sends. Its tag and id arguments are ignored.
                                new SelectAddressCityDialog(activity, new SelectAddress1Interface() {
                                    @Override
                                    public void setAreaString(String province2, String city2, int tag, int id) {
                                        province = province2;
                                        city = city2;
                                        tv_city.setText(province2 + city2);
                                    }
                                }, provinceBeans).showDialog();
                            }
                        } else {
                            // Only a null data list shows this toast. The error and failure
                            // callbacks are empty, so network problems give no feedback.
                            MyToast.showCenterShort(activity, "无数据");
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
     * 获取店铺类型数据
     */
    private void getStoreType() {
        RestClient.builder()
                .url("index?method=store_type")
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        // Same parsing as getCity(), with StoreTypeBean elements.
                        BaseListDataResponse resp = JSON.parseObject(response,
                                new TypeReference<BaseListDataResponse<StoreTypeBean>>() {
                                });

                        // A null or empty list leaves storeTypes as it was, which is null on the
                        // first load.
                        if (resp.getData() != null) {
                            storeTypeBeans.clear();
                            storeTypeBeans.addAll(resp.getData());

                            if (storeTypeBeans.size() > 0) {
                                // The array is rebuilt each time with the same size and order as
                                // storeTypeBeans.
                                storeTypes = new String[storeTypeBeans.size()];
                                for (int i = 0; i < storeTypeBeans.size(); i++) {
                                    storeTypes[i] = storeTypeBeans.get(i).getName();
                                }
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

    /**
     * 提交数据
     */
    private void submit() {
        // The body always has all ten keys. Blank image URLs become "", while tid and type_id are
        // sent as they are, so they are null if never set.
        HashMap<String, Object> params = new HashMap<>();
        params.put("store_name", et_store_name.getText().toString());
        params.put("tid", tid);
        params.put("province", province);
        params.put("city", city);
        params.put("place", et_address.getText().toString());
        params.put("name", et_name.getText().toString());
        params.put("type_id", type_id);
        params.put("mobile", et_mobile.getText().toString());
        params.put("store_img", AppUtils.checkBlankSpace(storeImg) ? "" : storeImg);
        params.put("license_img", AppUtils.checkBlankSpace(companyImg) ? "" : companyImg);

        RestClient.builder()
                .url("index?method=identity")
                .params(params)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        // The response body is not read. Any reply that reaches onSuccess shows
                        // success and closes the screen.
                        MyToast.showCenterShort(activity, "提交成功");
                        AppUtils.finishActivity(activity);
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
     * 上传图片
     *
     * @param type 1:店铺图片，2:营业执照
     */
    private void getUpload(String file, final int type) {
        // The local file is sent as a multipart upload. type only decides which URL field and
        // image view receive the result.
        RestClient.builder()
                .url("index?method=upload")
                .file(new File(file))
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        BaseDataResponse resp = JSON.parseObject(response,
                                new TypeReference<BaseDataResponse<UploadBean>>() {
                                });

                        // A non-null data object carries the remote URL. It replaces the earlier
                        // URL, so submit() sends the newest upload.
                        if (resp.getData() != null) {
                            if (type == 1) {
                                storeImg = ((UploadBean) resp.getData()).getImage();

                                Glide.with(activity)
                                        .asBitmap()
                                        .load(storeImg)
                                        .into(new SimpleTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                                iv_store_img.setImageBitmap(resource);
                                                iv_store_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                            }
                                        });
                            } else {
                                // Any type other than 1 is treated as the business license.
                                companyImg = ((UploadBean) resp.getData()).getImage();

                                Glide.with(activity)
                                        .asBitmap()
                                        .load(companyImg)
                                        .into(new SimpleTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                                iv_company_img.setImageBitmap(resource);
                                                iv_company_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                            }
                                        });
                            }
                        } else {
                            // Only null data shows this toast. Error and failure callbacks do
                            // nothing.
                            MyToast.showCenterShort(activity, "图片上传失败");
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
                .upload();
    }

    /**
     * 保存图片到手机里，然后上传
     */
    private void save(Bitmap bitmap, final int type) {
        // A fixed folder under external storage. It is created on demand, and mkdirs' result is
        // not checked.
        String path = Environment.getExternalStorageDirectory() + "/zxyx/";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Every save reuses one file name, so each compressed image overwrites the previous one
        // before it is uploaded.
        String fileName = path + "compress.jpeg";
        File file1 = new File(fileName);
        // The old file is deleted before the new write.
        if (file1.exists()) {
            file1.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file1);
            // The JPEG is written at quality 100. The size reduction comes earlier, from
            // AppUtils.compressScale.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

            // The upload starts right after the bitmap is written, using the same type that was
            // passed in.
            getUpload(file1.getPath(), type);
        } catch (IOException e) {
            MyToast.showCenterShort(activity, "上传失败");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The picker returns its paths under "result". With multiSelect off there is normally one
        // path, but each returned path is still processed.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            //获取选择器返回的数据
            ArrayList<String> images = data.getStringArrayListExtra("result");
            for (String path : images) {
                // Glide decodes the chosen file to a bitmap. It is then scaled by compressScale,
                // saved and uploaded as type 1, the store image.
                Glide.with(activity)
                        .asBitmap()
                        .load(path)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                save(AppUtils.compressScale(resource), 1);
                            }
                        });
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
            //获取选择器返回的数据
            ArrayList<String> images = data.getStringArrayListExtra("result");
            for (String path : images) {
                // Same pipeline as above, but type 2 sends the result to the business license
                // image.
                Glide.with(activity)
                        .asBitmap()
                        .load(path)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                save(AppUtils.compressScale(resource), 2);
                            }
                        });
            }
        }
    }
}
