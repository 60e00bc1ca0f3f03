/*
 * Callback contract for a request whose reply carried an error status or message.
 */
package net.melsatia;

public interface IError {
    void onError(int code, String msg);
}
