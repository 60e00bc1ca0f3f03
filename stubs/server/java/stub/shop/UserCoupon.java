/*
 * A coupon a user holds (CouponUsefulBean): copied from a coupon kind when granted or exchanged,
 * valid from start_day to end_day, used by the order o_id ("" while unused).
 */
package stub.shop;

import java.time.LocalDate;

public class UserCoupon {

    public String uc_id;
    /** The coupon kind's id in shop-seed.json. */
    public String coupon_id;
    public String name;
    public String discount;
    public String min_buy;
    /** "1": the new-user coupon. */
    public String obtain = "0";
    /** "yyyy-MM-dd" */
    public String start_day;
    public String end_day;
    public String o_id = "";

    /** "0" usable, "1" used, "2" expired (as the coupon tabs number them). */
    public String state(LocalDate today) {
        if (!o_id.isEmpty()) {
            return "1";
        }
        return LocalDate.parse(end_day).isBefore(today) ? "2" : "0";
    }
}
