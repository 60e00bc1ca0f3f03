/*
 * A user's request for goods the shop does not sell yet (DemandBean): category, goods name,
 * images; status "1" submitted, "2" recorded by the shop.
 */
package stub.shop;

import java.util.ArrayList;
import java.util.List;

public class Demand {

    public String gd_id;
    public String gt_id;
    public String name;
    /** Image URLs as uploaded. */
    public List<String> img = new ArrayList<>();
    /** "yyyy-MM-dd HH:mm:ss" */
    public String day;
    public String status = "1";
}
