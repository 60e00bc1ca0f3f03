/*
 * Callback contract that receives the raw body of a reply the server accepted.
 */
package net.melsatia;

public interface ISuccess {
    void onSuccess(String response);
}
