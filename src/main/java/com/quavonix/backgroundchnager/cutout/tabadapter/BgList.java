package com.quavonix.backgroundchnager.cutout.tabadapter;

/**
 * One entry of a category's data: how many backgrounds it holds.
 */
public class BgList {
    private int count;

    public void setCount(int count) {
        this.count = count;
    }
}
