/*
 * Process-wide configuration registry built as a lazily created singleton. Its with... methods
 * each store a value in one static HashMap keyed by ConfigKeys and return the same instance for
 * chaining. getConfiguration throws until configure has set CONFIG_READ to true, so configure must
 * close the setup chain; setters still work afterwards and overwrite earlier values. Interceptors
 * alone accumulate, in a static list that the map stores under INTERCEPTOR.
 */
package com.valdaren.mall.configs;

import android.app.Activity;
import android.os.Handler;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Interceptor;

public class Configurator {

    /** 全局配置参数 */
    private static final HashMap<Object, Object> APP_CONFIGS = new HashMap<>();
    /** UI线程 */
    private static final Handler HANDLER = new Handler();
    /** 配置拦截器 */
    private static final ArrayList<Interceptor> INTERCEPTORS = new ArrayList<>();

    /**
     * 默认配置
     */
    private Configurator() {
        // Seeding false gives checkConfiguration a Boolean to unbox before configure runs, and the
        // Handler is published under HANDLER here.
        APP_CONFIGS.put(ConfigKeys.CONFIG_READ, false);
        APP_CONFIGS.put(ConfigKeys.HANDLER, HANDLER);
    }

    /**
     * 获取单例对象
     *
     * @return Configurator
     */
    static Configurator getInstance() {
        // Holder is initialised on the first call, so the constructor and its defaults run once,
        // at that moment.
        return Holder.INSTANCE;
    }

    /**
     * Returns the live map itself and skips the ready check.
     */
    final HashMap<Object, Object> getLatteConfigs() {
        return APP_CONFIGS;
    }

    /**
     * 完成全局参数配置
     */
    public final void configure() {
        APP_CONFIGS.put(ConfigKeys.CONFIG_READ, true);
    }

    public final Configurator withApiHost(String host) {
        APP_CONFIGS.put(ConfigKeys.API_HOST, host);
        return this;
    }


    /**
     * 设置loading显示延迟
     *
     * @param delayed 延迟时间
     * @return Configurator
     */
    public final Configurator withLoaderDelayed(long delayed) {
        APP_CONFIGS.put(ConfigKeys.LOADER_DELAYED, delayed);
        return this;
    }

    /**
     * 设置请求拦截器
     *
     * @param interceptor Interceptor
     * @return Configurator
     */
    public final Configurator withInterceptor(Interceptor interceptor) {
        // Appends to the shared list, so repeated calls keep every entry, duplicates included; the
        // map holds the list reference and therefore sees later additions.
        INTERCEPTORS.add(interceptor);
        APP_CONFIGS.put(ConfigKeys.INTERCEPTOR, INTERCEPTORS);
        return this;
    }

    /**
     * 设置请求拦截器
     *
     * @param interceptors ArrayList<Interceptor>
     * @return Configurator
     */
    public final Configurator withInterceptors(ArrayList<Interceptor> interceptors) {
        INTERCEPTORS.addAll(interceptors);
        APP_CONFIGS.put(ConfigKeys.INTERCEPTOR, INTERCEPTORS);
        return this;
    }

    /**
     * 设置微信App Id
     *
     * @param id String id
     * @return Configurator
     */
    public final Configurator withWeChatAppId(String id) {
        APP_CONFIGS.put(ConfigKeys.WE_CHAT_APP_ID, id);
        return this;
    }

    /**
     * 设置微信App Secret
     *
     * @param secret String secret
     * @return Configurator
     */
    public final Configurator withWeChatAppSecret(String secret) {
        APP_CONFIGS.put(ConfigKeys.WE_CHAT_APP_SECRET, secret);
        return this;
    }

    /**
     * 设置上下文
     *
     * @param activity Activity
     * @return Configurator
     */
    public final Configurator withActivity(Activity activity) {
        APP_CONFIGS.put(ConfigKeys.ACTIVITY, activity);
        return this;
    }

    public Configurator withJavascriptInterface(@NonNull String name) {
        APP_CONFIGS.put(ConfigKeys.JAVASCRIPT_INTERFACE, name);
        return this;
    }

    public Configurator withWebHost(String host) {
        APP_CONFIGS.put(ConfigKeys.WEB_HOST, host);
        return this;
    }

    private void checkConfiguration() {
        final boolean isReady = (boolean) APP_CONFIGS.get(ConfigKeys.CONFIG_READ);
        if (!isReady) {
            throw new RuntimeException("Configuration is not ready,call configure");
        }
    }

    final <T> T getConfiguration(Object key) {
        checkConfiguration();
        // Unchecked cast: the result takes whatever type the caller assigns it to, so a mismatch
        // fails at the caller. For example, LOADER_DELAYED is stored as a boxed Long, and reading
        // it into a String throws ClassCastException.
        return (T) APP_CONFIGS.get(key);
    }

    private static class Holder {

        private static final Configurator INSTANCE = new Configurator();
    }
}
