package com.quavonix.backgroundchnager.cutout;

import java.util.ArrayList;

/**
 * Holds the saved-images list that DisplayImage hands on after a delete.
 */
public class GallaryAdapter {
    public static ArrayList<String> imagegallary = new ArrayList<>();
}
