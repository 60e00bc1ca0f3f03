/*
 * Static entry to the global configuration: stores the application context and hands out the
 * Configurator for the rest of the setup; afterwards reads configured values, the context and the
 * main-thread Handler.
 */
package com.valdaren.mall.configs;

import android.content.Context;
import android.os.Handler;

public final class AppContext {

    /**
     * 初始化配置, 返回Configurator以继续配置
     */
    public static Configurator init(Context context) {
        Configurator.getInstance().getLatteConfigs().put(ConfigKeys.APPLICATION_CONTEXT, context.getApplicationContext());
        return Configurator.getInstance();
    }

    /**
     * 获取配置项; throws until configure() has run
     */
    public static <T> T getConfiguration(Object key) {
        return Configurator.getInstance().getConfiguration(key);
    }

    public static Context getApplicationContext() {
        return getConfiguration(ConfigKeys.APPLICATION_CONTEXT);
    }

    public static Handler getHandler() {
        return getConfiguration(ConfigKeys.HANDLER);
    }
}
