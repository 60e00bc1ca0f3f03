/*
 * One API method of the stand-in shop server: computes the answer's "data" from the request and the
 * shop state, or throws ApiError to refuse.
 */
package stub.shop;

public interface Handler {

    /** Returns the answer's data (a JSON-serialisable object) or null. */
    Object handle(Request r);
}
