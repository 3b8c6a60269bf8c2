/*
 * A plain preference that keeps its values in the SharedPreferences from
 * Common.getSharedPreferences instead of the PreferenceManager's store, and is the base class of
 * EnhancedButtonPreference. The store is looked up when the preference is attached to a hierarchy;
 * before that persist calls return false, reads return the supplied default, and getEditor returns
 * null. Once attached, each persist method reads the current value first and returns true without
 * writing on a match, otherwise writes the key and saves through applyEditor.
 */
package com.galsario.remote.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;

import com.galsario.remote.utils.Common;

import java.util.Set;

public class EnhancedPreference extends Preference {
    /**
     * Null before attachment; every reader and writer below tests it, directly or through
     * shouldPersist.
     */
    private SharedPreferences sharedPreferences;

    public EnhancedPreference(Context context) { super(context); }

    public EnhancedPreference(Context context, AttributeSet attrs){ super(context, attrs); }

    public EnhancedPreference(Context context, AttributeSet attrs, int defStyle){ super(context, attrs, defStyle); }

    @Override
    protected void onAttachedToHierarchy(PreferenceManager preferenceManager) {
        // Assigned ahead of the superclass call so the persisted reads the superclass makes while
        // attaching go to this store.
        sharedPreferences = Common.getSharedPreferences(getContext());
        super.onAttachedToHierarchy(preferenceManager);
    }

    @Override
    protected boolean shouldPersist() {
        // Writing needs a store, persistence turned on, and a key; missing any one of them makes
        // every persist call return false.
        return (sharedPreferences != null && isPersistent() && hasKey());
    }

    @Override
    public SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    @Override
    public SharedPreferences.Editor getEditor() {
        // Returns a fresh editor on each call once attached, and null before.
        return (null == sharedPreferences) ? null : sharedPreferences.edit();
    }

    @Override
    public boolean shouldCommit() {
        return (sharedPreferences != null);
    }

    /**
     * apply() writes asynchronously; when the editor implementation lacks it the resulting linkage
     * error is caught and commit() writes synchronously instead.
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
            // With nothing stored the null default matches only a null argument, so a non-null
            // string gets written.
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
            // Nothing stored gives null, which a non-null set never equals, so a first call always
            // writes.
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
            // The complement ~value can never equal value, so an absent key forces a write; value
            // 42 reads with default -43.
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
            // NaN compares unequal to every float, so an absent key never short-circuits the
            // write.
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
            // Uses the same complement default as persistInt, so an absent key forces the write.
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
        if (shouldPersist()) {
            // The opposite default makes an absent key compare unequal; storing false on an empty
            // key compares false with true and writes.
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
