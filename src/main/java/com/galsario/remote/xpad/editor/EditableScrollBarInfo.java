/*
 * Editable scrollbar description that exposes setters for the inherited sensitivity and work type,
 * and adds a public default icon field set by setDefaultIcon().
 */
package com.galsario.remote.xpad.editor;

import com.galsario.remote.xpad.profile.dao.ScrollbarInfo;

public class EditableScrollBarInfo extends ScrollbarInfo {
  public String mDefaultIcon;

  public EditableScrollBarInfo() {
  }

  public EditableScrollBarInfo(ScrollbarInfo info) {
    super(info);
  }

  public void setDefaultIcon(String icon) {
    mDefaultIcon = icon;
  }

  public void setSensitivity(float sensitivity) {
    this.mSensitivity = sensitivity;
  }

  public void setWorkType(int type) {
    mWorkType = type;
  }
}
