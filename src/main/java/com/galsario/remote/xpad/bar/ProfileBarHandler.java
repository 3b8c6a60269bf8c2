package com.galsario.remote.xpad.bar;

import android.os.Handler;
import android.os.Message;

/**
 * Carries the ProfileBarIcon's messages to the bar: 1 toolbar, 2 all keys, 3 profile list, 4 the
 * profile deletion hint, 6 exit. Message 5 (a touch down on the icon) needs nothing from the bar.
 */
class ProfileBarHandler extends Handler {
    final ProfileBar bar;

    ProfileBarHandler(ProfileBar bar) {
        this.bar = bar;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            bar.toggleToolbar();
            break;
        case 2:
            bar.toggleAllKeys();
            break;
        case 3:
            bar.toggleProfileList();
            break;
        case 4:
            bar.showProfileDeletionPopup();
            break;
        case 6:
            bar.deinit();
            break;
        // Any other code, including 5, is dropped without effect.
        default:
            break;
        }
    }
}
