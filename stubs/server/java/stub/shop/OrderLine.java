/*
 * One goods line of an order: the specification and what it cost when ordered.
 */
package stub.shop;

public class OrderLine {

    public String g_id;
    public String gn_id;
    public String name;
    public String gn_name;
    /** Image name or URL of the goods' list image. */
    public String img;
    public String price;
    public String detail_price;
    public long number;
}
