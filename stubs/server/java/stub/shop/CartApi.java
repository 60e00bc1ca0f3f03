/*
 * Handlers of the stand-in shop server for the signed-in user's cart: set a specification's count,
 * count, list, delete lines, empty.
 */
package stub.shop;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Map;

public final class CartApi {

    private CartApi() {
    }

    public static void register(Map<String, Handler> handlers, ShopState state) {
        handlers.put("car_operation", r -> operation(state, r));
        handlers.put("car_number", r -> number(r));
        handlers.put("my_car", r -> myCar(state, r));
        handlers.put("del_car_goods", r -> delLines(state, r));
        handlers.put("del_car", r -> clear(r));
    }

    /** Sets the absolute count "num" of specification gn_id of goods g_id; 0 removes it. */
    private static Object operation(ShopState state, Request r) {
        User user = r.user();
        Goods item = state.goods(r.get("g_id"));
        Spec spec = item == null ? null : item.spec(r.get("gn_id"));
        if (spec == null) {
            throw ApiError.refuse("商品不存在");
        }
        long num;
        try {
            num = Long.parseLong(r.get("num"));
        } catch (NumberFormatException e) {
            throw ApiError.refuse("请输入商品数量");
        }
        if (num < 0) {
            throw ApiError.refuse("请输入商品数量");
        }
        if (num > spec.stock) {
            throw ApiError.refuse("库存不足");
        }
        state.setCartNumber(user, item, spec, num);
        r.setMsg("操作成功");
        return null;
    }

    /** CarNumBean: goods_number = lines, all_number = units. */
    private static Object number(Request r) {
        long lines = 0, units = 0;
        for (CartLine line : r.user().cart) {
            lines++;
            units += line.number;
        }
        JSONObject json = new JSONObject(true);
        json.put("goods_number", lines);
        json.put("all_number", units);
        return json;
    }

    /** CarGoodsBean list, oldest line first. */
    private static Object myCar(ShopState state, Request r) {
        JSONArray list = new JSONArray();
        for (CartLine line : r.user().cart) {
            Goods item = state.goods(line.g_id);
            Spec spec = item == null ? null : item.spec(line.gn_id);
            if (spec == null) {
                continue;
            }
            JSONObject json = new JSONObject(true);
            json.put("gc_id", line.gc_id);
            json.put("g_id", item.g_id);
            json.put("gn_id", spec.gn_id);
            json.put("name", item.name);
            json.put("img_url", Views.image(r, item));
            json.put("gn_name", spec.name);
            json.put("price", spec.price);
            json.put("detail_price", spec.detail_price);
            json.put("all_price", new BigDecimal(spec.price).multiply(BigDecimal.valueOf(line.number)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
            json.put("number", line.number);
            json.put("stock", spec.stock);
            list.add(json);
        }
        return list;
    }

    /** Deletes the lines whose gc_id is in the comma list "ids". */
    private static Object delLines(ShopState state, Request r) {
        User user = r.user();
        String ids = r.require("ids", "请选择商品");
        if (state.removeCartLines(user, Arrays.asList(ids.split("\\s*,\\s*"))) == 0) {
            throw ApiError.refuse("请选择商品");
        }
        r.setMsg("删除成功");
        return null;
    }

    private static Object clear(Request r) {
        r.user().cart.clear();
        r.setMsg("清空购物车成功");
        return null;
    }
}
