/*
 * One line of a user's cart: a goods specification and how many units of it.
 */
package stub.shop;

public class CartLine {

    public String gc_id;
    public String g_id;
    public String gn_id;
    public long number;
}
