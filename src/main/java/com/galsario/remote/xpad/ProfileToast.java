/*
 * Shows a short toast with the title of a selected profile list item. An item that has no profile
 * data shows no toast.
 */
package com.galsario.remote.xpad;

import android.content.Context;
import android.widget.Toast;

import com.galsario.remote.xpad.bar.ProfileManager;

/**
 * Shows the title of the profile that was just selected.
 */
public class ProfileToast {
    private final Context context;

    public ProfileToast(Context context) {
        this.context = context;
    }

    public void show(ProfileManager.Item item) {
        if (item.getData() != null) {
            Toast.makeText(context, item.getData().getTitle(), Toast.LENGTH_SHORT).show();
        }
    }
}
