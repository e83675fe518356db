/*
 * Reads two balance counts from the data object of a JSON response and exposes the process-wide
 * BalanceSource. A null json, a missing data object, or absent or non-numeric fields leave the
 * counts at 0, the default of optLong.
 */
package com.xiaomi.accountsdk.balance;

import org.json.JSONObject;

public class BalanceInfo
{
  public long comicsMoney;
  public long comicsNumber;

  public BalanceInfo(JSONObject json)
  {
    if (json == null)
    {
      return;
    }
    JSONObject data = json.optJSONObject("data");
    if (data == null)
    {
      return;
    }
    comicsMoney = data.optLong("comicsMoney");
    comicsNumber = data.optLong("comicsNumber");
  }

  public static BalanceSource getBalanceSource()
  {
    return BalanceSourceHolder.source;
  }

}
