/*
 * Settings screen for the logged-in user: it shows the avatar, the stored mobile number and the
 * app version, and sends taps to password change, the about page, the version check, logout and
 * account deletion. Changing the avatar is a chain of calls. The picker, started with request code
 * 1, returns paths to onActivityResult, and each path goes to upload. The image key that comes
 * back goes to updateHead, which saves it on the server and redraws the avatar. Logout and account
 * deletion both close every open activity and open the login screen.
 */
package com.valdaren.mall.activity.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.qiniu.android.storage.UploadManager;
import com.valdaren.mall.R;
import com.valdaren.mall.activity.WebviewHtmlActivity;
import com.valdaren.mall.activity.login.ForgetActivity;
import com.valdaren.mall.activity.login.LoginActivity;
import com.valdaren.mall.application.MyApplication;
import com.valdaren.mall.base.BaseActivity;
import com.valdaren.mall.bean.response.BaseDataResponse;
import com.valdaren.mall.bean.response.BaseResponse;
import com.valdaren.mall.bean.response.UploadBean;
import com.valdaren.mall.bean.response.UserInfoBean;
import com.valdaren.mall.bean.response.VersionBean;
import com.valdaren.mall.db.DBSharedPreferences;
import com.valdaren.mall.utils.AppUtils;
import com.valdaren.mall.weight.MyDialog;
import com.valdaren.mall.weight.MyToast;
import com.valdaren.mall.weight.ProgressDialog;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.config.ISListConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import net.RestClient;
import net.melsatia.IError;
import net.melsatia.IFailure;
import net.melsatia.IRequest;
import net.melsatia.ISuccess;

public class SetupActivity extends BaseActivity {

    @BindView(R.id.layout_head)
    RelativeLayout layout_head;             //头像

    @BindView(R.id.iv_head)
    ImageView iv_head;                      //头像

    @BindView(R.id.tv_mobile)
    TextView tv_mobile;                     //手机号

    @BindView(R.id.tv_pwd)
    TextView tv_pwd;                        //修改密码

    @BindView(R.id.layout_version)
    LinearLayout layout_version;            //软件版本

    @BindView(R.id.tv_version)
    TextView tv_version;                    //版本号

    @BindView(R.id.tv_about)
    TextView tv_about;

    @BindView(R.id.tv_logout)
    TextView tv_logout;                     //退出登录

    @BindView(R.id.tv_logout1)
    TextView tv_logout1;                     //注销账号


    /**
     * Held so anonymous listeners and network callbacks can pass this activity as the Context.
     */
    private Activity activity;

    /**
     * Taken from the "user" extra in onCreate; updateHead writes the new avatar key back into it
     * before reloading the image.
     */
    private UserInfoBean userInfo;
    /**
     * Shown and hidden only around the account deletion request, through its onRequest hooks.
     */
    private ProgressDialog progressDialog;
    private UploadManager uploadManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup);
        activity = this;
        setOnTitle("设置");
        setIBtnLeft(R.drawable.icon_back_white);

        progressDialog = new ProgressDialog(activity);
        uploadManager = new UploadManager();

        // Precondition: the caller must put a UserInfoBean under "user", because the next line
        // reads its avatar URL with no null check.
        userInfo = (UserInfoBean) getIntent().getSerializableExtra("user");
        // circleCrop makes the avatar round; updateHead uses the same chain so the new picture
        // matches.
        Glide.with(activity).asBitmap().circleCrop().load(userInfo.getHead_img()).into(iv_head);

        // The mobile number comes from preferences, not from userInfo, and shows as an empty
        // string when none was saved; delUser clears this key.
        tv_mobile.setText(DBSharedPreferences.getPreferences().getResultString("mobile", ""));
        // Prefixes the version name, e.g. a versionName of 1.2.0 shows as V1.2.0.
        tv_version.setText("V" + AppUtils.getAppVersionName(activity));

        // Every row shares this activity as its click listener, and onClick tells the rows apart.
        layout_head.setOnClickListener(this);
        tv_pwd.setOnClickListener(this);
        layout_version.setOnClickListener(this);
        tv_about.setOnClickListener(this);
        layout_head.setOnClickListener(this);
        tv_logout.setOnClickListener(this);
        tv_logout1.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles clicks on its own views before the row checks below.
        super.onClick(v);
        // Views are compared by reference, so each branch matches exactly one bound field.
        if (v == layout_head) {
            //打开相册
            ISListConfig config = new ISListConfig.Builder()
                    .multiSelect(false)//是否多选
                    .rememberSelected(false)//是否记住图片的选择
                    .btnBgColor(ContextCompat.getColor(activity, R.color.bar))//按钮颜色
                    .btnTextColor(ContextCompat.getColor(activity, R.color.white))//按钮颜色
                    .statusBarColor(activity.getResources().getColor(R.color.bar))//状态栏颜色
                    .backResId(R.drawable.icon_back_white)//返回图标
                    .title("图片")//标题
                    .titleColor(activity.getResources().getColor(R.color.white))//标题字体颜色
                    .titleBgColor(activity.getResources().getColor(R.color.bar))//标题颜色
                    .needCrop(true)//是否裁剪
                    .needCamera(true)//是否打开摄像头
                    .build();
            // Request code 1 must match the check in onActivityResult, which is where the cropped
            // picture's path arrives.
            ISNav.getInstance().toListActivity(activity, config, 1);
        } else if (v == tv_pwd) {
            //修改密码
            AppUtils.startActivity(activity, new Intent(activity, ForgetActivity.class).putExtra("type", 2), false);
        } else if (v == layout_version) {
            //获取版本
            getVersion();
        } else if (v == tv_logout) {
            //退出
            DBSharedPreferences.getPreferences().saveResultBoolean("is_login", false);
            // is_login is set to false before every activity closes; mobile, token and uid stay
            // stored here, unlike in delUser.
            MyApplication.finishAll();
            AppUtils.startActivity(activity, new Intent(activity, LoginActivity.class), true);
        } else if (v == tv_logout1) {
            //注销用户
            showDelUser();
        } else if (v == tv_about) {
            //关于我们
            AppUtils.startActivity(activity, new Intent(activity, WebviewHtmlActivity.class).putExtra("type", 1), false);
        }
    }

    /**
     * Asks for confirmation in a centered dialog; only the confirm button leads to delUser, and
     * cancel just closes the dialog.
     */
    private void showDelUser() {
        View dview = getLayoutInflater().inflate(R.layout.dialog_common1, null);
        final Dialog dialog = MyDialog.myCenterDialog(activity, dview);
        TextView tv_content = dview.findViewById(R.id.tv_content);
        TextView tv_cancel = dview.findViewById(R.id.tv_cancel);
        TextView tv_confirm = dview.findViewById(R.id.tv_confirm);

        tv_content.setText("确定注销账号？");
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first, so the confirmation cannot be tapped a second time while the
                // request runs.
                dialog.dismiss();
                delUser();
            }
        });


    }

    /**
     * Posts the deletion request with no parameters. On success it shows the server's message,
     * clears mobile, token and uid, and returns to the login screen.
     */
    private void delUser() {
        RestClient.builder()
                .url("index?method=del_user")
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        BaseResponse result = JSON.parseObject(response, new TypeReference<BaseResponse>() {
                        });
                        // TextUtils.isEmpty treats both null and "" as empty, so either one falls
                        // back to the local success text.
                        MyToast.showCenterShort(activity, TextUtils.isEmpty(result.getMsg()) ? "注销成功" : result.getMsg());
                        // Unlike the logout branch, this erases the stored mobile, token and uid
                        // values rather than only changing a flag.
                        DBSharedPreferences.getPreferences().saveResultString("mobile", "");
                        DBSharedPreferences.getPreferences().saveResultString("token", "");
                        DBSharedPreferences.getPreferences().saveResultString("uid", "");
                        MyApplication.finishAll();
                        AppUtils.startActivity(activity, new Intent(activity, LoginActivity.class), true);
                    }
                })
                .error(new IError() {
                    // The error and failure callbacks do nothing, so only the success path changes
                    // any state.
                    @Override
                    public void onError(int code, String msg) {

                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                    }
                })
                .onRequest(new IRequest() {
                    @Override
                    public void onRequestStart() {
                        // Shows the spinner for as long as the request runs; onRequestEnd hides
                        // it.
                        progressDialog.show();
                    }

                    @Override
                    public void onRequestEnd() {
                        progressDialog.dismiss();
                    }
                })
                .build()
                .post();
    }

    //获取版本
    private void getVersion() {
        // Asks the server for the latest version info. A reply without data shows nothing;
        // otherwise need decides between the update dialog and a toast.
        RestClient.builder()
                .url("index?method=edition")
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        BaseDataResponse<VersionBean> result = JSON.parseObject(response, new TypeReference<BaseDataResponse<VersionBean>>() {
                        });
                        if (result.getData() != null) {
                            VersionBean bean = result.getData();
                            String need;
                            // need ends up as either "" or the server's value, and only the exact
                            // string "1" opens the dialog, so "0", "" or " 1" all show the
                            // up-to-date toast.
                            if (AppUtils.checkBlankSpace(bean.getNeed())) {
                                need = "";
                            } else {
                                need = bean.getNeed();
                            }
                            if (need.equals("1")) {
                                //有新版本
                                showVersion(bean);
                            } else {
                                MyToast.showCenterShort(activity, "已是最新版本");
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
                })
                .build()
                .post();
    }

    /**
     * Builds the update prompt from the same layout as the deletion dialog and relabels confirm as
     * the update button.
     */
    private void showVersion(VersionBean bean) {
        View dview = getLayoutInflater().inflate(R.layout.dialog_common1, null);
        final Dialog dialog = MyDialog.myCenterDialog(activity, dview);
        TextView tv_content = dview.findViewById(R.id.tv_content);
        ImageView iv_line = dview.findViewById(R.id.iv_line);
        TextView tv_confirm = dview.findViewById(R.id.tv_confirm);
        TextView tv_cancel = dview.findViewById(R.id.tv_cancel);
        tv_confirm.setText("更新");
        tv_content.setText("发现新版本，是否更新?");
        String is_force;
        // Normalised the same way as need: is_force becomes "" when blank, and only "1" means a
        // forced update.
        if (AppUtils.checkBlankSpace(bean.getIs_force())) {
            is_force = "";
        } else {
            is_force = bean.getIs_force();
        }
        // A forced update hides cancel and its divider and turns off back-press dismissal, so the
        // only way out of the dialog is the browser.
        if (is_force.equals("1")) {
            //强制升级
            tv_cancel.setVisibility(View.GONE);
            iv_line.setVisibility(View.GONE);
            dialog.setCancelable(false);
        }
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the server's download URL; for a forced update the dialog stays up, so
                // returning to the app shows it again.
                AppUtils.toBrowse(activity, bean.getRemote_url());
                if (!is_force.equals("1")) {
                    dialog.dismiss();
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
     * Sends the uploaded image key as head_img; on success the key is stored in userInfo and the
     * avatar is reloaded from it.
     */
    private void updateHead(final String key) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("head_img", key);
        RestClient.builder()
                .url("index?method=head_img")
                .params(params)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        MyToast.showCenterShort(activity, "修改成功");
                        userInfo.setHead_img(key);
                        // The current drawable serves as the placeholder, so the old avatar stays
                        // visible while the new one loads.
                        Glide.with(activity).asBitmap()
                                .placeholder(iv_head.getDrawable())
                                .circleCrop().load(userInfo.getHead_img())
                                .into(iv_head);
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

    //上传图片
    private void upload(String path) {
        // Uploads the file at path through the client's upload call. The reply's image field feeds
        // updateHead, and a reply with no data shows an upload-failed toast.
        RestClient.builder()
                .url("index?method=upload")
                .file(new File(path))
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        BaseDataResponse<UploadBean> result = JSON.parseObject(response, new TypeReference<BaseDataResponse<UploadBean>>() {
                        });
                        if (result.getData() != null) {
                            updateHead(result.getData().getImage());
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
                .build()
                .upload();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the picker opened with code 1 and confirmed by the user are handled; a
        // cancelled pick returns without uploading.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data == null) return;
            // The picker returns paths under "result". With multiSelect(false) this normally holds
            // one path, but each entry gets its own upload and head update.
            ArrayList<String> images = data.getStringArrayListExtra("result");
            for (String path : images) {
                upload(path);
            }
        }
    }

}
