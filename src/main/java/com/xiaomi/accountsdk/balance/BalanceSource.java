/*
 * Empty interface for the balance source held in BalanceSourceHolder.
 */
package com.xiaomi.accountsdk.balance;

public abstract interface BalanceSource
{
}
