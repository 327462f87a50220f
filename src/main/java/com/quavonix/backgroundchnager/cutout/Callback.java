/*
 * A listener with one no-argument method, onFinished, returning nothing.
 */
package com.quavonix.backgroundchnager.cutout;

public interface Callback {
    void onFinished();
}
