package com.galsario.remote.form;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FormFieldWatcherTest {

    @Test
    public void reportsOnlyChangesOfValidity() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        final List<Boolean> reports = new ArrayList<Boolean>();
        new FormFieldWatcher<String>(field) {
            @Override
            protected boolean isValid(String value) {
                return value.trim().length() > 0;
            }

            @Override
            protected void onValidChanged(boolean isValid) {
                reports.add(isValid);
            }
        };
        field.setText("a");
        field.setText("ab");
        field.setText(" ");
        assertEquals(Arrays.asList(false, true, false), reports);
    }
}
