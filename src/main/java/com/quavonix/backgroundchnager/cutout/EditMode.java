/*
 * Two modes, DRAW and IMAGE, with no data or behaviour attached.
 */
package com.quavonix.backgroundchnager.cutout;

public enum EditMode {
    DRAW, IMAGE
}
