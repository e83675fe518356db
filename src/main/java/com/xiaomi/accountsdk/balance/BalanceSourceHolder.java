/*
 * Package-private volatile slot for the current BalanceSource, starting as a DefaultBalanceSource.
 */
package com.xiaomi.accountsdk.balance;

final class BalanceSourceHolder
{
  static volatile BalanceSource source = new DefaultBalanceSource();

}
