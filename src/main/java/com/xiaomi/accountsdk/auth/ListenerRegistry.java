/*
 * Keeps a process-wide set of listeners and a delegate reference in static fields. The
 * copy-on-write set lets threads add and remove listeners while others iterate, and it drops
 * duplicates by equals.
 */
package com.xiaomi.accountsdk.auth;

import java.util.concurrent.CopyOnWriteArraySet;

public final class ListenerRegistry
{
  private static final CopyOnWriteArraySet<Listener> listeners = new CopyOnWriteArraySet();
  private static volatile ListenerDelegate delegate;

  public static ListenerDelegate getDelegate()
  {
    return delegate;
  }

  /**
   * Null is rejected with IllegalArgumentException, since CopyOnWriteArraySet would otherwise
   * accept it.
   */
  public static void addListener(Listener listener)
  {
    if (listener == null)
    {
      throw new IllegalArgumentException("listener == null");
    }
    listeners.add(listener);
  }

  /**
   * Removing a listener that is not registered, or null, changes nothing.
   */
  public static void removeListener(Listener listener)
  {
    listeners.remove(listener);
  }
}
