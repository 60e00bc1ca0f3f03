/*
 * A goods category of the stand-in shop (three levels: top, second, third); goods belong to a
 * third-level one. Read from shop-seed.json.
 */
package stub.shop;

import java.util.ArrayList;
import java.util.List;

public class Category {

    public String gt_id;
    public String name;
    /** Icon image name (top level only), served under /img/. */
    public String img;
    public List<Category> children = new ArrayList<>();
    /** The enclosing category, null at the top; set when the state is loaded. */
    public transient Category parent;
}
