/*
 * Base list adapter that shows visibleItems, a filtered and sorted view of a source list, while
 * listening to a shared DataSetObservable. The notify overrides send changes to that observable
 * rather than straight to BaseAdapter's observers. The superNotify methods are the route back to
 * BaseAdapter's own observers. Count, item and position lookups read visibleItems only, so they
 * reflect the filtered view, not the full source list.
 */
package com.galsario.remote.serverlist;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.widget.BaseAdapter;

import com.galsario.remote.utils.StLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public  abstract class ListDataAdapter<T> extends BaseAdapter {
  static final StLogger logger = StLogger.instance("ST-Probe", 3);
  final Object visibleLock = new Object(); // Lock for visible items

  private Context context;
  /**
   * Not copied. With the array constructor, Arrays.asList wraps the caller's array, so writes to
   * that array show through and the list cannot grow or shrink.
   */
  List<T> items; // The reference of formal items
  private DataSetObservable dataSetObservable;

  final Object filterLock = new Object();
  /**
   * Replaced under filterLock by setFilter, and may be null.
   */
  ChainedFilter<T> filter;

  // The items of filtered, or should be displayed items.
  ArrayList<T> visibleItems = new ArrayList<T>();

  // Sorting
  Comparator<? super T> comparator;

  public ListDataAdapter(Context context, List<T> items, DataSetObservable dataSetObservable) {
    initialize(context, items, dataSetObservable);
  }

  public ListDataAdapter(Context context, T[] items, DataSetObservable dataSetObservable) {
    initialize(context, Arrays.asList(items), dataSetObservable);
  }

  // Rebuilds the visible items when the host of the data reports a change
  private final DataSetObserver dataSetObserver = new ListDataObserver<T>(this);

  public void setFilter(ChainedFilter<T> filter) {
    synchronized (filterLock) {
      this.filter = filter;
    }
  }


  /**
   * With an empty source list no observer is told, so the visible items stay as they were.
   */
  public void notifyIfNotEmpty() {
    if (items.size() > 0)
      dataSetObservable.notifyChanged();
  }


  /** Refresh the data */
  @Override
  public void notifyDataSetChanged() {
    // Goes to the shared observable. BaseAdapter's own observers are reached only through
    // superNotifyChanged.
    dataSetObservable.notifyChanged();
  }

  /** Refresh the data */
  @Override
  public void notifyDataSetInvalidated() {
    dataSetObservable.notifyInvalidated();
  }

  final void superNotifyChanged() {
    super.notifyDataSetChanged();
  }

  final void superNotifyInvalidated() {
    super.notifyDataSetInvalidated();
  }

  public void setComparator(Comparator<? super T> comparator) {
    this.comparator = comparator;
  }

  private void initialize(Context context, List<T> items, DataSetObservable dataSetObservable) {
    if (logger.vable()) logger.v("STArrayAdapter::init");
    this.context = context;
    this.items = items;
    this.dataSetObservable = dataSetObservable;
    // This registration keeps the adapter reachable from the shared observable until release()
    // unregisters it.
    dataSetObservable.registerObserver(dataSetObserver);
  }

  /** Stops following the shared observable, which outlives the adapter's screen. */
  public void release() {
    dataSetObservable.unregisterObserver(dataSetObserver);
  }

  public Context getContext() {
    return context;
  }

  /**
   * Returns -1 for an item that exists in the source list but is filtered out.
   */
  public int indexOf(T ref) {
    return visibleItems.indexOf(ref);
  }


  @Override
  public int getCount() {
    return visibleItems.size();
  }

  @Override
  public T getItem(int position) {
    return visibleItems.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The position is used as the id, so ids shift whenever filtering or sorting reorders rows.
    return position;
  }

}
