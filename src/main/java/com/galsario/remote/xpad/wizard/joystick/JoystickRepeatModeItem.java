/*
 * Pairs a repeat-mode ordinal with its display label for a spinner entry; toString returns the
 * label, which is the text ArrayAdapter shows for each entry.
 */
package com.galsario.remote.xpad.wizard.joystick;

class JoystickRepeatModeItem {

    final XpadWizardJoystickAppearance appearance;

    private int mode;
    private String label;

    public JoystickRepeatModeItem(XpadWizardJoystickAppearance appearance, int mode, String label) {
        this.appearance = appearance;
        this.mode = mode;
        this.label = label;
    }

    @Override
    public String toString() {
        return this.label;
    }

    public int getMode() {
        return this.mode;
    }

    public String getLabel() {
        return this.label;
    }
}
