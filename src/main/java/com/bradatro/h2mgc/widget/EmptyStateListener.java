/*
 * Declares a listener type with no methods of its own.
 */
package com.bradatro.h2mgc.widget;

public interface EmptyStateListener {
}
