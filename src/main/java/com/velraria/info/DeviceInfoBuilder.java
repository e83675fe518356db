/*
 * Collects device values gathered by DeviceInfo.getDeviceInfo and later copies some of them onto a
 * DeviceInfo through applyTo.
 */
package com.velraria.info;

public final class DeviceInfoBuilder {
  private String model;
  private String manufacturer;
  private String androidId;
  private String operatorName;
  private String networkType;
  private String localIp;
  private String osVersion;

  /**
   * Copies only local IP, network type, OS version and operator name, overwriting the target's
   * values even when a field here is still null. Model, manufacturer and Android ID are not
   * transferred.
   */
  public final void applyTo(DeviceInfo deviceInfo) {
	deviceInfo.setLocalIp(localIp);
	deviceInfo.setNetworkType(networkType);
	deviceInfo.setOsVersion(osVersion);
	deviceInfo.setOperatorName(operatorName);
  }

  public final void setModel(String value) {
    this.model = value;
  }

  public final void setManufacturer(String value) {
    this.manufacturer = value;
  }
  
  public final void setAndroidIdValue(String androidId) {
	this.androidId = androidId;
  }
  
  public final void setOperatorNameValue(String operatorName) {
	this.operatorName = operatorName;
  }
  
  public final void setOsVersionValue(String osVersion) {
	this.osVersion = osVersion;
  }
  
  public final void setNetworkTypeValue(String networkType) {
	this.networkType = networkType;
  }
  
  public final void setLocalIpValue(String localIp) {
	this.localIp = localIp;
  }
}
