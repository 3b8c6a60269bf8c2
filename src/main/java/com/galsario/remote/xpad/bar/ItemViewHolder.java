package com.galsario.remote.xpad.bar;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one profile list row.
 */
class ItemViewHolder {
    TextView displayName;
    ImageView thumb;
    ImageView deleteIcon;
    ImageView logo;
}
