/*
 * A check box preference that reads and writes its value in the SharedPreferences returned by
 * Common.getSharedPreferences, not in the store the PreferenceManager supplies. That store is
 * captured when the preference joins a hierarchy. Until then shouldPersist, getEditor and
 * shouldCommit report no store, so every persist call returns false and every read returns the
 * caller's default. Once attached, each persist method compares the value with what is stored,
 * skips the write on a match, and otherwise writes one key through applyEditor.
 */
package com.galsario.remote.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;

import com.galsario.remote.utils.Common;

import java.util.Set;

/**
 * Persists its value in the shared preferences provided by Common.
 */
public class EnhancedCheckBoxPreference extends CheckBoxPreference {
    /**
     * Null until onAttachedToHierarchy runs; the null checks in the accessors below are what let
     * earlier calls fall back quietly.
     */
    private SharedPreferences sharedPreferences;

    public EnhancedCheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EnhancedCheckBoxPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EnhancedCheckBoxPreference(Context context) {
        super(context);
    }

    @Override
    protected void onAttachedToHierarchy(PreferenceManager preferenceManager) {
        // Set before the superclass call so that any persisted-value reads the superclass makes
        // while attaching already use this store.
        sharedPreferences = Common.getSharedPreferences(getContext());
        super.onAttachedToHierarchy(preferenceManager);
    }

    @Override
    protected boolean shouldPersist() {
        // Needs all three: a store, persistence enabled, and a key to store under.
        return sharedPreferences != null && isPersistent() && hasKey();
    }

    @Override
    public SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    @Override
    public SharedPreferences.Editor getEditor() {
        return sharedPreferences == null ? null : sharedPreferences.edit();
    }

    @Override
    public boolean shouldCommit() {
        return sharedPreferences != null;
    }

    /**
     * apply() updates memory at once and writes to disk in the background; an editor that lacks it
     * throws one of these linkage errors, and the synchronous commit() is used instead.
     */
    private void applyEditor(SharedPreferences.Editor editor) {
        try {
            editor.apply();
        } catch (AbstractMethodError unused) {
            // Editor implementation without an apply method
            editor.commit();
        } catch (NoSuchMethodError unused) {
            // Editor implementation without an apply method
            editor.commit();
        }
    }

    @Override
    protected boolean persistString(String value) {
        if (shouldPersist()) {
            // With no stored value the null default matches only a null argument, so a non-null
            // string is then written.
            if (value == getPersistedString(null)) {
                // It's already there, so the same as persisting
                return true;
            }

            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(getKey(), value);
            applyEditor(editor);
            return true;
        }
        return false;
    }

    @Override
    protected String getPersistedString(String defaultReturnValue) {
        if (shouldPersist()) {
            return sharedPreferences.getString(getKey(), defaultReturnValue);
        }
        return defaultReturnValue;
    }

    public boolean persistStringSet(Set<String> values) {
        if (shouldPersist()) {
            Set<String> persistedStrings = getPersistedStringSet(null);
            // A missing key yields the null default, which a non-null set never equals, so the
            // first save always writes.
            if (values.equals(persistedStrings)) {
                // It's already there, so the same as persisting
                return true;
            }

            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putStringSet(getKey(), values);
            applyEditor(editor);
            return true;
        }
        return false;
    }

    public Set<String> getPersistedStringSet(Set<String> defaultReturnValue) {
        if (shouldPersist()) {
            return sharedPreferences.getStringSet(getKey(), defaultReturnValue);
        }
        return defaultReturnValue;
    }

    @Override
    protected boolean persistInt(int value) {
        if (shouldPersist()) {
            // The default ~value is the bitwise complement, which always differs from value, so a
            // missing key can never count as a match; for value 5 the default is -6 and the write
            // goes ahead.
            if (value == getPersistedInt(~value)) {
                // It's already there, so the same as persisting
                return true;
            }

            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(getKey(), value);
            applyEditor(editor);
            return true;
        }
        return false;
    }

    @Override
    protected int getPersistedInt(int defaultReturnValue) {
        if (shouldPersist()) {
            return sharedPreferences.getInt(getKey(), defaultReturnValue);
        }
        return defaultReturnValue;
    }

    @Override
    protected boolean persistFloat(float value) {
        if (shouldPersist()) {
            // NaN equals no float, so when the key is missing the comparison fails and the value
            // is written.
            if (value == getPersistedFloat(Float.NaN)) {
                // It's already there, so the same as persisting
                return true;
            }

            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putFloat(getKey(), value);
            applyEditor(editor);
            return true;
        }
        return false;
    }

    @Override
    protected float getPersistedFloat(float defaultReturnValue) {
        if (shouldPersist()) {
            return sharedPreferences.getFloat(getKey(), defaultReturnValue);
        }
        return defaultReturnValue;
    }

    @Override
    protected boolean persistLong(long value) {
        if (shouldPersist()) {
            // Same complement default as persistInt, over 64 bits: for 7L the default is -8L.
            if (value == getPersistedLong(~value)) {
                // It's already there, so the same as persisting
                return true;
            }

            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong(getKey(), value);
            applyEditor(editor);
            return true;
        }
        return false;
    }

    @Override
    protected long getPersistedLong(long defaultReturnValue) {
        if (shouldPersist()) {
            return sharedPreferences.getLong(getKey(), defaultReturnValue);
        }
        return defaultReturnValue;
    }

    @Override
    protected boolean persistBoolean(boolean value) {
        final String key = getKey();

        if (shouldPersist()) {
            // The default !value is the opposite of value, so only a stored matching boolean skips
            // the write; storing true on an empty key compares true with false and writes.
            if (value == getPersistedBoolean(!value)) {
                // It's already there, so the same as persisting
                return true;
            }

            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(getKey(), value);
            applyEditor(editor);
            return true;
        }
        return false;

    }

    @Override
    protected boolean getPersistedBoolean(boolean defaultReturnValue) {
        if (shouldPersist()) {
            return sharedPreferences.getBoolean(getKey(), defaultReturnValue);
        }
        return defaultReturnValue;
    }
}
