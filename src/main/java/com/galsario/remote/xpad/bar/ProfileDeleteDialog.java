/*
 * A confirmation AlertDialog for deleting one profile item. Its title puts the item's quoted title
 * into a format string, and both buttons are handled by this class's onClick. Delete dismisses the
 * dialog and then calls the optional listener's onDelete. Cancel goes through the overridden
 * cancel, which also dismisses the dialog.
 */
package com.galsario.remote.xpad.bar;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.galsario.remote.business.mikroscan.R;

@SuppressWarnings("deprecation")
public class ProfileDeleteDialog extends AlertDialog implements DialogInterface.OnClickListener {
    
    private ProfileManager.Item item;
    private OnDeleteListener deleteListener;
    
    public ProfileDeleteDialog(Context context, ProfileManager.Item item) {
        super(context);
        
        this.item = item;
    }
    
    public void setOnDeleteListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        String title = getContext().getString(R.string.xpad_profile_delete_dialg);
        // The format's placeholder receives the title in double quotes, so Racing becomes
        // "Racing", or an empty string when the item has no data.
        title = String.format(title, item.getData() == null ? "" : "\"" + item.getData().getTitle() + "\"");
        setTitle(title);

        // The holo alert icon is used from API 11 on, and the platform alert icon is used below
        // that.
        setIcon(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB ? R.drawable.ic_dialog_alert_holo_light
                : android.R.drawable.ic_dialog_alert);
        
        setButton(DialogInterface.BUTTON_POSITIVE,
                getContext().getString(R.string.xpad_profile_delete_dialg_btnDelete),
                this);
        setButton(DialogInterface.BUTTON_NEGATIVE,
                getContext().getString(R.string.xpad_profile_delete_dialg_btnCancel),
                this);
        setCanceledOnTouchOutside(true);
        
        // Title, icon and buttons are set before super.onCreate, so AlertDialog builds its content
        // with them.
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public void cancel() {
        super.cancel();
        
        // also dismiss the dialog when it is canceled
        dismiss();
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
        case BUTTON_POSITIVE:
            // The dialog is already dismissed when the listener runs, so onDelete can open other
            // UI or change the profile list.
            dismiss();
            
            if (deleteListener != null) {
                deleteListener.onDelete();
            }
            break;
        
        case BUTTON_NEGATIVE:
            // Routes to the overridden cancel, which cancels and then dismisses the dialog.
            cancel();
            break;
        
        default:
            break;
        }
    }
    

    /**
     * Callback interface for processing profile deletion.
     */
    public interface OnDeleteListener {

        /**
         * on user has clicked the delete button
         */
        void onDelete();

        void onCancel();
    }
}
