/*
 * Turns the stand-in shop's goods, specifications, categories and lists into the JSON objects the
 * app's beans read (field names = bean field names), for the user asking (cart counts, favourites).
 */
package stub.shop;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.function.Function;

public final class Views {

    private Views() {
    }

    /** SpecBean: gn_id, name, price, detail_price, stock, g_number (units in the user's cart). */
    public static JSONObject spec(ShopState state, User user, Spec spec) {
        JSONObject json = new JSONObject(true);
        json.put("gn_id", spec.gn_id);
        json.put("name", spec.name);
        json.put("price", spec.price);
        json.put("detail_price", spec.detail_price);
        json.put("stock", spec.stock);
        json.put("g_number", state.cartNumber(user, spec.gn_id));
        return json;
    }

    /** The list image of a goods item as a URL. */
    public static String image(Request r, Goods item) {
        return item.imgs.isEmpty() ? "" : r.url(item.imgs.get(0));
    }

    /** GoodsBean (home lists, search): the first specification as "norm". */
    public static JSONObject goods(ShopState state, User user, Request r, Goods item) {
        JSONObject json = new JSONObject(true);
        json.put("g_id", item.g_id);
        json.put("name", item.name);
        json.put("img_url", image(r, item));
        json.put("is_collection", state.isFavourite(user, item.g_id) ? "1" : "0");
        json.put("special", item.special);
        json.put("norm", item.norm.isEmpty() ? null : spec(state, user, item.norm.get(0)));
        return json;
    }

    /** CateGoodsBean (category, favourites, frequently bought): every specification in "norm". */
    public static JSONObject cateGoods(ShopState state, User user, Request r, Goods item) {
        JSONObject json = new JSONObject(true);
        json.put("g_id", item.g_id);
        json.put("name", item.name);
        json.put("img_url", image(r, item));
        json.put("is_collection", state.isFavourite(user, item.g_id) ? "1" : "0");
        json.put("norm", specs(state, user, item));
        return json;
    }

    public static JSONArray specs(ShopState state, User user, Goods item) {
        JSONArray norm = new JSONArray();
        for (Spec spec : item.norm) {
            norm.add(spec(state, user, spec));
        }
        return norm;
    }

    /** TypeBean with just gt_id and name. */
    public static JSONObject type(Category category) {
        JSONObject json = new JSONObject(true);
        json.put("gt_id", category.gt_id);
        json.put("name", category.name);
        return json;
    }

    /**
     * PageBean: the page named by the "page" (from 1, default 1) and "size" (default 20) parameters,
     * with max_page (at least 1) and the page's items rendered by view.
     */
    public static <T> JSONObject page(Request r, List<T> items, Function<T, Object> view) {
        int page = Math.max(1, r.getInt("page", 1));
        int size = Math.max(1, r.getInt("size", 20));
        JSONArray data = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(items.size(), page * size); i++) {
            data.add(view.apply(items.get(i)));
        }
        JSONObject json = new JSONObject(true);
        json.put("max_page", Math.max(1, (items.size() + size - 1) / size));
        json.put("data", data);
        return json;
    }
}
