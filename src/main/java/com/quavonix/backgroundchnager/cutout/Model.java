package com.quavonix.backgroundchnager.cutout;

/**
 * One colour-temperature step: the red, green and blue multipliers out of 255.
 */
public class Model {
    private final int red, green, blue;

    public Model(int r, int g, int b) {
        this.red = r;
        this.green = g;
        this.blue = b;
    }

    public int getRed() {
        return red;
    }

    public int getGreen() {
        return green;
    }

    public int getBlue() {
        return blue;
    }
}
