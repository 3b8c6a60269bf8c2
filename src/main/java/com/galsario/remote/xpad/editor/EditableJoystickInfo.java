/*
 * Editable joystick description that maps its four direction regions to key codes, taken either
 * from a named preset or from an explicit array ordered NORTH, EAST, SOUTH, WEST.
 * identifyMapping() reads the first event of each region and matches those codes against the
 * presets. setMapping() writes codes into the action list and rebuilds the list when its size
 * differs from the code count.
 */
package com.galsario.remote.xpad.editor;

import android.util.SparseArray;

import com.galsario.remote.xpad.profile.dao.ActionInfo;
import com.galsario.remote.xpad.profile.dao.EventCode;
import com.galsario.remote.xpad.profile.dao.JoystickInfo;

import java.util.List;

public class EditableJoystickInfo extends JoystickInfo {
  private static final long serialVersionUID = 3502945160005769921L;
  /**
   * Fixed region order used when the action list is rebuilt; every preset code array follows the
   * same order.
   */
  private static final Region[] REGIONS = {
      Region.NORTH,
      Region.EAST,
      Region.SOUTH,
      Region.WEST

  };

  public EditableJoystickInfo(JoystickInfo joystickInfo) {
    super(joystickInfo);
  }

  public EditableJoystickInfo() {
  }

  enum PredefinedMapping {
    // Codes are ordered NORTH, EAST, SOUTH, WEST
    DPAD(
        EventCode.KEYCODE_UP,
        EventCode.KEYCODE_RIGHT,
        EventCode.KEYCODE_DOWN,
        EventCode.KEYCODE_LEFT),
    WSAD(
        EventCode.KEYCODE_W,
        EventCode.KEYCODE_D,
        EventCode.KEYCODE_S,
        EventCode.KEYCODE_A),
    WSQE(
        EventCode.KEYCODE_W,
        EventCode.KEYCODE_E,
        EventCode.KEYCODE_S,
        EventCode.KEYCODE_Q),
    TGFH(
        EventCode.KEYCODE_T,
        EventCode.KEYCODE_H,
        EventCode.KEYCODE_G,
        EventCode.KEYCODE_F),
    IKJL(
        EventCode.KEYCODE_I,
        EventCode.KEYCODE_L,
        EventCode.KEYCODE_K,
        EventCode.KEYCODE_J),
    NUMPAD(
        EventCode.KEYCODE_NUMPAD_8,
        EventCode.KEYCODE_NUMPAD_6,
        EventCode.KEYCODE_NUMPAD_2,
        EventCode.KEYCODE_NUMPAD_4),
    ZQSD(
        EventCode.KEYCODE_Z,
        EventCode.KEYCODE_D,
        EventCode.KEYCODE_S,
        EventCode.KEYCODE_Q),
    ZQAE(
        EventCode.KEYCODE_Z,
        EventCode.KEYCODE_E,
        EventCode.KEYCODE_Q,
        EventCode.KEYCODE_A),
    ;

    PredefinedMapping(EventCode... codes) {
      this.codes = codes;
    }

    public final EventCode[] codes;

  }

  public PredefinedMapping identifyMapping() {
    SparseArray<EventCode> existing = new SparseArray<>();
    // Keys are region values and each value is that action's first event code; a repeated region
    // keeps the last one seen.
    for (ActionInfo actionInfo : mActionList) {
      existing.put(actionInfo.getRegion(), actionInfo.getEvents()[0].eCode);
    }
    for (PredefinedMapping mapping : PredefinedMapping.values()) {
      boolean match = false;
      EventCode[] codes = mapping.codes;
      // A region count other than the preset length can't match, so an empty action list always
      // falls back to DPAD.
      if (codes.length != existing.size()) {
        continue;
      }
      // SparseArray iterates keys in ascending order, so codes[i] is compared with the code of the
      // i-th smallest region. For example, regions holding W, D, S, A in that order match WSAD.
      // Presets are tried in declaration order and the first match wins.
      for (int i = 0; i < existing.size(); i++) {
        match = codes[i] == existing.get(existing.keyAt(i));
        if (!match) {
          break;
        }
      }
      if (match) {
        return mapping;
      }
    }
    // When nothing matches, the result is DPAD rather than null.
    return PredefinedMapping.DPAD;
  }

  public void setMapping(PredefinedMapping mapping) {
    setMapping(mapping.codes);
  }

  public void setMapping(EventCode[] codes) {
    // A null array or one with fewer than four codes is ignored and leaves the joystick unchanged.
    if (codes == null || codes.length < 4) {
      return;
    }

    eventCodes = codes;

    List<ActionInfo> actionInfos = getActionList();
    // On a size mismatch the list is cleared and refilled with one action per region in REGIONS
    // order, each with a null first event that the loop below fills in.
    if (actionInfos.size() != codes.length) {
      actionInfos.clear();
      for (Region region : REGIONS) {
        actionInfos.add(new ActionInfo(region.ordinal(), (ActionInfo.Event) null));
      }
    }

    for (int i = 0; i < codes.length; ++i) {
      ActionInfo info = actionInfos.get(i);
      // An event whose code already matches is kept as it is; only null or different ones are
      // replaced. For example, going from DPAD to WSAD replaces KEYCODE_UP with KEYCODE_W for the
      // first region.
      if (info.getEvents()[0] == null ||
          info.getEvents()[0].eCode != codes[i]) {
        info.getEvents()[0] = new ActionInfo.Event(codes[i]);
      }
    }
  }

  public void setMode(JoystickMode joystickMode) {
    eMode = joystickMode;
  }

  public JoystickInfo getJoystickInfo() {
    return this;
  }
}
