package com.galsario.remote.xpad.bar;

import java.util.Comparator;

/**
 * Orders user profiles by file name, which is the creation time in milliseconds; ProfileManager
 * sorts with the reverse of this order, so the newest profile comes first.
 */
class ReverseItemComparator implements Comparator<ProfileManager.Item> {

    ReverseItemComparator(ProfileManager manager) {
    }

    @Override
    public int compare(ProfileManager.Item a, ProfileManager.Item b) {
        // This is plain string order. It matches time order only while names have the same number
        // of digits, because "999" sorts after "1000".
        return a.mFileName.compareTo(b.mFileName);
    }
}
