/*
 * One sellable specification of a goods item (size or pack), with its own price and stock.
 */
package stub.shop;

public class Spec {

    public String gn_id;
    public String name;
    /** Price in yuan, e.g. "29.90". */
    public String price;
    /** Unit price shown as "≈￥..." next to the price, e.g. "5.98". */
    public String detail_price;
    public long stock;
}
