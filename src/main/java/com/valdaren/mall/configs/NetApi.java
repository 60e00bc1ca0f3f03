/*
 * Holds the server locations as string constants: one base URL, one share-link prefix and many
 * endpoint paths. Every endpoint is the same relative path, index, followed by a method query
 * value, so the server action is chosen only by that value. BASE_URL ends in a slash and no
 * endpoint starts with one, so joining them gives the base, then index, then the query. SHARE ends
 * in id=, so an id is appended directly; for example, SHARE plus 42 yields a link whose id query
 * value is 42. The class only declares constants and makes no request itself.
 */
package com.valdaren.mall.configs;

/**
 * 服务器接口
 */
public class NetApi {

    /** 主地址 */
    public static final String BASE_URL = "https://shop.example/api/index/";

    /** 分享链接地址 */
    public static final String SHARE="https://shop.example/index/Share?id=";

    /** 系统配置 */
    public static final String SYSTEM_DATA = "index?method=system";

    /** 发送短信 */
    public static final String SEND_SMS = "index?method=send_sms";

    /** 验证码登录 */
    public static final String LOGIN_VERIFI = "index?method=login_verifi";

    /**
     * Each path already contains a query string, so any further parameter added by plain
     * concatenation must start with an ampersand, not a question mark. READDRESS followed by ?x=1,
     * for example, would make the method value readdress?x=1 instead of adding a separate
     * parameter.
     */
    public static final String READDRESS = "index?method=readdress";

    /** 重置密码 */
    public static final String REPASSWORD = "index?method=repassword";

    /** 密码登录 */
    public static final String LOGIN_PWD = "index?method=login_pwd";

    /** 微信登录 */
    public static final String LOGIN_WX = "index?method=login_wx";

    /** 注册 */
    public static final String REGISTER = "index?method=register";

    /** 微信注册 */
    public static final String REGISTER_WX = "index?method=register_wx";

    /** 首页轮播图 */
    public static final String BANNER = "index?method=banner";

    /** 首页分类 */
    public static final String INDEX_TYPE = "index?method=index_type";

    /** 商城分类 */
    public static final String STORE_TYPE = "index?method=store_type";

    /** 首页推荐商品 */
    public static final String RECOMMEND = "index?method=recommend";

    /** 日常用品分类 */
    public static final String DAILY_TYPE = "index?method=daily_type";

    /** 根据分类获取商品 */
    public static final String DAILY_GOODS = "index?method=daily_goods";

    /**　根据父ID获取分类　*/
    public static final String TYPE_LIST = "index?method=type_list";

    /**　根据分类获取商品　*/
    public static final String TYPE_GOODS = "index?method=type_goods";

    /**　热搜商品　*/
    public static final String HOT_SEARCH = "index?method=hot_search";

    /**　搜索　*/
    public static final String SEARCH = "index?method=search";

    /**　收藏类型　*/
    public static final String COLLECT_TYPE = "index?method=collect_type";

    /**　获取全部类型　*/
    public static final String ALL_TYPE = "index?method=all_type";

    /**　平台优惠券　*/
    public static final String COUPON = "index?method=coupon";

    /**　兑换　*/
    public static final String EXCHANGE_COUPON = "index?method=exchange_coupon";

    /**　可用优惠券　*/
    public static final String USEFUL_COUPON = "index?method=useful_coupon";

    /**　我的优惠券　*/
    public static final String MY_COUPON = "index?method=my_coupon";

    /**　可用时间　*/
    public static final String USEFUL_TIME = "index?method=useful_time";

    /**　文章详情　*/
    public static final String ARTICLE_DETAILS = "index?method=article_details";

    /**　问题列表　*/
    public static final String PROBLEM_LIST = "index?method=problem_list";

    /**　用户收藏　*/
    public static final String MY_COLLECT = "index?method=my_collect";

    /**　删除收藏　*/
    public static final String DEL_COLLECT = "index?method=del_collect";

    /**　上传　*/
    public static final String UPLOAD = "index?method=upload";

    /**　提交资料　*/
    public static final String UPLOAD_INFORMATION = "index?method=upload_information";

    /**　资料认证　*/
    public static final String IDENTITY = "index?method=identity";

    /**　金币积分　*/
    public static final String INTEGRAL_LOG = "index?method=integral_log";

    /**　注销　*/
    public static final String DEL_USER = "index?method=del_user";

    /**　删除购物车　*/
    public static final String DEL_CAR = "index?method=del_car";

    /**　我的购物车　*/
    public static final String MY_CAR = "index?method=my_car";

    /**　购物车商品数量　*/
    public static final String CAR_NUMBER = "index?method=car_number";

    /**　购物车对商品操作　*/
    public static final String CAR_OPERATION = "index?method=car_operation";

    /**　删除购物车商品　*/
    public static final String DEL_CAR_GOODS = "index?method=del_car_goods";

    /**　点击收藏　*/
    public static final String COLLECT = "index?method=collect";

    /** 显示用户信息 */
    public static final String USER_INFO = "index?method=user_info";

    /** 删除地址 */
    public static final String DEL_ADDRESS = "index?method=del_address";

    /** 添加/修改地址 */
    public static final String ADD_ADDRESS = "index?method=add_address";

    /** 我的地址列表 */
    public static final String MY_ADDRESS = "index?method=my_address";

    /** 获取常用地点 */
    public static final String SYSTEM_ADDRESS = "index?method=system_address";

    /** 提交订单 */
    public static final String ORDER = "index?method=order";

    /** 获取预计上门时间 */
    public static final String ORDER_TIME = "index?method=order_time";

    /** 修改头像*/
    public static final String HEAD_IMG = "index?method=head_img";

    /** 获取订单收货地点 */
    public static final String WORK_ADDRESS = "index?method=work_address";

    /** 订单列表 */
    public static final String ORDER_LIST = "index?method=order_list";

    /** 需求列表  */
    public static final String DEMAND_LIST = "index?method=demand_list";

    /** 需求详情  */
    public static final String DEMAND_DETAILS = "index?method=demand_details";

    /** 需求提交  */
    public static final String DEMAND = "index?method=demand";

    /** 查询订单详情 */
    public static final String ORDER_DETAILS = "index?method=order_details";

    /** 取消订单 */
    public static final String ORDER_CANCEL = "index?method=order_cancel";

    /** 订单支付 */
    public static final String ORDER_PAY = "index?method=order_pay";

    /**
     * Its method value is order_collect, which differs from COLLECT's value, collect, so the two
     * constants request different method values even though both names contain collect.
     */
    public static final String ORDER_COLLECT = "index?method=order_collect";

    /**
     * Uses the same index path as every other endpoint, so only the method value order_return
     * tells it apart. A typo in that value cannot be caught at compile time and would only show up
     * when the request runs.
     */
    public static final String ORDER_RETURN = "index?method=order_return";

    /** 订单数量 */
    public static final String ORDER_COUNT = "index?method=order_count";

    /** 消息列表 */
    public static final String MESSAGE_LIST = "index?method=message_list";

    /** 获取商品订单期限和价格 */
    public static final String ORDER_CONTINUE_PAY = "index?method=order_continue_pay";

    /** 消息数量 */
    public static final String MESSAGE_COUNT = "index?method=message_count";

    /** 消息详情 */
    public static final String MESSAGE_DETAILS = "index?method=message_details";

    /** 获取疯抢专区 */
    public static final String RUSH_LIST = "index?method=rush_list";

    /** 获取秒抢商品 */
    public static final String RUSH_GOODS = "index?method=rush_goods";

    /** 版本 */
    public static final String EDITION = "index?method=edition";

    /** 获取商品标签 */
    public static final String GOODS_LABEL = "index?method=goods_label";

    /** 获取特权商品 */
    public static final String SPECIAL_GOODS = "index?method=special_goods";

    /** 获取商品详情 */
    public static final String GOODS_DETAILS = "index?method=goods_details";
    
}
