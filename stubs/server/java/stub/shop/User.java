/*
 * A shop user with the state kept per user: sign-in data, profile and store verification fields,
 * cart, favourites, purchase counts and messages.
 */
package stub.shop;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class User {

    public String uid;
    public String mobile;
    public String password = "";
    /** WeChat identity bound to the account, "" if none. */
    public String openid = "";
    /** Image name or absolute URL. */
    public String head_img = "";

    /** Store verification: "0" none, "1" verified, "2" under review, "3" refused. */
    public String certification = "0";
    public String store_name = "";
    public String tid = "";
    public String tname = "";
    public String province = "";
    public String city = "";
    public String place = "";
    public String name = "";
    public String type_id = "";
    public String type = "";
    public String store_img = "";
    public String license_img = "";
    /** Contact phone given with the verification, "" if none. */
    public String u_mobile = "";

    public List<CartLine> cart = new ArrayList<>();
    /** Favourite goods ids, oldest first. */
    public List<String> favourites = new ArrayList<>();
    /** Units bought per goods id (the "常购商品" list). */
    public Map<String, Long> bought = new LinkedHashMap<>();
    public List<Message> messages = new ArrayList<>();
}
