/*
 * One change of a user's points (ScoreDetailsBean): type 1 purchase, 2 exchange, 3 return, 4 by the
 * shop; status 1 gain, 2 loss.
 */
package stub.shop;

public class ScoreLog {

    public String type;
    public long integral;
    /** Amount of the order in yuan, "0" when none. */
    public String price = "0";
    public String order_num = "";
    public String status;
    /** "yyyy-MM-dd HH:mm:ss" */
    public String day;
}
