/*
 * A chain of filters where an item is accepted if any enabled link matches it, tried from this
 * link down through the next ones.
 */
package com.galsario.remote.serverlist;

public abstract class ChainedFilter<T> {

  private ChainedFilter<T> next = null;

  private boolean enabled = false;

  public ChainedFilter() {

  }

  public ChainedFilter(ChainedFilter<T> next) {
    this.next = next;
  }

  public ChainedFilter(ChainedFilter<T> next, boolean enabled) {
    this.next = next;
    setEnabled(enabled);
  }

  public ChainedFilter(boolean enabled) {
    this.setEnabled(enabled);
  }

  public boolean accepts(T t) {
    // A disabled link never matches but still hands the item on, and the last link's non-match
    // means rejection. Example: disabled A, then enabled B that matches, gives accepted.
    boolean isMatch = enabled && matches(t);
    if (!isMatch && next != null) {
      return next.accepts(t);
    } else
      return isMatch;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  protected abstract boolean matches(T t);
}
