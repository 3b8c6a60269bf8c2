/*
 * Shows a dialog in a transparent style whose OK button dismisses it, and after each show sizes
 * its window to the background panel bitmap for the current orientation, capped to the screen
 * space left after margins and bars. onCreate records the window's starting y offset, and
 * adjustWindowLayout, called from show, adds to that stored value.
 */
package com.galsario.remote.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.galsario.remote.bean.ScreenInfo;
import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.utils.StLogger;
import com.galsario.remote.utils.ViewUtil;

public class WhatIsDialog extends Dialog {
  private static final String TAG = "ST-View";
  private static final StLogger LOGGER = StLogger.instance(TAG, 3);
  private Button okButton;
  private int savedWindowY;

  public WhatIsDialog(Context context) {
    super(context, R.style.TransparentDialog);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    if (LOGGER.vable()) {
      LOGGER.v("WhatIsDialog::onCreate+");
    }

    View contentView = getLayoutInflater().inflate(R.layout.upgrade_whatis, null);
    setContentView(contentView);

    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
    lp.copyFrom(getWindow().getAttributes());
    // Keeping the original y lets each later show compute y from the same base instead of adding
    // the offset again on every call.
    savedWindowY = lp.y;

    okButton = (Button) contentView.findViewById(R.id.upgrade_whatis_ok_button);
    okButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        dismiss();
      }
    });

    super.onCreate(savedInstanceState);
    if (LOGGER.vable()) {
      LOGGER.v("WhatIsDialog::onCreate-");
    }
  }

  /**
   * Empty, and nothing in this class calls it.
   */
  public void onDismissed() {
  }

  @Override public void show() {
    super.show();
    // Runs after super.show, because show triggers onCreate on first display, and the layout views
    // that findViewById needs only exist once it has run.
    adjustWindowLayout();
  }

  private void adjustWindowLayout() {
    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
    lp.copyFrom(getWindow().getAttributes());

    // get background width & height
    BitmapFactory.Options options = new BitmapFactory.Options();
    // Bounds-only decoding fills outWidth, outHeight and the density fields without allocating
    // pixels; inScaled false keeps the raw pixel size so the density scaling below is done by
    // hand.
    options.inJustDecodeBounds = true;
    options.inScaled = false;
    if (getContext().getResources().getConfiguration().orientation
        == Configuration.ORIENTATION_PORTRAIT) {
      findViewById(R.id.upgrade_whatis_bg).setBackgroundResource(R.drawable.oobe_pannel_bg);
      BitmapFactory.decodeResource(getContext().getResources(), R.drawable.oobe_pannel_bg, options);
    } else {
      findViewById(R.id.upgrade_whatis_bg).setBackgroundResource(R.drawable.oobe_pannel_bg_l);
      BitmapFactory.decodeResource(getContext().getResources(), R.drawable.oobe_pannel_bg_l,
              options);
    }

    if (options.inDensity == 0) {
      lp.width = options.outWidth;
      lp.height = options.outHeight;
    } else {
      // For example, a 300 px wide bitmap with inDensity 160 and inTargetDensity 480 gives 300 *
      // 480 / 160 = 900 px.
      lp.width = options.outWidth * options.inTargetDensity / options.inDensity;
      lp.height = options.outHeight * options.inTargetDensity / options.inDensity;
    }

    // find the max width & height allowed
    ScreenInfo screenInfo = ViewUtil.getScreenInfo(getWindow().getWindowManager().getDefaultDisplay(),
            getContext());
    // Width and height are swapped when the current orientation differs from the one screenInfo
    // reports.
    int screenWidth = getContext().getResources().getConfiguration().orientation
            == screenInfo.orientation ? screenInfo.width : screenInfo.height;
    int screenHeight = getContext().getResources().getConfiguration().orientation
            == screenInfo.orientation ? screenInfo.height : screenInfo.width;
    int statusBarHeight = screenInfo.statusBarHeight;
    int actionBarHeight = screenInfo.actionBarHeight;
    int maxWidth = (int) (screenWidth - getContext().getResources().getDimension(
            R.dimen.account_frame_margin_horizontal) * 2);
    int maxHeight = (int) (screenHeight - statusBarHeight - actionBarHeight - getContext()
            .getResources()
                    .getDimension(R.dimen.account_frame_margin_vertical)
            * 2 - getContext().getResources()
                    .getDimension(R.dimen.action_bar_size) - getContext().getResources()
            .getDimension(R.dimen.title_footer_shadow));

    // resize window layout if needed
    lp.width = lp.width > maxWidth ? maxWidth : lp.width;
    // Each side is clamped on its own, so the aspect ratio can change; a 900 px height with a 700
    // px maximum becomes 700.
    lp.height = lp.height > maxHeight ? maxHeight : lp.height;
    // Moves the window down by half the action bar size from the saved y.
    lp.y = (int) getOwnerActivity().getResources().getDimension(R.dimen.action_bar_size) / 2
            + savedWindowY;
    getWindow().setAttributes(lp);
  }
}
