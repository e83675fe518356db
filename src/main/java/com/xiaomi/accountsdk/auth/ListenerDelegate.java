/*
 * Empty interface whose instance ListenerRegistry exposes through getDelegate.
 */
package com.xiaomi.accountsdk.auth;

public abstract interface ListenerDelegate
{
}
