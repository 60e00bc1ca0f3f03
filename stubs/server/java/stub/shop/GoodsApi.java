/*
 * Handlers of the stand-in shop server for the home screens and goods: banners, home categories,
 * recommended and special-price lists, rush sessions and their goods, hot words, search, goods
 * details and favouriting.
 */
package stub.shop;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class GoodsApi {

    private GoodsApi() {
    }

    public static void register(Map<String, Handler> handlers, ShopState state) {
        handlers.put("banner", r -> banners(state, r));
        handlers.put("index_type", r -> indexTypes(state, r));
        handlers.put("recommend", r -> flagged(state, r, false));
        handlers.put("special_goods", r -> flagged(state, r, true));
        handlers.put("rush_list", r -> rushList(state));
        handlers.put("rush_goods", r -> rushGoods(state, r));
        handlers.put("hot_search", r -> state.hotSearch());
        handlers.put("search", r -> search(state, r));
        handlers.put("goods_details", r -> details(state, r));
        handlers.put("collect", r -> collect(state, r, true));
        handlers.put("del_collect", r -> collect(state, r, false));
    }

    /** BannerBean list; "{root}" in a url stands for the server's root URL. */
    private static Object banners(ShopState state, Request r) {
        JSONArray list = new JSONArray();
        for (int i = 0; i < state.banners().size(); i++) {
            JSONObject banner = state.banners().getJSONObject(i);
            JSONObject json = new JSONObject(true);
            json.put("img_url", r.url(banner.getString("img")));
            json.put("type", banner.getString("type"));
            json.put("url", banner.getString("url").replace("{root}", r.root()));
            list.add(json);
        }
        return list;
    }

    /** CateBean list: the top-level categories. */
    private static Object indexTypes(ShopState state, Request r) {
        JSONArray list = new JSONArray();
        for (Category category : state.categories()) {
            JSONObject json = new JSONObject(true);
            json.put("id", category.gt_id);
            json.put("name", category.name);
            json.put("img_url", r.url(category.img));
            list.add(json);
        }
        return list;
    }

    /** PageBean of GoodsBean: the recommended goods, or the special-price ones. */
    private static Object flagged(ShopState state, Request r, boolean special) {
        User user = r.userOrNull();
        List<Goods> items = new ArrayList<>();
        for (Goods item : state.goods()) {
            if ("1".equals(special ? item.special : item.recommend)) {
                items.add(item);
            }
        }
        return Views.page(r, items, item -> Views.goods(state, user, r, item));
    }

    /** The rush session of a day (0 = today, -1 yesterday, 1 tomorrow); sessions take turns by date. */
    private static JSONObject session(ShopState state, int dayOffset) {
        JSONArray sessions = state.rushSessions();
        long day = LocalDate.now().toEpochDay() + dayOffset;
        return sessions.getJSONObject((int) Math.floorMod(day, (long) sessions.size()));
    }

    /** RushListBean: rush0/rush1/rush2 = yesterday/today/tomorrow, is_work "1" while today's runs. */
    private static Object rushList(ShopState state) {
        String now = LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm"));
        JSONObject json = new JSONObject(true);
        for (int tab = 0; tab < 3; tab++) {
            JSONObject session = session(state, tab - 1);
            boolean working = tab == 1 && now.compareTo(session.getString("start_time")) >= 0
                    && now.compareTo(session.getString("end_time")) < 0;
            JSONObject rush = new JSONObject(true);
            rush.put("start_time", session.getString("start_time"));
            rush.put("end_time", session.getString("end_time"));
            rush.put("is_work", working ? "1" : "0");
            JSONObject bean = new JSONObject(true);
            bean.put("id", session.getString("id"));
            bean.put("rush", rush);
            json.put("rush" + tab, bean);
        }
        return json;
    }

    /**
     * PageBean of RushGoodsBean for tab "id" (0 yesterday, 1 today, 2 tomorrow); tomorrow's session
     * has sold nothing yet. percentage = sold / stock, the share the row's bar
     * shows (progress sales, max the spec's stock).
     */
    private static Object rushGoods(ShopState state, Request r) {
        int tab = r.getInt("id", 1);
        if (tab < 0 || tab > 2) {
            throw ApiError.refuse("场次不存在");
        }
        User user = r.userOrNull();
        JSONArray entries = session(state, tab - 1).getJSONArray("goods");
        List<JSONObject> items = new ArrayList<>();
        for (int i = 0; i < entries.size(); i++) {
            if (state.goods(entries.getJSONObject(i).getString("g_id")) != null) {
                items.add(entries.getJSONObject(i));
            }
        }
        return Views.page(r, items, entry -> {
            Goods item = state.goods(entry.getString("g_id"));
            int sales = tab == 2 ? 0 : entry.getIntValue("sales");
            long stock = item.norm.isEmpty() ? 0 : item.norm.get(0).stock;
            JSONObject json = Views.goods(state, user, r, item);
            json.remove("is_collection");
            json.put("sales", sales);
            json.put("percentage", String.valueOf(stock <= 0 ? 0 : Math.round(Math.min(sales, stock) * 100.0 / stock)));
            return json;
        });
    }

    /** PageBean of GoodsBean whose name, brand or category contains "name", best sellers first. */
    private static Object search(ShopState state, Request r) {
        String word = r.require("name", "请输入商品名称").toLowerCase();
        User user = r.userOrNull();
        List<Goods> items = new ArrayList<>();
        for (Goods item : state.goods()) {
            String text = item.name + " " + state.brandName(item.gb_id);
            for (Category c = state.category(item.gt_id); c != null; c = c.parent) {
                text += " " + c.name;
            }
            if (text.toLowerCase().contains(word)) {
                items.add(item);
            }
        }
        items.sort((a, b) -> Long.compare(b.sales, a.sales));
        return Views.page(r, items, item -> Views.goods(state, user, r, item));
    }

    /** GoodsDetailsBean. */
    private static Object details(ShopState state, Request r) {
        Goods item = state.goods(r.get("g_id"));
        if (item == null) {
            throw ApiError.refuse("商品不存在");
        }
        User user = r.userOrNull();
        Category category = state.category(item.gt_id);
        JSONArray imgs = new JSONArray();
        for (String img : item.imgs) {
            JSONObject json = new JSONObject(true);
            json.put("img_url", r.url(img));
            imgs.add(json);
        }
        JSONObject json = new JSONObject(true);
        json.put("g_id", item.g_id);
        json.put("name", item.name);
        json.put("gb_name", state.brandName(item.gb_id));
        json.put("gt_name", category == null ? "" : category.name);
        json.put("content", item.content.replace("{img}", r.root() + "img/"));
        json.put("is_collection", state.isFavourite(user, item.g_id) ? "1" : "0");
        json.put("norm", Views.specs(state, user, item));
        json.put("img", imgs);
        return json;
    }

    private static Object collect(ShopState state, Request r, boolean add) {
        User user = r.user();
        String g_id = r.require("g_id", "商品不存在");
        if (add) {
            if (state.goods(g_id) == null) {
                throw ApiError.refuse("商品不存在");
            }
            state.addFavourite(user, g_id);
            r.setMsg("收藏成功");
        } else {
            state.removeFavourite(user, g_id);
            r.setMsg("取消成功");
        }
        return null;
    }
}
