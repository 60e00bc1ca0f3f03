/*
 * Handlers of the stand-in shop server for the "mine" screens: messages, delivery addresses and the
 * region tree, coupons held, the points log and exchanging points for coupons, goods requests, store
 * types and store verification.
 */
package stub.shop;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class MineApi {

    private MineApi() {
    }

    public static void register(Map<String, Handler> handlers, ShopState state) {
        MineState mine = MineState.of(state);
        handlers.put("message_list", r -> messages(r));
        handlers.put("message_details", r -> message(r));
        handlers.put("my_address", r -> addresses(mine, r));
        handlers.put("add_address", r -> saveAddress(mine, r, false));
        handlers.put("readdress", r -> saveAddress(mine, r, true));
        handlers.put("del_address", r -> deleteAddress(mine, r));
        handlers.put("work_address", r -> regions(mine, r));
        handlers.put("my_coupon", r -> myCoupons(mine, r));
        handlers.put("integral_log", r -> integralLog(mine, r));
        handlers.put("coupon", r -> exchangeable(mine, r));
        handlers.put("exchange_coupon", r -> exchange(mine, r));
        handlers.put("demand_list", r -> demands(mine, r));
        handlers.put("demand", r -> addDemand(mine, r));
        handlers.put("demand_details", r -> demand(mine, r));
        handlers.put("store_type", r -> storeTypes(mine));
        handlers.put("identity", r -> identity(mine, r));
    }

    // ---------------------------------------------------------------- messages

    /** MessageBean list, newest first. */
    private static Object messages(Request r) {
        List<Message> messages = new ArrayList<>(r.user().messages);
        messages.sort((a, b) -> b.create_time.compareTo(a.create_time));
        JSONArray list = new JSONArray();
        for (Message message : messages) {
            JSONObject json = new JSONObject(true);
            json.put("id", message.id);
            json.put("title", message.title);
            json.put("create_time", message.create_time);
            json.put("is_read", message.is_read);
            list.add(json);
        }
        return list;
    }

    /** MessageDetailsBean of message "id", which is now read. */
    private static Object message(Request r) {
        String id = r.get("id");
        for (Message message : r.user().messages) {
            if (message.id.equals(id)) {
                message.is_read = "1";
                JSONObject json = new JSONObject(true);
                json.put("id", message.id);
                json.put("title", message.title);
                json.put("create_time", message.create_time);
                json.put("content", message.content);
                return json;
            }
        }
        throw ApiError.refuse("消息不存在");
    }

    // ---------------------------------------------------------------- addresses and regions

    private static JSONObject addressJson(Address address) {
        JSONObject json = new JSONObject(true);
        json.put("id", address.id);
        json.put("name", address.name);
        json.put("mobile", address.mobile);
        json.put("province", address.province);
        json.put("city", address.city);
        json.put("area", address.area);
        json.put("nearby", address.nearby);
        json.put("place", address.place);
        return json;
    }

    /** AddressBean list; the first is the one an order starts with. */
    private static Object addresses(MineState mine, Request r) {
        JSONArray list = new JSONArray();
        for (Address address : mine.ledger(r.user()).addresses) {
            list.add(addressJson(address));
        }
        return list;
    }

    /** The city of the region tree named province/city, or null. */
    private static JSONObject city(MineState mine, String province, String city) {
        JSONObject p = MineState.find(mine.regions(), "name", province);
        return p == null ? null : MineState.find(p.getJSONArray("children"), "name", city);
    }

    /**
     * Adds an address, or (edit) changes address "id": province and city, area and nearby as the
     * region tree has them, place, name, mobile.
     */
    private static Object saveAddress(MineState mine, Request r, boolean edit) {
        Ledger ledger = mine.ledger(r.user());
        Address address = new Address();
        if (edit) {
            address = ledger.address(r.get("id"));
            if (address == null) {
                throw ApiError.refuse("地址不存在");
            }
        }
        JSONObject city = city(mine, r.get("province"), r.get("city"));
        if (city == null) {
            throw ApiError.refuse("请选择所在城市");
        }
        JSONObject area = MineState.find(city.getJSONArray("children"), "name", r.get("area"));
        if (area == null || MineState.find(area.getJSONArray("children"), "name", r.get("nearby")) == null) {
            throw ApiError.refuse("请选择所在区域");
        }
        String place = r.require("place", "请填写详细地址");
        String name = r.require("name", "请填写收货人姓名");
        String mobile = r.require("mobile", "请填写收货手机号");
        if (!mobile.matches("1\\d{10}")) {
            throw ApiError.refuse("请填写正确的手机号");
        }
        address.province = r.get("province");
        address.city = r.get("city");
        address.area = r.get("area");
        address.nearby = r.get("nearby");
        address.place = place;
        address.name = name;
        address.mobile = mobile;
        if (!edit) {
            address.id = mine.shop().newId();
            ledger.addresses.add(address);
        }
        r.setMsg(edit ? "地址修改成功" : "地址添加成功");
        return null;
    }

    private static Object deleteAddress(MineState mine, Request r) {
        Ledger ledger = mine.ledger(r.user());
        Address address = ledger.address(r.get("id"));
        if (address == null) {
            throw ApiError.refuse("地址不存在");
        }
        ledger.addresses.remove(address);
        r.setMsg("删除成功");
        return null;
    }

    /**
     * ProvinceBean list: for id "0" the provinces with their cities {id, name}; for a city's id its
     * areas with their streets {id, name}.
     */
    private static Object regions(MineState mine, Request r) {
        String id = r.get("id").isEmpty() ? "0" : r.get("id");
        JSONArray list = new JSONArray();
        JSONArray provinces = mine.regions();
        for (int i = 0; i < provinces.size(); i++) {
            JSONObject province = provinces.getJSONObject(i);
            JSONArray cities = province.getJSONArray("children");
            if (id.equals("0")) {
                list.add(level(province.getString("name"), cities));
                continue;
            }
            JSONObject city = MineState.find(cities, "id", id);
            if (city != null) {
                JSONArray areas = city.getJSONArray("children");
                for (int j = 0; j < areas.size(); j++) {
                    list.add(level(areas.getJSONObject(j).getString("name"), areas.getJSONObject(j).getJSONArray("children")));
                }
                return list;
            }
        }
        if (!id.equals("0")) {
            throw ApiError.refuse("城市不存在");
        }
        return list;
    }

    /** {name, children: [{id, name}]} */
    private static JSONObject level(String name, JSONArray children) {
        JSONArray items = new JSONArray();
        for (int i = 0; i < children.size(); i++) {
            JSONObject item = new JSONObject(true);
            item.put("id", children.getJSONObject(i).getString("id"));
            item.put("name", children.getJSONObject(i).getString("name"));
            items.add(item);
        }
        JSONObject json = new JSONObject(true);
        json.put("name", name);
        json.put("children", items);
        return json;
    }

    // ---------------------------------------------------------------- coupons and points

    /** CouponUsefulBean list of the user's coupons in state "type" (0 usable, 1 used, 2 expired), newest first. */
    private static Object myCoupons(MineState mine, Request r) {
        Ledger ledger = mine.ledger(r.user());
        String type = r.get("type").isEmpty() ? "0" : r.get("type");
        LocalDate today = LocalDate.now();
        JSONArray list = new JSONArray();
        for (int i = ledger.coupons.size() - 1; i >= 0; i--) {
            UserCoupon coupon = ledger.coupons.get(i);
            if (coupon.state(today).equals(type)) {
                JSONObject json = new JSONObject(true);
                json.put("uc_id", coupon.uc_id);
                json.put("start_day", coupon.start_day.replace('-', '.'));
                json.put("end_day", coupon.end_day.replace('-', '.'));
                json.put("type", type);
                json.put("discount", coupon.discount);
                json.put("min_buy", coupon.min_buy);
                json.put("name", coupon.name);
                json.put("obtain", coupon.obtain);
                list.add(json);
            }
        }
        return list;
    }

    /** ScoreDetailsBean list, newest first. */
    private static Object integralLog(MineState mine, Request r) {
        Ledger ledger = mine.ledger(r.user());
        JSONArray list = new JSONArray();
        for (int i = ledger.integral_log.size() - 1; i >= 0; i--) {
            ScoreLog log = ledger.integral_log.get(i);
            JSONObject json = new JSONObject(true);
            json.put("type", log.type);
            json.put("integral", String.valueOf(log.integral));
            json.put("price", log.price);
            json.put("order_num", log.order_num);
            json.put("status", log.status);
            json.put("day", log.day);
            list.add(json);
        }
        return list;
    }

    /** Coupon kinds that points buy (need_integral above 0). */
    private static List<JSONObject> exchangeKinds(MineState mine) {
        List<JSONObject> kinds = new ArrayList<>();
        JSONArray all = mine.shop().coupons();
        for (int i = 0; i < all.size(); i++) {
            if (all.getJSONObject(i).getLongValue("need_integral") > 0) {
                kinds.add(all.getJSONObject(i));
            }
        }
        return kinds;
    }

    /** CouponBean list: the coupons points buy, with the validity one exchanged today would have. */
    private static Object exchangeable(MineState mine, Request r) {
        r.user();
        LocalDate today = LocalDate.now();
        JSONArray list = new JSONArray();
        for (JSONObject kind : exchangeKinds(mine)) {
            JSONObject json = new JSONObject(true);
            json.put("id", kind.getString("id"));
            json.put("name", kind.getString("name"));
            json.put("discount", kind.getString("discount"));
            json.put("min_buy", kind.getString("min_buy"));
            json.put("need_integral", kind.getString("need_integral"));
            json.put("start_day", today.toString().replace('-', '.'));
            json.put("end_day", today.plusDays(Math.max(1, kind.getIntValue("valid_days")) - 1).toString().replace('-', '.'));
            list.add(json);
        }
        return list;
    }

    /** Buys the coupon kind "id" with points. */
    private static Object exchange(MineState mine, Request r) {
        Ledger ledger = mine.ledger(r.user());
        String id = r.get("id");
        JSONObject kind = null;
        for (JSONObject candidate : exchangeKinds(mine)) {
            if (candidate.getString("id").equals(id)) {
                kind = candidate;
            }
        }
        if (kind == null) {
            throw ApiError.refuse("优惠券不存在");
        }
        long need = kind.getLongValue("need_integral");
        if (ledger.points() < need) {
            throw ApiError.refuse("积分不足，当前积分" + ledger.points());
        }
        mine.addScore(ledger, "2", need, false, "0", "");
        mine.grantCoupon(ledger, kind);
        r.setMsg("兑换成功");
        return null;
    }

    // ---------------------------------------------------------------- goods requests

    /** The category's names from the top down, e.g. "生鲜/蔬菜/叶菜". */
    private static String categoryPath(ShopState state, String gt_id) {
        String path = "";
        for (Category c = state.category(gt_id); c != null; c = c.parent) {
            path = path.isEmpty() ? c.name : c.name + "/" + path;
        }
        return path;
    }

    private static JSONObject demandJson(MineState mine, Demand demand) {
        JSONObject json = new JSONObject(true);
        json.put("gd_id", demand.gd_id);
        json.put("gt_id", demand.gt_id);
        json.put("gt_name", categoryPath(mine.shop(), demand.gt_id));
        json.put("name", demand.name);
        json.put("day", demand.day);
        json.put("status", demand.status);
        json.put("img", demand.img);
        return json;
    }

    /** DemandBean list, newest first. */
    private static Object demands(MineState mine, Request r) {
        Ledger ledger = mine.ledger(r.user());
        JSONArray list = new JSONArray();
        for (int i = ledger.demands.size() - 1; i >= 0; i--) {
            list.add(demandJson(mine, ledger.demands.get(i)));
        }
        return list;
    }

    /** Records a goods request: category gt_id, goods "name", images "img" (comma-separated URLs). */
    private static Object addDemand(MineState mine, Request r) {
        Ledger ledger = mine.ledger(r.user());
        String gt_id = r.get("gt_id");
        if (mine.shop().category(gt_id) == null) {
            throw ApiError.refuse("请选择商品分类");
        }
        Demand demand = new Demand();
        demand.name = r.require("name", "请输入商品名称");
        demand.gd_id = mine.shop().newId();
        demand.gt_id = gt_id;
        for (String img : r.get("img").split(",")) {
            if (!img.trim().isEmpty()) {
                demand.img.add(img.trim());
            }
        }
        demand.day = ShopState.now();
        ledger.demands.add(demand);
        r.setMsg("提交成功");
        return null;
    }

    /** DemandBean of gd_id. */
    private static Object demand(MineState mine, Request r) {
        Demand demand = mine.ledger(r.user()).demand(r.get("gd_id"));
        if (demand == null) {
            throw ApiError.refuse("需求不存在");
        }
        return demandJson(mine, demand);
    }

    // ---------------------------------------------------------------- store verification

    /** StoreTypeBean list. */
    private static Object storeTypes(MineState mine) {
        JSONArray list = new JSONArray();
        for (int i = 0; i < mine.storeTypes().size(); i++) {
            JSONObject type = mine.storeTypes().getJSONObject(i);
            JSONObject json = new JSONObject(true);
            json.put("tid", type.getString("tid"));
            json.put("name", type.getString("name"));
            list.add(json);
        }
        return list;
    }

    /**
     * Stores the verification form (store_name, tid, province, city, place, name, type_id = the
     * role's number, mobile, store_img, license_img); the verification is then under review ("2").
     * Refused while under review or once verified.
     */
    private static Object identity(MineState mine, Request r) {
        User user = r.user();
        if (user.certification.equals("1")) {
            throw ApiError.refuse("已认证，无需重复提交");
        }
        if (user.certification.equals("2")) {
            throw ApiError.refuse("认证审核中，请耐心等待");
        }
        String storeName = r.require("store_name", "请输入店铺名称");
        JSONObject storeType = null;
        if (!r.get("tid").isEmpty()) {
            storeType = MineState.find(mine.storeTypes(), "tid", r.get("tid"));
            if (storeType == null) {
                throw ApiError.refuse("请选择店铺类型");
            }
        }
        if (city(mine, r.get("province"), r.get("city")) == null) {
            throw ApiError.refuse("请选择所在区域");
        }
        String place = r.require("place", "请输入详细地址");
        String name = r.require("name", "请输入收货人名称");
        int role = r.getInt("type_id", 0);
        if (role < 1 || role > mine.roles().size()) {
            throw ApiError.refuse("请选择身份");
        }
        String mobile = r.require("mobile", "请输入手机号");
        if (!mobile.matches("1\\d{10}")) {
            throw ApiError.refuse("请输入正确的手机号");
        }
        user.store_name = storeName;
        user.tid = storeType == null ? "" : storeType.getString("tid");
        user.tname = storeType == null ? "" : storeType.getString("name");
        user.province = r.get("province");
        user.city = r.get("city");
        user.place = place;
        user.name = name;
        user.type_id = String.valueOf(role);
        user.type = mine.roles().getString(role - 1);
        user.u_mobile = mobile;
        user.store_img = r.get("store_img");
        user.license_img = r.get("license_img");
        user.certification = "2";
        r.setMsg("提交成功");
        return null;
    }
}
