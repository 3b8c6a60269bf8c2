/*
 * A list preference whose selected value lives in the SharedPreferences from
 * Common.getSharedPreferences rather than in the PreferenceManager's store. The store is fetched
 * during attachment to the hierarchy, and before that every accessor reports no store: persist
 * calls return false and reads return the given default. After attachment each persist method
 * reads the current value, returns true without writing when it already matches, and otherwise
 * puts the single key and hands the editor to applyEditor.
 */
package com.galsario.remote.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;

import com.galsario.remote.utils.Common;

import java.util.Set;

public class EnhancedListPreference extends ListPreference {

    /**
     * Stays null until the preference is attached; all persistence paths check it before touching
     * the store.
     */
    private android.content.SharedPreferences sharedPreferences;

    public EnhancedListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EnhancedListPreference(Context context) {
        super(context);
    }

    @Override
    protected void onAttachedToHierarchy(PreferenceManager preferenceManager) {
        // Captured before the superclass runs, so reads the superclass makes during attachment see
        // this store rather than nothing.
        sharedPreferences = Common.getSharedPreferences(getContext());
        super.onAttachedToHierarchy(preferenceManager);
    }

    @Override
    protected boolean shouldPersist() {
        // False before attachment, when persistence is disabled, or when no key is set.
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
     * Prefers the asynchronous apply(); editors without that method raise AbstractMethodError or
     * NoSuchMethodError, and the blocking commit() saves the change instead.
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
            // The lookup uses a null default, so an empty key matches only a null argument and any
            // other string gets written.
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
            // Returns the caller's default both when the key is missing and when persistence is
            // off.
            return sharedPreferences.getString(getKey(), defaultReturnValue);
        }
        return defaultReturnValue;
    }

    public boolean persistStringSet(Set<String> values) {
        if (shouldPersist()) {
            Set<String> persistedStrings = getPersistedStringSet(null);
            // An absent set comes back as null, which never equals the non-null argument, so a
            // first save writes.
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
            // ~value differs from value in every bit, so an absent key cannot match; for value 0
            // the default is -1 and the write proceeds.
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
            // A missing key returns NaN, which equals nothing, so the write always proceeds in
            // that case.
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
            // Same complement default as persistInt on a long: for 3L the default is -4L.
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
            // Reading with !value as the default means a missing key always looks different, so
            // only a stored equal boolean returns early.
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
