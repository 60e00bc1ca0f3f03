/*
 * Shows a form for creating or editing a delivery address, chosen by the intent's type extra: 0
 * starts empty and 1 fills the form from a serialized AddressBean. The region is picked in two
 * dependent steps through getCity. Tapping layout_city loads the top level with id 0, and its
 * dialog sets province, city and city_id. Tapping layout_area then loads the children of city_id,
 * and its dialog sets area and near. btn_save checks the region and text fields, then posts
 * through save or ediAddress; both set result 1 and close on success.
 */
package com.valdaren.mall.activity.mine;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.valdaren.mall.R;
import com.valdaren.mall.base.BaseActivity;
import com.valdaren.mall.bean.response.AddressBean;
import com.valdaren.mall.bean.response.BaseListDataResponse;
import com.valdaren.mall.bean.response.ProvinceBean;
import com.valdaren.mall.utils.AppUtils;
import com.valdaren.mall.weight.MyToast;
import com.valdaren.mall.weight.ProgressDialog;
import com.valdaren.mall.weight.wheelview.SelectAddress1Interface;
import com.valdaren.mall.weight.wheelview.SelectAddressCityDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.RestClient;
import net.melsatia.IError;
import net.melsatia.IFailure;
import net.melsatia.ISuccess;

public class AddAddressActivity extends BaseActivity {
    @BindView(R.id.layout_area)
    LinearLayout layout_area;

    @BindView(R.id.tv_area)
    TextView tv_area;

    @BindView(R.id.layout_city)
    LinearLayout layout_city;

    @BindView(R.id.tv_city)
    TextView tv_city;

    @BindView(R.id.et_address)
    EditText et_address;

    @BindView(R.id.et_name)
    EditText et_name;

    @BindView(R.id.et_mobile)
    EditText et_mobile;

    @BindView(R.id.btn_save)
    Button btn_save;

    private Activity activity;
    /**
     * 0 means create and 1 means edit; onClick sends any value other than 0 to ediAddress.
     */
    private int type;
    /**
     * Set only in edit mode; ediAddress reads its id.
     */
    private AddressBean address;
    /**
     * province and city come from the first picker, area and near from the second. city_id is the
     * id of the picked city and is what the area picker loads; it stays null until a city is
     * picked on this screen.
     */
    private String province, city, area, near,city_id;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_add);
        activity = this;

        // The create title is set first; the type branch below sets it again for edit.
        setOnTitle("新建收货地址");
        setIBtnLeft(R.drawable.icon_back_white);
        progressDialog = new ProgressDialog(activity);
        type = getIntent().getIntExtra("type", 0);
        if (type == 0) {
            setOnTitle("新建收货地址");
        } else if (type == 1) {
            setOnTitle("编辑收货地址");
            address = (AddressBean) getIntent().getSerializableExtra("address");
            // Blank parts become empty strings, so the labels below join only the parts that are
            // present. For example, province A, city B, a blank area and nearby C give tv_city AB
            // and tv_area C.
            province = AppUtils.checkBlankSpace(address.getProvince()) ? "" : address.getProvince();
            city = AppUtils.checkBlankSpace(address.getCity()) ? "" : address.getCity();
            area = AppUtils.checkBlankSpace(address.getArea()) ? "" : address.getArea();
            near = AppUtils.checkBlankSpace(address.getNearby()) ? "" : address.getNearby();

            tv_city.setText(province + city);
            tv_area.setText(area + near);

            et_address.setText(AppUtils.checkBlankSpace(address.getPlace()) ? "" : "" + address.getPlace());
            et_name.setText(AppUtils.checkBlankSpace(address.getName()) ? "" : "" + address.getName());
            et_mobile.setText(AppUtils.checkBlankSpace(address.getMobile()) ? "" : "" + address.getMobile());
            // Moves the cursor to the end of the filled-in address so editing continues from
            // there.
            et_address.setSelection(et_address.getText().toString().length());
        }

        btn_save.setOnClickListener(this);
        layout_area.setOnClickListener(this);
        layout_city.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Hands the click to BaseActivity first, then checks it against this screen's views.
        super.onClick(v);
        if (v == layout_area) {
            // city_id is set only by the city picker, so in edit mode the area picker asks for a
            // city until one is picked again, even though a city was loaded from the address.
            if(!AppUtils.checkBlankSpace(city_id)){
                getCity(city_id);
            }else {
                MyToast.showCenterShort(activity,"请选择所在城市");
            }
        } else if (v == layout_city) {
            // Id 0 requests the top level, whose entries carry the child lists the city dialog
            // shows.
            getCity("0");
        } else if (v == btn_save) {
            // near is not checked, so an address can be saved with an empty nearby value.
            if (AppUtils.checkBlankSpace(province) || AppUtils.checkBlankSpace(city)) {
                MyToast.showCenterShort(activity,"请选择所在城市");
                return;
            }
            if (AppUtils.checkBlankSpace(area)) {
                MyToast.showCenterShort(activity,"请选择所在区域");
                return;
            }
            if (AppUtils.checkBlankSpace(et_address.getText().toString())) {
                MyToast.showCenterShort(activity,"请填写详细地址");
                return;
            }
            if (AppUtils.checkBlankSpace(et_name.getText().toString())) {
                MyToast.showCenterShort(activity,"请填写收货人姓名");
                return;
            }
            if (AppUtils.checkBlankSpace(et_mobile.getText().toString())) {
                MyToast.showCenterShort(activity,"请填写收货手机号");
                return;
            }
            if (type == 0) {
                save();
            } else {
                ediAddress();
            }
        }
    }

    /**
     * Posts the same fields as save plus the id of the AddressBean passed in, to the readdress
     * method; on success it sets result code 1 for the caller and closes.
     */
    private void ediAddress() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", address.getId());
        params.put("province", province);
        params.put("city", city);
        params.put("area", area);
        params.put("nearby", near);
        params.put("place", et_address.getText().toString());
        params.put("name", et_name.getText().toString());
        params.put("mobile", et_mobile.getText().toString());

        RestClient.builder()
                .url("index?method=readdress")
                .params(params)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        MyToast.showCenterShort(activity,"地址修改成功");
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
                .build()
                .post();
    }

    /**
     * Sends the same fields as ediAddress but without an id, to add_address.
     */
    private void save() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("province", province);
        params.put("city", city);
        params.put("area", area);
        params.put("nearby", near);
        params.put("place", et_address.getText().toString());
        params.put("name", et_name.getText().toString());
        params.put("mobile", et_mobile.getText().toString());

        RestClient.builder()
                .url("index?method=add_address")
                .params(params)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        MyToast.showCenterShort(activity,"地址添加成功");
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
                .build()
                .post();
    }

    /**
     * Hold the latest lists returned by getCity. The dialogs are built on these lists and report
     * picks as indexes into them, so each list is refilled only when a new response arrives.
     */
    private List<ProvinceBean> provinceBeans = new ArrayList<>();
    private List<ProvinceBean> areaBeans = new ArrayList<>();

    /**
     * id selects what the server returns: 0 for the top level, or a city id for that city's areas.
     * Both branches parse the response into BaseListDataResponse<ProvinceBean>. Null data shows a
     * no-data toast, and an empty top-level list shows nothing.
     */
    private void getCity(final String id) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        RestClient.builder()
                .url("index?method=work_address")
                .params(params)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        BaseListDataResponse<ProvinceBean> bean = JSON.parseObject(response, new TypeReference<BaseListDataResponse<ProvinceBean>>() {
                        });
                        if (bean.getData() != null) {
                            if (id.equals("0")) {
                                provinceBeans.clear();
                                provinceBeans.addAll(bean.getData());
                                if (provinceBeans.size() > 0) {
                                    new SelectAddressCityDialog(activity, new SelectAddress1Interface() {
                                        @Override
                                        public void setAreaString(String province1, String city1, int pindex, int cindex) {
                                            // A new city makes the previous area and nearby stale,
                                            // so both are cleared along with their label and must
                                            // be picked again before saving.
                                            province = province1;
                                            city = city1;
                                            tv_city.setText(province1 + city1);
                                            area = "";
                                            near = "";
                                            tv_area.setText("");
                                            // city_id is read from the picked province's child at
                                            // cindex. If that province has no children, city_id is
                                            // cleared, so the area picker asks for a city again.
                                            city_id = null;
                                            if(provinceBeans.get(pindex).getChildren()!=null&&provinceBeans.get(pindex).getChildren().size()>0){
                                              if(provinceBeans.get(pindex).getChildren().get(cindex)!=null){
                                                  city_id = provinceBeans.get(pindex).getChildren().get(cindex).getId();
                                              }
                                            }
                                        }
                                    }, provinceBeans).showDialog();
                                }
                            } else {
                                areaBeans.clear();
                                areaBeans.addAll(bean.getData());
                                if (areaBeans.size() > 0) {
                                    new SelectAddressCityDialog(activity, new SelectAddress1Interface() {
                                        @Override
                                        public void setAreaString(String province1, String city1, int pindex, int cindex) {
                                            // The area dialog reuses the two-level callback: its
                                            // first level becomes area and its second becomes
                                            // near. For example, picks X and Y give area X, near Y
                                            // and the label XY.
                                            area = province1;
                                            near = city1;
                                            tv_area.setText(province1 + city1);
                                        }
                                    }, areaBeans).showDialog();
                                }else {
                                    MyToast.showCenterShort(activity,"当前城市无区域数据");
                                }
                            }
                        }else {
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
}
