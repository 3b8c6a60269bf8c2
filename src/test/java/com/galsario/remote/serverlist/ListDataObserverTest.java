/*
 * Checks that a ListDataAdapter, once notified, shows only the items its filter lets through, in
 * comparator order, tells each registered observer once, and recounts from the shared list after
 * it shrinks and the set is invalidated.
 */
package com.galsario.remote.serverlist;

import static org.junit.Assert.assertEquals;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListDataObserverTest {

    @Test
    public void changeHidesFilteredItemsAndSortsTheRest() {
        List<String> items = new ArrayList<String>(Arrays.asList("beta", "alpha", "gamma", "apex"));
        DataSetObservable observable = new DataSetObservable();
        ListDataAdapter<String> adapter = new ListDataAdapter<String>(RuntimeEnvironment.getApplication(), items, observable) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The test only reads items and counts, so no row view is ever built.
                return null;
            }
        };
        adapter.setFilter(new ChainedFilter<String>(true) {
            @Override
            protected boolean matches(String s) {
                return s.startsWith("b"); // filtered out
            }
        });
        adapter.setComparator(Collections.reverseOrder());
        // A one-element array lets the anonymous observer below change a count that the test
        // method still reads.
        final int[] changes = {0};
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });

        adapter.notifyDataSetChanged();
        // Of beta, alpha, gamma and apex, beta is hidden. Reverse natural order then gives gamma,
        // then apex ('p' sorts after 'l'), then alpha.
        assertEquals(Arrays.asList("gamma", "apex", "alpha"), Arrays.asList(adapter.getItem(0), adapter.getItem(1), adapter.getItem(2)));
        assertEquals(3, adapter.getCount());
        // One notifyDataSetChanged call is expected to reach the observer exactly once.
        assertEquals(1, changes[0]);

        items.remove("gamma");
        adapter.notifyDataSetInvalidated();
        // The adapter was built on this same list, so removing gamma leaves apex and alpha to
        // count.
        assertEquals(2, adapter.getCount());
    }
}
