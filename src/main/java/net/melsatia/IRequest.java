/*
 * Hooks that bracket a request; RequestCallbacks signals the end after each reply or failure.
 */
package net.melsatia;

public interface IRequest {
    void onRequestStart();
    void onRequestEnd();
}
