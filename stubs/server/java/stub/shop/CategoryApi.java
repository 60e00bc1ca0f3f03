/*
 * Handlers of the stand-in shop server for the category screens: the category tree and its brands,
 * filtered and sorted goods of a category, tags, and the signed-in user's favourites and frequently
 * bought goods grouped by top-level category.
 */
package stub.shop;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public final class CategoryApi {

    private CategoryApi() {
    }

    public static void register(Map<String, Handler> handlers, ShopState state) {
        handlers.put("type_list", r -> typeList(state, r));
        handlers.put("type_goods", r -> typeGoods(state, r));
        handlers.put("goods_label", r -> state.tags());
        handlers.put("all_type", r -> allTypes(state.categories()));
        handlers.put("collect_type", r -> topTypes(state, favourites(state, r.user())));
        handlers.put("my_collect", r -> goodsOfType(state, r, favourites(state, r.user())));
        handlers.put("daily_type", r -> topTypes(state, bought(state, r.user())));
        handlers.put("daily_goods", r -> goodsOfType(state, r, bought(state, r.user())));
    }

    /**
     * TypeListBean for category "id": its children (each with its own children as "child") and the
     * brands of its goods. id "0" also lists the top level as type0 and then describes the first
     * top-level category.
     */
    private static Object typeList(ShopState state, Request r) {
        String id = r.get("id");
        JSONObject json = new JSONObject(true);
        Category chosen;
        if (id.isEmpty() || id.equals("0")) {
            JSONArray type0 = new JSONArray();
            for (Category top : state.categories()) {
                type0.add(Views.type(top));
            }
            json.put("type0", type0);
            chosen = state.categories().isEmpty() ? null : state.categories().get(0);
        } else {
            chosen = state.category(id);
            if (chosen == null) {
                throw ApiError.refuse("分类不存在");
            }
        }
        JSONArray type = new JSONArray();
        JSONArray brand = new JSONArray();
        if (chosen != null) {
            for (Category second : chosen.children) {
                JSONObject json2 = Views.type(second);
                JSONArray child = new JSONArray();
                for (Category third : second.children) {
                    child.add(Views.type(third));
                }
                json2.put("child", child);
                type.add(json2);
            }
            for (int i = 0; i < state.brands().size(); i++) {
                JSONObject b = state.brands().getJSONObject(i);
                for (Goods item : state.goods()) {
                    if (item.gb_id.equals(b.getString("gb_id")) && state.inCategory(item, chosen.gt_id)) {
                        brand.add(b);
                        break;
                    }
                }
            }
        }
        json.put("type", type);
        json.put("brand", brand);
        return json;
    }

    /**
     * PageBean of CateGoodsBean filtered by the optional gt_id (any level), gb_id and gl_id, sorted
     * by "order": 1 sales high→low (default), 2 sales low→high, 3 price high→low, 4 price low→high.
     */
    private static Object typeGoods(ShopState state, Request r) {
        String gt_id = r.get("gt_id"), gb_id = r.get("gb_id"), gl_id = r.get("gl_id");
        List<Goods> items = new ArrayList<>();
        for (Goods item : state.goods()) {
            if ((gt_id.isEmpty() || state.inCategory(item, gt_id))
                    && (gb_id.isEmpty() || item.gb_id.equals(gb_id))
                    && (gl_id.isEmpty() || item.tags.contains(gl_id))) {
                items.add(item);
            }
        }
        Comparator<Goods> bySales = Comparator.comparingLong(g -> g.sales);
        Comparator<Goods> byPrice = Comparator.comparing(g -> g.norm.isEmpty() ? BigDecimal.ZERO : new BigDecimal(g.norm.get(0).price));
        switch (r.getInt("order", 1)) {
            case 2:
                items.sort(bySales);
                break;
            case 3:
                items.sort(byPrice.reversed());
                break;
            case 4:
                items.sort(byPrice);
                break;
            default:
                items.sort(bySales.reversed());
        }
        User user = r.userOrNull();
        return Views.page(r, items, item -> Views.cateGoods(state, user, r, item));
    }

    /** TypeBean tree with "children" at every level (leaves get an empty list). */
    private static JSONArray allTypes(List<Category> categories) {
        JSONArray list = new JSONArray();
        for (Category category : categories) {
            JSONObject json = Views.type(category);
            json.put("children", allTypes(category.children));
            list.add(json);
        }
        return list;
    }

    /** The user's favourite goods, newest first. */
    private static List<Goods> favourites(ShopState state, User user) {
        List<Goods> items = new ArrayList<>();
        for (int i = user.favourites.size() - 1; i >= 0; i--) {
            Goods item = state.goods(user.favourites.get(i));
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }

    /** The goods the user has bought, most units first. */
    private static List<Goods> bought(ShopState state, User user) {
        List<Map.Entry<String, Long>> entries = new ArrayList<>(user.bought.entrySet());
        entries.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        List<Goods> items = new ArrayList<>();
        for (Map.Entry<String, Long> entry : entries) {
            Goods item = state.goods(entry.getKey());
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }

    /** TypeBean list of the top-level categories the goods belong to, in category order. */
    private static Object topTypes(ShopState state, Collection<Goods> items) {
        JSONArray list = new JSONArray();
        for (Category top : state.categories()) {
            for (Goods item : items) {
                if (state.inCategory(item, top.gt_id)) {
                    list.add(Views.type(top));
                    break;
                }
            }
        }
        return list;
    }

    /** PageBean of CateGoodsBean: the goods, narrowed to category "gt_id" when given. */
    private static Object goodsOfType(ShopState state, Request r, List<Goods> items) {
        String gt_id = r.get("gt_id");
        User user = r.user();
        List<Goods> shown = new ArrayList<>();
        for (Goods item : items) {
            if (gt_id.isEmpty() || state.inCategory(item, gt_id)) {
                shown.add(item);
            }
        }
        return Views.page(r, shown, item -> Views.cateGoods(state, user, r, item));
    }
}
