/*
 * Lazily created singleton used by the web layer for two lookups. The first is a host and
 * URL-prefix acceptance check. The second maps URL prefixes to Referer values, which
 * WebViewContainer.loadUrlWithReferer reads. setUrls replaces the prefix list and addPrefixes
 * extends it, while refreshWhitelist starts a WhiteListTask on a background pool.
 */
package com.bradatro.h2mgc.webkit;

import android.net.Uri;
import android.text.TextUtils;

import com.belsanex.common.AsyncTaskUtils;
import com.belsanex.common.log.Logger;
import com.bradatro.h2mgc.util.AppUtils;
import com.bradatro.h2mgc.whitelist.WhiteListTask;

import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class UrlWhitelist {
	/**
	 * volatile makes the double-checked creation in getInstance publish a fully built object.
	 */
	private static volatile UrlWhitelist instance;

	/**
	 * Stays null until setUrls or addPrefixes is called. setUrls copies its argument, so later
	 * changes to the caller's list do not show here.
	 */
	private ArrayList prefixWhitelist;
	private ConcurrentMap refererMap;

	private UrlWhitelist() {
	}

	public static void refreshWhitelist() {
		AsyncTaskUtils.executeOnBackupPool(new WhiteListTask(true), new Void[0]);
	}

	public static UrlWhitelist getInstance() {
		if (instance == null) {
			synchronized (UrlWhitelist.class) {
				if (instance == null) {
					instance = new UrlWhitelist();
				}
			}
		}
		return instance;
	}

	private boolean isInPrefixWhitelist(String url) {
		if (TextUtils.isEmpty(url) || AppUtils.isListEmpty(prefixWhitelist)) {
			return false;
		}

		// The first non-empty prefix that starts the URL wins; empty entries are skipped.
		for (String prefix : (ArrayList<String>) prefixWhitelist) {
			if (!TextUtils.isEmpty(prefix) && url.startsWith(prefix)) {
				return true;
			}
		}

		return false;
	}

	public final void putReferer(String targetUrl, String referer) {
		if (TextUtils.isEmpty(targetUrl) || TextUtils.isEmpty(referer)) {
			return;
		}

		if (refererMap == null) {
			refererMap = new ConcurrentHashMap();
		}
		refererMap.put(targetUrl, referer);
	}

	/**
	 * Same as putReferer with the arguments in the other order: origin becomes the referer of url.
	 */
	public final void addRefer(String origin, String url) {
		putReferer(url, origin);
	}

	public final void setUrls(ArrayList urls) {
		prefixWhitelist = urls == null ? null : new ArrayList(urls);
	}

	/**
	 * Appends without removing duplicates; a null or empty input is ignored.
	 */
	public final void addPrefixes(ArrayList prefixes) {
		if (AppUtils.isListEmpty(prefixes)) {
			return;
		}

		if (prefixWhitelist == null) {
			prefixWhitelist = new ArrayList();
		}
		prefixWhitelist.addAll(prefixes);
	}

	public final boolean isTrustedHost(String url) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}

		// Blank or whitespace-only input returns false before any parsing.
		String tmp = url.trim();
		if (TextUtils.isEmpty(tmp)) {
			return false;
		}

		try {
			Uri uri = Uri.parse(tmp);
			String host = uri.getHost();
			if (TextUtils.isEmpty(host)) {
				return false;
			}
			Logger.log("webkit host=" + host);
			// A host passes when it ends with one of the dot-prefixed suffixes or equals one of
			// the two bare names. The leading dot means 'a.gov.cn' matches but 'xgov.cn' does not.
			// If no host rule matches, the whole trimmed URL is checked against the prefix list.
			return host.endsWith(".mainsite.example")
					|| host.endsWith(".company.example")
					|| host.endsWith(".partner.example")
					|| host.endsWith(".company-net.example")
					|| host.endsWith(".reader.example")
					|| host.endsWith(".os.example")
					|| host.endsWith(".pay.example")
					|| host.endsWith(".reader-box.example")
					|| TextUtils.equals(host, "mainsite.example")
					|| TextUtils.equals(host, "company.example")
					|| host.endsWith(".gov.cn")
					|| host.endsWith(".alipay.com")
					|| host.endsWith(".tenpay.com")
					|| isInPrefixWhitelist(tmp);
		} catch (Exception e) {
			// A parse failure is logged and the method returns false.
			Logger.log("", e);
		}

		return false;
	}

	public final String getReferer(String targetUrl) {
		if (TextUtils.isEmpty(targetUrl) || refererMap == null || refererMap.size() == 0) {
			return null;
		}

		Set<String> keySet = refererMap.keySet();
		// Returns the referer of the first key that starts targetUrl. ConcurrentHashMap iteration
		// order is unspecified, so when several keys match, which one is returned is not fixed.
		for (String prefix : keySet) {
			if (targetUrl.startsWith(prefix)) {
				return (String) refererMap.get(prefix);
			}
		}

		return null;
	}
}
