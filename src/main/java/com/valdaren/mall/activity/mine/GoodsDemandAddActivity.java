/*
 * Lets the user file a goods request: choose a category from a three-level tree fetched from the
 * server, type a goods name, attach images, and post it all. onCreate sets up the image grid and
 * starts loading the category tree into typeBeans, which the category dialog reads. Picking an
 * image starts the ISNav picker with request code 1. onActivityResult decodes each returned path
 * with Glide, shrinks it with AppUtils.compressScale, and hands it to save. save writes a JPEG and
 * calls getUpload, which appends the server's image string to imgs. submit turns the stored
 * indexes into the deepest category id, joins imgs, and posts the request.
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
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.valdaren.mall.R;
import com.valdaren.mall.adapter.GoodsDemandDetailsAddImgAdapter;
import com.valdaren.mall.base.BaseActivity;
import com.valdaren.mall.bean.response.BaseDataResponse;
import com.valdaren.mall.bean.response.BaseListDataResponse;
import com.valdaren.mall.bean.response.TypeBean;
import com.valdaren.mall.bean.response.UploadBean;
import com.valdaren.mall.impl.MyOnClickListener;
import com.valdaren.mall.utils.AppUtils;
import com.valdaren.mall.weight.MyToast;
import com.valdaren.mall.weight.ProgressDialog;
import com.valdaren.mall.weight.wheelview.SelectCateDialog;
import com.valdaren.mall.weight.wheelview.SelectInterface2;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.config.ISListConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.RestClient;
import net.melsatia.IError;
import net.melsatia.IFailure;
import net.melsatia.ISuccess;

/**
 * 填写反馈信息
 */
public class GoodsDemandAddActivity extends BaseActivity {
    /**
     * Holds this activity so the anonymous callbacks below can use it as their Context.
     */
    private Activity activity;
    private ProgressDialog progressDialog;

    @BindView(R.id.layout_cate)
    LinearLayout layout_cate;
    @BindView(R.id.tv_cate_name)
    TextView tv_cate_name;
    @BindView(R.id.et_goods_name)
    EditText et_goods_name;
    @BindView(R.id.rv_img)
    RecyclerView rv_img;
    @BindView(R.id.btn_submit)
    Button btn_submit;

    /**
     * Shares imgs with the grid, so every change to imgs must be followed by a notify call on this
     * adapter.
     */
    private GoodsDemandDetailsAddImgAdapter imgAdapter;
    /**
     * Image strings returned by the upload endpoint, in the order their uploads finished; submit
     * sends them in this order.
     */
    private List<String> imgs = new ArrayList<>();
    /**
     * Top-level categories with nested children. The list stays empty until the getAllCate
     * response arrives, and the category dialog will not open while it is empty.
     */
    private List<TypeBean> typeBeans = new ArrayList<>();

    /**
     * The last choice from the category dialog. A blank name means that level was not chosen; the
     * indexes point into typeBeans and its children at each level.
     */
    private String name1, name2, name3;
    private int index1, index2, index3;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_demand_add);
        activity = this;
        setOnTitle("填写反馈信息");
        setIBtnLeft(R.drawable.icon_back_white);
        progressDialog = new ProgressDialog(activity);

        // Sets the grid to match its parent's width and wrap its height, so it grows with its rows
        // of images.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rv_img.setLayoutParams(params);
        rv_img.setLayoutManager(new GridLayoutManager(activity, 3));
        // The first listener handles the add-image cell and opens the picker. The second handles
        // deleting the image at the given position.
        imgAdapter = new GoodsDemandDetailsAddImgAdapter(activity, imgs, new MyOnClickListener() {
            @Override
            public void onClickListener(View v, int position) {
                // Single choice, no cropping, with a camera entry, using the app's bar colour on
                // the title and button.
                ISListConfig config = new ISListConfig.Builder()
                        .multiSelect(false)// 是否多选
                        .rememberSelected(false)// 是否记住上次选中记录
                        .btnBgColor(ContextCompat.getColor(activity, R.color.bar))
                        .btnTextColor(ContextCompat.getColor(activity, R.color.white))
                        .statusBarColor(activity.getResources().getColor(R.color.bar))// 状态栏颜色
                        .backResId(R.drawable.icon_back_white)// 返回图标ResId
                        .title("图片")// 标题
                        .titleColor(activity.getResources().getColor(R.color.white))// 标题文字颜色
                        .titleBgColor(activity.getResources().getColor(R.color.bar))// 标题栏背景色
                        .needCrop(false)// 裁剪功能
                        .needCamera(true)// 是否显示拍摄图片
                        .build();
                // Request code 1 is the only one that onActivityResult acts on.
                ISNav.getInstance().toListActivity(activity, config, 1);
            }
        }, new MyOnClickListener() {
            @Override
            public void onClickListener(View v, int position) {
                // Removes the image from the list shared with the adapter, then redraws every cell
                // so the positions of later clicks match imgs again.
                imgs.remove(position);
                imgAdapter.notifyDataSetChanged();
            }
        });
        rv_img.setAdapter(imgAdapter);

        // Runs asynchronously, so typeBeans is usually still empty while the user first looks at
        // the screen.
        getAllCate();

        layout_cate.setOnClickListener(this);
        btn_submit.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v == layout_cate) {
            // A tap before the categories load, or after an empty response, does nothing.
            if (typeBeans.size() > 0) {
                new SelectCateDialog(activity, new SelectInterface2() {
                    @Override
                    public void selectedResult(String str1, String str2, String str3, int index_1, int index_2, int index_3) {
                        name1 = str1;
                        name2 = str2;
                        name3 = str3;
                        index1 = index_1;
                        index2 = index_2;
                        index3 = index_3;

                        // The label is the three names joined with no separator. For example "A",
                        // "B" and "" give "AB". The submit check reads this label to decide
                        // whether a category has been chosen.
                        tv_cate_name.setText(str1 + str2 + str3);
                    }
                }, typeBeans).showDialog();

            }
        } else if (v == btn_submit) {
            // Validation runs in order, category first and then name, and stops at the first blank
            // field with a toast. An empty image list is allowed.
            if (AppUtils.checkBlankSpace(tv_cate_name.getText().toString())) {
                MyToast.showCenterShort(activity, "请选择商品分类");
                return;
            }

            if (AppUtils.checkBlankSpace(et_goods_name.getText().toString())) {
                MyToast.showCenterShort(activity, "请输入商品名称");
                return;
            }

            submit();
        }

    }


    /**
     * Builds the request from the stored dialog choice, the name field and imgs. It needs a
     * category choice, which the check in onClick ensures.
     */
    private void submit() {
        HashMap<String, Object> hashMap = new HashMap<>();
        // 使用所选分类中最深一级的id
        String gt_id;
        // Chooses the deepest level that was picked. For example, with name1 "A", name2 "B" and
        // name3 blank, the id is typeBeans[index1].children[index2]. If name2 is blank too, the
        // top-level id is used.
        if (AppUtils.checkBlankSpace(name3)) {
            if (AppUtils.checkBlankSpace(name2)) {
                gt_id = typeBeans.get(index1).getGt_id();
            } else {
                gt_id = typeBeans.get(index1).getChildren().get(index2).getGt_id();
            }
        } else {
            gt_id = typeBeans.get(index1).getChildren().get(index2).getChildren().get(index3).getGt_id();
        }
        hashMap.put("gt_id", gt_id);
        hashMap.put("name", et_goods_name.getText().toString());
        // Joins the images with commas. For example ["u1","u2"] gives "u1,u2", and an empty list
        // sends "". The blank check makes the first item start the string without a leading comma.
        String img = "";
        for (int i = 0; i < imgs.size(); i++) {
            if (AppUtils.checkBlankSpace(img)) {
                img = imgs.get(i);
            } else {
                img += "," + imgs.get(i);
            }
        }
        hashMap.put("img", img);

        RestClient.builder()
                .url("index?method=demand")
                .params(hashMap)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        MyToast.showCenterShort(activity, "提交成功");
                        // Returns result code 1, not RESULT_OK, so the calling screen must check
                        // for 1 before it refreshes.
                        setResult(1);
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
                .build().post();

    }

    /**
     * Fetches the full category tree once, from onCreate. Because addAll appends, calling it again
     * would add the categories a second time.
     */
    private void getAllCate() {
        RestClient.builder()
                .url("index?method=all_type")
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        // fastjson needs the TypeReference to keep the generic TypeBean element
                        // type, so that getData yields TypeBean objects.
                        BaseListDataResponse baseListDataResponse = JSON.parseObject(response, new TypeReference<BaseListDataResponse<TypeBean>>() {
                        });
                        if (baseListDataResponse.getData() != null) {
                            typeBeans.addAll(baseListDataResponse.getData());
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
                .build().post();
    }

    /**
     * Writes the bitmap as a JPEG to one fixed file under the external storage folder, then
     * uploads that file. Every picked image reuses the same path.
     */
    private void save(Bitmap bitmap) {
        String save_path = Environment.getExternalStorageDirectory() + "/zxyx/";//保存的路径
        File file_path = new File(save_path);
        //判断文件夹是否存在
        if (!file_path.exists()) {
            // Creates the folder tree on first use, because FileOutputStream cannot create missing
            // parent folders.
            file_path.mkdirs();
        }
        String path = save_path + "compress.jpeg";
        //新建文件
        File file = new File(path);
        //判断文件是否存在
        if (file.exists()) {
            //如果文件存在，删除
            file.delete();
        }
        try {
            //打开文件输出流，准备写入
            FileOutputStream fs = new FileOutputStream(file);
            // Quality 100 keeps full JPEG quality. Any size reduction comes from the compressScale
            // step before this method is called.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fs);//保存
            fs.flush();
            fs.close();
            // The upload starts only after compress has returned, so the file holds the complete
            // image.
            getUpload(file.getPath());
        } catch (IOException e) {
            MyToast.showCenterShort(activity, "上传失败");
        }
    }

    /**
     * Sends the local file through RestClient's upload call. On success it appends the returned
     * image string to imgs and refreshes the grid. A response with null data shows an
     * upload-failed toast instead.
     */
    private void getUpload(String path) {
        RestClient.builder()
                .url("index?method=upload")
                .file(new File(path))
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        BaseDataResponse baseDataResponse = JSON.parseObject(response, new TypeReference<BaseDataResponse<UploadBean>>() {
                        });
                        if (baseDataResponse.getData() != null) {
                            // The cast is needed because baseDataResponse is declared with a raw
                            // type, so getData returns Object.
                            imgs.add(((UploadBean) baseDataResponse.getData()).getImage());
                            imgAdapter.notifyDataSetChanged();
                        } else {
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
                .build().upload();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Acts only on the picker's request code 1 with RESULT_OK. A cancelled pick leaves imgs
        // unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null) {
                // The picker returns local file paths under the "result" key. Each one is loaded,
                // compressed and uploaded on its own.
                ArrayList<String> paths = data.getStringArrayListExtra("result");
                for (String p : paths) {
                    // Glide decodes the file asynchronously and calls onResourceReady on the main
                    // thread with the bitmap.
                    Glide.with(activity)
                            .asBitmap()
                            .load(p)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    Bitmap compressScale = AppUtils.compressScale(resource);
                                    save(compressScale);
                                }
                            });
                }
            }
        }
    }

}
