/*
 * A delivery address of a user (AddressBean): region names as picked from the work_address tree,
 * the street address and the receiver.
 */
package stub.shop;

public class Address {

    public String id;
    public String name;
    public String mobile;
    public String province;
    public String city;
    public String area;
    public String nearby;
    public String place;

    /** The whole address as one line, e.g. for an order. */
    public String full() {
        return province + city + area + nearby + place;
    }
}
