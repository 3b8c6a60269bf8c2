/*
 * Orders EGL configs by whether a flag is present in one attribute, for chaining with other config
 * comparators in a sort.
 */
package com.galsario.remote.graphics.egl;

import java.util.Comparator;

/**
 * Puts configs whose attribute has the bit set first.
 */
public class BitAttributeComparator implements Comparator<ConfigAttributes> {
    private final int attribute;
    private final int bit;

    public BitAttributeComparator(int attribute, int bit) {
        this.attribute = attribute;
        this.bit = bit;
    }

    @Override
    public int compare(ConfigAttributes a, ConfigAttributes b) {
        // Any overlap counts, so with bit 0x5 a value of 0x4 is true; an unreadable attribute
        // reads as 0 and never has the bit. Configs that agree give 0, which leaves the order to
        // the next comparator.
        boolean hasA = (a.get(attribute) & bit) != 0;
        boolean hasB = (b.get(attribute) & bit) != 0;
        return hasA == hasB ? 0 : (hasA ? -1 : 1);
    }
}
