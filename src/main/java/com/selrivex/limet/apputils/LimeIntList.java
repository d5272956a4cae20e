package com.selrivex.limet.apputils;

import java.util.ArrayList;

/**
 * Out-of-range or negative indexes return 0 instead of throwing.
 */
public class LimeIntList extends ArrayList<Integer> {
    @Override
    public Integer get(int index) {
        try {
            return super.get(index);
        } catch (Exception e) {
            return 0;
        }
    }
}
