package com.galsario.remote.xpad.bar;

/**
 * An adapter whose items can be added and removed.
 */
public interface EditableAdapter {
    /**
     * obj is the item to add, and pos is the position it goes to.
     */
    void insertItem(Object obj, int pos);

    /**
     * DeleteClickListener calls this once the user confirms deletion.
     */
    void removeItem(ProfileManager.Item item);
}
