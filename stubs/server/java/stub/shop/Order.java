/*
 * An order of a user: its goods, amounts, delivery (to an address or picked up), payment and state.
 * status "1" awaiting payment, "2" awaiting delivery, "3" completed, "4" after-sales, "5" completed
 * (closed), "-1" cancelled, "6" refunded; while "1", o_examine is "0" payable, "2" held for review,
 * "1" approved, "-1" refused. pay_type "0" not chosen, "1" WeChat, "2" Alipay, "3" on delivery;
 * pay_status "1" once paid.
 */
package stub.shop;

import java.util.ArrayList;
import java.util.List;

public class Order {

    public String o_id;
    public String order_num;
    public String status = "1";
    public String o_examine = "0";
    public String o_examine_remark = "";
    public String pay_type = "0";
    public String pay_status = "0";

    /** "1" delivered to an address, "2" picked up. */
    public String type;
    /** Receiver (address) or pickup point. */
    public String user_name;
    public String mobile;
    public String address;
    /** The contact number given for a pickup, "" otherwise. */
    public String user_mobile = "";
    /** "yyyy-MM-dd" */
    public String day;
    public String delivery_time;
    public String remarks = "";

    public List<OrderLine> goods = new ArrayList<>();
    public String all_price;
    public String freight;
    public String discount;
    public String real_price;
    /** The coupon used, "" if none. */
    public String uc_id = "";

    public String create_time;
    /** Payment deadline in epoch milliseconds. */
    public long pay_deadline;
    /** Time of completion, cancellation or the after-sales request. */
    public String end_time = "";
    public String last_collect_time = "";
    public String refund_time = "";
    /** After-sales request and the shop's reply. */
    public String reason = "";
    public String reply = "";
    public String admin_remark = "";
}
