package com.galsario.remote.graphics.egl;

import java.util.Comparator;

/**
 * Compares with each comparator in turn; the first one that tells the configs apart decides.
 */
public class ChainedComparator implements Comparator<ConfigAttributes> {
    private final Comparator<ConfigAttributes>[] comparators;

    @SafeVarargs
    public ChainedComparator(Comparator<ConfigAttributes>... comparators) {
        // The array is kept as passed. With no comparators, compare returns 0 for every pair.
        this.comparators = comparators;
    }

    @Override
    public int compare(ConfigAttributes a, ConfigAttributes b) {
        for (Comparator<ConfigAttributes> c : comparators) {
            int r = c.compare(a, b);
            if (r != 0) return r;
        }
        return 0;
    }
}
