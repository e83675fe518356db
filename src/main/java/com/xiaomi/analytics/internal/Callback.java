/*
 * Single-method completion hook that reports whether an operation succeeded.
 */
package com.xiaomi.analytics.internal;

interface Callback {
  public abstract void onComplete(boolean success);
}
