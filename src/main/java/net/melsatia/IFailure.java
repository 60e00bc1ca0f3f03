/*
 * Callback contract for a request that produced no reply at all.
 */
package net.melsatia;

public interface IFailure {
    void onFailure();
}
