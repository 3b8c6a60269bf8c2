/*
 * Opens a ProfileDeleteDialog for this row's item when the delete icon is clicked. It asks the
 * adapter to remove the item only when the dialog reports a delete; cancelling does nothing.
 */
package com.galsario.remote.xpad.bar;

import android.view.View;

/**
 * The delete icon of a profile row: asks with ProfileDeleteDialog, then removes the item.
 */
class DeleteClickListener implements View.OnClickListener {
    final EditableAdapter adapter;
    final ProfileManager.Item item;

    DeleteClickListener(EditableAdapter adapter, ProfileManager.Item item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        ProfileDeleteDialog dialog = new ProfileDeleteDialog(v.getContext(), item);
        dialog.setOnDeleteListener(new ProfileDeleteDialog.OnDeleteListener() {
            @Override
            public void onDelete() {
                // Removes the item this listener was built with.
                adapter.removeItem(item);
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }
}
