/*
 * Inflates every layout listed in R.layout into a throwaway parent under a plain Robolectric
 * activity. It collects one line for each layout that throws, so that all failures show in a
 * single run.
 */
package com.galsario.remote;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.galsario.remote.business.mikroscan.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest {
    /** Every layout inflates under the app theme, so each custom view class named in XML loads. */
    @Test
    public void everyLayoutInflates() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        FrameLayout parent = new FrameLayout(activity);
        List<String> failed = new ArrayList<>();
        for (Field f : R.layout.class.getFields()) {
            try {
                // With attachToRoot false, the parent only supplies layout params and nothing
                // builds up in it from one layout to the next.
                inflater.inflate(f.getInt(null), parent, false);
            } catch (RuntimeException e) {
                // The caught exception may wrap the one that names the problem, so the innermost
                // cause is the one reported.
                Throwable cause = e;
                while (cause.getCause() != null) cause = cause.getCause();
                failed.add(f.getName() + ": " + cause);
            }
        }
        // Comparing with an empty list makes a failure print every failing layout's name with its
        // cause.
        assertEquals(new ArrayList<String>(), failed);
    }
}
