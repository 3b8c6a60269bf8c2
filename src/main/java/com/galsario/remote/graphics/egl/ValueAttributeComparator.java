/*
 * Ranks EGL configs by how far one attribute lies from a wanted value, for use in the config
 * chooser's sort.
 */
package com.galsario.remote.graphics.egl;

import java.util.Comparator;

/**
 * Puts configs whose attribute is closest to the wanted value first.
 */
public class ValueAttributeComparator implements Comparator<ConfigAttributes> {
    private final int attribute;
    private final int value;

    public ValueAttributeComparator(int attribute, int value) {
        this.attribute = attribute;
        this.value = value;
    }

    @Override
    public int compare(ConfigAttributes a, ConfigAttributes b) {
        // Wanting 16, configs with 24 and 0 give distances 8 and 16, so 24 sorts first. Values 8
        // and 24 tie, and an unreadable attribute counts as 0.
        return Integer.compare(Math.abs(a.get(attribute) - value), Math.abs(b.get(attribute) - value));
    }
}
