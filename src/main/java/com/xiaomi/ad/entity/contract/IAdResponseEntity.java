/*
 * Contract for ad responses that expose their ad entries by index, by count or as a whole list.
 */
package com.xiaomi.ad.entity.contract;

import java.util.List;

public abstract interface IAdResponseEntity extends IResponseEntity
{
  public abstract IGsonEntity getAdInfo(int index);

  public abstract int getAdInfoCount();

  public abstract List getAdInfos();

  public abstract boolean hasAdInfos();
}
