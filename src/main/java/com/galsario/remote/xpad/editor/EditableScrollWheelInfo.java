/*
 * Editable scroll wheel description that exposes setters for the inherited sensitivity and work
 * type, and adds a public default icon field set by setDefaultIcon().
 */
package com.galsario.remote.xpad.editor;

import com.galsario.remote.xpad.profile.dao.ScrollWheelInfo;

public class EditableScrollWheelInfo extends ScrollWheelInfo {
  public String mDefaultIcon;

  public EditableScrollWheelInfo() {
  }

  public EditableScrollWheelInfo(ScrollWheelInfo info) {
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
