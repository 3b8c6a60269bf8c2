package com.galsario.remote.serverlist;

import android.database.DataSetObserver;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Rebuilds the adapter's visible items when its data changes: the items the filter does not accept
 * (a filter's links match what they filter out; all items without a filter), sorted by the
 * comparator if one is set; then tells the list.
 */
class ListDataObserver<T> extends DataSetObserver {
  private final ListDataAdapter<T> adapter;

  ListDataObserver(ListDataAdapter<T> adapter) {
    this.adapter = adapter;
  }

  private void rebuild() {
    ArrayList<T> visible = new ArrayList<T>();
    // Items are copied under filterLock; sorting then runs on the private copy, outside any lock.
    synchronized (adapter.filterLock) {
      for (T item : adapter.items) {
        if (adapter.filter == null || !adapter.filter.accepts(item)) {
          visible.add(item);
        }
      }
    }
    if (adapter.comparator != null) {
      Collections.sort(visible, adapter.comparator);
    }
    synchronized (adapter.visibleLock) {
      // The list is swapped whole under visibleLock, so a reader sees either the old list or the
      // new one, never a partial list.
      adapter.visibleItems = visible;
    }
  }

  @Override
  public void onChanged() {
    rebuild();
    // The rebuild comes before the notify so the list reads the new items.
    adapter.superNotifyChanged();
  }

  @Override
  public void onInvalidated() {
    rebuild();
    adapter.superNotifyInvalidated();
  }
}
