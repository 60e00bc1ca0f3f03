/*
 * A refused API request: answered as {"code": code, "msg": msg, "data": null}. Code "-1" means the
 * method needs a signed-in user; "0" is used for every other refusal.
 */
package stub.shop;

public class ApiError extends RuntimeException {

    public final String code;

    public ApiError(String code, String msg) {
        super(msg);
        this.code = code;
    }

    /** A refusal with code "0". */
    public static ApiError refuse(String msg) {
        return new ApiError("0", msg);
    }
}
