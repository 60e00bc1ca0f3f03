/*
 * Shows the cart rows loaded from the server in a RecyclerView and lets the user select rows,
 * change quantities, delete rows, empty the cart or go to checkout, while keeping a running total
 * of the selected rows. The carGoods list is shared state: the adapter draws it, the row callbacks
 * and onClick change it, and setMoney and setAllChoose compute the total and the select-all icon
 * from its choose flags. Each server change goes through RestClient; on success it either updates
 * carGoods in place or reloads it with getCarGoods, then broadcasts the "car_num" action. The list
 * is reloaded when the fragment is shown again, on pull-to-refresh, and when any screen started
 * with request code 1 returns.
 */
package com.valdaren.mall.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.gyf.barlibrary.ImmersionBar;
import com.paradoxie.shopanimlibrary.AniManager;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valdaren.mall.R;
import com.valdaren.mall.activity.home.CreateOrderActivity;
import com.valdaren.mall.activity.home.GoodsDetailsActivity;
import com.valdaren.mall.adapter.CarAdapter;
import com.valdaren.mall.base.BaseFragment;
import com.valdaren.mall.bean.SpecNumBean;
import com.valdaren.mall.bean.response.BaseListDataResponse;
import com.valdaren.mall.bean.response.CarGoodsBean;
import com.valdaren.mall.db.DBSharedPreferences;
import com.valdaren.mall.impl.MyOnClickListener;
import com.valdaren.mall.utils.AppUtils;
import com.valdaren.mall.utils.LogUtils;
import com.valdaren.mall.utils.ScreenUtils;
import com.valdaren.mall.weight.MyDialog;
import com.valdaren.mall.weight.MyToast;
import com.valdaren.mall.weight.ProgressDialog;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.RestClient;
import net.melsatia.IError;
import net.melsatia.IFailure;
import net.melsatia.ISuccess;

/**
 * Handles clicks on its four bound controls itself in onClick, which tells them apart by comparing
 * view identity.
 */
public class CarFragment extends BaseFragment implements View.OnClickListener{
    private Activity activity;
    private View viewParent;
    private Unbinder unbinder;
    private ImmersionBar immersionBar;
    @BindView(R.id.tv_clear)
    TextView tv_clear;
    @BindView(R.id.tv_del)
    TextView tv_del;
    @BindView(R.id.rv_car)
    RecyclerView rv_car;
    @BindView(R.id.btn_buy)
    Button btn_buy;
    @BindView(R.id.layout_choose_all)
    LinearLayout layout_choose_all;
    @BindView(R.id.iv_choose)
    ImageView iv_choose;
    @BindView(R.id.tv_pay_money)
    TextView tv_pay_money;
    @BindView(R.id.refresh)
    RefreshLayout refresh;
    @BindView(R.id.layout_top)
    LinearLayout layout_top;

    private ProgressDialog progressDialog;
    private CarAdapter carAdapter;
    /**
     * True only when every row is chosen. It is reset to false before each reload, because the
     * reloaded beans replace the current ones.
     */
    private boolean isAll=false;
    /**
     * The same list object is handed to CarAdapter, so it is only ever changed in place (set,
     * clear, addAll) and never reassigned; a new list would leave the adapter drawing the old one.
     */
    private List<CarGoodsBean> carGoods=new ArrayList<>();
    /**
     * One AniManager is reused for every add-to-cart fly animation.
     */
    private AniManager mAniManager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        viewParent=inflater.inflate(R.layout.fragment_car, null);
        activity=getActivity();
        // Binding must run before any bound field is used below; the Unbinder is released in
        // onDestroy.
        unbinder=ButterKnife.bind(this,viewParent);
        immersionBar=ImmersionBar.with(this);
        immersionBar.fullScreen(false);
        immersionBar.fitsSystemWindows(false);
        immersionBar.
                keyboardEnable(true).//解决软键盘与底部输入框冲突问题
                navigationBarWithKitkatEnable(false).init();

        // Pads the top bar by the status-bar height so its content starts below the status bar,
        // which the ImmersionBar settings above leave uncovered.
        layout_top.setPadding(0, ScreenUtils.getStatusBarHeight(activity),0,0);
        progressDialog=new ProgressDialog(activity);
        mAniManager=new AniManager();
        rv_car.setLayoutManager(new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false));
        // The five listeners, in order, handle row click, choose toggle, minus, plus and tapping
        // the number. Each position is an index into carGoods.
        carAdapter=new CarAdapter(activity, carGoods, new MyOnClickListener() {
            @Override
            public void onClickListener(View view, int position) {
                // Request code 1 makes onActivityResult reload the cart on return; "pos" lets a
                // result of 92 update this row's quantity first.
                startActivityForResult(new Intent(activity, GoodsDetailsActivity.class)
                        .putExtra("id",carGoods.get(position).getG_id()).putExtra("pos",position),1);
                activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
            }
        }, new MyOnClickListener() {
            @Override
            public void onClickListener(View view, int position) {
                CarGoodsBean bean=carGoods.get(position);
                bean.setChoose(!bean.isChoose());
                carGoods.set(position,bean);
                // Payload "2" is used for choose-flag changes and "1" for quantity changes, so the
                // adapter can rebind only the part of the row that changed.
                carAdapter.notifyItemChanged(position,"2");
                setAllChoose();
            }
        }, new MyOnClickListener() {
            @Override
            public void onClickListener(View view, int position) {
                CarGoodsBean bean=carGoods.get(position);
                // Minus never takes a row below 1; at 1 it asks to delete that single row by its
                // gc_id instead.
                if (bean.getNumber()>1){
                    EditNum(view,position,bean.getNumber()-1);
                }else {
                    showDel(false,bean.getGc_id());
                }
            }
        }, new MyOnClickListener() {
            @Override
            public void onClickListener(View view, int position) {
                CarGoodsBean bean=carGoods.get(position);
                long stock=bean.getStock();//库存
                // Plus stops at stock; for example, with number 5 and stock 5 it only shows a
                // toast and sends no request.
                if (bean.getNumber()>=stock){
                    MyToast.showCenterShort(activity,"库存不足");
                    return;
                }
                EditNum(view,position,bean.getNumber()+1);
            }
        }, new MyOnClickListener() {
            @Override
            public void onClickListener(View view, int position) {
                showNum(position);
            }
        });
        rv_car.setAdapter(carAdapter);
        // First load; it relies on carAdapter having just been set, because getCarGoods returns
        // early while the adapter is null.
        getCarGoods();
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                // The reload starts after a 500 ms delay. finishRefresh is called right after
                // getCarGoods is invoked, not from its success callback.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getCarGoods();
                        refreshLayout.finishRefresh();
                    }
                }, 500);
            }
        });
        tv_clear.setOnClickListener(this);
        tv_del.setOnClickListener(this);
        btn_buy.setOnClickListener(this);
        layout_choose_all.setOnClickListener(this);

        return viewParent;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The null check skips calls that arrive before onCreateView has built the adapter and
        // bound the views.
        if (!hidden && carAdapter != null){
            isAll=false;
            iv_choose.setImageResource(R.drawable.icon_choose);
            getCarGoods();
        }
    }
    /**
     * Sends the new absolute quantity for one cart row. The local bean changes only after the
     * server reports success, so a failed or rejected request leaves the shown number unchanged.
     * The row is found again by its gc_id in the callback, since a reload in between may have
     * moved it or taken it away.
     */
    private void EditNum(final View view, final int position, final long num){
        // The gc_id is captured now because position may point at a different row by the time the
        // callback runs.
        final String gc_id=carGoods.get(position).getGc_id();
        Map<String, Object> params = new HashMap<>();
        params.put("g_id", carGoods.get(position).getG_id());
        params.put("gn_id",carGoods.get(position).getGn_id());
        // num is the new absolute quantity, not a step; minus sends number-1 and plus sends
        // number+1.
        params.put("num",num);
        RestClient.builder()
                .url("index?method=car_operation")
                .params(params)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        // The loop does not stop at the first match, so every row with this gc_id
                        // gets the new number.
                        for (int i=0;i<carGoods.size();i++){
                            CarGoodsBean bean=carGoods.get(i);
                            if (gc_id.equals(bean.getGc_id())){
                                bean.setNumber(num);
                                carGoods.set(i,bean);
                                carAdapter.notifyItemChanged(i,"1");
                            }
                        }
                        // The quantity feeds the total of the chosen rows, so the total is
                        // recomputed after the update.
                        setMoney();
                        Intent intent=new Intent();
                        intent.setAction("car_num");
                        // Notifies any receiver registered for the "car_num" action that the cart
                        // contents changed.
                        activity.sendBroadcast(intent);
                        // The view is null when the quantity comes from the number dialog, so no
                        // fly animation runs in that case.
                        if (view!=null){
                            startAnim(view);
                        }
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int errcode, String msg) {

                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {

                    }
                })
                .build().post();
    }
    private void getCarGoods(){
        // Also stops iv_choose from being touched before the views are bound.
        if (carAdapter == null) return;
        isAll=false;
        iv_choose.setImageResource(R.drawable.icon_choose);
        RestClient.builder()
                .url("index?method=my_car")
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        // The TypeReference keeps CarGoodsBean as the element type, so getData
                        // yields beans instead of generic JSON maps.
                        BaseListDataResponse response1=JSON.parseObject(response,new TypeReference<BaseListDataResponse<CarGoodsBean>>(){});
                        // Null data is treated as an empty cart: the list is cleared and the total
                        // falls back to 0.00.
                        if (response1.getData()!=null){
                            carGoods.clear();
                            carGoods.addAll(response1.getData());
                            carAdapter.notifyDataSetChanged();
                            setMoney();
                        }else {
                            carGoods.clear();
                            carAdapter.notifyDataSetChanged();
                            setMoney();
                        }
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int errcode, String msg) {
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                    }
                })
                .build().post();
    }
    private void showNum(final int position) {
        View view = getLayoutInflater().inflate(R.layout.dialog_num, null);
        final Dialog dialog = MyDialog.myCenterDialog2(activity, view);
        final EditText et_num=view.findViewById(R.id.et_num);
        final TextView tvCancel = view.findViewById(R.id.tv_cancel);
        final TextView tvConfirm = view.findViewById(R.id.tv_confirm);
        // The field is filled with the current quantity, and the cursor is moved to the end of
        // that text below.
        et_num.setText(carGoods.get(position).getNumber()+"");
        // The keyboard request waits 300 ms so that it runs after the dialog has been shown and
        // laid out.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager methodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                methodManager.showSoftInput(et_num, 0);
            }
        },300);
        et_num.setSelection(et_num.getText().toString().length());

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank, zero, negative and above-stock values are rejected with a toast and the
                // dialog stays open. Non-numeric or overflowing text throws NumberFormatException,
                // which is caught with the same message.
                if (AppUtils.checkBlankSpace(et_num.getText().toString())){
                    MyToast.showCenterShort(activity,"请输入商品数量");
                    return;
                }
                try {
                    long number=Long.parseLong(et_num.getText().toString());
                    if (number<=0){
                        MyToast.showCenterShort(activity,"请输入商品数量");
                        return;
                    }
                    if (number>carGoods.get(position).getStock()){//库存
                        MyToast.showCenterShort(activity,"库存不足");
                        return;
                    }
                    // The text is parsed a second time, which gives the same value as number. A
                    // null view means the fly animation is skipped.
                    EditNum(null,position,Long.parseLong(et_num.getText().toString()));
                    InputMethodManager methodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Uses the confirm button's window token to close the keyboard before the
                    // dialog goes away.
                    methodManager.hideSoftInputFromWindow(v.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                    // The dialog closes as soon as the request is sent, without waiting for the
                    // server's reply.
                    dialog.dismiss();
                }catch (Exception e){
                    MyToast.showCenterShort(activity,"请输入商品数量");
                }

            }
        });
    }
    @Override
    public void onClick(View v) {
        if (v==tv_clear){
            showClear();
        }else if (v==layout_choose_all){
            // Select-all sets every row to the new isAll value. For example, with 3 rows of which
            // 1 is chosen and isAll false, all 3 become chosen.
            isAll=!isAll;
            for (int i=0;i<carGoods.size();i++){
                CarGoodsBean bean=carGoods.get(i);
                bean.setChoose(isAll);
                carGoods.set(i,bean);
                carAdapter.notifyItemChanged(i,"2");
            }
            setMoney();
            if (isAll){
                iv_choose.setImageResource(R.drawable.icon_choose_sel);
            }else {
                iv_choose.setImageResource(R.drawable.icon_choose);
            }
        }else if (v==btn_buy){
            // Only chosen rows are passed on. The cast relies on ArrayList being Serializable, and
            // the beans must also be serializable for the extra to be written.
            List<CarGoodsBean> goods=new ArrayList<>();
            int num=0;
            for (int i=0;i<carGoods.size();i++){
                CarGoodsBean bean=carGoods.get(i);
                if (bean.isChoose()){
                    num++;
                    goods.add(bean);
                }
            }
            if (num==0){
                MyToast.showCenterShort(activity,"请选择商品");
                return;
            }
            // Request code 1 makes the cart reload when the order screen returns, whatever its
            // result.
            startActivityForResult(new Intent(activity,CreateOrderActivity.class).putExtra("goods", (Serializable) goods),1);
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }else if (v==tv_del){
            int num=0;
            // Builds a comma-joined list of the chosen gc_ids; with rows 7 and 9 chosen it yields
            // "7,9". The blank check detects the first id.
            String ids="";
            for (int i=0;i<carGoods.size();i++){
                CarGoodsBean bean=carGoods.get(i);
                if (bean.isChoose()){
                    num++;
                    if (AppUtils.checkBlankSpace(ids)){
                        ids=bean.getGc_id();
                    }else {
                        ids+=","+bean.getGc_id();
                    }
                }
            }
            if (num==0){
                MyToast.showCenterShort(activity,"请选择商品");
                return;
            }
            showDel(true,ids);
        }
    }
    /**
     * isMore only chooses the prompt text. ids is either one gc_id or a comma-joined list, and
     * nothing is deleted unless the user confirms.
     */
    private void showDel(boolean isMore, final String ids) {
        View view = getLayoutInflater().inflate(R.layout.dialog_common1, null);
        final Dialog dialog = MyDialog.myCenterDialog(activity, view);
        final TextView tv_content = view.findViewById(R.id.tv_content);
        final TextView tvConfirm = view.findViewById(R.id.tv_confirm);
        final TextView tvCancel = view.findViewById(R.id.tv_cancel);
        if (isMore) {
            tv_content.setText("确定删除选择的商品?");
        }else {
            tv_content.setText("确定此商品?");
        }
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                delCar(ids);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    /**
     * On success the whole list is reloaded instead of removing rows locally, which also resets
     * the selection and the select-all icon.
     */
    private void delCar(String ids){
        Map<String, Object> params = new HashMap<>();
        params.put("ids", ids);
        RestClient.builder()
                .url("index?method=del_car_goods")
                .params(params)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        MyToast.showCenterShort(activity,"删除成功");
                        getCarGoods();
                        Intent intent=new Intent();
                        intent.setAction("car_num");
                        activity.sendBroadcast(intent);
                        LogUtils.e("发送广播");
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int errcode, String msg) {

                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {

                    }
                })
                .build().post();
    }
    private void showClear() {
        View view = getLayoutInflater().inflate(R.layout.dialog_common1, null);
        final Dialog dialog = MyDialog.myCenterDialog(activity, view);
        final TextView tv_content = view.findViewById(R.id.tv_content);
        final TextView tvConfirm = view.findViewById(R.id.tv_confirm);
        final TextView tvCancel = view.findViewById(R.id.tv_cancel);
        tv_content.setText("确定清空购物车?");
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                clearCar();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    /**
     * Empties the cart on the server with no parameters; on success it reloads the list and
     * broadcasts "car_num", the same way delCar does.
     */
    private void  clearCar(){
        RestClient.builder()
                .url("index?method=del_car")
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        MyToast.showCenterShort(activity,"清空购物车成功");
                        getCarGoods();
                        Intent intent=new Intent();
                        intent.setAction("car_num");
                        activity.sendBroadcast(intent);
                        LogUtils.e("发送广播");
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int errcode, String msg) {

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
     * Counts unchosen rows, so isAll is true only when none are left. For example, 3 rows with 1
     * unchosen gives false, and an empty list gives true.
     */
    private void setAllChoose(){
        int num=0;
        for (int i=0;i<carGoods.size();i++){
            CarGoodsBean bean=carGoods.get(i);
            if (!bean.isChoose()){
                num++;
            }
        }
        if (num>0){
            isAll=false;
        }else {
            isAll=true;
        }
        if (isAll){
            iv_choose.setImageResource(R.drawable.icon_choose_sel);
        }else {
            iv_choose.setImageResource(R.drawable.icon_choose);
        }
        setMoney();
    }
    private void setMoney(){
        try{
            // BigDecimal keeps price times quantity exact. Any exception, such as a price that
            // cannot be parsed, leaves the previous total on screen.
            BigDecimal money=new BigDecimal("0.00");
            for (int i=0;i<carGoods.size();i++){
                CarGoodsBean bean=carGoods.get(i);
                if (bean.isChoose()){
                    money=money.add(new BigDecimal(bean.getPrice()).multiply(new BigDecimal(bean.getNumber())));
                }
            }
            // ROUND_DOWN truncates to cents. For example, 12.50×2 + 3.99×1 shows 28.99, and a sum
            // of 1.999 shows 1.99.
            tv_pay_money.setText(""+money.setScale(2, BigDecimal.ROUND_DOWN));
        }catch (Exception e){

        }

    }


    /**
     * Flies a dot from v to the point stored under "x" and "y" in DBSharedPreferences, over 500
     * ms.
     */
    public void startAnim(View v) {
        // A stored x of 0 stops the animation before anything is measured.
        if (DBSharedPreferences.getPreferences().getResultInt("x",0)==0){
            return;
        }
        int[] start_location = new int[2];// 一个整型数组，用来存储按钮的在屏幕的X、Y坐标
        int[] end_location = new int[2];// 一个整型数组，用来存储动画结束的X、Y坐标
        v.getLocationInWindow(start_location);// 这是获取购买按钮的在屏幕的X、Y坐标（这也是动画开始的坐标）
        // Also gives up when either start coordinate of v in its window is 0.
        if (start_location[0]==0||start_location[1]==0){
            return;
        }
        ImageView view = new ImageView(activity);
        view.setImageResource(R.drawable.dot_bar_15);// 设置动画图片

        mAniManager.setTime(500);//移动用时
        end_location[0] = DBSharedPreferences.getPreferences().getResultInt("x",0);// 动画结束后的X坐标
        end_location[1] = DBSharedPreferences.getPreferences().getResultInt("y",0);// 动画结束后的y坐标

        mAniManager.setAnim(activity, view, start_location, end_location);// 开始执行动画
        mAniManager.setOnAnimListener(new AniManager.AnimListener() {
            @Override
            public void setAnimBegin(AniManager ani) {

            }

            @Override
            public void setAnimEnd(AniManager ani) {

            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields through CarFragment_ViewBinding.unbind.
        unbinder.unbind();
        if (immersionBar!=null){
            immersionBar.destroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 92 carries the row index in "pos" (-1 when absent) and an optional "spec" list;
        // the row takes the number of each spec entry whose gn_id matches its own.
        if (resultCode==92&&data!=null){
            int pos=data.getIntExtra("pos",-1);
            if (pos>-1){
                CarGoodsBean bean=carGoods.get(pos);
                if (data.getSerializableExtra("spec") != null) {
                    List<SpecNumBean> specNum = (List<SpecNumBean>) data.getSerializableExtra("spec");
                    for (int i = 0; i < specNum.size(); i++) {
                        if (bean.getGn_id().equals(specNum.get(i).getGn_id())) {
                            bean.setNumber(specNum.get(i).getNum());
                        }
                    }
                }
                carGoods.set(pos,bean);
                carAdapter.notifyItemChanged(pos,"1");
            }
        }
        // Request code 1 is used for both the details and the order screens, so the cart is always
        // reloaded afterwards, even after the row update above.
        if (requestCode==1){
            isAll=false;
            iv_choose.setImageResource(R.drawable.icon_choose);
            getCarGoods();
        }
    }
}
