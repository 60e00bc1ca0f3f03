/*
 * Builds the order-confirmation screen from the cart items passed in the "goods" extra and submits
 * them as one order. onCreate sums the chosen items, then fires independent POST requests for the
 * user's first address, the first pickup point, freight settings, the first usable coupon and the
 * delivery days and slots. Each response writes shared fields (address_id, coupon_id, couponMoney,
 * dataBean, day, time_id) whenever it arrives, and setMoney recomputes the payable amount each
 * time an input changes. onClick switches the delivery way and opens the pickers, onActivityResult
 * applies picker results, and order validates everything before posting.
 */
package com.valdaren.mall.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.valdaren.mall.R;
import com.valdaren.mall.activity.mine.AddressActvity;
import com.valdaren.mall.activity.mine.OrderDetailsActivity;
import com.valdaren.mall.adapter.OrderDetailsGoodsAdapter;
import com.valdaren.mall.base.BaseActivity;
import com.valdaren.mall.bean.DateTimesBean;
import com.valdaren.mall.bean.response.AddressBean;
import com.valdaren.mall.bean.response.BaseDataResponse;
import com.valdaren.mall.bean.response.BaseListDataResponse;
import com.valdaren.mall.bean.response.CarGoodsBean;
import com.valdaren.mall.bean.response.CouponUsefulBean;
import com.valdaren.mall.bean.response.CreateOrderBean;
import com.valdaren.mall.bean.response.SystemDataBean;
import com.valdaren.mall.bean.response.TimeBean;
import com.valdaren.mall.bean.response.TimeSlotBean;
import com.valdaren.mall.bean.response.ZitiAddressBean;
import com.valdaren.mall.utils.AppUtils;
import com.valdaren.mall.utils.LogUtils;
import com.valdaren.mall.weight.MyToast;
import com.valdaren.mall.weight.ProgressDialog;
import com.valdaren.mall.weight.wheelview.SelectAddress1Interface;
import com.valdaren.mall.weight.wheelview.SelectDateTimesDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import net.RestClient;
import net.melsatia.IError;
import net.melsatia.IFailure;
import net.melsatia.ISuccess;

/**
 * 下单界面
 */
public class CreateOrderActivity extends BaseActivity {

    /**
     * Kept so the anonymous callbacks below can use the activity as a Context without qualifying
     * this.
     */
    private Activity activity;
    @BindView(R.id.layout_zt_mobile) LinearLayout layout_zt_mobile;
    @BindView(R.id.layout_address) RelativeLayout layout_address;
    @BindView(R.id.tv_address_name) TextView tv_address_name;
    @BindView(R.id.tv_address) TextView tv_address;
    @BindView(R.id.iv_address_next) ImageView iv_address_next;
    @BindView(R.id.et_mobile) EditText et_mobile;
    @BindView(R.id.rv_goods) RecyclerView rv_goods;
    @BindView(R.id.tv_delivery_way1) TextView tv_delivery_way1;
    @BindView(R.id.tv_delivery_way2) TextView tv_delivery_way2;
    @BindView(R.id.iv_delivery_way1) ImageView iv_delivery_way1;
    @BindView(R.id.iv_delivery_way2) ImageView iv_delivery_way2;
    @BindView(R.id.tv_time) TextView tv_time;
    @BindView(R.id.tv_ziti) TextView tv_ziti;
    @BindView(R.id.tv_coupon) TextView tv_coupon;
    @BindView(R.id.tv_total_money) TextView tv_total_money;
    @BindView(R.id.tv_freight) TextView tv_freight;
    @BindView(R.id.tv_money) TextView tv_money;
    @BindView(R.id.tv_money_pay) TextView tv_money_pay;
    @BindView(R.id.et_info) EditText et_info;
    @BindView(R.id.btn_confirm) Button btn_confirm;
    @BindView(R.id.layout_coupon) LinearLayout layout_coupon;

    /**
     * setMoney charges freight only when this is 1; order sends it as address_type and requires
     * the phone field only when it is 2.
     */
    private int deliveryWay = 1;//配送的方式：1配送到家 2上门自提
    private List<CarGoodsBean> goodsBeans = new ArrayList<>();//购物车的商品
    /**
     * Only onCreate adds to this, so later screens and callbacks reuse the figure summed at
     * startup.
     */
    private BigDecimal totalMoney = new BigDecimal("0.00");//售价总额
    private BigDecimal freightMoney = new BigDecimal("0.00");//运费金额
    /**
     * setMoney subtracts this only for way 1, as order sends uc_id only then; getCoupon sets it
     * from the first usable coupon, and onActivityResult from the coupon picker.
     */
    private BigDecimal couponMoney = new BigDecimal("0.00");//优惠金额
    /**
     * Rebuilt from zero on every setMoney call, never accumulated across calls.
     */
    BigDecimal payMoney = new BigDecimal("0.00");//实际支付的金额
    /**
     * One entry per available day, filled by getTime; the time picker returns positions that index
     * straight into this list.
     */
    private List<DateTimesBean> dateTimes = new ArrayList<>();//配送时间

    private AddressBean addressBean;//选中的地址数据
    private ZitiAddressBean zitiAddressBean;//选中的自提点数据
    private CouponUsefulBean coupon;//选中的优惠券数据
    /**
     * Holds the id matching the current delivery way: the home address for 1, the pickup point for
     * 2. Each switch resets it, and order refuses to submit while it is blank.
     */
    private String address_id;//地址id
    /**
     * Set to the first day by getTime and overwritten by the time picker.
     */
    private String day;//配送日期
    /**
     * Paired with day; set together with it in getTime and in the picker callback.
     */
    private String time_id;//时间段id
    /**
     * Sent as uc_id only when non-blank; the pickup branch clears it while keeping coupon, so
     * switching back restores it.
     */
    private String coupon_id;//优惠券id

    private OrderDetailsGoodsAdapter goodsAdapter;

    /**
     * Stays null until getFreight responds; until then setMoney leaves freightMoney unchanged.
     */
    private SystemDataBean dataBean;//系统参数
    private ProgressDialog progressDialog;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_order);
        this.activity=this;
        setOnTitle("确认订单");
        setIBtnLeft(R.drawable.icon_back_white);
        progressDialog=new ProgressDialog(activity);
        // Shows the empty-address placeholder until getAddress's response fills in a default.
        tv_address_name.setHint("请选择收货地址");
        tv_address.setVisibility(View.GONE);
        // These requests only start here; their callbacks fill the address fields later, honouring
        // whichever delivery way is selected when each response arrives.
        getAddress();
        getZitiAddress();
        // The "goods" extra must be present and hold a Serializable collection of CarGoodsBean;
        // addAll on a missing extra throws.
        goodsBeans.addAll((Collection<? extends CarGoodsBean>) getIntent().getSerializableExtra("goods"));
        rv_goods.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        rv_goods.setNestedScrollingEnabled(false);
        goodsAdapter=new OrderDetailsGoodsAdapter(activity,goodsBeans);
        rv_goods.setAdapter(goodsAdapter);
        try {
            // Only items with isChoose set add price × number, e.g. price "12.50" and number "3"
            // add 37.50; unchosen items still appear in the list.
            for(int i=0;i<goodsBeans.size();i++){
                CarGoodsBean goodsBean=goodsBeans.get(i);
                if(goodsBean.isChoose()){
                    BigDecimal price=new BigDecimal(goodsBean.getPrice());
                    BigDecimal number=new BigDecimal(goodsBean.getNumber());
                    BigDecimal money=price.multiply(number);
                    totalMoney=totalMoney.add(money);
                }
            }
            // ROUND_DOWN truncates rather than rounds, so 37.509 shows as 37.50.
            tv_total_money.setText(totalMoney.setScale(2,BigDecimal.ROUND_DOWN)+"");
        }catch (Exception e){}
        // The first call shows only the goods total, because dataBean and couponMoney are not yet
        // loaded; the later callbacks call setMoney again.
        setMoney();
        getFreight();
        getCoupon();
        getTime();
        // This activity's onClick handles every one of these views by comparing identity.
        btn_confirm.setOnClickListener(this);
        tv_delivery_way1.setOnClickListener(this);
        tv_delivery_way2.setOnClickListener(this);
        layout_address.setOnClickListener(this);
        tv_time.setOnClickListener(this);
        layout_coupon.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v==btn_confirm){
            order();
        }else if(v==tv_delivery_way1){//选择配送到家
            deliveryWay=1;
            tv_delivery_way1.setTextColor(ContextCompat.getColor(activity,R.color.bar));
            tv_delivery_way1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            iv_delivery_way1.setVisibility(View.VISIBLE);
            tv_delivery_way2.setTextColor(ContextCompat.getColor(activity,R.color.c35));
            tv_delivery_way2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            iv_delivery_way2.setVisibility(View.GONE);
            iv_address_next.setVisibility(View.VISIBLE);
            tv_ziti.setVisibility(View.GONE);
            layout_address.setEnabled(true);
            layout_zt_mobile.setVisibility(View.GONE);
            // Clearing the freight text lets setMoney refill either the amount or the threshold
            // hint for this mode.
            tv_freight.setText("");
            et_info.setHint("");
            // Reset first so that, without a loaded or picked address, order rejects with the
            // address prompt.
            address_id="";
            if(coupon!=null){
                coupon_id=coupon.getUc_id();
            }
            if(addressBean==null){
                tv_address_name.setHint("请选择收货地址");
                tv_address_name.setText("");
                tv_address.setVisibility(View.GONE);
            }else{
                address_id=addressBean.getId();
                tv_address_name.setText(addressBean.getName()+"  "+addressBean.getMobile());
                tv_address.setText(addressBean.getProvince()+addressBean.getCity()+addressBean.getArea()+addressBean.getNearby()+addressBean.getPlace());
                tv_address.setVisibility(View.VISIBLE);
            }
            setMoney();
        }else if(v==tv_delivery_way2){//选择上门自提
            // Pickup tab: disables the address row, shows the phone input and free-freight text,
            // and takes address_id from zitiAddressBean.
            deliveryWay=2;
            tv_delivery_way1.setTextColor(ContextCompat.getColor(activity,R.color.c35));
            tv_delivery_way1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            iv_delivery_way1.setVisibility(View.GONE);
            tv_delivery_way2.setTextColor(ContextCompat.getColor(activity,R.color.bar));
            tv_delivery_way2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            iv_delivery_way2.setVisibility(View.VISIBLE);
            iv_address_next.setVisibility(View.GONE);
            tv_ziti.setVisibility(View.VISIBLE);
            layout_address.setEnabled(false);
            layout_zt_mobile.setVisibility(View.VISIBLE);
            tv_freight.setText("自提免运费");
            address_id="";
            // Only the id is cleared, so no uc_id is sent while pickup is selected; coupon and
            // couponMoney are kept for a switch back to home delivery.
            coupon_id="";
            et_info.setHint("送货上车请在此备注");
            if(zitiAddressBean==null){
                tv_address_name.setHint("未找到自提地址");
                tv_address_name.setText("");
                tv_address.setVisibility(View.GONE);
            }else{
                address_id=zitiAddressBean.getId();
                tv_address_name.setText(zitiAddressBean.getName()+"  "+zitiAddressBean.getMobile());
                tv_address.setText(zitiAddressBean.getPlace());
                tv_address.setVisibility(View.VISIBLE);
            }
            // setMoney zeroes the freight and leaves out the coupon for way 2, so only the goods
            // total remains.
            setMoney();
        }else if(v==layout_address){//选择配送的地址
            // Opens the address list with type 2 under request code 1; the chosen address comes
            // back through onActivityResult with result code 1.
            AppUtils.startActivityForResult(activity,new Intent(activity,AddressActvity.class).putExtra("type",2),1,false);
        }else if(v==tv_time){//配送时间
            // Taps do nothing until getTime has produced at least one day.
            if(dateTimes.size()>0){
                SelectDateTimesDialog dateTimesDialog=new SelectDateTimesDialog(activity, new SelectAddress1Interface() {
                    @Override
                    public void setAreaString(String string1, String string2, int p0, int p1) {
                        tv_time.setText(string1+" "+string2);
                        day=string1;
                        List<TimeSlotBean> timeSlotBeans=dateTimes.get(p0).getTime();
                        time_id=timeSlotBeans.get(p1).getId();
                    }
                },dateTimes);
                dateTimesDialog.showDialog();
            }
        }else if(v==layout_coupon){
            // Joins every item's gc_id with commas, e.g. ids 5 and 8 give "5,8"; the blank check
            // keeps a comma from leading the first id.
            String ids="";
            for(int i=0;i<goodsBeans.size();i++){
                if(AppUtils.checkBlankSpace(ids)){
                    ids=goodsBeans.get(i).getGc_id();
                }else{
                    ids+=","+goodsBeans.get(i).getGc_id();
                }
            }
            // The coupon picker also uses request code 1; it answers with result code 2, which
            // onActivityResult tells apart from the address picker's result code 1.
            if(!AppUtils.checkBlankSpace(ids)){
                AppUtils.startActivityForResult(activity,new Intent(activity,CouponUsefulActivity.class).putExtra("ids",ids),1,false);
            }
        }
    }

    //获取优惠券
    private void getCoupon(){
        // Same comma-joined gc_id list as the other builders, covering every item regardless of
        // isChoose.
        String ids="";
        for(int i=0;i<goodsBeans.size();i++){
            if(AppUtils.checkBlankSpace(ids)){
                ids=goodsBeans.get(i).getGc_id();
            }else{
                ids+=","+goodsBeans.get(i).getGc_id();
            }
        }
        HashMap<String,Object> params=new HashMap<>();
        params.put("ids",ids);
        RestClient.builder()
                .url("index?method=useful_coupon")
                .params(params)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        // The first usable coupon is auto-selected: its label and amount always
                        // apply, but its id only if home delivery is selected when the response
                        // arrives; a later switch to home delivery takes the id from coupon.
                        BaseListDataResponse dataResponse= JSON.parseObject(response,new TypeReference<BaseListDataResponse<CouponUsefulBean>>(){});
                        if(dataResponse.getData()!=null){
                            if(dataResponse.getData().size()>0){
                                coupon=(CouponUsefulBean)dataResponse.getData().get(0);
                                if(deliveryWay==1){
                                    coupon_id=coupon.getUc_id();
                                }
                                tv_coupon.setText(coupon.getDiscount()+"元优惠券");
                                // The discount string becomes the amount subtracted, e.g. "5"
                                // takes 5.00 off the payable total in setMoney.
                                couponMoney=new BigDecimal(coupon.getDiscount());
                                setMoney();
                            }
                        }
                    }
                })
                .error(new IError() {
                    // Errors and failures are ignored here, leaving no coupon selected and the
                    // label untouched.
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

    //获取运费参数
    private void getFreight(){
        RestClient.builder()
                .url("index?method=system")
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        // dataBean carries the free-freight threshold and the freight fee;
                        // setMoney is re-run so freight appears once they are known.
                        BaseDataResponse dataResponse= JSON.parseObject(response,new TypeReference<BaseDataResponse<SystemDataBean>>(){});
                        if(dataResponse.getData()!=null){
                            dataBean=(SystemDataBean)dataResponse.getData();
                            setMoney();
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

    //提交订单
    private void order(){
        // Built from every item in goodsBeans, the same list shown on screen.
        String ids="";
        for(int i=0;i<goodsBeans.size();i++){
            if(AppUtils.checkBlankSpace(ids)){
                ids=goodsBeans.get(i).getGc_id();
            }else{
                ids+=","+goodsBeans.get(i).getGc_id();
            }
        }
        // Checks run in order: goods, address_id, day, time_id, then the phone number for pickup;
        // the first failure shows a toast and returns without sending a request.
        if(AppUtils.checkBlankSpace(ids)){
            MyToast.showCenterShort(activity,"未找到商品");
            return;
        }else{
            if(AppUtils.checkBlankSpace(address_id)){
                if(deliveryWay==1){
                    MyToast.showCenterShort(activity,"请选择收货地址");
                }else{
                    MyToast.showCenterShort(activity,"未找到自提地址");
                }
                return;
            }else{
                if(AppUtils.checkBlankSpace(day)){
                    if(deliveryWay==1){
                        MyToast.showCenterShort(activity,"请选择送达时间");
                    }else{
                        MyToast.showCenterShort(activity,"请选择自提时间");
                    }
                    return;
                }else{
                    // The placeholder id "-1" that getTime gives days without slots is non-blank,
                    // so it passes this check.
                    if(AppUtils.checkBlankSpace(time_id)){
                        if(deliveryWay==1){
                            MyToast.showCenterShort(activity,"请选择送达时间");
                        }else{
                            MyToast.showCenterShort(activity,"请选择自提时间");
                        }
                        return;
                    }else{
                        if(deliveryWay==2&&AppUtils.checkBlankSpace(et_mobile.getText().toString())){
                            MyToast.showCenterShort(activity,"请输入联系方式");
                            return;
                        }else{
                            HashMap<String,Object> params=new HashMap<>();
                            params.put("ids",ids);
                            params.put("day",day);
                            params.put("time_id",time_id);
                            // The mobile key is always present: the typed number for pickup, an
                            // empty string for home delivery.
                            params.put("address_type",deliveryWay);
                            params.put("address_id",address_id);
                            params.put("remarks",et_info.getText().toString());
                            if(deliveryWay==2){
                                params.put("mobile",et_mobile.getText().toString());
                            }else{
                                params.put("mobile","");
                            }
                            // uc_id is omitted entirely when no coupon is selected or pickup mode
                            // cleared it.
                            if(!AppUtils.checkBlankSpace(coupon_id)){
                                params.put("uc_id",coupon_id);
                            }
                            RestClient.builder()
                                    .url("index?method=order")
                                    .params(params)
                                    .success(new ISuccess() {
                                        @Override
                                        public void onSuccess(String response) {
                                            // The toast and the "car_num" broadcast go out before
                                            // the data is checked, so listeners refresh even if no
                                            // order data comes back.
                                            MyToast.showCenterShort(activity,"订单创建成功");
                                            BaseDataResponse dataResponse=JSON.parseObject(response,new TypeReference<BaseDataResponse<CreateOrderBean>>(){});
                                            Intent intent = new Intent();
                                            intent.setAction("car_num");
                                            activity.sendBroadcast(intent);
                                            LogUtils.e("发送广播");
                                            if(dataResponse.getData()!=null){
                                                // Result code 1 tells the opening screen an order
                                                // was created.
                                                setResult(1);
                                                CreateOrderBean orderBean=(CreateOrderBean)dataResponse.getData();
                                                String opp="";
                                                // opp defaults to empty, so a missing O_examine is
                                                // treated like any value other than "2".
                                                if(!AppUtils.checkBlankSpace(orderBean.getO_examine())){
                                                    opp=orderBean.getO_examine();
                                                }
                                                // "2" opens the order details for the new id; any
                                                // other value opens PayActivity with the order id
                                                // and from="create".
                                                if(opp.equals("2")){
                                                    AppUtils.startActivity(activity,new Intent(activity,OrderDetailsActivity.class)
                                                                    .putExtra("id",orderBean.getO_id())
                                                            ,true);//跳转到订单界面
                                                }else{
                                                    AppUtils.startActivityForResult(activity,new Intent(activity, PayActivity.class)
                                                                    .putExtra("order_id",orderBean.getO_id())
                                                                    .putExtra("from","create")
                                                            ,1,true);
                                                }
                                            }


                                        }
                                    })
                                    .error(new IError() {
                                        // Server errors and network failures are ignored, so the
                                        // form stays as filled and can be submitted again.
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
                }
            }
        }
    }

    //获取配送时间
    private void getTime(){
        // Cleared before the request, so entries always come only from the latest response.
        dateTimes.clear();
        RestClient.builder()
                .url("index?method=useful_time")
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        BaseDataResponse dataResponse= JSON.parseObject(response,new TypeReference<BaseDataResponse<TimeBean>>(){});
                        if(dataResponse.getData()!=null){
                            TimeBean timeBean=(TimeBean) dataResponse.getData();
                            //添加日期数据
                            if(timeBean.getDay()!=null){
                                for(int i=0;i<timeBean.getDay().size();i++){
                                    DateTimesBean timesBean=new DateTimesBean();
                                    timesBean.setDay(timeBean.getDay().get(i));
                                    dateTimes.add(timesBean);
                                }
                                //添加时间段数据
                                if(timeBean.getTime()!=null){
                                    for(int i=0;i<dateTimes.size();i++){
                                        DateTimesBean timesBean=dateTimes.get(i);
                                        // The first day alone may drop its first slot: with
                                        // is_first "1" and slots [A,B,C], day 0 gets [B,C] while
                                        // later days get [A,B,C].
                                        if(i==0){
                                            String is_first;
                                            // A blank is_first is treated as "0", so the first day
                                            // keeps every slot.
                                            if(AppUtils.checkBlankSpace(timeBean.getIs_first())){
                                                is_first="0";
                                            }else{
                                                is_first=timeBean.getIs_first();
                                            }
                                            if(is_first.equals("1")){
                                                // With is_first "1" and at most one slot, day 0
                                                // keeps a null slot list and receives the
                                                // placeholder slot below.
                                                if(timeBean.getTime().size()>1){
                                                    List<TimeSlotBean> timeSlotBeans=new ArrayList<>();
                                                    for(int j=1;j<timeBean.getTime().size();j++){
                                                        timeSlotBeans.add(timeBean.getTime().get(j));
                                                    }
                                                    timesBean.setTime(timeSlotBeans);
                                                }
                                            }else{
                                                // Every day except a trimmed first day shares the
                                                // same slot list object from the response.
                                                timesBean.setTime(timeBean.getTime());
                                            }
                                        }else{
                                            timesBean.setTime(timeBean.getTime());
                                        }
                                        dateTimes.set(i,timesBean);
                                    }
                                }
                                //时间段为空时给默认数据
                                for(int i=0;i<dateTimes.size();i++){
                                    DateTimesBean dateTimesBean=dateTimes.get(i);
                                    if(dateTimesBean.getTime()==null||dateTimesBean.getTime().isEmpty()){
                                        List<TimeSlotBean> timeSlotBeans=new ArrayList<>();
                                        TimeSlotBean slotBean=new TimeSlotBean();
                                        slotBean.setId("-1");
                                        slotBean.setName("");
                                        timeSlotBeans.add(slotBean);
                                        dateTimesBean.setTime(timeSlotBeans);
                                        dateTimes.set(i,dateTimesBean);
                                    }
                                }
                                // Preselects the first day and its first slot, so an order can be
                                // submitted without opening the picker.
                                if(dateTimes.size()>0){
                                    tv_time.setText(dateTimes.get(0).getDay()+" "+dateTimes.get(0).getTime().get(0).getName());
                                    day=dateTimes.get(0).getDay();
                                    List<TimeSlotBean> timeSlotBeans=dateTimes.get(0).getTime();
                                    time_id=timeSlotBeans.get(0).getId();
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

    //获取地址列表
    private void getAddress(){
        RestClient.builder()
                .url("index?method=my_address")
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        // The first address returned becomes the default; it updates address_id
                        // and the labels only while home delivery is selected, and is otherwise
                        // kept for a later switch.
                        BaseListDataResponse dataResponse= JSON.parseObject(response,new TypeReference<BaseListDataResponse<AddressBean>>(){});
                        if(dataResponse.getData()!=null){
                            if(dataResponse.getData().size()>0){
                                addressBean=(AddressBean)dataResponse.getData().get(0);
                                if(addressBean!=null&&deliveryWay==1){
                                    address_id=addressBean.getId();
                                    tv_address_name.setText(addressBean.getName()+"  "+addressBean.getMobile());
                                    tv_address.setText(addressBean.getProvince()+addressBean.getCity()+addressBean.getArea()+addressBean.getNearby()+addressBean.getPlace());
                                    tv_address.setVisibility(View.VISIBLE);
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

    //获取自提地址
    private void getZitiAddress(){
        RestClient.builder()
                .url("index?method=system_address")
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        // The first pickup point returned is kept; it is shown and used as
                        // address_id only if pickup is selected when the response arrives,
                        // otherwise onClick applies it later.
                        BaseListDataResponse dataResponse= JSON.parseObject(response,new TypeReference<BaseListDataResponse<ZitiAddressBean>>(){});
                        if(dataResponse.getData()!=null){
                            if(dataResponse.getData().size()>0){
                                zitiAddressBean=(ZitiAddressBean)dataResponse.getData().get(0);
                                if(deliveryWay==2){
                                    address_id=zitiAddressBean.getId();
                                    tv_address_name.setText(zitiAddressBean.getName()+"  "+zitiAddressBean.getMobile());
                                    tv_address.setText(zitiAddressBean.getPlace());
                                    tv_address.setVisibility(View.VISIBLE);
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

    //设置商品总额，商品运费总额，支付总额
    private void setMoney(){
        // Reset to zero, then totalMoney plus freightMoney (minus couponMoney for way 1) is added in.
        payMoney=new BigDecimal("0.00");
        // Home delivery charges freight only below the threshold, e.g. threshold "49", total 30
        // and freight "6" give 36 before the coupon; a total of 49 or more gives zero freight.
        if(deliveryWay==1){
            if(dataBean!=null){
                // The hint always shows the threshold and appears whenever the text is cleared
                // below.
                tv_freight.setHint("订单满"+dataBean.getExempt_freight_price()+"免运费");
                BigDecimal exemptPrice=new BigDecimal(dataBean.getExempt_freight_price());
                // compareTo returning -1 means strictly less, so a total equal to the threshold
                // already ships free.
                if(totalMoney.compareTo(exemptPrice)==-1){
                    // A blank freight value is treated as 0 instead of being parsed.
                    freightMoney=new BigDecimal(AppUtils.checkBlankSpace(dataBean.getFreight())?"0":dataBean.getFreight());
                    tv_freight.setText(freightMoney+"");
                }else{
                    freightMoney=new BigDecimal("0.00");
                    tv_freight.setText("");
                }
            }
        }else{
            // Pickup always zeroes freight; its label text comes from onClick, not from here.
            freightMoney=new BigDecimal("0.00");
        }

        payMoney=payMoney.add(totalMoney);
        payMoney=payMoney.add(freightMoney);
        // The coupon is taken off last and only for home delivery, e.g. 30 + 6 − 5 gives ￥31.00.
        if(deliveryWay==1){
            payMoney=payMoney.subtract(couponMoney);
        }
        // Both labels show the same value truncated to two decimals.
        tv_money.setText("￥"+payMoney.setScale(2,BigDecimal.ROUND_DOWN));
        tv_money_pay.setText("￥"+payMoney.setScale(2,BigDecimal.ROUND_DOWN));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode only, because both pickers are opened with request code 1; result
        // 1 carries an address and result 2 a coupon.
        if(resultCode==1){
            if(data!=null){
                // The address row is clickable only in home delivery, so a returned address always
                // feeds address_id for way 1; a null extra clears the selection.
                addressBean=(AddressBean)data.getSerializableExtra("address");
                if(addressBean==null){
                    address_id="";
                    tv_address_name.setHint("请选择收货地址");
                    tv_address_name.setText("");
                    tv_address.setVisibility(View.GONE);
                }else{
                    tv_address_name.setText(addressBean.getName()+"  "+addressBean.getMobile());
                    tv_address.setText(addressBean.getProvince()+addressBean.getCity()+addressBean.getArea()+addressBean.getNearby()+addressBean.getPlace());
                    tv_address.setVisibility(View.VISIBLE);
                    address_id=addressBean.getId();
                }
            }
        }else if(resultCode==2){
            if(data!=null){
                // A null coupon shows "无" and zeroes the discount; otherwise the label and amount
                // always update, but coupon_id only while home delivery is selected.
                coupon=(CouponUsefulBean)data.getSerializableExtra("coupon");
                if(coupon==null){
                    tv_coupon.setText("无");
                    coupon_id="";
                    couponMoney=new BigDecimal("0.00");
                    setMoney();
                }else{
                    tv_coupon.setText(coupon.getDiscount()+"元优惠券");
                    if(deliveryWay==1){
                        coupon_id=coupon.getUc_id();
                    }
                    couponMoney=new BigDecimal(coupon.getDiscount());
                    setMoney();
                }
            }
        }
    }
}
