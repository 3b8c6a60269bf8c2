package com.galsario.remote.xpad.bar;

/**
 * Callback interface for processing profile deletion.
 */
public interface ProfileDeleteDialog$OnDeleteListener {
    
    /**
     * on user has clicked the delete button
     */
    void onDelete();
    
    /**
     * This dialog never calls onCancel. Its cancel path only dismisses.
     */
    void onCancel();
}
