/*
 * Editable copy of a button description that splits its single action's event list into one
 * primary event and a set of modifier codes, so an editor can toggle modifiers and swap the
 * primary on their own. The copy constructor does the split. flush() rebuilds the event array from
 * these parts and resets the backgrounds to the default pair, so edits reach the stored action
 * only when flush() is called. Only the first action of a source list is kept.
 */
package com.galsario.remote.xpad.editor;

import com.galsario.remote.xpad.profile.dao.ActionInfo;
import com.galsario.remote.xpad.profile.dao.ButtonInfo;
import com.galsario.remote.xpad.profile.dao.EventCode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;

public class EditableButtonInfo extends ButtonInfo {
  private static final long serialVersionUID = -3657105062199877538L;

  /**
   * An enum set, so iteration in flush() follows the enum's declaration order and a modifier can
   * never be listed twice.
   */
  private final EnumSet<EventCode> mModifiers = EnumSet.noneOf(EventCode.class);
  private ActionInfo mAction;
  private ActionInfo.Event mPrimary;

  private String mDefaultBackgroundUp;
  private String mDefaultBackgroundDown;

  private String mToggleBackgroundUp;
  private String mToggleBackgroundDown;


  public EditableButtonInfo() {
    mAction = new ActionInfo();
    // The list wraps mAction itself, so later changes to the action made through flush() show up
    // in the list.
    mActionList = Arrays.asList(mAction);
  }

  public EditableButtonInfo(ButtonInfo info) {
    super(info);
    // mAction is read right after super(info), so it must already be set by then; having no field
    // initializer, a value assigned during the superclass constructor is not overwritten.
    ActionInfo.Event[] events = mAction.getEvents();
    if (events != null && events.length > 0) {
      // The last event is the primary and every earlier one is a modifier: events [m1, m2, p] give
      // primary p and modifiers {m1, m2}, while a single event gives no modifiers.
      mPrimary = events[events.length - 1];
      for (int i = 0; i < (events.length - 1); i++) {
        mModifiers.add(events[i].eCode);
      }
    }

    mDefaultBackgroundDown = getBackgroundDown();
    mDefaultBackgroundUp = getBackgroundUp();

    mToggleBackgroundDown = getBackgroundDown();
    mToggleBackgroundUp = getBackgroundUp();
  }

  public ActionInfo.Event getPrimaryEvent() {
    return mPrimary;
  }

  public void setPrimaryEvent(ActionInfo.Event primary) {
    this.mPrimary = primary;
  }

  public boolean hasModifier(EventCode code) {
    return mModifiers.contains(code);
  }

  public void setModifier(EventCode code, boolean enable) {
    if (enable) {
      mModifiers.add(code);
    } else {
      mModifiers.remove(code);
    }
  }

  public void flush() {
    List<ActionInfo.Event> events = new ArrayList<>();
    for (EventCode code : mModifiers) {
      // Modifiers are rebuilt as plain code events with zero for both long arguments, so nothing
      // else from their source events is carried over.
      events.add(new ActionInfo.Event(code, 0L, 0L));
    }
    // This check runs before anything is stored, so a failed flush leaves the action as it was.
    if (mPrimary == null) {
      throw new IllegalArgumentException("primary event not set");
    }
    events.add(mPrimary);

    mAction.setEventList(events.toArray(new ActionInfo.Event[events.size()]));

    // Saving also sets the current backgrounds back to the default pair, replacing whatever
    // backgrounds were set since.
    setBackgroundDown(mDefaultBackgroundDown);
    setBackgroundUp(mDefaultBackgroundUp);
  }

  @Override
  protected List<ActionInfo> fromActionList(List<ActionInfo> actionList) {
    // Returns a fixed-size one-element list, and any actions after the first are dropped.
    if (actionList.size() == 0) {
      mAction = new ActionInfo();
    } else {
      mAction = new ActionInfo(actionList.get(0));
    }
    return Arrays.asList(mAction);
  }

  public ButtonInfo getButtonInfo() {
    return this;
  }

  public void setDefaultBackground(String bgUp, String bgDown) {
    mDefaultBackgroundDown = bgDown;
    mDefaultBackgroundUp = bgUp;
  }

  public void setToggleBackground(String bgUp, String bgDown) {
    mToggleBackgroundDown = bgDown;
    mToggleBackgroundUp = bgUp;
  }

  public void setForeground(String fgString) {
    setForegroundDown(fgString);
    setForegroundUp(fgString);
  }
}
