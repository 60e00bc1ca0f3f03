/*
 * In-memory state of the stand-in shop server, seeded from shop-seed.json (on the class path, or
 * stubs/server/resources/shop-seed.json): system settings, banners, categories, brands, tags, goods,
 * rush sessions, FAQ, articles, coupons and users. Users, sign-in tokens, SMS codes, carts,
 * favourites, purchase counts, messages and uploaded files change while it runs.
 * Not thread-safe by itself: ShopServer runs every handler while holding this object's lock.
 */
package stub.shop;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ShopState {

    private final JSONObject seed;
    private final List<Category> categories;
    private final Map<String, Category> categoryById = new HashMap<>();
    private final List<Goods> goods;
    private final List<User> users;

    /** token → uid */
    private final Map<String, String> tokens = new HashMap<>();
    /** mobile + "/" + type → code */
    private final Map<String, String> smsCodes = new HashMap<>();
    /** stored name → bytes */
    private final Map<String, byte[]> uploads = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    /** Ids made at run time start here; ids in the seed stay below it. */
    private long nextId = 1000;

    public ShopState(JSONObject seed) {
        this.seed = seed;
        this.categories = seed.getJSONArray("categories").toJavaList(Category.class);
        for (Category top : categories) {
            index(top, null);
        }
        this.goods = seed.getJSONArray("goods").toJavaList(Goods.class);
        this.users = seed.getJSONArray("users").toJavaList(User.class);
    }

    /** Loads the seed from the class path resource /shop-seed.json, else from the source tree. */
    public static ShopState load() {
        try (InputStream in = openSeed()) {
            return new ShopState(JSON.parseObject(new String(Request.readAll(in), StandardCharsets.UTF_8)));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read shop-seed.json", e);
        }
    }

    private static InputStream openSeed() throws IOException {
        InputStream in = ShopState.class.getResourceAsStream("/shop-seed.json");
        return in != null ? in : new FileInputStream("stubs/server/resources/shop-seed.json");
    }

    private void index(Category category, Category parent) {
        category.parent = parent;
        categoryById.put(category.gt_id, category);
        for (Category child : category.children) {
            index(child, category);
        }
    }

    // ---------------------------------------------------------------- seed data

    /** The whole parsed seed file (sections without a typed accessor are read from here). */
    public JSONObject seed() {
        return seed;
    }

    /** System settings: start_img, mobile, freight, exempt_freight_price. */
    public JSONObject system() {
        return seed.getJSONObject("system");
    }

    /** Published app release: version, need (asks apps to update), is_force, remote_url. */
    public JSONObject version() {
        return seed.getJSONObject("version");
    }

    public JSONArray banners() {
        return seed.getJSONArray("banners");
    }

    public JSONArray brands() {
        return seed.getJSONArray("brands");
    }

    public JSONArray tags() {
        return seed.getJSONArray("tags");
    }

    public List<String> hotSearch() {
        return seed.getJSONArray("hot_search").toJavaList(String.class);
    }

    /** Rush sessions: start_time, end_time, goods [{g_id, sales}]. */
    public JSONArray rushSessions() {
        return seed.getJSONArray("rush");
    }

    /** FAQ entries: title, content. */
    public JSONArray faq() {
        return seed.getJSONArray("faq");
    }

    /** The article of a type ("1" about us, "3" user agreement): title, content; null if none. */
    public JSONObject article(String type) {
        return seed.getJSONObject("articles").getJSONObject(type);
    }

    /** Coupon kinds: id, name, discount, min_buy, need_integral, obtain ("1" new users), valid_days. */
    public JSONArray coupons() {
        return seed.getJSONArray("coupons");
    }

    // ---------------------------------------------------------------- categories, brands, goods

    /** Top-level categories with their subtrees. */
    public List<Category> categories() {
        return categories;
    }

    public Category category(String gt_id) {
        return categoryById.get(gt_id);
    }

    /** Whether the goods' category is gt_id or lies below it. */
    public boolean inCategory(Goods item, String gt_id) {
        for (Category c = category(item.gt_id); c != null; c = c.parent) {
            if (c.gt_id.equals(gt_id)) {
                return true;
            }
        }
        return false;
    }

    public String brandName(String gb_id) {
        for (int i = 0; i < brands().size(); i++) {
            JSONObject brand = brands().getJSONObject(i);
            if (brand.getString("gb_id").equals(gb_id)) {
                return brand.getString("name");
            }
        }
        return "";
    }

    public List<Goods> goods() {
        return goods;
    }

    public Goods goods(String g_id) {
        for (Goods item : goods) {
            if (item.g_id.equals(g_id)) {
                return item;
            }
        }
        return null;
    }

    /** The goods item that has the specification gn_id, or null. */
    public Goods goodsOfSpec(String gn_id) {
        for (Goods item : goods) {
            if (item.spec(gn_id) != null) {
                return item;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- users and sign-in

    public List<User> users() {
        return users;
    }

    public User user(String uid) {
        for (User user : users) {
            if (user.uid.equals(uid)) {
                return user;
            }
        }
        return null;
    }

    public User userByMobile(String mobile) {
        for (User user : users) {
            if (user.mobile.equals(mobile)) {
                return user;
            }
        }
        return null;
    }

    public User userByOpenid(String openid) {
        for (User user : users) {
            if (!user.openid.isEmpty() && user.openid.equals(openid)) {
                return user;
            }
        }
        return null;
    }

    public User addUser(String mobile, String password) {
        User user = new User();
        user.uid = newId();
        user.mobile = mobile;
        user.password = password;
        users.add(user);
        return user;
    }

    /** Deletes the user and every token of theirs. */
    public void removeUser(User user) {
        users.remove(user);
        tokens.values().removeIf(uid -> uid.equals(user.uid));
    }

    /** Signs the user in: a fresh token that, with the uid, names the user on later requests. */
    public String login(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.uid);
        return token;
    }

    /** The user a token and uid name, or null when they do not match. */
    public User userByToken(String token, String uid) {
        String owner = tokens.get(token);
        return owner != null && owner.equals(uid) ? user(uid) : null;
    }

    // ---------------------------------------------------------------- SMS codes

    /** Makes a fresh 6-digit code for the mobile and type, replacing an earlier one. */
    public String sendSms(String mobile, int type) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile + "/" + type, code);
        return code;
    }

    /** The code last sent to the mobile for the type, or null. */
    public String smsCode(String mobile, int type) {
        return smsCodes.get(mobile + "/" + type);
    }

    /** Whether code is the one sent; a matching code is used up. */
    public boolean useSms(String mobile, int type, String code) {
        String sent = smsCodes.get(mobile + "/" + type);
        if (sent != null && sent.equals(code)) {
            smsCodes.remove(mobile + "/" + type);
            return true;
        }
        return false;
    }

    // ---------------------------------------------------------------- carts

    /** Units of the specification in the user's cart (0 for a guest). */
    public long cartNumber(User user, String gn_id) {
        if (user != null) {
            for (CartLine line : user.cart) {
                if (line.gn_id.equals(gn_id)) {
                    return line.number;
                }
            }
        }
        return 0;
    }

    /** Sets the cart count of a specification; 0 or less removes the line. */
    public void setCartNumber(User user, Goods item, Spec spec, long number) {
        for (Iterator<CartLine> it = user.cart.iterator(); it.hasNext(); ) {
            CartLine line = it.next();
            if (line.gn_id.equals(spec.gn_id)) {
                if (number <= 0) {
                    it.remove();
                } else {
                    line.number = number;
                }
                return;
            }
        }
        if (number > 0) {
            CartLine line = new CartLine();
            line.gc_id = newId();
            line.g_id = item.g_id;
            line.gn_id = spec.gn_id;
            line.number = number;
            user.cart.add(line);
        }
    }

    /** Removes the cart lines with the given gc_ids; returns how many went. */
    public int removeCartLines(User user, Collection<String> gcIds) {
        int before = user.cart.size();
        user.cart.removeIf(line -> gcIds.contains(line.gc_id));
        return before - user.cart.size();
    }

    // ---------------------------------------------------------------- favourites and purchases

    public boolean isFavourite(User user, String g_id) {
        return user != null && user.favourites.contains(g_id);
    }

    public void addFavourite(User user, String g_id) {
        if (!user.favourites.contains(g_id)) {
            user.favourites.add(g_id);
        }
    }

    public void removeFavourite(User user, String g_id) {
        user.favourites.remove(g_id);
    }

    /** Counts a purchase (for the orders code): the user's bought units and the goods' sales. */
    public void recordPurchase(User user, String g_id, long number) {
        Long before = user.bought.get(g_id);
        user.bought.put(g_id, (before == null ? 0 : before) + number);
        Goods item = goods(g_id);
        if (item != null) {
            item.sales += number;
        }
    }

    // ---------------------------------------------------------------- messages

    public Message addMessage(User user, String title, String content) {
        Message message = new Message();
        message.id = newId();
        message.title = title;
        message.content = content;
        message.create_time = now();
        user.messages.add(message);
        return message;
    }

    public long unreadMessages(User user) {
        long count = 0;
        for (Message message : user.messages) {
            if (!"1".equals(message.is_read)) {
                count++;
            }
        }
        return count;
    }

    // ---------------------------------------------------------------- uploaded files

    /** Keeps an uploaded file; returns the name it is served under (/upload/NAME). */
    public String saveUpload(String fileName, byte[] bytes) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        String ext = dot < 0 ? "" : fileName.substring(dot).toLowerCase();
        if (!ext.matches("\\.[a-z0-9]{1,5}")) {
            ext = "";
        }
        String name = UUID.randomUUID().toString().replace("-", "") + ext;
        uploads.put(name, bytes);
        return name;
    }

    public byte[] upload(String name) {
        return uploads.get(name);
    }

    // ---------------------------------------------------------------- helpers

    /** A new unique id (users, cart lines, messages, and whatever else needs one). */
    public String newId() {
        return String.valueOf(nextId++);
    }

    /** The current time as "yyyy-MM-dd HH:mm:ss". */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
