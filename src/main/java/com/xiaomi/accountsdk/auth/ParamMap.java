/*
 * HashMap with put methods that return this, so several parameters can be added in one chained
 * expression.
 */
package com.xiaomi.accountsdk.auth;

import java.util.HashMap;

public final class ParamMap extends HashMap
{
  private static final long serialVersionUID = -7846033686833655451L;

  public final ParamMap putParam(Object k, Object v)
  {
    super.put(k, v);
    return this;
  }

  /**
   * Skips a null key, a null value or an empty string value. Non-string values such as 0 or an
   * empty list are still stored.
   */
  public final ParamMap putIfNotEmpty(Object k, Object v)
  {
    boolean kvNotEmpty = ((k != null) && (v != null));
    if (kvNotEmpty && ((v instanceof String)))
    {
      kvNotEmpty = ((String)v).isEmpty() == false;
    }
    if (kvNotEmpty)
    {
      super.put(k, v);
    }
    return this;
  }
}
