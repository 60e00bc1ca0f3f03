/*
 * A goods item of the stand-in shop: category, brand, tags, flags for the home lists, images,
 * HTML description and its specifications. Read from shop-seed.json.
 */
package stub.shop;

import java.util.ArrayList;
import java.util.List;

public class Goods {

    public String g_id;
    public String name;
    /** Its third-level category. */
    public String gt_id;
    public String gb_id;
    /** Tag ids (gl_id). */
    public List<String> tags = new ArrayList<>();
    /** "1": shown in the special-price list and marked as special. */
    public String special = "0";
    /** "1": shown in the home recommendations. */
    public String recommend = "0";
    /** Units sold so far (sort key of the category lists). */
    public long sales;
    /** Image names, the first one is the list image. */
    public List<String> imgs = new ArrayList<>();
    /** HTML description; "{img}" stands for the image base URL. */
    public String content = "";
    public List<Spec> norm = new ArrayList<>();

    public Spec spec(String gn_id) {
        for (Spec spec : norm) {
            if (spec.gn_id.equals(gn_id)) {
                return spec;
            }
        }
        return null;
    }
}
