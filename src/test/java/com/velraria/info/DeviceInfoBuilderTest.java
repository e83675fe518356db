/*
 * Checks that DeviceInfo for the running application, applied to a fresh DeviceInfo, gives a
 * toString JSON whose "CT" key equals Build.VERSION.RELEASE.
 */
package com.velraria.info;

import static org.junit.Assert.assertEquals;

import android.os.Build;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoBuilderTest {

  @Test
  public void appliedInfoCarriesTheOsVersion() throws Exception {
    DeviceInfo info = new DeviceInfo();
    DeviceInfo.getDeviceInfo(RuntimeEnvironment.getApplication()).applyTo(info);
    assertEquals(Build.VERSION.RELEASE, new JSONObject(info.toString()).getString("CT"));
  }
}
