/*
 * Declares a checked exception type with no added fields or constructors.
 */
package com.xiaomi.common.error;

public final class LoadException extends Exception {

}
