/*
 * Callback that receives the controller whose state changed and its new int state.
 */
package io.bidmachine.rendering.internal.state;

@FunctionalInterface
public interface StateChangeListener {
    void onStateChanged(AdStateController adStateController, int newState);
}
