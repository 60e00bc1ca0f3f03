/*
 * What the order and "mine" handlers keep per user: addresses, coupons held, points log, orders
 * (newest last), goods requests and the verification form's contact number. Seed users may bring
 * some in mine-seed.json.
 */
package stub.shop;

import java.util.ArrayList;
import java.util.List;

public class Ledger {

    public List<Address> addresses = new ArrayList<>();
    public List<UserCoupon> coupons = new ArrayList<>();
    public List<ScoreLog> integral_log = new ArrayList<>();
    public List<Order> orders = new ArrayList<>();
    public List<Demand> demands = new ArrayList<>();

    /** The points balance: gains minus losses of the log. */
    public long points() {
        long points = 0;
        for (ScoreLog log : integral_log) {
            points += "2".equals(log.status) ? -log.integral : log.integral;
        }
        return points;
    }

    public Address address(String id) {
        for (Address address : addresses) {
            if (address.id.equals(id)) {
                return address;
            }
        }
        return null;
    }

    public UserCoupon coupon(String uc_id) {
        for (UserCoupon coupon : coupons) {
            if (coupon.uc_id.equals(uc_id)) {
                return coupon;
            }
        }
        return null;
    }

    public Order order(String o_id) {
        for (Order order : orders) {
            if (order.o_id.equals(o_id)) {
                return order;
            }
        }
        return null;
    }

    public Demand demand(String gd_id) {
        for (Demand demand : demands) {
            if (demand.gd_id.equals(gd_id)) {
                return demand;
            }
        }
        return null;
    }
}
