/*
 * Enum constants used as keys into the Configurator's shared map; each one names a single slot,
 * and a key with no stored value reads back as null.
 */
package com.valdaren.mall.configs;

public enum ConfigKeys {

    /** API接口地址 */
    API_HOST,
    /** 本地上下文 */
    APPLICATION_CONTEXT,
    /** 配置是否完成 */
    CONFIG_READ,
    ICON,
    /** loading延时时长 */
    LOADER_DELAYED,
    INTERCEPTOR,
    WE_CHAT_APP_ID,
    WE_CHAT_APP_SECRET,
    ACTIVITY,
    HANDLER,
    JAVASCRIPT_INTERFACE,
    WEB_HOST


}
