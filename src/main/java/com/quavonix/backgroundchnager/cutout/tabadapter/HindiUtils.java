package com.quavonix.backgroundchnager.cutout.tabadapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The background store's categories: titles, folder ids, and each tab's counts.
 */
public class HindiUtils {
    public static List<String> TabName = new ArrayList<>();
    public static List<String> Tabid = new ArrayList<>();
    public static List<String>[] arrayList;
}
