/*
 * Editable numeric keypad description that adds a public default icon field, written through
 * setDefaultIcon().
 */
package com.galsario.remote.xpad.editor;

import com.galsario.remote.xpad.profile.dao.NumericKeypadInfo;

public class EditableNumericKeypadInfo extends NumericKeypadInfo {
  public String mDefaultIcon;

  public EditableNumericKeypadInfo() {
  }

  public EditableNumericKeypadInfo(NumericKeypadInfo info) {
    super(info);
  }

  public void setDefaultIcon(String icon) {
    mDefaultIcon = icon;
  }
}
