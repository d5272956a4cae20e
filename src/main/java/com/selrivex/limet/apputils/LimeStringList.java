/*
 * Reads at an out-of-range index return an empty string instead of throwing.
 */
package com.selrivex.limet.apputils;

import java.util.ArrayList;

public class LimeStringList extends ArrayList<String> {
    @Override
    public String get(int index) {
        try {
            return super.get(index);
        } catch (Exception e) {
            return "";
        }
    }
}
