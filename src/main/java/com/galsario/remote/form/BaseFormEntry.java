/*
 * Base for a form field that holds a value of type V and judges its validity from raw input of
 * type R. Subclasses pass input to updateValidity, and their validate decides the result. Only a
 * change in validity notifies the entry's own listener and then the Form set by attach.
 */
package com.galsario.remote.form;

public abstract class BaseFormEntry<V, R> implements Form.Entry<V>{

    private int index;
    private V value;
    private boolean valid;
    private Form form;
    private Form.OnValidationListener<V> validationListener;

    /**
     * This value is reported until the first updateValidity and is the baseline that call compares
     * against.
     */
    public BaseFormEntry(boolean initialValidation) {
        valid = initialValidation;
    }

    @Override
    public V getValue() {
        return value;
    }

    @Override
    public void setValidationListener(Form.OnValidationListener<V> listener) {
        this.validationListener = listener;
        if (this.validationListener != null) {
            this.validationListener.onValidation(form, this, isValid());
        }
    }

    @Override
    public boolean isValid() {
        return valid;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public void attach(Form form, int index) {
        this.form = form;
        this.index = index;
    }

    protected void setValue(V value) {
        this.value = value;
    }

    protected void updateValidity(R input) {
        // For example, if the entry was valid and validate returns true, nothing is called; if it
        // returns false, the listener and then the form each receive false.
        boolean oldValidState = this.isValid();
        valid = validate(input);
        if (valid != oldValidState) {
            notifyValidationListener(valid);
            if (form != null) {
                form.notifyEntryValidity(this, valid);
            }
        }
    }

    protected void notifyValidationListener(boolean valid) {
        if (validationListener != null) {
            validationListener.onValidation(form, this, valid);
        }
    }

    protected abstract boolean validate(R input);
}
