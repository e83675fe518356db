/*
 * Declares a final subclass of EventProperties that adds no members.
 */
package com.xiaomi.analytics;

public final class PropertyHolder extends EventProperties {
}
