/*
 * Turns Retrofit string replies into calls on four optional listeners. A successful HTTP reply is
 * parsed as a BaseResponse. Code "1" passes the raw body to the success listener, and any other
 * code shows its message and reaches the error listener, with "-1" also logging the user out. A
 * missing code or a non-2xx status is handled as an HTTP error. Transport failures go to the
 * failure listener, and both Retrofit entry points end by notifying the request listener.
 */
package net.melsatia;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.valdaren.mall.activity.login.LoginActivity;
import com.valdaren.mall.application.MyApplication;
import com.valdaren.mall.bean.response.BaseResponse;
import com.valdaren.mall.configs.AppContext;
import com.valdaren.mall.db.DBSharedPreferences;
import com.valdaren.mall.utils.LogUtils;
import com.valdaren.mall.weight.MyToast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Any listener may be null; a null listener's branch is skipped, including the toast that goes
 * with it.
 */
public class RequestCallbacks implements Callback<String> {

    private final IRequest REQUEST;
    private final ISuccess SUCCESS;
    private final IError ERROR;
    private final IFailure FAILURE;

    public RequestCallbacks(IRequest REQUEST, ISuccess SUCCESS, IError ERROR, IFailure FAILURE) {
        this.REQUEST = REQUEST;
        this.SUCCESS = SUCCESS;
        this.ERROR = ERROR;
        this.FAILURE = FAILURE;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        if (response.isSuccessful()) {
            if (call.isExecuted()) {
                // Parsing happens only when a success listener is set, so without one a successful
                // reply raises no toast or error call.
                if(SUCCESS != null){
                    LogUtils.e("====="+call.request().url() +" : "+response.body().toString());
                    BaseResponse baseResponse = null;
                    try {
                        // The anonymous TypeReference subclass tells fastjson the target type; a
                        // malformed body throws JSONException and leaves baseResponse null.
                        baseResponse = JSON.parseObject(response.body().toString(), new TypeReference<BaseResponse>() {
                        });
                    } catch (JSONException e) {
                        // Not JSON: left null and handled below.
                    }

                    // A body that is not a reply with a code fails as an HTTP error does.
                    if (baseResponse == null || baseResponse.getCode() == null) {
                        onHttpError(response);
                    } else if(baseResponse.getCode().equals("1")){
                        // Passes the unparsed body string, not the parsed baseResponse.
                        SUCCESS.onSuccess(response.body());
                    }else {
                        MyToast.showCenterShort(AppContext.getApplicationContext(),""+baseResponse.getMsg());
                        if (ERROR != null) {
                            // response.code() is the HTTP status, which is successful here, not
                            // the server code: a reply with code "5" still reports, for example,
                            // 200.
                            ERROR.onError(response.code(), ""+baseResponse.getMsg());
                        }
                        // Code "-1": clear login state and go back to the login screen
                        if(baseResponse.getCode().equals("-1")){
                            DBSharedPreferences.getPreferences().saveResultBoolean("is_login",false);
                            MyApplication.finishAll();
                            // All activities are finished first; FLAG_ACTIVITY_NEW_TASK is needed
                            // because the start comes from the application context rather than an
                            // activity.
                            Intent intent = new Intent(AppContext.getApplicationContext(), LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            AppContext.getApplicationContext().startActivity(intent);
                        }
                    }
                }
            }
        } else {
            onHttpError(response);
        }
        // Reached for every HTTP reply, accepted or rejected, so any request-end handling runs
        // even when the body was refused.
        if(REQUEST != null){
            REQUEST.onRequestEnd();
        }
    }

    private void onHttpError(Response<String> response) {
        if (ERROR != null) {
            // The toast is shown only when an error listener exists.
            ERROR.onError(response.code(), response.message());
            MyToast.showCenterShort(AppContext.getApplicationContext(),"请求失败");
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        // The Throwable is not passed on, and the toast appears only when a failure listener is
        // set.
        if(FAILURE != null){
            FAILURE.onFailure();
            MyToast.showCenterShort(AppContext.getApplicationContext(),"请求失败");
        }
        if(REQUEST != null){
            REQUEST.onRequestEnd();
        }
    }
}
