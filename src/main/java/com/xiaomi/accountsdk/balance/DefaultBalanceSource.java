/*
 * Empty BalanceSource implementation that BalanceSourceHolder installs by default.
 */
package com.xiaomi.accountsdk.balance;

final class DefaultBalanceSource implements BalanceSource
{
}
