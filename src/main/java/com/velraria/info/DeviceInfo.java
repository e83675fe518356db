/*
 * Gathers device and network details into a DeviceInfoBuilder, and holds per-request timing and
 * status fields that serialize to a compact JSON string. getDeviceInfo must run before
 * getOperatorType, because it stores the TelephonyManager in a static field that getOperatorType
 * reads. The static helpers for network type and local IP feed that builder. Instance fields are
 * filled through setters, by copyFrom from another instance, or by a builder's applyTo, and
 * toString then writes a subset of them.
 */
package com.velraria.info;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.apache.http.conn.util.InetAddressUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {
	/**
	 * Shared by all instances and set by the first getDeviceInfo call; it stays null until then.
	 */
	private static TelephonyManager telephonyManager;
	private String localIp;
	private String androidId;
	private String operatorName;
	private String networkType;
	private String osVersion;
	private String appKey;
	private String deviceId;
	private String requestId;
	private String errorReason;
	private String requestInfo;
	private String sdkVersion;
	/**
	 * Timing values are stored as given; toString writes start and response time as strings but
	 * finish time as a number.
	 */
	private long startTime;
	private long responseTime;
	private long finishTime;

	/**
	 * Maps the subscriber ID prefix to 0, 1 or 2. A null manager, a null subscriber ID or an
	 * unmatched prefix also yield 0, because the exception is caught and 0 is the default, so a 0
	 * result cannot tell the first group from a failure.
	 */
	public static int getOperatorType() {
		int type = 0;
		try {
			String operator = telephonyManager.getSubscriberId();
			if (operator.startsWith("46000") || operator.startsWith("46002")) {
				// 中国移动
				type = 0;
			} else if (operator.startsWith("46001")) {
				// 中国联通
				type = 1;
			} else if (operator.startsWith("46003")) {
				// 中国电信
				type = 2;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return type;
	}

	/**
	 * OS version, network type, model and manufacturer are set before the try block, so they
	 * survive any failure inside it.
	 */
	public static DeviceInfoBuilder getDeviceInfo(Context context) {
		DeviceInfoBuilder deviceInfoBuilder = new DeviceInfoBuilder();

		// Only the first context passed here is used to obtain the manager; later calls reuse it.
		if (telephonyManager == null) {
			telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
		}

		deviceInfoBuilder.setOsVersionValue(Build.VERSION.RELEASE);
		deviceInfoBuilder.setNetworkTypeValue(getNetworkTypeName(context));
		deviceInfoBuilder.setModel(Build.MODEL);
		deviceInfoBuilder.setManufacturer(Build.MANUFACTURER);
		// These steps run in order, and any Throwable stops them silently. For example, if reading
		// the SIM serial number throws, Android ID, local IP and operator name are already set and
		// only the debug log is lost.
		try {
			deviceInfoBuilder.setAndroidIdValue(Settings.Secure.getString(
					context.getContentResolver(), Settings.Secure.ANDROID_ID));
			deviceInfoBuilder.setLocalIpValue(getLocalIp());
			deviceInfoBuilder.setOperatorNameValue(telephonyManager.getNetworkOperatorName());
			// Builds a multi-line dump of telephony and build values that goes only to the debug
			// log, not into the builder.
			StringBuilder sb = new StringBuilder();
			sb.append("\nDeviceSoftwareVersion = " + telephonyManager.getDeviceSoftwareVersion());
			sb.append("\nNetworkCountryIso = " + telephonyManager.getNetworkCountryIso());
			sb.append("\nNetworkOperator = " + telephonyManager.getNetworkOperator());
			sb.append("\nNetworkOperatorName = " + telephonyManager.getNetworkOperatorName());
			sb.append("\nNetworkType = " + telephonyManager.getNetworkType());
			sb.append("\nPhoneType = " + telephonyManager.getPhoneType());
			sb.append("\nSimCountryIso = " + telephonyManager.getSimCountryIso());
			sb.append("\nSimOperator = " + telephonyManager.getSimOperator());
			sb.append("\nSimOperatorName = " + telephonyManager.getSimOperatorName());
			sb.append("\nSimSerialNumber = " + telephonyManager.getSimSerialNumber());
			sb.append("\nSimState = " + telephonyManager.getSimState());
			sb.append("\nVoiceMailNumber = " + telephonyManager.getVoiceMailNumber());
			sb.append("\nManufacurer = " + Build.MANUFACTURER);
			sb.append("\nDeviceModel = " + Build.MODEL);
			sb.append("\nBuildVersion = " + Build.VERSION.RELEASE);
			sb.append("\nNetWorkType = " + getNetworkTypeName(context));
			sb.append("\ntype = " + getOperatorType());
			Log.d("http://log.example", sb.toString());
		} catch (Throwable e) {
		}
		return deviceInfoBuilder;
	}

	/**
	 * A null context, no active network, an unavailable network, or any type other than Wi-Fi or
	 * mobile all return Unknown.
	 */
	private static String getNetworkTypeName(Context context) {
		if (context != null) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager
					.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isAvailable()) {
				switch (networkInfo.getType()) {
				case ConnectivityManager.TYPE_WIFI:
					return "WIFI Network";
				case ConnectivityManager.TYPE_MOBILE:
					return "Mobile Network";
				}
			}
		}
		return "Unknown";
	}

	/**
	 * Walks interfaces and their addresses in enumeration order and returns the first non-loopback
	 * IPv4 string, so with both Wi-Fi and mobile up, whichever interface is listed first wins.
	 * Returns an empty string when no address qualifies or when listing the interfaces throws
	 * SocketException.
	 */
	private static String getLocalIp() {
		try {

			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface nif = en.nextElement();
				Enumeration<InetAddress> inet = nif.getInetAddresses();
				for (; inet.hasMoreElements();) {
					InetAddress ip = inet.nextElement();
					if (!ip.isLoopbackAddress()
							&& InetAddressUtils.isIPv4Address(ip
									.getHostAddress())) {
						return ip.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			Log.e("DeviceInfo", "获取本地ip地址失败");
			e.printStackTrace();
		}
		return "";
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	/**
	 * Copies request, version and timing fields from another instance, but sets operator name,
	 * local IP and Android ID to empty strings instead of copying them. The source must not be
	 * null.
	 */
	public void copyFrom(DeviceInfo deviceInfo) {
		this.setRequestId(deviceInfo.getRequestId());
		this.setNetworkType(deviceInfo.getNetworkType());
		this.setErrorReason(deviceInfo.getErrorReason());
		this.setSdkVersion(deviceInfo.getSdkVersion());
		this.setOperatorName("");
		this.setOsVersion(deviceInfo.getOsVersion());
		this.setRequestInfo(deviceInfo.getRequestInfo());
		this.setAppKey(deviceInfo.getAppKey());
		this.setDeviceId(deviceInfo.getDeviceId());
		this.setStartTime(deviceInfo.getStartTime());
		this.setResponseTime(deviceInfo.getResponseTime());
		this.setFinishTime(deviceInfo.getFinishTime());
		this.setLocalIp("");
		this.setAndroidId("");
	}

	public void setNetworkType(String networkType) {
		this.networkType = networkType;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setFinishTime(long finishTime) {
		this.finishTime = finishTime;
	}

	public void setLocalIp(String localIp) {
		this.localIp = localIp;
	}

	public long getFinishTime() {
		return finishTime;
	}

	public void setResponseTime(long responseTime) {
		this.responseTime = responseTime;
	}

	public void setAndroidId(String androidId) {
		this.androidId = androidId;
	}

	public long getResponseTime() {
		return responseTime;
	}

	public void setOperatorName(String operatorName) {
		this.operatorName = operatorName;
	}

	public String getNetworkType() {
		return networkType;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public void setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}

	public String getSdkVersion() {
		return sdkVersion;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public String getRequestId() {
		return requestId;
	}

	public void setErrorReason(String errorReason) {
		this.errorReason = errorReason;
	}

	public String getErrorReason() {
		return errorReason;
	}

	public void setRequestInfo(String requestInfo) {
		this.requestInfo = requestInfo;
	}

	public String getRequestInfo() {
		return requestInfo;
	}

	/**
	 * Writes nine keys. Local IP, Android ID and operator name are normalized but not written, and
	 * SDK version and device ID are left out.
	 */
	@Override
	public String toString() {
		JSONObject jsonObject = new JSONObject();
		// These checks replace null or empty fields with an empty string on this object itself, so
		// after a toString call a getter that returned null returns an empty string.
		if (TextUtils.isEmpty(localIp)) {
			localIp = "";
		}

		if (TextUtils.isEmpty(androidId)) {
			androidId = "";
		}

		if (TextUtils.isEmpty(operatorName)) {
			operatorName = "";
		}
		if (TextUtils.isEmpty(networkType)) {
			networkType = "";
		}
		if (TextUtils.isEmpty(appKey)) {
			appKey = "";
		}
		if (TextUtils.isEmpty(requestId)) {
			requestId = "";
		}
		if (TextUtils.isEmpty(errorReason)) {
			errorReason = "";
		}
		if (TextUtils.isEmpty(requestInfo)) {
			requestInfo = "";
		}
		if (TextUtils.isEmpty(osVersion)) {
			osVersion = "";
		}
		// Example: startTime 1000, finishTime 1500 and responseTime 500 give "ST":"1000",
		// "FT":1500 and "RT":"500". If a put throws, the keys added before it stay and the partial
		// object is returned.
		try {
			jsonObject.put("NT", networkType);
			jsonObject.put("ST", String.valueOf(getStartTime()));
			jsonObject.put("FT", getFinishTime());
			jsonObject.put("RT", String.valueOf(getResponseTime()));
			jsonObject.put("RS", appKey);
			jsonObject.put("CS", requestId);
			jsonObject.put("ER", errorReason);
			jsonObject.put("RI", requestInfo);
			jsonObject.put("CT", osVersion);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

}
