/*
 * Presents one map entry as an HTTP Header, reading the name and value from the entry's key and
 * value on each call.
 */
package com.velraria.info;

import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HeaderElement;

final class EntryHeader implements Header {

	private final Map.Entry entry;

	EntryHeader(Map.Entry entry) {
		this.entry = entry;
	}

	@Override
	public final HeaderElement[] getElements() {
		return null;
	}

	@Override
	public final String getName() {
		// Both key and value must be Strings, or these casts throw ClassCastException.
		return (String) entry.getKey();
	}

	@Override
	public final String getValue() {
		return (String) entry.getValue();
	}
}
